// Stand-in for the Kotlin compiler's outlined string concatenation under its decompiled name.
package camera;

public final class TextUtil {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
