// A plain stand-in for CameraX (the camera device), not the library.
package androidx.camera.core;

public abstract class UseCase {
}
