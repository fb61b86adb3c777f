/*
 * Static Android helpers whose only shared state is one date formatter, created on first use and
 * reused by formatDateTime, formatDatePart and formatTimeAgo. They turn timestamps into absolute
 * or relative text, place a popup beside an anchor view, read system bar heights, and check the
 * network and the current process. They also read and write the clipboard, pick storage
 * directories, write bitmaps and files out as bytes or Base64, mask text, and do decimal
 * arithmetic through BigDecimal. computePopupPosition repeats the above-or-below test of
 * shouldShowAbove and turns its result into screen coordinates.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import glong.libs.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AndroidUtils {
    /**
     * Created lazily by formatDateTime and kept for every later call; it formats in the default
     * time zone.
     */
    public static SimpleDateFormat dateFormat;

    /**
     * 计算距离现在多长时间
     *
     * @param timestamp long类型的时间戳
     */
    public static String formatTimeAgo(long timestamp, long now) {
        //时间戳为0时返回默认文本
        if (0 == timestamp) {
            // A zero timestamp skips the arithmetic and yields this fixed text.
            return "1年前";
        }
        String time = "";
        try {
            // The gap is cut to whole seconds, then split into whole days and the seconds left
            // within the day; e.g. a gap of 9,000,000 ms gives day 0, hour 9000, hours 2 and min
            // 30, so the hours branch is taken.
            long day = (now - timestamp) / 1000 / 86400;
            long hour = (now - timestamp) / 1000 % 86400;
            long hours = hour / 3600;
            long min = hour % 3600 / 60;
            // Branch order matters: more than 3 days shows only the date, 1 to 3 days shows days,
            // then whole hours, then minutes. A timestamp in the future makes every part zero or
            // negative and falls to the just-now text, e.g. a gap of -5000 ms gives hour -5, hours
            // 0 and min 0.
            if (day > 3) {
                time = formatDatePart(timestamp);
            } else if (day > 0 && day <= 3) {
                time = day + "天前";
            } else if (hours > 0) {
                time = hours + "小时前";
            } else if (min < 1) {
                time = "刚刚";
            } else {
                time = min + "分钟前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 毫秒转换为日期+时间字符串
     *
     * @param timestamp long型时间戳
     */
    public static String formatDateTime(long timestamp) {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        }
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is boxed
        // and formatted directly.
        return dateFormat.format(timestamp);
    }

    public static String formatDatePart(long timeMillis) {
        // Splits at the single space in the pattern and keeps the yyyy-MM-dd half.
        return formatDateTime(timeMillis).split(" ")[0];
    }

    public static int getStatusBarHeight(Context context) {

        Resources resources = context.getResources();
        // Looks the dimension up by name in the platform's own resources; if it is absent,
        // getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    //Bitmap转成PNG格式的byte[]
    public static byte[] bitmapToPngBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 判断是否联网
     *
     * @return true:有网络false：没有网络
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            // True only when the service exists, an active network exists, and it reports both
            // connected and the CONNECTED state; any missing piece falls through to false.
            if (mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    public static boolean shouldShowAbove(View anchor, View popView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();

        // 获取屏幕的高宽
        int screenHeight = DensityUtils.getScreenHeight(anchor.getContext());
        int screenWidth = DensityUtils.getScreenWidth(anchor.getContext());

        // 测量contentView
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = popView.getMeasuredHeight();

        int popupWidth = popView.getMeasuredWidth();

        // Space below the anchor is screen height minus the anchor's top minus its height; e.g.
        // screen 1920, top 1500 and height 100 leave 320, so a 400-pixel popup must open above.
        boolean isNeedShowUp = (screenHeight - location[1] - anchorHeight <
                windowHeight);

        return isNeedShowUp;
    }

    public static int[] computePopupPosition(View anchor, View popView) {
        int[] position = new int[2];

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();

        // 获取屏幕的高宽
        int screenHeight = DensityUtils.getScreenHeight(anchor.getContext());
        int screenWidth = DensityUtils.getScreenWidth(anchor.getContext());

        // 测量contentView
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = popView.getMeasuredHeight();

        int popupWidth = popView.getMeasuredWidth();

        boolean isNeedShowUp = (screenHeight - location[1] - anchorHeight <
                windowHeight);

        Logger.debug(null, "是否向上弹？" + isNeedShowUp);

        if (isNeedShowUp) {
            // The popup is right-aligned to the screen in both cases: screen width 1080 and popup
            // width 300 give x 780.
            position[0] = screenWidth - popupWidth;
            // Above, the popup's bottom meets the anchor's top, e.g. top 1500 and popup height 400
            // give y 1100; below, its top meets the anchor's bottom.
            position[1] = location[1] - windowHeight;
        } else {
            position[0] = screenWidth - popupWidth;
            position[1] = location[1] + anchorHeight;
        }

        Logger.debug(null, "位置信息" + position.toString());

        return position;
    }

    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_CALL places the call directly instead of opening a dialer. The intent is started
        // only if some activity resolves it, and a failure in startActivity, such as a
        // SecurityException without the call permission, is logged and swallowed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // 检查是否有可处理拨号的应用
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.warningWithThrowable("Utils", e);
            }
        }
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, "");
        // Clearing works by replacing the primary clip with an empty plain-text clip that has no
        // label.
        clipboard.setPrimaryClip(clip);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                item.getText();
            }
        }
    }

    public static String toHalfWidth(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Character 12288 becomes a plain space, and each character from 65281 to 65374 is
            // shifted down by 65248 into 33 to 126, e.g. 65281 becomes 33; all others stay
            // unchanged.
            if (chars[i] == 12288) {
                chars[i] = ' ';
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    @Deprecated
    public static File getWaterAffairsDir(Context context) {
        // Uses the app's external files directory when external storage is mounted, and the
        // internal files directory otherwise; the subdirectory is only named, not created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部存储可用
            return new File(context.getExternalFilesDir(null), "water_affairs");
        } else {
            //外部存储不可用
            return new File(context.getFilesDir(), "water_affairs");
        }
    }

    public static File getStorageDir(Context context, String path) {
        // When mounted, path is passed to getExternalFilesDir as a type, whose result may be null;
        // otherwise a File under the internal files directory is only built, not created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部存储可用
            return context.getExternalFilesDir(path);
        } else {
            //外部存储不可用
            return new File(context.getFilesDir(), path);
        }
    }

    public static int applyAlpha(float alpha, int baseColor) {
        // Alpha is scaled to 0..255, truncated and clamped, then placed in the top byte while the
        // RGB bytes are kept; e.g. 0.5 gives 127, so 0xFF112233 becomes 0x7F112233, and 1.2 clamps
        // to 255.
        int alphaBytes = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (baseColor & 0x00FFFFFF) + (alphaBytes << 24);
    }

    public static void saveBitmapAsJpeg(File target, Bitmap bmp) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Errors are only printed, so the caller gets no signal that the file was not written;
            // the finally block closes the stream whenever it was opened.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyToClipboard(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 获取剪切板的文本
     * return String
     */
    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 剪贴板（系统里面）存放的数据格式有多种：Text（纯文本），HTML， Uri，Intent，或者其他。
        ClipData clip;//存放Clipboard数据的对象
        String shearPlateMsg = "";
        //如果系统剪切板为空不执行后续代码
        if (!cm.hasPrimaryClip()) {
            return "";
        }
        //当剪切板没有不存在的数据格式时，getPrimaryClip()方法获取的内容为空
        clip = cm.getPrimaryClip();//获取剪贴板数据
        try {
            CharSequence text = clip.getItemAt(0).getText();//获取clip里面的第一份数据
            if (text != null) {
                shearPlateMsg = text.toString();
            }
        } catch (Exception err) {
            //这个头指针异常必须捕获，否则剪切板没有数据会造成错误
        }
        // An empty string, never null, is returned when there is no clip, when the first item has
        // no text, and when reading that item throws.
        return shearPlateMsg;
    }


    /**
     * 加法
     */
    public static double add2(double value1, double value2) {
        // Building each BigDecimal from Double.toString uses the shortest decimal form, so
        // add2(0.1, 0.2) gives 0.3 rather than 0.30000000000000004; NaN or infinite inputs make
        // the constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 乘法
     */
    public static double multiply2(double value1, double value2) {
        // Same conversion as add2, so multiply2(1.1, 3) gives 3.3 instead of 3.3000000000000003.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 减法
     */
    public static double subtract2(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 除法
     */
    public static double divide2(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        // The quotient is rounded half-up to two decimals, e.g. divide2(2, 3) gives 0.67 and
        // divide2(1, 8) gives 0.13; a zero divisor throws ArithmeticException.
        return b1.divide(b2, 2, RoundingMode.HALF_UP).doubleValue();
    }


    public static String maskMiddle(String origin) {
        if (TextUtils.isEmpty(origin)) return origin;
        // Null or empty input comes back unchanged. Shorter than 6 keeps one character at each
        // end, so "abcd" becomes "a***d" and "a" becomes "a***a"; longer input keeps three, so
        // "abcdefgh" becomes "abc***fgh".
        if (origin.length() < 6) {
            return origin.substring(0, 1) + "***" + origin.substring(origin.length() - 1, origin.length());
        } else {
            return origin.substring(0, 3) + "***" + origin.substring(origin.length() - 3, origin.length());
        }
    }

    public static String maskName(String origin) {
        if (TextUtils.isEmpty(origin)) return origin;
        // Keeps the first character, then two stars when the length is over 2 and one otherwise:
        // "abc" gives "a**", while "ab" and "a" both give "a*".
        return origin.substring(0, 1) + (origin.length() > 2 ? "**" : "*");
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return null;
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        if (list == null) return null;
        // Null results from a missing manager, a missing list, or no entry matching this process
        // id.
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    public static String encodeBase64(byte[] bytes) {
        // DEFAULT breaks the output into lines, unlike the NO_WRAP single line produced by
        // fileToBase64.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                // The main process is the one whose name equals the package name; if this pid is
                // not listed, the result stays false.
                isMainProcess = context.getApplicationInfo().packageName.equals(appProcess.processName);
                break;
            }
        }
        return isMainProcess;
    }

    /**
     * 文件Base64编码
     */
    public static String fileToBase64(File imgFile) {
        InputStream in = null;
        byte[] dataArray = null;
        try {
            in = new FileInputStream(imgFile);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole file is read into memory in 11,264-byte chunks before encoding; read
            // errors are printed, not rethrown, and the stream is closed in finally.
            byte[] buffer = new byte[1024 * 11];
            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            dataArray = outputStream.toByteArray();
            Logger.debug("Byte array", ">" + dataArray.toString());
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Base64.encodeToString(dataArray, Base64.NO_WRAP);
    }

}
