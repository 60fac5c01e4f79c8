// Stand-in for kotlin.NoWhenBranchMatchedException under its decompiled name.
package base;

public class NoBranchMatchedException extends kotlin.NoWhenBranchMatchedException {
}
