/*
 * Fans each camera frame out to every registered analyzer in registration order, then closes the
 * frame and logs the total time taken. All analyzers share the one ImageProxy, so none of them may
 * close it or keep it past its own call.
 */
package app.lorravel.service;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import timber.log.Timber;

public final class CompoundImageAnalyzer implements ImageAnalysis.Analyzer {
    /**
     * A concurrent queue lets analyzers be added while a frame is being analyzed; its iteration
     * never throws ConcurrentModificationException.
     */
    public final ConcurrentLinkedQueue analyzers = new ConcurrentLinkedQueue();

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public final void analyze(ImageProxy image) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentLinkedQueue concurrentLinkedQueue = this.analyzers;
            Iterator it = concurrentLinkedQueue.iterator();
            while (it.hasNext()) {
                // Each analyzer gets its own try, so one that throws an Exception is logged and
                // the rest still see the frame.
                try {
                    ((ImageAnalysis.Analyzer) it.next()).analyze(image);
                } catch (Exception e3) {
                    Timber.e(e3, "Unexpected exception happened while executing analyzers");
                }
            }
        } catch (Throwable th) {
            // Errors that escape the loop still close the frame and log the timing before they are
            // rethrown.
            image.close();
            long endTime = System.currentTimeMillis();
            Timber.v("Total time to analyze image was %d ms", endTime - startTime);
            throw th;
        }
        image.close();
        long endTime = System.currentTimeMillis();
        Timber.v("Total time to analyze image was %d ms", endTime - startTime);
    }

    public final void addAnalyzer(ImageAnalysis.Analyzer analyzer) {
        ConcurrentLinkedQueue concurrentLinkedQueue = this.analyzers;
        if (concurrentLinkedQueue.contains(analyzer)) {
            Timber.w("Skip registering analyzer %s because it is already registered", analyzer);
        } else {
            concurrentLinkedQueue.add(analyzer);
            Timber.d("Registered analyzer %s with CompoundImageAnalyzer, number of analyzers: %d", analyzer, concurrentLinkedQueue.size());
        }
    }
}
