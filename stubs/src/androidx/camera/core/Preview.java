// A plain stand-in for CameraX (the camera device), not the library.
package androidx.camera.core;

public class Preview extends UseCase {

    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
