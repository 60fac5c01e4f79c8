// Stand-in for kotlin.Lazy; library internal that no job reaches; compiles only.
package lazy;

public interface LazyValue {
    Object getValue();
}
