// Stand-in for DefaultSurfaceProcessor's GL executor; library internal that no job reaches; compiles only.
package util;

public class SurfaceKey {
}
