/*
 * Routes frame and state callbacks by the fixed kind number, with delegate cast to the type that
 * kind expects. Kind 0 stores each frame in a stream entry's pending results, keyed by the frame
 * timestamp, and dispatches them. Kind 2 fans each frame out to every listener of every member
 * stream of a session group. Kind 1 answers a state change by posting an indexed task on the main
 * thread. A kind paired with the wrong delegate type fails with ClassCastException at its first
 * callback.
 */
package app.camera.task;

import adapters.FrameRecord;
import capture.SessionGroup;
import capture.TaggedFrameData;
import impl.FrameData;
import impl.FrameListener;
import impl.FrameStream;
import tasks.IndexedTask;
import util.CommonUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Frame listener whose reaction depends on {@code kind}.
 */
public final class ListenerAdapter extends FrameListener {

    public final int kind;
    public final Object delegate;

    public ListenerAdapter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onFrame(int stats, FrameData frame) {
        switch (kind) {
            case 0: {
                StreamEntry entry = (StreamEntry) delegate;
                // The entry lock covers the closed check, the insert and the dispatch, so a close
                // on another thread cannot land between them; frames that arrive after close are
                // dropped.
                synchronized (entry.lock) {
                    if (!entry.closed) {
                        // A later frame with the same timestamp replaces the earlier record under
                        // that key.
                        entry.pendingResults.put(frame.getTimestamp(), new FrameRecord(frame));
                        entry.dispatchResults();
                    }
                }
                break;
            }
            case 2: {
                // Forward the frame to the listeners of every member stream, tagged with that stream's tags.
                SessionGroup group = (SessionGroup) delegate;
                Iterator<StreamOwner> iterator = group.members.iterator();
                while (iterator.hasNext()) {
                    StreamOwner synchronizer = iterator.next();
                    FrameStream stream = synchronizer.stream;
                    for (FrameListener listener : (List<FrameListener>) stream.config.listeners) {
                        // A separate tagged wrapper is built for each listener call, so listeners
                        // never share one wrapper object.
                        FrameData data = new TaggedFrameData(frame, stream.config.tags, -1L);
                        listener.onFrame(stats, data);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only kind 1 reacts to state changes, and only kinds 0 and 2 react to frames; any other
        // pairing does nothing.
        switch (kind) {
            case 1: {
                CommonUtils.mainThreadExecutor().execute(new IndexedTask(6, this));
                break;
            }
        }
    }
}
