/*
 * Lifecycle observer that acts only on destroy, where it launches a coroutine that runs the
 * ResourceHolder's close work through StartCoroutine. All other callbacks defer to the interface's
 * empty defaults. Attaching it to an owner's lifecycle is enough to tie resource release to that
 * owner's destruction.
 */
package app.lorravel.service;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.NonCancellable;

import timber.log.Timber;

public final class LifecycleCloser implements DefaultLifecycleObserver {

    /**
     * Holder whose resources are released when the observed owner is destroyed.
     */
    public final ResourceHolder closer;

    public LifecycleCloser(ResourceHolder closer) {
        this.closer = closer;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // The owner must be non-null, because its lifecycle scope hosts the close job launched
        // below.
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Logged before the launch, so this line appears even if closing later fails.
        Timber.d("Closing Yakk in onDestroy() callback");
        // Launched in the owner's lifecycle scope but NonCancellable, as that scope is cancelled on
        // destroy and would otherwise cut the close job short.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), NonCancellable.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new StartCoroutine(this.closer).invoke(continuation));
    }
}
