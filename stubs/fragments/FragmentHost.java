// Placeholder for androidx.fragment.app.FragmentHostCallback (a fragment's host) under its decompiled name; it is
// only the type of an unused local in MainActivityHandler.
package fragments;

public final class FragmentHost {
}
