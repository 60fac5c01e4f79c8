// Stand-in for CameraX ImageAnalysisNonBlockingAnalyzer; library internal that no job reaches; compiles only.
package app.camera.task;

public class SpanCache {
    public final Object lock = new Object();
    public Object pending;
    public SpanEntry entry;

    public void process(SpanEntry entry) {
    }
}
