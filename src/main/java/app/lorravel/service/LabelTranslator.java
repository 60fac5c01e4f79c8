/*
 * Turns a permission name into its description from MainActivity.PERMISSION_DESCRIPTIONS, or
 * returns the name itself when the map holds no value for it.
 */
package app.lorravel.service;

import bk.appz.yakk.MainActivity;

import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class LabelTranslator implements Function1<String, CharSequence> {
    @Override // kotlin.jvm.functions.Function1
    public final CharSequence invoke(String obj) {
        Object description = MainActivity.PERMISSION_DESCRIPTIONS.get(obj);
        return (CharSequence) (description != null ? description : obj);
    }
}
