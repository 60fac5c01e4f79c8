// Stands for CameraX's LifecycleCamera (camera stand-in): use cases bound to one camera for a lifecycle; the camera is
// opened through CameraManager while the lifecycle is started and its state is published on the camera info.
package provider;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.FlashState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.SettableImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigs;
import androidx.camera.core.impl.TagBundle;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import camera2.CameraInfoImpl;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public final class CameraSource implements DefaultLifecycleObserver {

    public final Session session;

    final CameraProviderHolder provider;

    final LifecycleOwner owner;

    final CameraInfoImpl info;

    final List<UseCase> useCases;

    private CameraDevice device;

    private volatile boolean bound = true;

    CameraSource(CameraProviderHolder provider, LifecycleOwner owner, CameraInfoImpl info, UseCase[] useCases) {
        this.provider = provider;
        this.owner = owner;
        this.info = info;
        this.useCases = Arrays.asList(useCases);
        this.session = new Session(new Camera() {
            @Override
            public CameraControl getCameraControl() {
                // Null here; a CameraX camera always returns a CameraControl.
                return null;
            }

            @Override
            public CameraInfo getCameraInfo() {
                return CameraSource.this.info;
            }

            @Override
            public CameraConfig getExtendedConfig() {
                return CameraConfigs.defaultConfig();
            }
        });
    }

    /** Stands for CameraX's CameraUseCaseAdapter: the camera the use cases run on. */
    public static final class Session {
        public final Camera camera;

        Session(Camera camera) {
            this.camera = camera;
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (!bound || device != null) {
            return;
        }
        info.publish(CameraState.Type.OPENING, null);
        Context context = provider.context;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            manager.openCamera(info.cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    if (!bound || !owner.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                        camera.close();
                        return;
                    }
                    device = camera;
                    info.publish(CameraState.Type.OPEN, null);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    closed(camera, CameraState.ERROR_CAMERA_REMOVED);
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    // Every error but in-use becomes fatal here. CameraX also reports max cameras
                    // in use, camera disabled and recoverable errors.
                    closed(camera, error == ERROR_CAMERA_IN_USE ? CameraState.ERROR_CAMERA_IN_USE : CameraState.ERROR_CAMERA_FATAL_ERROR);
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (CameraAccessException | IllegalArgumentException | SecurityException e) {
            info.publish(CameraState.Type.CLOSED, CameraState.StateError.create(CameraState.ERROR_CAMERA_FATAL_ERROR, e));
        }
    }

    private void closed(CameraDevice camera, int error) {
        camera.close();
        if (device == camera) {
            device = null;
        }
        info.publish(CameraState.Type.CLOSED, CameraState.StateError.create(error));
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        close();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        unbind();
    }

    private void close() {
        if (device != null) {
            info.publish(CameraState.Type.CLOSING, null);
            device.close();
            device = null;
            info.publish(CameraState.Type.CLOSED, null);
        }
    }

    void unbind() {
        close();
        bound = false;
        provider.remove(this);
        owner.getLifecycle().removeObserver(this);
    }

    ImageAnalysis analysis() {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) {
                return (ImageAnalysis) useCase;
            }
        }
        return null;
    }

    /** The analyzer set on the bound ImageAnalysis (CameraX keeps it in a private field). */
    ImageAnalysis.Analyzer analyzer() {
        ImageAnalysis analysis = analysis();
        if (analysis == null) {
            return null;
        }
        try {
            Field field = ImageAnalysis.class.getDeclaredField("mSubscribedAnalyzer");
            field.setAccessible(true);
            return (ImageAnalysis.Analyzer) field.get(analysis);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rotation of the frame relative to the analysis' target rotation, as CameraX computes it. */
    int rotationDegrees(int targetRotation) {
        int target = targetRotation * 90;
        if (info.lensFacing == CameraSelector.LENS_FACING_FRONT) {
            return (info.sensorOrientation + target) % 360;
        }
        return (info.sensorOrientation - target + 360) % 360;
    }

    /**
     * Every fed frame reaches the analyzer. The default keep-only-latest strategy of CameraX would
     * drop frames while the analyzer is busy.
     */
    void deliver(ImageProxy frame) {
        ImageAnalysis analysis = analysis();
        ImageAnalysis.Analyzer analyzer = bound ? analyzer() : null;
        if (analyzer == null) {
            frame.close();
            return;
        }
        int rotation = rotationDegrees(analysis.getTargetRotation());
        ImageProxy proxy = new SettableImageProxy(frame, new Size(frame.getWidth(), frame.getHeight()),
                ImmutableImageInfo.create(TagBundle.emptyBundle(), frame.getImageInfo().getTimestamp(), rotation,
                        new Matrix(), FlashState.UNKNOWN));
        // Runs on the provider's worker thread. CameraX runs it on the executor given to
        // setAnalyzer.
        analyzer.analyze(proxy);
    }
}
