// Stand-in for the Kotlin compiler's outlined StringBuilder ending under its decompiled name: appends both parts.
package app.camera.task;

public final class TextBuilders {
    public static String finish(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
