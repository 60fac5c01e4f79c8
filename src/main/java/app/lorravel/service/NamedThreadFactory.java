package app.lorravel.service;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread it creates "prefix-n", counting from 1.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final String prefix;

    public final AtomicInteger count = new AtomicInteger(0);

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first name "prefix-1", and threads created concurrently never
        // share a number.
        return new Thread(runnable, prefix + "-" + count.incrementAndGet());
    }
}
