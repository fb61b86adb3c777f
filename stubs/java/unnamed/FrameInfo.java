// Stand-in for camera-scan (com.github.jenly1314:camera-scan, its FrameMetadata under the name the code calls): size and rotation of an analysed frame.
package unnamed;

public class FrameInfo {

    public final int width;
    public final int height;
    public final int rotation;

    public FrameInfo(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
