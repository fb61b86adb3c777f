// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served): copies a file into the app's own files folder.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class SandboxTransformUtils {
    private SandboxTransformUtils() {
    }

    /** Returns the path of the copy, or null if the source cannot be read. */
    public static String copyPathToSandbox(Context context, String url, String mineType) {
        try {
            File dir = new File(context.getFilesDir(), "Sandbox");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = String.valueOf(System.currentTimeMillis());
            }
            File out = new File(dir, name);
            InputStream in = url.startsWith("content:") || url.startsWith("file:")
                    ? context.getContentResolver().openInputStream(Uri.parse(url))
                    : new java.io.FileInputStream(url);
            if (in == null) {
                return null;
            }
            try (InputStream src = in; OutputStream dst = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = src.read(buf)) != -1) {
                    dst.write(buf, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
