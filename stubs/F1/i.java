// Stands for kotlin.Unit under its obfuscated name (c = INSTANCE).
package F1;

public final class i {
    public static final kotlin.Unit c = kotlin.Unit.INSTANCE;

    private i() {
    }
}
