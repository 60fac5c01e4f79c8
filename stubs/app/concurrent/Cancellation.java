// Stand-in for AbstractResolvableFuture.Cancellation; library internal that no job reaches; compiles only.
package app.concurrent;

public final class Cancellation {
}
