package app.lorravel.service;

import bk.appz.yakk.MainActivity;

import functions.SingleArgFunction;

import java.util.Map;

/**
 * Maps a permission name to its description, or returns the name itself when no description
 * exists.
 */
public final class LabelTranslator implements SingleArgFunction {
    @Override // functions.SingleArgFunction
    public final CharSequence invoke(String obj) {
        Object it = (String) obj;
        Object description = ((Map) MainActivity.PERMISSION_DESCRIPTIONS).get(it);
        return (CharSequence) (description != null ? description : it);
    }
}
