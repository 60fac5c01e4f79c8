/*
 * Packs many unrelated deferred jobs into one Runnable: caseId picks the job, target is the object
 * acted on and payload is its argument, and both are cast to whatever the chosen case expects. The
 * camera cases hand surface requests to callbacks, release capture sessions, build SurfaceTextures
 * for pipeline and preview streams, and clear finished surface requests. The remaining cases drive
 * error-reporting integrations: sending envelopes, passing breadcrumbs and traces to native code,
 * capturing replay frames and writing to the scope cache. Most of these log their failures instead
 * of throwing. Any caseId outside 0 to 28, including a negative one, falls to the default branch,
 * which runs payload as a Runnable.
 */
package app.camera.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Choreographer;
import android.view.Surface;

import androidx.camera.view.PreviewView;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SpotlightIntegration;
import io.sentry.android.core.AnrIntegration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.SystemEventsBreadcrumbsIntegration;
import io.sentry.k1_2;
import io.sentry.ndk.NativeScope;
import io.sentry.t1_2;
import io.sentry.t2;
import io.sentry.x2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import adapters.SurfaceProvider;
import dual.PreviewConfig;
import dual.PreviewStream;
import dual.PreviewSurfaceSink;
import execution.ScopedRunnable;
import functional.ObserverRegistry;
import gl.GlUtils;
import impl.DeferrableSurface;
import impl.Disposable;
import impl.ResultCallback;
import impl.StateResult;
import impl.StreamInfo;
import impl.StreamState;
import lazy.LazyValue;
import logging.Logger;
import preview.SessionController;
import processing.FrameSink;
import processing.PipelineConfig;
import processing.PipelineStream;
import processing.PipelineSurface;
import tasks.PreviewHolder;
import tasks.TaskCallback;
import util.CommonUtils;
import util.SurfaceKey;

/**
 * Runs one of several small deferred actions, chosen by {@code caseId},
 * on {@code target} with {@code payload}.
 */
public final class TaskRunner implements Runnable {

    public final int caseId;
    public final Object target;
    public final Object payload;

    public TaskRunner(Object target, int caseId, Object payload) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Assigned only in case 21, where it carries the serialized breadcrumb data; it stays null
        // when the data map is empty or serialization fails.
        String method = null;

        switch (caseId) {
            case 0 -> {
                SurfaceRequest request = (SurfaceRequest) target;
                ((ResultCallback) payload).onResult(request);
            }
            case 1 -> {
                CaptureSession captureSession = (CaptureSession) target;
                // The target session is always released first; the payload session is optional and
                // is skipped when null.
                captureSession.release();
                CaptureSession other = (CaptureSession) payload;
                if (other != null) other.release();
            }
            case 2 -> {
                StreamEntry streamEntry = (StreamEntry) target;
                ((ResultCallback) payload).onResult(streamEntry);
            }
            case 3 -> ((ConfigurationHolder) target).onSurfaceRequested((OutputConfig) payload);
            case 4 -> {
                DeferrableSurface deferrableSurface = (DeferrableSurface) target;
                String str = (String) payload;

                try {
                    // Blocks the running thread until the surface's termination future completes;
                    // on success the shared used count drops by one and is logged together with
                    // the total count.
                    deferrableSurface.terminationFuture.get();
                    deferrableSurface.logCounts(
                            "Surface terminated",
                            DeferrableSurface.usedCount.decrementAndGet(),
                            DeferrableSurface.totalCount.get()
                    );
                } catch (Exception e) {
                    // str is printed as the stack trace supplied with the task. The failure is
                    // then rethrown, with the closed flag and use count read under the surface's
                    // lock so they form one consistent snapshot.
                    Logger.w("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + str);
                    synchronized (deferrableSurface.lock) {
                        throw new IllegalArgumentException(
                                String.format(
                                        "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                        deferrableSurface,
                                        deferrableSurface.closed,
                                        deferrableSurface.useCount
                                ),
                                e
                        );
                    }
                }
            }
            // LiveData.setValue has to be called on the main thread, so this case is only valid
            // when run by a main-thread executor.
            case 5 -> ((androidx.lifecycle.MutableLiveData) ((io.sentry.internal.debugmeta.c_2) target).N).setValue((StreamState) payload);
            case 6 -> {
                StreamState streamState = (StreamState) target;
                // The update is forwarded only while the active flag is set, so results that
                // arrive after deactivation are dropped.
                if (streamState.active.get()) {
                    StateResult stateResult = (StateResult) payload;
                    StreamInfo streamInfo = stateResult.value;
                    streamState.observer.onUpdate(streamInfo);
                }
            }
            case 7 -> {
                PipelineStream pipelineStream = (PipelineStream) target;
                SurfaceKey key = pipelineStream.surfaceKey;
                PipelineSurface ps = (PipelineSurface) payload;
                // The surface made for this stream's key is registered with the pipeline config
                // and stored per pipeline surface, so a later lookup by the same object finds it.
                Surface surface = ps.getSurface(key, new SurfaceProvider(pipelineStream, 1, ps));
                pipelineStream.config.registerOutputSurface(surface);
                pipelineStream.outputSurfaces.put(ps, surface);
            }
            case 8 -> {
                PipelineStream pipelineStream = (PipelineStream) target;
                // The input count is raised before the GL checks, which need an initialized config
                // and a call on the config's GL thread.
                pipelineStream.inputSurfaceCount++;
                PipelineConfig pipelineConfig = pipelineStream.config;
                GlUtils.checkInitialized(pipelineConfig.initialized, true);
                GlUtils.checkGlThread(pipelineConfig.glThread);
                // The texture wraps the config's texture name, and its default buffer size follows
                // the requested resolution; a 1920x1080 request gives 1920x1080 buffers before the
                // Surface is created from it.
                SurfaceTexture surfaceTexture = new SurfaceTexture(pipelineConfig.textureName);
                OutputConfig outputConfig = (OutputConfig) payload;
                Size size = outputConfig.resolution;
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                TaskCallback callback = new TaskCallback(pipelineStream, 6, outputConfig);
                SurfaceKey key = pipelineStream.surfaceKey;
                // The transformation listener is installed before the surface is provided, and the
                // frame-available listener comes last, delivering on the stream's handler.
                outputConfig.setTransformationListener(key, callback);
                outputConfig.provideSurface(surface, key, new FrameSink(pipelineStream, outputConfig, surfaceTexture, surface));
                surfaceTexture.setOnFrameAvailableListener(pipelineStream, pipelineStream.handler);
            }
            case 9 -> {
                PipelineSurface ps = (PipelineSurface) target;
                ((ObserverRegistry) ((AtomicReference) payload).get()).accept(new ObserverAdapter(ps));
            }
            case 10 -> {
                PreviewStream previewStream = (PreviewStream) target;
                previewStream.inputSurfaceCount++;
                OutputConfig outputConfig = (OutputConfig) payload;
                PreviewConfig previewConfig = previewStream.config;
                GlUtils.checkInitialized(previewConfig.initialized, true);
                GlUtils.checkGlThread(previewConfig.glThread);
                boolean b = outputConfig.secondary;
                // The secondary flag picks which of the config's two texture names backs the new
                // texture and which stream field keeps it.
                SurfaceTexture surfaceTexture = new SurfaceTexture(b ? previewConfig.secondaryTextureName : previewConfig.primaryTextureName);
                Size size = outputConfig.resolution;
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                PreviewSurfaceSink previewSurfaceSink = new PreviewSurfaceSink(previewStream, surfaceTexture, surface);
                // The surface is provided before the texture is stored on the stream, so the
                // stream field is still unset while provideSurface runs.
                outputConfig.provideSurface(surface, previewStream.surfaceKey, previewSurfaceSink);
                // The secondary texture gets no frame listener of its own.
                if (b) {
                    previewStream.secondaryTexture = surfaceTexture;
                } else {
                    previewStream.primaryTexture = surfaceTexture;
                    surfaceTexture.setOnFrameAvailableListener(previewStream, previewStream.handler);
                }
            }
            case 11 -> {
                PreviewStream previewStream = (PreviewStream) target;
                SurfaceKey key = previewStream.surfaceKey;
                PipelineSurface ps = (PipelineSurface) payload;
                // This mirrors case 7 for a preview stream, with its own provider argument and
                // output map.
                Surface surface = ps.getSurface(key, new SurfaceProvider(previewStream, 2, ps));
                previewStream.config.registerOutputSurface(surface);
                previewStream.outputSurfaces.put(ps, surface);
            }
            // The request is forwarded unchanged to the PreviewView's own surface provider.
            case 12 -> ((PreviewView) ((PreviewHolder) target).target).getSurfaceProvider().onSurfaceRequested((androidx.camera.core.SurfaceRequest) payload);
            case 13 -> {
                SessionController sessionController = (SessionController) target;
                OutputConfig current = sessionController.surfaceRequest;
                // Forget the request only if it is the one that just finished.
                if (current != null && current == (OutputConfig) payload) {
                    sessionController.surfaceRequest = null;
                    sessionController.surfaceResolution = null;
                }
                Disposable pending = sessionController.pendingDisposable;
                if (pending != null) {
                    // The field is nulled after dispose, so a second run of this case does not
                    // dispose the same object twice.
                    pending.dispose();
                    sessionController.pendingDisposable = null;
                }
            }
            case 14 -> {
                Runnable runnable = (Runnable) payload;
                ScopedRunnable scopedRunnable = (ScopedRunnable) target;
                try {
                    // onFinished sits in finally, so it runs even when the runnable throws, and
                    // the exception still propagates out of run.
                    runnable.run();
                } finally {
                    scopedRunnable.onFinished();
                }
            }
            case 15 -> ((io.sentry.p_2) target).e((t2) payload);
            case 16 -> {
                t1_2 options = (t1_2) target;
                // The shutdown timeout is read from the options at run time, so a change made
                // before the task runs is honoured.
                long shutdownTimeoutMillis = options.m().getShutdownTimeoutMillis();
                io.sentry.a0_2 flusher = (io.sentry.a0_2) payload;
                flusher.s(shutdownTimeoutMillis);
            }
            case 17 -> {
                SpotlightIntegration spotlightIntegration = (SpotlightIntegration) target;
                k1_2 envelope = (k1_2) payload;

                try {
                    SentryOptions options = spotlightIntegration.M;
                    // Missing options reach the outer catch and are logged as a connection error
                    // instead of escaping run.
                    if (options == null) {
                        throw new IllegalArgumentException("SentryOptions are required to send envelopes.");
                    }

                    String spotlightConnectionUrl;
                    // A URL set in the options wins; otherwise one of two built-in stream URLs is
                    // chosen by a static flag.
                    if (spotlightIntegration.M.getSpotlightConnectionUrl() != null) {
                        spotlightConnectionUrl = spotlightIntegration.M.getSpotlightConnectionUrl();
                    } else if (io.sentry.util.f_2.a) {
                        spotlightConnectionUrl = "http://10.0.2.2:8969/stream";
                    } else {
                        spotlightConnectionUrl = "http://localhost:8969/stream";
                    }

                    HttpURLConnection connection = SpotlightIntegration.h(spotlightConnectionUrl);

                    // Try-with-resources closes the GZIP stream, writing its trailer, before the
                    // catch and finally run, so the whole body has been sent when the response
                    // code is read.
                    try (OutputStream stream = connection.getOutputStream();
                         OutputStream zipped = new GZIPOutputStream(stream)) {
                        spotlightIntegration.M.getSerializer().b(envelope, zipped);
                    } catch (Throwable t) {
                        spotlightIntegration.N.l(
                                SentryLevel.ERROR,
                                "An exception occurred while submitting the envelope to the Sentry server.",
                                t
                        );
                    } finally {
                        // The response code is read and logged, and the connection passed to the
                        // static cleanup, even when serialization failed.
                        int responseCode = connection.getResponseCode();
                        spotlightIntegration.N.r(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode);
                        SpotlightIntegration.e(connection);
                    }
                } catch (Exception e) {
                    spotlightIntegration.N.l(
                            SentryLevel.ERROR,
                            "An exception occurred while creating the connection to spotlight.",
                            e
                    );
                }
            }
            case 18 -> {
                AnrIntegration anrIntegration = (AnrIntegration) target;
                // The value obtained here is closed on both paths; if closing fails after an
                // earlier failure, that close error is attached to the original as suppressed.
                io.sentry.q_2 scopes = anrIntegration.O.a();
                try {
                    // The payload options are passed on only while N is false.
                    if (!anrIntegration.N) {
                        anrIntegration.e((SentryAndroidOptions) payload);
                    }
                } catch (Throwable t) {
                    try {
                        scopes.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
                scopes.close();
            }
            case 19 -> ((SystemEventsBreadcrumbsIntegration) target).e((SentryAndroidOptions) payload);
            case 20 -> {
                io.sentry.android.core.internal.util.o_2 profilingWrapper = (io.sentry.android.core.internal.util.o_2) target;
                try {
                    // Choreographer.getInstance needs a thread with a Looper; if it throws, the
                    // error is logged through the payload and V keeps its old value.
                    profilingWrapper.V = Choreographer.getInstance();
                } catch (Throwable t) {
                    SentryLevel err = SentryLevel.ERROR;
                    ((io.sentry.android.core.r_2) payload).l(
                            err,
                            "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.",
                            t
                    );
                }
            }
            case 21 -> {
                io.sentry.android.ndk.b_2 ndkScopeObserver = (io.sentry.android.ndk.b_2) target;
                SentryOptions options = ndkScopeObserver.a;
                io.sentry.e breadcrumb = (io.sentry.e) payload;
                SentryLevel level = breadcrumb.U;
                // A missing level stays null; otherwise the enum name is lower-cased with the root
                // locale, so ERROR always becomes error whatever the device language.
                String levelStr = level != null ? level.name().toLowerCase(Locale.ROOT) : null;
                String timestampStr = CommonUtils.formatTimestamp(breadcrumb.a());

                try {
                    ConcurrentHashMap data = breadcrumb.R;
                    // Data is serialized only when the map is non-empty, and a serialization error
                    // is logged while the breadcrumb is still passed to native code with null
                    // data.
                    if (!data.isEmpty()) {
                        method = options.getSerializer().c(data);
                    }
                } catch (Throwable t) {
                    options.getLogger().i(SentryLevel.ERROR, t, "Breadcrumb data is not serializable.");
                }

                String message = breadcrumb.P;
                String type = breadcrumb.S;
                String category = breadcrumb.Q;
                // All six values go to native code as strings, and any of them may be null.
                NativeScope.nativeAddBreadcrumb(levelStr, message, type, category, timestampStr, method);
            }
            case 22 -> {
                x2 tracer = (x2) payload;
                // Both identifiers are turned into strings with toString before the native call.
                String id = tracer.M.toString();
                String parentId = tracer.N.toString();
                NativeScope.nativeSetTrace(id, parentId);
            }
            case 23 -> {
                io.sentry.android.replay.u_2 windowRecorder = (io.sentry.android.replay.u_2) target;
                io.sentry.android.replay.viewhierarchy.e viewHierarchy = (io.sentry.android.replay.viewhierarchy.e) payload;
                Bitmap bitmap = windowRecorder.U;
                // The canvas draws into bitmap U with the lazily built matrix applied, and the
                // hierarchy is walked with a callback that holds this canvas.
                Canvas canvas = new Canvas(bitmap);
                canvas.setMatrix((Matrix) ((LazyValue) windowRecorder.W).getValue());
                viewHierarchy.a(new io.sentry.android.replay.s_2(windowRecorder, 0, canvas));
                // The bitmap is handed on first, and only then are the two flags flipped, Z to
                // true and X to false.
                windowRecorder.Q.v(bitmap);
                windowRecorder.Z.set(true);
                windowRecorder.X.set(false);
            }
            case 24 -> {
                io.sentry.android.core.f_2 capCallback = (io.sentry.android.core.f_2) target;
                SentryOptions options = (SentryOptions) payload;
                try {
                    // Any throwable from the run is logged under a fixed task name and swallowed,
                    // so the executing thread carries on.
                    capCallback.run();
                } catch (Throwable t) {
                    options.getLogger().l(SentryLevel.ERROR, "Failed to execute task ".concat("WindowRecorder.capture"), t);
                }
            }
            case 25 -> {
                io.sentry.android.core.f_2 recorderConfig = (io.sentry.android.core.f_2) target;
                SentryOptions options = (SentryOptions) payload;
                try {
                    // This is the same guard as case 24, logged under the name of a different
                    // task.
                    recorderConfig.run();
                } catch (Throwable t) {
                    options.getLogger().l(SentryLevel.ERROR, "Failed to execute task ".concat("ReplayIntegration.finalize_previous_replay"), t);
                }
            }
            case 26 -> {
                io.sentry.e clonedBreadcrumb = (io.sentry.e) payload;
                io.sentry.cache.g_2 scopeCache = (io.sentry.cache.g_2) target;
                try {
                    ((io.sentry.cache.tape.f_2) scopeCache.b.a()).j(clonedBreadcrumb);
                } catch (IOException t) {
                    scopeCache.a.getLogger().l(SentryLevel.ERROR, "Failed to add breadcrumb to file queue", t);
                }
            }
            case 27 -> {
                io.sentry.protocol.c_2 contexts = (io.sentry.protocol.c_2) payload;
                io.sentry.cache.g_2 scopeCache = (io.sentry.cache.g_2) target;
                // The contexts object is written as a file under the scope cache folder, with no
                // error handling of its own here.
                io.sentry.cache.a_2.d(scopeCache.a, contexts, ".scope-cache", "contexts.json");
            }
            case 28 -> {
                io.sentry.cache.g_2 scopeCache = (io.sentry.cache.g_2) target;
                String transactionName = (String) payload;
                // A null name is handed to a separate call on the file name instead of being
                // written as content.
                if (transactionName == null) {
                    scopeCache.a("transaction.json");
                } else {
                    io.sentry.cache.a_2.d(scopeCache.a, transactionName, ".scope-cache", "transaction.json");
                }
            }
            default -> {
                // Every unlisted caseId ends here; whatever the runnable throws is logged as a
                // failed serialization task and swallowed.
                Runnable file = (Runnable) payload;
                io.sentry.cache.g_2 scopeCache = (io.sentry.cache.g_2) target;
                try {
                    file.run();
                } catch (Throwable t) {
                    scopeCache.a.getLogger().l(SentryLevel.ERROR, "Serialization task failed", t);
                }
            }
        }
    }
}
