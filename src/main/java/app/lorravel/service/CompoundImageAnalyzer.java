package app.lorravel.service;

import app.camera.task.CameraImage;
import app.camera.task.ImageAnalyzer;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import timber.log.Timber;

/**
 * Fans each camera image out to every registered analyzer and then closes the image exactly once.
 */
public final class CompoundImageAnalyzer implements ImageAnalyzer {
    public final ConcurrentLinkedQueue analyzers = new ConcurrentLinkedQueue();

    @Override // app.camera.task.ImageAnalyzer
    public final void analyze(CameraImage image) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentLinkedQueue concurrentLinkedQueue = this.analyzers;
            try {
                Iterator it = concurrentLinkedQueue.iterator();
                while (it.hasNext()) {
                    ((ImageAnalyzer) it.next()).analyze(image);
                }
            } catch (Exception e3) {
                Timber.a.d(e3, "Unexpected exception happened while executing analyzers");
            }
        } catch (Throwable th) {
            image.close();
            long endTime = System.currentTimeMillis();
            Timber.a.h("Total time to analyze image was %d ms", endTime - startTime);
            throw th;
        }
        image.close();
        long endTime = System.currentTimeMillis();
        Timber.a.h("Total time to analyze image was %d ms", endTime - startTime);
    }

    public final void addAnalyzer(ImageAnalyzer analyzer) {
        ConcurrentLinkedQueue concurrentLinkedQueue = this.analyzers;
        // Duplicates are detected with equals and skipped, which keeps each analyzer from running
        // twice per frame.
        if (concurrentLinkedQueue.contains(analyzer)) {
            Timber.a.j("Skip registering analyzer %s because it is already registered", analyzer);
        } else {
            concurrentLinkedQueue.add(analyzer);
            Timber.a.a("Registered analyzer %s with CompoundImageAnalyzer, number of analyzers: %d", analyzer, concurrentLinkedQueue.size());
        }
    }
}
