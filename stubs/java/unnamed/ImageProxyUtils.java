// Stand-in for camera-scan (com.github.jenly1314:camera-scan, its ImageUtils under the name the code calls): copies a YUV_420_888 camera frame into an NV21 buffer.
package unnamed;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class ImageProxyUtils {

    private ImageProxyUtils() {}

    /**
     * Writes the frame as NV21 into {@code out}: width*height luma bytes, then interleaved V/U bytes at
     * half resolution. {@code out} must hold width*height + width*height/4*2 bytes; rows and pixels are
     * read with each plane's own row and pixel stride.
     */
    public static void fillBuffer(ImageProxy image, byte[] out) {
        int width = image.getWidth();
        int height = image.getHeight();
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        int index = 0;
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[index++] = y.get(row * yRowStride + col * yPixelStride);
            }
        }
        if (planes.length < 3) return;
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uRowStride = planes[1].getRowStride();
        int uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride();
        int vPixelStride = planes[2].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                if (index + 1 >= out.length) return;
                out[index++] = v.get(row * vRowStride + col * vPixelStride);
                out[index++] = u.get(row * uRowStride + col * uPixelStride);
            }
        }
    }
}
