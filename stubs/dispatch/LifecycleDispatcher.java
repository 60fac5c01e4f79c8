// Stands for androidx.lifecycle.ServiceLifecycleDispatcher: the service's LifecycleRegistry and its event dispatch.
package dispatch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleDispatcher {
    public final LifecycleRegistry registry;

    public LifecycleDispatcher(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    public void dispatch(Lifecycle.Event event) {
        registry.handleLifecycleEvent(event);
    }
}
