// Stand-in for an R8 Consumer lambda group; library internal that no job reaches; compiles only.
package adapters;

import processing.PipelineSurface;

public class SurfaceProvider {
    public SurfaceProvider(Object target, int kind, PipelineSurface surface) {
    }
}
