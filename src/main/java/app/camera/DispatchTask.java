/*
 * Runs one of many small deferred actions, picked by kind, against a single target whose type
 * depends on that kind. Most kinds are one call on the target. The longer ones complete a
 * Camera2Control's pending request, drain a span cache, release resources held in maps, build an
 * emoji typeface, or run a blocking MJPEG accept loop. Any throwable from a branch leaves run()
 * unchanged through sneakyThrow. Kinds without a case, such as 23, fall to the default branch and
 * need a Holder target.
 */
package app.camera;

import app.activity.ActionRunner;
import app.activity.ActivityHost;

import app.base.BaseActivity;

import app.camera.config.Disposable;
import app.camera.config.SurfaceHandle;
import app.camera.config.SurfaceRegistry;

import app.camera.task.Refresher;
import app.camera.task.Releasable;
import app.camera.task.SpanCache;
import app.camera.task.SpanEntry;

import app.concurrent.CompleterFuture;
import app.concurrent.CompleterRef;

import app.device.Holder;
import app.device.StateCallback;
import app.device.StateHolder;

import app.emoji.EmojiLoader;
import app.emoji.EmojiTypefaceResult;
import app.emoji.font.FontLoader;
import app.emoji.metadata.MetadataReader;

import app.font.FontRequestResult;

import app.mjpeg.MjpegServer;

import app.pipeline.PipelineStream;

import app.resource.Resource;
import app.resource.ResourceHandle;
import app.resource.ResourceMap;
import app.resource.ResourceTracker;

import kotlin.text.Charsets;

import app.trace.Tracing;

import app.typeface.TypefaceFactory;

import app.ui.DropdownHelper;
import app.ui.Marker;
import app.ui.Toggleable;

import app.work.ResourceOwner;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.os.Trace;

import androidx.core.app.FrameMetricsAggregator;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.MappedByteBuffer;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public final class DispatchTask implements Runnable {
    /**
     * Cast inside run() to the type its kind expects; a mismatched pair fails with
     * ClassCastException, which is rethrown.
     */
    public final Object target;
    public final int kind;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Fixes kind to 28 so run() takes the watchdog branch.
     */
    public DispatchTask(io.sentry.android.core.a_2 watchdog, Marker marker) {
        this.kind = 28;
        this.target = watchdog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Checked exceptions (e.g. from closing the server socket) are rethrown unchanged.
        try {
            switch (this.kind) {
                // Completes the control's pending completer with null and clears it. If it was
                // already cleared, for example failed by ActiveStateTask going inactive, nothing
                // happens.
                case 0: {
                    Camera2Control camera2Control = (Camera2Control) this.target;
                    CompleterRef completerRef = camera2Control.pendingCompleter;
                    if (completerRef != null) {
                        completerRef.set(null);
                        camera2Control.pendingCompleter = null;
                    }
                    return;
                }
                case 1:
                    ((Toggleable) this.target).updateState(true);
                    return;
                case 2: {
                    DropdownHelper dropdownHelper = (DropdownHelper) this.target;
                    // The live popup state is passed to updateState before being cached in
                    // popupShowing, so updateState runs while the old cached value is still in
                    // place.
                    boolean popupShowing = dropdownHelper.autoCompleteView.isPopupShowing();
                    dropdownHelper.updateState(popupShowing);
                    dropdownHelper.popupShowing = popupShowing;
                    return;
                }
                case 3:
                    ((TextInputLayout) this.target).getEditText().requestLayout();
                    return;
                case 4: {
                    SpanCache spanCache = (SpanCache) this.target;
                    // Under the cache lock, pending is cleared and the stored entry is taken and
                    // nulled before processing, so this task processes each entry at most once.
                    // process runs while the lock is still held.
                    synchronized (spanCache.lock) {
                        spanCache.pending = null;
                        SpanEntry entry = spanCache.entry;
                        if (entry != null) {
                            spanCache.entry = null;
                            spanCache.process(entry);
                        }
                    }
                    return;
                }
                case 5:
                    ((Refresher) this.target).refresh();
                    return;
                // Deliberately does nothing.
                case 6:
                    return;
                case 7:
                    ((EmojiLoader) this.target).load();
                    return;
                case 8: {
                    StateCallback stateCallback = (StateCallback) this.target;
                    // Resets only when the camera's state still equals 4; a task that runs after
                    // the state has moved on does nothing.
                    if (stateCallback.camera.state == 4) {
                        stateCallback.camera.reset(false);
                    }
                    return;
                }
                case 9: {
                    StateHolder stateHolder = (StateHolder) this.target;
                    // Releases only when the camera's state equals 9, otherwise nothing happens.
                    if (stateHolder.camera.state == 9) {
                        stateHolder.camera.release();
                    }
                    return;
                }
                case 10:
                    ((CompleterFuture) this.target).cancel(true);
                    return;
                case 11:
                    buildEmojiTypeface();
                    return;
                case 12:
                    ((ScheduledFuture) this.target).cancel(true);
                    return;
                case 13:
                    ((CompleterRef) this.target).set(null);
                    return;
                case 14:
                    ((ResourceHandle) this.target).close();
                    return;
                case 15: {
                    ResourceTracker resourceTracker = (ResourceTracker) this.target;
                    // The flag is set before update so that update sees the tracker as released.
                    resourceTracker.released = true;
                    resourceTracker.update();
                    return;
                }
                case 16:
                    ((Releasable) this.target).release();
                    return;
                case 17:
                    ((SurfaceHandle) this.target).release();
                    return;
                case 18: {
                    // Releases every resource in the owner's map; a null map means there is
                    // nothing to release.
                    AbstractMap map = (ResourceMap) ((ResourceOwner) this.target).resources;
                    if (map != null) {
                        for (Resource resource : (Collection<Resource>) map.values()) {
                            resource.release();
                        }
                    }
                    return;
                }
                case 19: {
                    PipelineStream pipelineStream = (PipelineStream) this.target;
                    // Marks the stream finished before update so update observes the new flag.
                    pipelineStream.finished = true;
                    pipelineStream.update();
                    return;
                }
                case 20: {
                    // Same release loop as kind 18, applied to the surface registry's map.
                    AbstractMap resources = (ResourceMap) ((SurfaceRegistry) this.target).resources;
                    if (resources != null) {
                        for (Resource resource : (Collection<Resource>) resources.values()) {
                            resource.release();
                        }
                    }
                    return;
                }
                case 21:
                    ((Disposable) this.target).dispose();
                    return;
                case 22: {
                    MjpegServer server = (MjpegServer) this.target;
                    // The counter holds how many clients are admitted, and pendingSockets queues
                    // their open sockets; both live on the server object.
                    AtomicInteger connectionCount = server.counter;
                    ServerSocket serverSocket = server.serverSocket;
                    ConcurrentLinkedQueue clients = server.pendingSockets;
                    try {
                        // Interruption is checked only between connections because accept blocks,
                        // and Thread.interrupted also clears the flag. Closing the server socket
                        // from another thread makes accept throw SocketException, which ends the
                        // loop.
                        while (!Thread.interrupted()) {
                            Socket client = serverSocket.accept();
                            OutputStream outputStream = client.getOutputStream();
                            Charset charset = Charsets.UTF_8;
                            OutputStreamWriter writer = new OutputStreamWriter(outputStream, charset);
                            // Admits a client only while fewer than 10 are counted. With 9 open,
                            // the tenth gets the streaming headers and the count becomes 10; the
                            // eleventh gets a 429 reply and is closed.
                            if (connectionCount.get() < 10) {
                                Timber.i("New connection from %s, sending x-mixed-replace response to start MJPEG streaming",
                                        client.getInetAddress());
                                writer.write("HTTP/1.1 200 OK" + "\r\n");
                                writer.write("Cache-Control: no-cache" + "\r\n");
                                writer.write("Connection: close" + "\r\n");
                                writer.write("Content-Type: multipart/x-mixed-replace; boundary=" + "__frame__" + "\r\n");
                                // The blank line ends the headers. The socket is then queued and
                                // left open rather than closed here.
                                writer.write("\r\n");
                                writer.flush();
                                clients.offer(client);
                                connectionCount.incrementAndGet();
                                continue;
                            }
                            Timber.w("Reached maximum number of concurrent connections, connection from %s rejected",
                                    client.getInetAddress());
                            writer.write("HTTP/1.1 429 Too Many Requests" + "\r\n");
                            writer.write("\r\n");
                            writer.write("Too many (10) active camera streams open");
                            writer.write("\r\n");
                            writer.flush();
                            client.close();
                        }
                    } catch (SocketException e) {
                        Timber.w("Stopped listening for new connections: %s", e.getMessage());
                    } catch (IOException e) {
                        Timber.e(e, "MJPEG Server failed");
                    } finally {
                        // However the loop ends, each queued client is closed and the counter is
                        // decremented even when close fails. The server socket is closed last, and
                        // an IOException from that close escapes through the outer catch.
                        for (Socket client = (Socket) clients.poll(); client != null; client = (Socket) clients.poll()) {
                            try {
                                Timber.i("Closing connection: %s", client.getInetAddress());
                                client.close();
                            } catch (IOException e) {
                                Timber.w(e, "Failed to close client socket");
                            } finally {
                                connectionCount.decrementAndGet();
                            }
                        }
                        serverSocket.close();
                    }
                    return;
                }
                case 24:
                    ((BaseActivity) this.target).invalidateOptionsMenu();
                    return;
                case 25: {
                    ActionRunner actionRunner = (ActionRunner) this.target;
                    Runnable runnable = actionRunner.pendingAction;
                    // Runs the pending action once and then clears it; if the action throws, it
                    // stays set because the clear comes after.
                    if (runnable != null) {
                        runnable.run();
                        actionRunner.pendingAction = null;
                    }
                    return;
                }
                case 26:
                    ActivityHost.refresh((ActivityHost) this.target);
                    return;
                case 27:
                    ((com.google.android.material.timepicker.e) this.target).m();
                    return;
                case 28: {
                    io.sentry.android.core.a_2 watchdog = (io.sentry.android.core.a_2) this.target;
                    watchdog.T = SystemClock.uptimeMillis();
                    watchdog.U.set(false);
                    return;
                }
                // Reached by kind 23 and any kind above 28.
                default:
                    ((FrameMetricsAggregator) ((Holder) this.target).value).stop();
                    return;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Fetches a font, builds a typeface plus its emoji metadata, and reports either the result or
     * any failure to the loader's callback. finish is called on both paths.
     */
    private void buildEmojiTypeface() {
        FontLoader fontLoader = (FontLoader) this.target;
        synchronized (fontLoader.lock) {
            // Returns before fetching when no callback is set, and in that case finish is not
            // called.
            if (fontLoader.callback == null) {
                return;
            }
        }
        try {
            FontRequestResult fontResult = fontLoader.fetchFont();
            int status = fontResult.statusCode;
            if (status == 2) {
                // Waits until no other thread holds the lock.
                synchronized (fontLoader.lock) {
                }
            }
            // Any non-zero status, including 2 after the wait, becomes a RuntimeException and goes
            // through the failure path below.
            if (status != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + status + ")");
            }
            EmojiTypefaceResult emojiResult = null;
            try {
                int traceFlags = Tracing.flags;
                // The two trace sections nest, and each endSection sits in a finally, so they stay
                // paired even when typeface creation or metadata reading throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Typeface typeface = TypefaceFactory.instance.create(fontLoader.context, new FontRequestResult[]{fontResult}, 0);
                MappedByteBuffer buffer = io.sentry.config.a_2.D(fontLoader.context, fontResult.uri);
                // A missing buffer or a missing typeface fails the whole build.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    emojiResult = new EmojiTypefaceResult(typeface, MetadataReader.read(buffer));
                } finally {
                    int innerTraceFlags = Tracing.flags;
                    Trace.endSection();
                }
            } finally {
                int outerTraceFlags = Tracing.flags;
                Trace.endSection();
            }
            // The callback is read again under the lock instead of reusing the early check, so one
            // cleared during the fetch is not called.
            synchronized (fontLoader.lock) {
                io.sentry.config.a_2 callback = fontLoader.callback;
                if (callback != null) {
                    callback.F(emojiResult);
                }
            }
            fontLoader.finish();
        } catch (Throwable th) {
            synchronized (fontLoader.lock) {
                io.sentry.config.a_2 failureCallback = fontLoader.callback;
                if (failureCallback != null) {
                    failureCallback.E(th);
                }
            }
            fontLoader.finish();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
