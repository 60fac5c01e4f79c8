// Sentry stand-in (Sentry is not a dependency); library internal that no job reaches; compiles only. Stands for ViewHierarchyNode (a = traverse).
package io.sentry.android.replay.viewhierarchy;

import io.sentry.android.replay.s_2;

public class e {
    public void a(s_2 callback) {
    }
}
