package app.mjpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.RSInvalidStateException;

import androidx.preference.PreferenceManager;

import app.lorravel.service.MjpegServerStartContinuation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import provider.YuvFrames;

@RunWith(RobolectricTestRunner.class)
public class MjpegStreamTest {

    /** Keeps the canvases the code under test creates, to read the text they received. */
    @Implements(Canvas.class)
    public static class RecordingCanvas extends ShadowLegacyCanvas {
        /**
         * Static because Robolectric, not the test, creates the shadow instances. The list is
         * cleared before the frame that is checked.
         */
        static final List<RecordingCanvas> created = new ArrayList<>();

        @Implementation
        @Override
        protected void __constructor__(Bitmap bitmap) {
            super.__constructor__(bitmap);
            created.add(this);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Socket> clients = new ArrayList<>();
    private MjpegServer server;

    /** What the session does when streaming is on: bind port 2112, then run the accept loop. */
    private MjpegFrameAnalyzer startServer(MjpegStreamConfig config) {
        server = new MjpegServer();
        // With a null completion the block runs straight through, so port 2112 is bound when this
        // returns and a client can connect at once.
        new MjpegServerStartContinuation(server, null).invokeSuspend(kotlin.Unit.INSTANCE);
        return new MjpegFrameAnalyzer(server, new YuvBitmapConverter(context), config);
    }

    @After
    public void closeAll() throws IOException {
        for (Socket client : clients) {
            client.close();
        }
        // Closing the server frees port 2112, which every test binds again.
        if (server != null) {
            server.close();
        }
    }

    private DataInputStream connect() throws IOException {
        Socket client = new Socket("127.0.0.1", 2112);
        // A frame that never comes ends the test with a timeout after 10 s instead of hanging it.
        client.setSoTimeout(10000);
        clients.add(client);
        return new DataInputStream(client.getInputStream());
    }

    /**
     * Reads lines up to the blank one: at its '\n' the buffer holds only '\r', size 1. Lines are
     * trimmed, which drops the '\r'.
     */
    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            if (b != '\n') {
                line.write(b);
            } else if (line.size() == 1) {
                return lines;
            } else {
                lines.add(line.toString("UTF-8").trim());
                line.reset();
            }
        }
        // The stream ending before a blank line fails the test.
        throw new IOException("stream ended");
    }

    /**
     * Waits up to 200 × 20 ms = 4 s for the server to queue the given number of clients.
     */
    private void awaitQueued(int clients) throws InterruptedException {
        for (int i = 0; i < 200 && server.pendingSockets.size() < clients; i++) {
            Thread.sleep(20);
        }
        assertEquals(clients, server.pendingSockets.size());
    }

    private static ImageReader jpegReader(byte[] jpeg) throws IOException {
        ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(jpeg));
        ImageReader reader = ImageIO.getImageReaders(stream).next();
        reader.setInput(stream);
        assertEquals("jpeg", reader.getFormatName().toLowerCase());
        assertNotNull(reader.read(0));
        return reader;
    }

    @Test
    public void clientReceivesMultipartJpegFrames() throws Exception {
        MjpegFrameAnalyzer analyzer = startServer(new MjpegStreamConfig());
        DataInputStream in = connect();
        List<String> head = readHead(in);
        assertEquals("HTTP/1.1 200 OK", head.get(0));
        assertTrue(head.contains("Content-Type: multipart/x-mixed-replace; boundary=__frame__"));
        // The second frame arrives only if the writer queued the socket again after the first.
        for (int frame = 0; frame < 2; frame++) {
            awaitQueued(1);
            analyzer.analyze(YuvFrames.fromBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
            List<String> part = readHead(in);
            assertEquals("--__frame__", part.get(0));
            assertEquals("Content-Type: image/jpeg", part.get(1));
            // Content-Length is the third header line; exactly that many bytes follow the blank
            // line.
            byte[] jpeg = new byte[Integer.parseInt(part.get(2).substring("Content-Length: ".length()))];
            in.readFully(jpeg);
            // The CRLF after the image ends the part.
            assertEquals('\r', in.read());
            assertEquals('\n', in.read());
            ImageReader reader = jpegReader(jpeg);
            // With the default config the frame keeps its 64×48 size.
            assertEquals(64, reader.getWidth(0));
            assertEquals(48, reader.getHeight(0));
        }
    }

    @Test
    public void eleventhClientIsRefusedUntilOneLeaves() throws Exception {
        MjpegFrameAnalyzer analyzer = startServer(new MjpegStreamConfig());
        for (int i = 0; i < 10; i++) {
            assertEquals("HTTP/1.1 200 OK", readHead(connect()).get(0));
        }
        // The eleventh client is refused with 429 while ten are connected.
        assertEquals("HTTP/1.1 429 Too Many Requests", readHead(connect()).get(0));
        // The refused client is never queued, so exactly ten are.
        awaitQueued(10);

        // Closing on this side shows only as a failed write. Frames are analysed until the count
        // drops to 9, for up to 100 × 50 ms.
        clients.get(0).close();
        for (int i = 0; i < 100 && server.counter.get() > 9; i++) {
            analyzer.analyze(YuvFrames.fromBitmap(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
            Thread.sleep(50);
        }
        assertEquals(9, server.counter.get());
        // The freed place lets a new client in.
        assertEquals("HTTP/1.1 200 OK", readHead(connect()).get(0));
    }

    @Test
    public void quarterTurnedFramesFreeTheAllocationsTheyReplace() {
        YuvBitmapConverter converter = new YuvBitmapConverter(context);
        Image image = YuvFrames.fromBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)).getImage();
        // A 90° turn swaps the sides: the 64×48 frame comes out 48 wide.
        assertEquals(48, converter.imageToBitmap(image, 90f).getWidth());
        Allocation replaced = converter.outputAllocation;
        // A second frame of the same size still gets a new output allocation.
        assertEquals(48, converter.imageToBitmap(image, 90f).getWidth());
        assertNotSame(replaced, converter.outputAllocation);
        // the converter has destroyed it already
        assertThrows(RSInvalidStateException.class, replaced::destroy);
        converter.close();
    }

    @Test
    @Config(shadows = RecordingCanvas.class)
    public void overlaySettingsApplyLiveToTheFrames() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        MjpegStreamConfig config = new MjpegStreamConfig();
        PreferenceSyncListener listener = new PreferenceSyncListener(0);
        listener.bind(config, prefs);
        // Written after bind; the listener copies each committed change into config.
        prefs.edit().putBoolean("camera_stream_overlay", true)
                .putString("camera_stream_overlay_position", "bottom_right")
                .putString("camera_stream_overlay_text_size", "large").commit();
        assertTrue(config.enableOverlay);
        assertEquals("bottom_right", config.overlayPosition);
        assertEquals("large", config.overlayTextSize);

        MjpegFrameAnalyzer analyzer = startServer(config);
        readHead(connect());
        awaitQueued(1);
        // Cleared after the client set-up, so index 0 is the canvas made for the frame below.
        RecordingCanvas.created.clear();
        analyzer.analyze(YuvFrames.fromBitmap(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        ShadowCanvas.TextHistoryEvent text = RecordingCanvas.created.get(0).getDrawnTextEvent(0);
        assertNotNull(analyzer.dateFormat.parse(text.text));
        // The "large" text size is 24.
        assertEquals(24f, text.paint.getTextSize(), 0f);
        // legacy graphics measure no text bounds, so the text sits at the corner's inset
        assertEquals(320 - 12f, text.x, 0f);
        // The baseline sits on the frame's bottom edge, 240, with no inset.
        assertEquals(240f, text.y, 0f);
        // Unbinds so later preference writes in this process no longer reach config.
        listener.unbind();
    }
}
