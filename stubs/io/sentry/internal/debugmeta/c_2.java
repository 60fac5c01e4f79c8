// Stand-in for a repackaged CameraX LiveData holder; library internal that no job reaches; compiles only.
package io.sentry.internal.debugmeta;

public class c_2 {
    public Object N;
}
