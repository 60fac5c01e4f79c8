/*
 * Turns camera analysis frames into JPEG images and hands them to every client waiting on the
 * MJPEG server. Work happens only while the server's pending-socket queue is non-empty. The shared
 * YUV converter turns the frame into a bitmap, the stream config decides whether a timestamp is
 * stamped on it, and the result is compressed into a reused buffer. Each queued socket is then
 * removed and given its own writer task on the server's executor. Config fields are read on every
 * frame, so preference changes apply from the next frame.
 */
package app.mjpeg;

import androidx.annotation.OptIn;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import kotlin.jvm.internal.Intrinsics;

import app.tasks.MjpegFrameWriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RejectedExecutionException;

import timber.log.Timber;

public final class MjpegFrameAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * Short date with medium time in the default locale; created once and reused for every overlay
     * stamp.
     */
    public final DateFormat dateFormat;

    /**
     * Reused JPEG output buffer that starts at 32 KiB and grows as needed; it is reset before each
     * compression so one frame's bytes never carry into the next.
     */
    public final ByteArrayOutputStream jpegBuffer;

    public final MjpegServer server;
    public final YuvBitmapConverter converter;

    public final MjpegStreamConfig config;

    /**
     * The server supplies the client queue and executor, the converter produces bitmaps, and the
     * config is read live on each frame.
     */
    public MjpegFrameAnalyzer(MjpegServer mJPEGWebSocketServer, YuvBitmapConverter yuvBitmapConverter, MjpegStreamConfig mJPEGStreamConfig) {
        this.server = mJPEGWebSocketServer;
        this.converter = yuvBitmapConverter;
        this.config = mJPEGStreamConfig;
        this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        this.jpegBuffer = new ByteArrayOutputStream(32768);
    }

    @Override
    @OptIn(markerClass = ExperimentalGetImage.class)
    public final void analyze(ImageProxy frame) {
        Bitmap bitmap;
        // With no waiting clients the frame is skipped entirely, so no conversion or compression
        // is done while nobody is watching.
        if (!this.server.pendingSockets.isEmpty()) {
            Image image = frame.getImage();
            // A proxy without a backing Image cannot be converted, so the frame is dropped with an
            // error log.
            if (image == null) {
                Timber.e("Frame data does not contain a valid Android Image");
                return;
            }
            YuvBitmapConverter yuvBitmapConverter = this.converter;
            // The reported rotation is passed on so the converter can rotate the bitmap; 0 leaves
            // it as captured.
            int rotation = frame.getImageInfo().getRotationDegrees();
            bitmap = yuvBitmapConverter.imageToBitmap(image, rotation);
            MjpegStreamConfig mjpegStreamConfig = this.config;
            if (!mjpegStreamConfig.enableOverlay) {
                Timber.d("Not applying overlay, disabled");
            } else {
                Canvas canvas = new Canvas(bitmap);
                Rect rect = new Rect();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                String str = mjpegStreamConfig.overlayTextSize;
                float textSize = 18.0f;
                // Maps the configured size name to pixels: "large" gives 24, "small" gives 14, and
                // "normal" or any other string keeps 18.
                switch (str.hashCode()) {
                    case -1039745817:
                        str.equals("normal");
                        break;
                    case 102742843:
                        if (str.equals("large")) {
                            textSize = 24.0f;
                            break;
                        }
                        break;
                    case 109548807:
                        if (str.equals("small")) {
                            textSize = 14.0f;
                            break;
                        }
                        break;
                }
                paint.setTextSize(textSize);
                // Adds a dark gray shadow of radius 2 centered under the text, with no offset.
                paint.setShadowLayer(2.0f, 0.0f, 0.0f, Color.DKGRAY);
                Date date = new Date();
                DateFormat dateFormat = this.dateFormat;
                String timestamp = dateFormat.format(date);
                // The measured bounds give the text width and height used to place it inside the
                // frame edges.
                paint.getTextBounds(timestamp, 0, timestamp.length(), rect);
                String str2 = mjpegStreamConfig.overlayPosition;
                // Text is drawn at a baseline with a 12 px horizontal margin; top positions put
                // the baseline one text height down and bottom positions one text height up from
                // the bottom edge. Example: on a 640x480 frame with 150x20 text bounds,
                // bottom_right draws at x 478, y 460. Any unrecognized position draws nothing.
                switch (str2) {
                    case "bottom_right":
                        canvas.drawText(timestamp, (bitmap.getWidth() - rect.width()) - 12.0f, bitmap.getHeight() - rect.height(), paint);
                        break;
                    case "top_left":
                        canvas.drawText(timestamp, 12.0f, rect.height(), paint);
                        break;
                    case "bottom_left":
                        canvas.drawText(timestamp, 12.0f, bitmap.getHeight() - rect.height(), paint);
                        break;
                    case "top_right":
                        canvas.drawText(timestamp, (bitmap.getWidth() - rect.width()) - 12.0f, rect.height(), paint);
                        break;
                    default:
                        break;
                }
            }
            ByteArrayOutputStream byteArrayOutputStream = this.jpegBuffer;
            // The buffer is locked while it is reset and filled at JPEG quality 75; a failed
            // compression drops the frame and leaves all clients queued.
            synchronized (byteArrayOutputStream) {
                byteArrayOutputStream.reset();
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream)) {
                    Timber.e("Failed to convert framebuffer to jpeg format!");
                    return;
                }
            }
            MjpegServer mjpegServer = this.server;
            // toByteArray returns a new copy, so later resets of the buffer do not touch it; every
            // client of this frame shares that one array.
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            // The frame is discarded before any client is dequeued, so waiting clients stay in the
            // queue.
            if (!mjpegServer.serverSocket.isBound()) {
                Timber.w("Socket is not bound, did you forget to call start()?");
                return;
            }
            // Drain all waiting clients; each one gets this frame on the executor
            ArrayList arrayList = new ArrayList();
            ConcurrentLinkedQueue concurrentLinkedQueue = mjpegServer.pendingSockets;
            // poll removes heads until the queue is empty; sockets added while the loop runs may
            // be taken now or left for the next frame.
            for (Socket socket = (Socket) concurrentLinkedQueue.poll(); socket != null; socket = (Socket) concurrentLinkedQueue.poll()) {
                arrayList.add(socket);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Socket socket2 = (Socket) it.next();
                try {
                    // Each client gets its own MjpegFrameWriter holding the socket, server and
                    // frame bytes; the executor rejects it once its threads and bounded queue are
                    // full.
                    mjpegServer.executor.submit(new MjpegFrameWriter(socket2, mjpegServer, byteArray));
                } catch (RejectedExecutionException e) {
                    Timber.w("Skipping MJPEG frame, executor busy");
                    // The client stays queued and gets the next frame
                    mjpegServer.pendingSockets.offer(socket2);
                }
            }
        }
    }
}
