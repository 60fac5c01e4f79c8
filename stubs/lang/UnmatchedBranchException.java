// Stands for kotlin.NoWhenBranchMatchedException.
package lang;

public final class UnmatchedBranchException extends kotlin.NoWhenBranchMatchedException {
}
