/*
 * Decodes a File into a Glide resource holding that same File. decode ignores width, height and
 * options and wraps the model in FileFetcher, so no bytes are read.
 */
package app.fileloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

public class FileModelLoader implements ResourceDecoder<File, File> {

    public FileModelLoader() {
    }

    @Override
    public Resource<File> decode(
            @NonNull File model,
            int width,
            int height,
            @NonNull Options options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(@NonNull File file, @NonNull Options options) {
        // Returning true claims every File input, whatever its options.
        return true;
    }
}
