// Stands for camera-camera2's Camera2CameraInfoImpl: the camera info the camera stand-in hands out (one camera that
// CameraManager reports), publishing the camera state.
package camera2;

import android.os.Looper;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.ExposureState;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import camera.CameraStatus;
import camerainfo.CameraDetails;

public class CameraInfoImpl implements CameraDetails {

    public final String cameraId;

    public final int lensFacing;

    public final int sensorOrientation;

    public final Camera2Info camera2Info = new Camera2Info(this);

    private final MutableLiveData<CameraState> cameraState = new MutableLiveData<>(new CameraStatus(CameraState.Type.CLOSED, null));

    public CameraInfoImpl(String cameraId, int lensFacing, int sensorOrientation) {
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
        this.sensorOrientation = sensorOrientation;
    }

    /** Stands for camera-camera2's Camera2CameraInfo, which wraps the implementation. */
    public static final class Camera2Info {
        public final CameraInfoImpl impl;

        Camera2Info(CameraInfoImpl impl) {
            this.impl = impl;
        }
    }

    public void publish(CameraState.Type type, CameraState.StateError error) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cameraState.setValue(new CameraStatus(type, error));
        } else {
            cameraState.postValue(new CameraStatus(type, error));
        }
    }

    @Override
    public CameraDetails getImplementation() {
        return this;
    }

    @Override
    public int getLensFacing() {
        return lensFacing;
    }

    @Override
    public int getSensorRotationDegrees() {
        return sensorOrientation;
    }

    @Override
    public int getSensorRotationDegrees(int relativeRotation) {
        // relativeRotation is ignored here, while CameraX combines it with the sensor orientation.
        return sensorOrientation;
    }

    @Override
    public boolean hasFlashUnit() {
        return false;
    }

    @Override
    public LiveData<Integer> getTorchState() {
        // This gives a new LiveData on every call, so an observer of an earlier one never sees a
        // change.
        return new MutableLiveData<>(0);
    }

    @Override
    public LiveData<ZoomState> getZoomState() {
        return new MutableLiveData<>();
    }

    @Override
    public ExposureState getExposureState() {
        // This is null here, while CameraX always returns an ExposureState.
        return null;
    }

    @Override
    public LiveData<CameraState> getCameraState() {
        return cameraState;
    }

    @Override
    public String getImplementationType() {
        return IMPLEMENTATION_TYPE_CAMERA2;
    }

    @Override
    public CameraSelector getCameraSelector() {
        return new CameraSelector.Builder().requireLensFacing(lensFacing).build();
    }

    @Override
    public String toString() {
        return "Camera " + cameraId;
    }
}
