// Stands for CameraX's ProcessCameraProvider (camera stand-in): lists the cameras CameraManager reports, binds use cases
// to a lifecycle and hands each frame its caller feeds to the bound ImageAnalysis analyzer on one worker thread.
package provider;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.LensFacingCameraFilter;
import androidx.lifecycle.LifecycleOwner;

import camera.CameraBusyException;
import camera.CameraInitException;
import camera2.CameraInfoImpl;
import futures.PendingResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CameraProviderHolder {

    public static final CameraProviderHolder instance = new CameraProviderHolder();

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CameraProvider-analysis");
        thread.setDaemon(true);
        return thread;
    });

    public final Object lock = new Object();

    public PendingResult providerFuture;

    public Context context;

    private final ArrayList<CameraSource> bound = new ArrayList<>();

    /** The cameras CameraManager reports, with their lens facing and sensor orientation. */
    public static List<CameraInfoImpl> listCameras(Context context) throws CameraInitException {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        ArrayList<CameraInfoImpl> cameras = new ArrayList<>();
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                cameras.add(new CameraInfoImpl(id, facing == null ? CameraSelector.LENS_FACING_UNKNOWN : facing,
                        orientation == null ? 0 : orientation));
            }
        } catch (CameraAccessException e) {
            throw new CameraInitException(new CameraBusyException(e));
        }
        return cameras;
    }

    public List<CameraInfo> getAvailableCameraInfos() throws CameraInitException {
        return new ArrayList<>(listCameras(context));
    }

    /** Binds the use cases to the first camera the selector keeps; IllegalArgumentException when none is left. */
    public CameraSource bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases)
            throws CameraInitException {
        List<CameraInfo> cameras = getAvailableCameraInfos();
        Integer lensFacing = selector.getLensFacing();
        for (CameraFilter filter : selector.getCameraFilterSet()) {
            if (filter instanceof LensFacingCameraFilter) {
                ArrayList<CameraInfo> facing = new ArrayList<>();
                for (CameraInfo info : cameras) {
                    if (lensFacing != null && info.getLensFacing() == lensFacing) {
                        facing.add(info);
                    }
                }
                cameras = facing;
            } else {
                cameras = new ArrayList<>(filter.filter(Collections.unmodifiableList(cameras)));
            }
        }
        if (cameras.isEmpty()) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        // Each call builds a new camera, even for the same owner and camera. CameraX reuses one
        // LifecycleCamera per owner and camera, and throws IllegalStateException for a use case
        // already bound elsewhere.
        CameraSource source = new CameraSource(this, owner, (CameraInfoImpl) cameras.get(0), useCases);
        synchronized (bound) {
            bound.add(source);
        }
        owner.getLifecycle().addObserver(source);
        return source;
    }

    /** Unbinds the cameras that hold any of these use cases. */
    public void unbind(UseCase... useCases) {
        // CameraX detaches only the given use cases; this unbinds every matching camera together
        // with all its use cases.
        ArrayList<CameraSource> sources = new ArrayList<>();
        synchronized (bound) {
            for (CameraSource source : bound) {
                if (!Collections.disjoint(source.useCases, java.util.Arrays.asList(useCases))) {
                    sources.add(source);
                }
            }
        }
        for (CameraSource source : sources) {
            source.unbind();
        }
    }

    void remove(CameraSource source) {
        synchronized (bound) {
            bound.remove(source);
        }
    }

    /**
     * Hands a frame to the analyzer of the most recently bound ImageAnalysis; false when no analyzer is bound.
     * Frames are analysed one after another on the worker thread, with the rotation of the analysis' target rotation.
     */
    public static boolean feed(ImageProxy frame) {
        CameraSource target = null;
        synchronized (instance.bound) {
            for (CameraSource source : instance.bound) {
                if (source.analyzer() != null) {
                    target = source;
                }
            }
        }
        if (target == null) {
            return false;
        }
        CameraSource source = target;
        worker.execute(() -> source.deliver(frame));
        return true;
    }

    /** Blocks until every frame fed so far was analysed. */
    public static void awaitIdle() {
        try {
            worker.submit(() -> { }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }
}
