// Stand-in for Sentry ActivityFramesTracker; library internal that no job reaches; compiles only.
package app.device;

public class Holder {
    public Object value;
}
