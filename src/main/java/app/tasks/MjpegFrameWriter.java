package app.tasks;

import app.mjpeg.MjpegServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import timber.log.Timber;

/**
 * Writes one JPEG frame to one MJPEG client as a multipart part after the boundary=__frame__
 * header the accept loop sent, then queues the client again for the next frame. A client whose
 * socket fails is closed and no longer counted, so its slot frees up.
 */
public final class MjpegFrameWriter implements Runnable {

    public final Socket socket;

    public final MjpegServer server;

    public final byte[] jpeg;

    public MjpegFrameWriter(Socket socket, MjpegServer server, byte[] jpeg) {
        this.socket = socket;
        this.server = server;
        this.jpeg = jpeg;
    }

    @Override
    public final void run() {
        try {
            OutputStream outputStream = socket.getOutputStream();
            // Each part states its Content-Length, so a client can read exactly that many bytes
            // after the blank line.
            MjpegServer.writeString(outputStream, "--__frame__" + "\r\n");
            MjpegServer.writeString(outputStream, "Content-Type: image/jpeg" + "\r\n");
            MjpegServer.writeString(outputStream, "Content-Length: " + jpeg.length + "\r\n");
            MjpegServer.writeString(outputStream, "\r\n");
            outputStream.write(jpeg);
            // This CRLF ends the part; the next part starts with the boundary line.
            MjpegServer.writeString(outputStream, "\r\n");
            outputStream.flush();
            if (server.executor.isShutdown()) {
                // The server is closing and has already closed the clients it had queued.
                throw new IOException("server closed");
            }
            // Only a socket whose frame was fully flushed goes back on the queue; a failed one is
            // never offered again.
            server.pendingSockets.offer(socket);
        } catch (IOException e) {
            Timber.i("Closing connection %s: %s", socket.getInetAddress(), e.getMessage());
            // A failed close is only logged, so the count below drops either way.
            try {
                socket.close();
            } catch (IOException closeError) {
                Timber.w(closeError, "Failed to close client socket");
            }
            // Reached once per failed client, since its socket is not queued again. With ten
            // clients connected, this is what lets a new one in.
            server.counter.decrementAndGet();
        }
    }
}
