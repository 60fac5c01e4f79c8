/*
 * Plain Binder subclass with no members of its own, so it carries only Binder's behavior.
 */
package app.lorravel.service;

import android.os.Binder;

public final class YakkBinder extends Binder {
}
