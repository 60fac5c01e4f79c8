/*
 * Holds what the camera service parts share: the context and lifecycle owner, one YakkConfig,
 * LiveData for motion state and the current frame, and a back-reference through ServiceRef.
 * Camera2Filter reads its config and CameraProviderContinuation reads its context.
 */
package app.lorravel.service;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class YakkController {

    /**
     * A single static pool of four scheduled threads, named through NamedThreadFactory and shared
     * by every controller instance.
     */
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(4, new NamedThreadFactory("bk.appz.yakk:YakkWorker"));

    public final Context context;

    public final LifecycleOwner lifecycleOwner;

    /**
     * One config per controller, created here and changed in place, so every holder of the
     * controller sees the same updates.
     */
    public final YakkConfig config;

    public final ArrayList pending;

    public final MutableLiveData motionState;

    public final MutableLiveData currentFrame;

    public final ServiceRef serviceRef;

    public WakeUpManager stateListener;

    public YakkController(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.config = new YakkConfig();
        this.pending = new ArrayList();
        this.motionState = new MutableLiveData();
        this.currentFrame = new MutableLiveData();
        this.serviceRef = new ServiceRef(this);
    }
}
