// A plain stand-in for CameraX (the camera device), not the library.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * "Takes" a picture by writing a small grey JPEG to the requested file.
 */
public class ImageCapture extends UseCase {

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static class OutputFileResults {
    }

    public static class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    /**
     * Writes a grey 320x240 JPEG on the executor with no camera bound, while CameraX saves a real
     * capture and reports an error when the use case is not bound.
     */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream saida = new FileOutputStream(outputFileOptions.file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, saida);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Falha ao gravar " + outputFileOptions.file, e));
                return;
            }
            callback.onImageSaved(new OutputFileResults());
        });
    }
}
