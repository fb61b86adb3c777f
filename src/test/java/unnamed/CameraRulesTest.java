/*
 * Tests a zxing frame analyzer by feeding it fake single-plane camera frames and a callback that
 * records what it receives. Each test builds an Analyzer subclass whose decode records the buffer
 * it was handed and the size, then answers miss or hit according to the hits flag. The calls,
 * decoded and delivered lists are filled by decode and the callback, and the tests compare them,
 * often by identity, to see which buffer was reused, requeued or given away.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame rules of the first commit's zxing analyzer: one NV21-sized buffer in circulation,
 * reused after a miss, handed away on a hit, frames skipped while it is in use, and the luma plane
 * turned for portrait frames.
 */
public class CameraRulesTest {
    /**
     * Records decode sizes and callback outcomes in the order they happen, so a skipped frame
     * shows up as the absence of an entry.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the exact array objects passed to decode, so assertSame can show that one buffer was
     * reused.
     */
    private final List<byte[]> decoded = new ArrayList<>();
    private final List<byte[]> delivered = new ArrayList<>();

    /** A frame of width x height whose luma bytes are 1, 2, 3... row by row. */
    private static ImageProxy frame(int width, int height, int rotation) {
        // Bytes run 1, 2, 3... so a rotated copy can be checked by value; a 4x2 frame holds 1 to
        // 8.
        byte[] luma = new byte[width * height];
        for (int i = 0; i < luma.length; i++) {
            luma[i] = (byte) (i + 1);
        }
        // Row stride equals width and pixel stride is 1, so the luma is tightly packed; the frame
        // has this plane only and no chroma planes.
        ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
            public int getRowStride() { return width; }
            public int getPixelStride() { return 1; }
            // A new wrapping buffer on each call starts at position 0, so repeated reads all see
            // the whole plane.
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(luma); }
        };
        return new ImageProxy() {
            public void close() { }
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public ImageInfo getImageInfo() { return () -> rotation; }
            public PlaneProxy[] getPlanes() { return new PlaneProxy[] {plane}; }
        };
    }

    private final ImageAnalyzer.Callback<Result> callback = new ImageAnalyzer.Callback<Result>() {
        public void onSuccess(ImageResult<Result> result) {
            calls.add("success " + result.getFrameMetadata().getWidth() + "x" + result.getFrameMetadata().getHeight());
            delivered.add(result.getImageData());
        }

        public void onFailure(Exception e) {
            calls.add("failure");
        }
    };

    /** Decodes nothing until {@code hits} is set; records what it was given. */
    private class Analyzer extends ZxingAnalyzer {
        boolean hits;
        Runnable during;

        @Override
        public Result decode(byte[] buffer, int width, int height) {
            // The buffer is recorded before any nested work, so decoded.get(0) is always the outer
            // frame's buffer.
            decoded.add(buffer);
            calls.add("decode " + width + "x" + height);
            // during is cleared before it runs, so a nested analyze that reaches decode again does
            // not re-trigger it.
            if (during != null) {
                Runnable r = during;
                during = null;
                r.run();
            }
            return hits ? new Result("code", null, null, null) : null;
        }
    }

    @Test
    public void missKeepsTheSameBufferAndHitHandsItAwayForAFreshOne() {
        Analyzer analyzer = new Analyzer();
        analyzer.analyze(frame(4, 2, 0), callback);
        // 12 bytes is 4 x 2 x 3 / 2, luma followed by room for chroma.
        assertEquals("luma plus two quarter chroma planes", 4 * 2 + 2 * 2, decoded.get(0).length);
        // After a miss the test expects busy still set and the same buffer back in pendingBuffers.
        assertTrue(analyzer.busy.get());
        assertEquals(1, analyzer.pendingBuffers.size());

        analyzer.hits = true;
        analyzer.analyze(frame(4, 2, 0), callback);
        assertSame("a miss requeues its buffer", decoded.get(0), decoded.get(1));
        assertSame(decoded.get(1), delivered.get(0));
        assertTrue("a hit does not requeue", analyzer.pendingBuffers.isEmpty());
        assertFalse(analyzer.busy.get());

        // The previous buffer went to the callback, so this frame must be decoded into a newly
        // allocated array.
        analyzer.analyze(frame(4, 2, 0), callback);
        assertNotSame(delivered.get(0), decoded.get(2));
        assertEquals(List.of("decode 4x2", "failure", "decode 4x2", "success 4x2", "decode 4x2", "success 4x2"), calls);
    }

    @Test
    public void frameArrivingWhileTheBufferIsInUseIsSkipped() {
        Analyzer analyzer = new Analyzer();
        // The nested frame arrives while the only buffer is out for the outer decode.
        analyzer.during = () -> analyzer.analyze(frame(4, 2, 0), callback);
        analyzer.analyze(frame(4, 2, 0), callback);
        assertEquals("no decode and no callback for the second frame", List.of("decode 4x2", "failure"), calls);
        assertEquals(1, analyzer.pendingBuffers.size());
    }

    @Test
    public void portraitFrameIsDecodedTurnedClockwiseWithSidesSwapped() {
        Analyzer analyzer = new Analyzer();
        // A 4x2 frame with rotation 90 should reach decode as 2x4.
        analyzer.analyze(frame(4, 2, 90), callback);
        assertEquals("decode 2x4", calls.get(0));
        // Rows 1 2 3 4 / 5 6 7 8 turned clockwise: 5 1 / 6 2 / 7 3 / 8 4; the chroma part stays empty.
        assertArrayEquals(new byte[] {5, 1, 6, 2, 7, 3, 8, 4, 0, 0, 0, 0}, decoded.get(0));
    }

    @Test
    public void failingFrameReportsFailureAndRequeuesTheBuffer() {
        Analyzer analyzer = new Analyzer();
        ImageProxy broken = frame(4, 2, 0);
        // With no planes, reading the luma fails, which exercises the failure path.
        ImageProxy noPlanes = new ImageProxy() {
            public void close() { }
            public int getWidth() { return broken.getWidth(); }
            public int getHeight() { return broken.getHeight(); }
            public ImageInfo getImageInfo() { return broken.getImageInfo(); }
            public PlaneProxy[] getPlanes() { return new PlaneProxy[0]; }
        };
        analyzer.analyze(noPlanes, callback);
        assertEquals(List.of("failure"), calls);
        assertEquals(1, analyzer.pendingBuffers.size());
        // Even after a failure, busy stays set and the buffer is requeued for the next frame.
        assertTrue(analyzer.busy.get());
    }
}
