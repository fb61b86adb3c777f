package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * A decoder that hands a {@link File} back unchanged, wrapped in a {@link FileResourceHolder}.
 */
public class FileModelLoader implements DataDecoder<File, File> {

    @Override
    public ResourceHolder<File> decode(@NonNull File file, int width, int height, @NonNull DecodeOptions options) {
        return new FileResourceHolder(file);
    }

    @Override
    public boolean isValidFile(@NonNull File file, @NonNull DecodeOptions options) {
        // Every file is accepted.
        return true;
    }
}
