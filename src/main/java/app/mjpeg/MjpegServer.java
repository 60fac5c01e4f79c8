/*
 * Holds the shared state of the MJPEG server: an unbound server socket, a small worker pool for
 * per-client writes, and a concurrent queue of client sockets waiting for their next frame. The
 * frame analyzer drains that queue and submits work to the executor. Binding goes through
 * bindWithRetry on port 2112, and close stops the workers and the socket. Checked exceptions from
 * these steps are rethrown unchecked.
 */
package app.mjpeg;

import kotlin.jvm.internal.Intrinsics;

import app.lorravel.service.NamedThreadFactory;

import kotlin.text.Charsets;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MjpegServer implements Closeable {
    public final ServerSocket serverSocket;

    /**
     * Two core and up to four threads, with idle extras ended after 30 seconds and at most 11
     * queued tasks; a submit beyond that throws RejectedExecutionException, which the analyzer
     * handles by requeueing the client.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4, 30000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(11), new NamedThreadFactory("ServerSocketMJPEGServer"));

    /**
     * Client sockets waiting for a frame; a concurrent queue so the analyzer can drain it while
     * other threads add to it.
     */
    public final ConcurrentLinkedQueue pendingSockets;

    public final AtomicInteger counter;

    public MjpegServer() {
        try {
            // The socket is created unbound; binding happens separately through bindWithRetry.
            this.serverSocket = new ServerSocket();
            this.counter = new AtomicInteger(0);
            this.pendingSockets = new ConcurrentLinkedQueue();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Encodes the text as UTF-8 and writes the raw bytes, with no terminator and no flush.
     */
    public static void writeString(OutputStream outputStream, String str) throws IOException {
        Charset charset = Charsets.UTF_8;
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        outputStream.write(bytes);
    }

    @Override
    public final void close() throws IOException {
        try {
            ThreadPoolExecutor threadPoolExecutor = this.executor;
            // shutdownNow drops queued writer tasks and interrupts running ones before the socket
            // is closed.
            threadPoolExecutor.shutdownNow();
            ServerSocket serverSocket = this.serverSocket;
            // A second close finds the socket already closed and returns without waiting.
            if (serverSocket.isClosed()) {
                return;
            }
            // Closed before the wait: the accept loop ignores the interrupt and only ends when its
            // socket closes.
            serverSocket.close();
            // Waits up to five seconds for running writers; the result is ignored, so close
            // returns even if some are still running.
            threadPoolExecutor.awaitTermination(5L, TimeUnit.SECONDS);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Binds the socket to port 2112 on the wildcard address, where i counts earlier failed
     * attempts. Starting from 0, the first failure sleeps 500 ms, the second sleeps 1000 ms, and
     * the third rethrows the IOException, so there are three tries in all.
     */
    public final void bindWithRetry(ServerSocket serverSocket, int i) {
        try {
            try {
                serverSocket.bind(new InetSocketAddress(2112));
            } catch (IOException e) {
                int attempt = i + 1;
                if (attempt >= 3) {
                    throw e;
                }
                Thread.sleep(attempt * 500L);
                bindWithRetry(serverSocket, attempt);
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so no throws clause is demanded;
        // the RuntimeException return type lets callers write throw, though the method never
        // returns.
        throw (T) thrown;
    }
}
