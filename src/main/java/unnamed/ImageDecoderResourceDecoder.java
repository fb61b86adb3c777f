/*
 * Base for Glide decoders built on the platform ImageDecoder. decode reads the decode format,
 * downsample strategy, hardware-bitmap permission and preferred color space from the request
 * options, then passes a header listener to the subclass's decodeWithListener; once ImageDecoder
 * has read the image header, the listener sets allocator, memory policy, target size and target
 * color space before pixels are decoded.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.ColorSpace;
import android.graphics.ColorSpace.Named;
import android.graphics.ImageDecoder;
import android.graphics.ImageDecoder.DecodeException;
import android.graphics.ImageDecoder.ImageInfo;
import android.graphics.ImageDecoder.OnHeaderDecodedListener;
import android.graphics.ImageDecoder.OnPartialImageListener;
import android.graphics.ImageDecoder.Source;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

@RequiresApi(api = Build.VERSION_CODES.P)
public abstract class ImageDecoderResourceDecoder<T> implements ResourceDecoder<Source, T> {
   /**
    * Process-wide HardwareConfigState, consulted per decode on whether a hardware bitmap is
    * allowed for the requested size.
    */
   public final HardwareConfigState options = HardwareConfigState.getInstance();

   @Override
   @Nullable
   public final Resource<T> decode(@NonNull Source source, int width, int height, @NonNull Options requestOptions) throws IOException {
      final DecodeFormat decodeFormat = requestOptions.get(Downsampler.DECODE_FORMAT);
      final DownsampleStrategy strategy = requestOptions.get(DownsampleStrategy.OPTION);
      final boolean isHardwareConfigAllowed;
      // An unset option counts as not allowed; the null check avoids unboxing a missing Boolean.
      if (requestOptions.get(Downsampler.ALLOW_HARDWARE_CONFIG) != null && requestOptions.get(Downsampler.ALLOW_HARDWARE_CONFIG)) {
         isHardwareConfigAllowed = true;
      } else {
         isHardwareConfigAllowed = false;
      }

      final PreferredColorSpace preferredColorSpace = requestOptions.get(Downsampler.PREFERRED_COLOR_SPACE);
      return this.decodeWithListener(source, width, height, new OnHeaderDecodedListener() {
         @SuppressLint({"Override"})
         public void onHeaderDecoded(ImageDecoder decoder, ImageInfo info, Source headerSource) {
            if (ImageDecoderResourceDecoder.this.options.isHardwareConfigAllowed(width, height, isHardwareConfigAllowed, false)) {
               // Allocator 3 is ImageDecoder.ALLOCATOR_HARDWARE and 1 is ALLOCATOR_SOFTWARE.
               decoder.setAllocator(3);
            } else {
               decoder.setAllocator(1);
            }

            if (decodeFormat == DecodeFormat.PREFER_RGB_565) {
               // Policy 0 is MEMORY_POLICY_LOW_RAM, letting the decoder pick a more compact pixel
               // format.
               decoder.setMemorySizePolicy(0);
            }

            // Returning false aborts the decode on incomplete data instead of yielding a partially
            // decoded image.
            decoder.setOnPartialImageListener(new OnPartialImageListener() {
               public boolean onPartialImage(@NonNull DecodeException e) {
                  return false;
               }
            });
            Size size = info.getSize();
            int targetWidth = width;
            // Integer.MIN_VALUE is Glide's original-size marker, so the image's own dimension
            // becomes the target.
            if (width == Integer.MIN_VALUE) {
               targetWidth = size.getWidth();
            }

            int targetHeight = height;
            if (height == Integer.MIN_VALUE) {
               targetHeight = size.getHeight();
            }

            // Output size is the source size times the strategy's factor, rounded: a strategy
            // giving 0.25 for a 4000x3000 image with a 1000x1000 target yields 1000x750.
            float scaleFactor = strategy.getScaleFactor(size.getWidth(), size.getHeight(), targetWidth, targetHeight);
            int resizeWidth = Math.round((float) size.getWidth() * scaleFactor);
            int resizeHeight = Math.round((float) size.getHeight() * scaleFactor);
            if (Log.isLoggable("ImageDecoder", 2)) {
               StringBuilder message = new StringBuilder();
               message.append("Resizing from [");
               message.append(size.getWidth());
               message.append("x");
               message.append(size.getHeight());
               message.append("] to [");
               message.append(resizeWidth);
               message.append("x");
               message.append(resizeHeight);
               message.append("] scaleFactor: ");
               message.append(scaleFactor);
            }

            decoder.setTargetSize(resizeWidth, resizeHeight);
            if (Build.VERSION.SDK_INT >= 28) {
               final boolean useDisplayP3;
               if (preferredColorSpace == PreferredColorSpace.DISPLAY_P3) {
                  // Display P3 is chosen only when requested and the source's own color space is
                  // wide gamut; a narrow-gamut image or any other preference decodes to sRGB.
                  if (info.getColorSpace() != null && info.getColorSpace().isWideGamut()) {
                     useDisplayP3 = true;
                  } else {
                     useDisplayP3 = false;
                  }
               } else {
                  useDisplayP3 = false;
               }

               decoder.setTargetColorSpace(ColorSpace.get(useDisplayP3 ? Named.DISPLAY_P3 : Named.SRGB));
            } else if (Build.VERSION.SDK_INT >= 26) {
               decoder.setTargetColorSpace(ColorSpace.get(Named.SRGB));
            }

         }
      });
   }

   /**
    * Subclasses run the actual ImageDecoder decode with this listener attached and wrap the
    * result; decode returns whatever they return.
    */
   public abstract Resource<T> decodeWithListener(Source source, int width, int height, OnHeaderDecodedListener listener) throws IOException;

   @Override
   public final boolean handles(@NonNull Source source, @NonNull Options requestOptions) {
      // Accepts every Source regardless of options.
      return true;
   }
}
