/*
 * Builds WeChat requests from an Options bundle that the screens fill, often through the fill
 * helpers; share, shareImage or saveImage then send or store it. Every send makes a fresh IWXAPI
 * for AppConfig.wechatAppId, checks that WeChat is installed, registers the app and returns what
 * sendReq returned. A missing WeChat gives a toast and false. Page urls carry a type query mark,
 * and a thumbnail over MAX_THUMB_KB is left out while the page is still sent.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.OutputStream;

/**
 * Shares a web page to WeChat (a chat or the moments timeline) through the WeChat SDK. A share
 * without WeChat installed shows a toast and sends nothing.
 */
public final class ShareHelper {

    /**
     * WeChat scenes, as SendMessageToWX.Req uses them.
     */
    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;
    /**
     * Picked when Options.selected is true, or in the direct group share when the scene argument
     * is exactly 1.
     */
    public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * WeChat refuses a thumbnail larger than 32 KB.
     */
    public static final int MAX_THUMB_KB = 32;

    private ShareHelper() {
    }

    /**
     * What to share, filled by the screens and carried by ImagePreviewDialog. The screens name the
     * same things differently (description, brief, summary; imageUrl, picUrl, image, picture;
     * type, shareType, shareMark), so each getter reads whichever was set.
     */
    public static class Options {
        public String url;
        public String title;
        public String description;
        public String brief;
        public String summary;
        public String imageUrl;
        public String picUrl;
        public String image;
        public String picture;
        public String type;
        public String shareType;
        public String shareMark;
        /**
         * The chosen scene: true for the timeline, false for a chat.
         */
        public boolean selected;
        /**
         * The thumbnail, as bytes, once it is loaded.
         */
        public byte[] data;

        /**
         * Order decides ties: with description null, brief "" and summary "Join now", the result
         * is "Join now". When all three are empty the result is null, and that null becomes the
         * message description.
         */
        public String getDescription() {
            return firstNonEmpty(description, brief, summary);
        }

        public String getImageUrl() {
            return firstNonEmpty(imageUrl, picUrl, image, picture);
        }

        public String getMark() {
            return firstNonEmpty(shareMark, shareType, type);
        }
    }

    /**
     * Options under the name some screens use.
     */
    public static class ShareParams extends Options {
    }

    /**
     * Options under the name other screens use.
     */
    public static class ShareData extends Options {
    }

    /**
     * Adds the share mark that the server's pages read, unless the url has it already.
     */
    public static String buildShareUrl(String url) {
        // The check is a plain substring test, so any url that already contains "type=share"
        // anywhere is returned unchanged; null or empty also comes back as is.
        if (TextUtils.isEmpty(url) || url.contains("type=share")) {
            return url;
        }
        // The mark joins with "&" when a query is present: "page?id=7" gives
        // "page?id=7&type=share", while "page" gives "page?type=share".
        return url + (url.contains("?") ? "&" : "?") + "type=share";
    }

    /**
     * Shares the options' page with their loaded thumbnail, to the scene they chose.
     */
    public static boolean share(Activity activity, Options options) {
        if (options == null) {
            return false;
        }
        String url = options.url;
        String mark = options.getMark();
        // The mark is added only when the url has no "type=" of its own: "page?id=7" with mark
        // "shareing" becomes "page?id=7&type=shareing". An invite url from fillInviteOptions
        // already ends in "type=share", so nothing is added to it.
        if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(url) && !url.contains("type=")) {
            url = url + (url.contains("?") ? "&" : "?") + "type=" + mark;
        }
        return shareWebPage(activity, url, options.title, options.getDescription(), options.data,
                options.selected ? SCENE_TIMELINE : SCENE_SESSION);
    }

    /**
     * Sends a web page to WeChat. Returns false when WeChat is missing or refused the request.
     */
    public static boolean shareWebPage(Activity activity, String url, String title, String description,
                                       byte[] thumb, int scene) {
        // These early returns show no toast; only the missing-WeChat case tells the user.
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // A new API object on every call, with signature checking on; nothing is kept between
        // shares, which is why registerApp follows each time.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.wechatAppId, true);
        if (!api.isWXAppInstalled()) {
            ToastHelper.getInstance(activity).show("您还没有安装微信");
            return false;
        }
        api.registerApp(AppConfig.wechatAppId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        // The limit is 32 * 1024 = 32768 bytes: a 30000-byte thumbnail is attached, while a
        // 40000-byte one is left off and the card goes without a picture.
        if (thumb != null && thumb.length <= MAX_THUMB_KB * 1024) {
            message.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp keeps transaction ids apart between shares; the prefix tells a
        // page share from an image share.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }

    /**
     * Path of the server's invitation page for a group order.
     */
    public static final String GROUP_INVITE_PATH = "share/groupInvite";

    /**
     * Fills the options with the invitation to join a group order: the server's invitation page
     * for the order, a title with the product and the price as the description.
     */
    public static void fillInviteOptions(Activity activity, Object orderId, Object price, String productName,
                                         Options options) {
        if (options == null) {
            return;
        }
        // The path already holds "?orderId=", so buildShareUrl appends "&type=share", giving
        // baseUrl followed by "share/groupInvite?orderId=88&type=share".
        options.url = buildShareUrl(AppConfig.baseUrl + GROUP_INVITE_PATH + "?orderId=" + orderId);
        // A null product name leaves the title without a name instead of showing "null".
        options.title = "我在拼" + (productName == null ? "" : productName) + "，快来一起拼单吧！";
        // price is joined by string conversion, so a Double 9.9 shows as "9.9" and 10.0 as "10.0".
        options.description = "拼单价 ¥" + price;
        options.shareMark = "shareing";
    }

    /**
     * Same as fillInviteOptions.
     */
    public static void fillShareData(Activity activity, Object orderId, Object price, String productName,
                                     Options options) {
        // Forwards unchanged, so the invitation text is changed in one place, fillInviteOptions.
        fillInviteOptions(activity, orderId, price, productName, options);
    }

    /**
     * Same as fillInviteOptions.
     */
    public static void prepareShare(Activity activity, Object orderId, Object price, String productName,
                                    Options options) {
        fillInviteOptions(activity, orderId, price, productName, options);
    }

    /**
     * Fills the options with the invitation to a group buy of a product at its promotion price.
     */
    public static void fillGroupShare(Activity activity, Object groupId, Object promotionPrice, String productName,
                                      Options options) {
        if (options == null) {
            return;
        }
        options.url = buildShareUrl(AppConfig.baseUrl + GROUP_INVITE_PATH + "?groupId=" + groupId);
        options.title = "【拼团】" + (productName == null ? "" : productName);
        options.description = "拼团价 ¥" + promotionPrice + "，快来一起拼团吧！";
        options.shareMark = "shareing";
    }

    /**
     * Shares the invitation to a group buy directly: scene 0 to a chat, 1 to the timeline.
     */
    public static boolean share(Activity activity, Object groupId, String productName, double price,
                                byte[] thumb, int scene) {
        // This Options only builds the url, title and description. Its selected and data are never
        // read; the scene and thumb arguments decide instead.
        Options options = new Options();
        fillGroupShare(activity, groupId, price, productName, options);
        // Any scene other than 1, 0 or 2 alike, goes to a chat.
        return shareWebPage(activity, options.url, options.title, options.getDescription(), thumb,
                scene == 1 ? SCENE_TIMELINE : SCENE_SESSION);
    }

    /**
     * Shares the loaded image itself (options.data) to the chosen scene.
     */
    public static boolean shareImage(Activity activity, Options options) {
        // Without image bytes there is nothing to send, so false comes back before any WeChat
        // check.
        if (activity == null || options == null || options.data == null) {
            return false;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.wechatAppId, true);
        if (!api.isWXAppInstalled()) {
            ToastHelper.getInstance(activity).show("您还没有安装微信");
            return false;
        }
        api.registerApp(AppConfig.wechatAppId);
        // The whole image is the message body here, so MAX_THUMB_KB is not applied.
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(options.data));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        req.scene = options.selected ? SCENE_TIMELINE : SCENE_SESSION;
        return api.sendReq(req);
    }

    /**
     * Saves the loaded image (options.data) to the pictures collection; returns whether it was
     * written.
     */
    public static boolean saveImage(Activity activity, Options options) {
        if (activity == null || options == null || options.data == null) {
            return false;
        }
        try {
            // The row is named by the current time and always typed as JPEG, whatever format the
            // bytes are in.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // A null Uri means the resolver refused the row; false is returned without a toast, as
            // it is for a null output stream.
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            // try-with-resources closes the stream before the success toast, so a failure while
            // closing still reaches the catch.
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                if (out == null) {
                    return false;
                }
                out.write(options.data);
            }
            ToastHelper.getInstance(activity).show("图片已保存到相册");
            return true;
        } catch (Exception e) {
            // Any failure while inserting, writing or closing ends here with the failure toast and
            // false.
            ToastHelper.getInstance(activity).show("图片保存失败");
            return false;
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when none is; spaces
     * count as content, so ("", null, " ") gives " ".
     */
    static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
