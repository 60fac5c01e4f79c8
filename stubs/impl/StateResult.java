// Stand-in for CameraX LiveDataObservable.Result; library internal that no job reaches; compiles only.
package impl;

public class StateResult {
    public StreamInfo value;
}
