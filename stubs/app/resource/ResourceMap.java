// Stand-in for a library resource map; library internal that no job reaches; compiles only.
package app.resource;

import java.util.AbstractMap;

public abstract class ResourceMap extends AbstractMap {
}
