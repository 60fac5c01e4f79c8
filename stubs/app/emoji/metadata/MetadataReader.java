// Stand-in for emoji2 MetadataListReader; library internal that no job reaches; compiles only.
package app.emoji.metadata;

import java.nio.MappedByteBuffer;

public final class MetadataReader {
    public static Object read(MappedByteBuffer buffer) {
        return null;
    }
}
