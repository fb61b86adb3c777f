// Stand-in for camera-scan (com.github.jenly1314:camera-scan, its AnalyzeResult under the name the code calls): a frame's bytes with what was decoded from it.
package unnamed;

public class ImageResult<T> {

    private final byte[] imageData;
    private final int imageFormat;
    private final FrameInfo frameMetadata;
    private final T result;

    public ImageResult(byte[] imageData, int imageFormat, FrameInfo frameMetadata, T result) {
        this.imageData = imageData;
        this.imageFormat = imageFormat;
        this.frameMetadata = frameMetadata;
        this.result = result;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageFormat() {
        return imageFormat;
    }

    public FrameInfo getFrameMetadata() {
        return frameMetadata;
    }

    public T getResult() {
        return result;
    }
}
