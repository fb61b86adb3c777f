package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages an ordered list of {@link com.bumptech.glide.load.ImageHeaderParser}s.
 */
public final class ImageHeaderParserRegistry {
    public final List<ImageHeaderParser> parsers = new ArrayList<>();

    /**
     * Adds the given {@link ImageHeaderParser} to the end of the list of parsers.
     *
     * @param parser The parser to register
     */
    public synchronized void add(@NonNull ImageHeaderParser parser) {
        parsers.add(parser);
    }

    /**
     * Returns The current ordered list of {@link ImageHeaderParser}s.
     */
    @NonNull
    public synchronized List<ImageHeaderParser> getParsers() {
        // Returns the backing list itself, not a copy, so parsers added later are visible to
        // callers holding it.
        return parsers;
    }
}
