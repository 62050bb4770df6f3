// A plain stand-in for CameraX (the camera device), not the library.
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
