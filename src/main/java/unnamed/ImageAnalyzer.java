package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

public interface ImageAnalyzer<T> {

  /** Analyzes the given image and reports the outcome to the callback. */
  void analyze(@NonNull ImageProxy image, @NonNull Callback<T> callback);

  interface Callback<T> {
    /** Called by the analyzer when it has analyzed an image successfully. */
    void onSuccess(@NonNull ImageResult<T> result);

    /** Called by the analyzer when the analysis failed. */
    void onFailure(@Nullable Exception e);
  }
}
