/*
 * Two-argument function with two unrelated jobs chosen by kind. Kind 0 checks one switch
 * preference against one runtime permission and returns a list holding that permission only when
 * the switch is on and the permission is not granted. Every other kind searches a CharSequence for
 * the earliest occurrence, at or after a start index, of any string in the receiver list. It
 * returns a Pair of match position and match length, or null when nothing matches.
 */
package app.lorravel.service;

import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import androidx.core.content.ContextCompat;

import kotlin.Pair;

import bk.appz.yakk.MainActivity;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function2;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

public final class PreferenceOrRangeFunction implements Function2 {
    /**
     * Decides how invoke reads receiver: a SettingsFragment for kind 0, and a List of strings for
     * every other kind.
     */
    public final int kind;
    public final Object receiver;

    public PreferenceOrRangeFunction(int i, Object obj) {
        this.kind = i;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                String prefKey = (String) obj;
                String permission = (String) obj2;
                MainActivity.SettingsFragment settingsFragment = (MainActivity.SettingsFragment) this.receiver;
                // findPreference returns null for an unknown key, and that gives an empty list
                // too.
                TwoStatePreference preference = (SwitchPreferenceCompat) settingsFragment.findPreference(prefKey);
                return preference != null && preference.isChecked() && ContextCompat.checkSelfPermission(settingsFragment.requireContext(), permission) != 0
                        ? CollectionsKt.listOf(permission) : CollectionsKt.emptyList();
            }
            default: {
                CharSequence sequence = (CharSequence) obj;
                int startIndex = (Integer) obj2;
                List strings = (List) this.receiver;
                int size = strings.size();
                Pair result = null;
                Pair match;
                search: {
                    // A single candidate needs no per-position loop; indexOf finds its first
                    // case-sensitive occurrence from startIndex directly.
                    if (size == 1) {
                        int count = strings.size();
                        if (count == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        if (count != 1) {
                            throw new IllegalArgumentException("List has more than one element.");
                        }
                        String single = (String) strings.get(0);
                        int index = StringsKt.indexOf(sequence, single, startIndex, false);
                        if (index >= 0) {
                            Integer position = index;
                            match = new Pair(position, single);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative start index is clamped to 0. The range ends at
                        // sequence.length() itself rather than length minus one, so an empty
                        // candidate can still match at the very end.
                        IntProgression range = new IntRange(startIndex = startIndex < 0 ? 0 : startIndex, sequence.length());
                        boolean isString = sequence instanceof String;
                        int last = range.getLast();
                        // Plain Strings and other CharSequences take separate loops that work the
                        // same way; they differ only in which regionMatches overload compares the
                        // text.
                        if (isString) {
                            if (startIndex <= last) {
                                while (true) {
                                    // At each position the candidates are tried in list order, and
                                    // the first one that matches wins even when a longer one would
                                    // also match there. With text "a,;b", candidates "," then ",;"
                                    // and start 0, position 1 matches "," and gives (1, 1); with
                                    // the list reversed it gives (1, 2).
                                    Iterator iterator = strings.iterator();
                                    Object candidate;
                                    String str;
                                    String text;
                                    do {
                                        if (!iterator.hasNext()) {
                                            candidate = null;
                                            break;
                                        }
                                        candidate = iterator.next();
                                        str = (String) candidate;
                                        text = (String) sequence;
                                    } while (!StringsKt.regionMatches(str, 0, text, startIndex, str.length(), false));
                                    String found = (String) candidate;
                                    if (found != null) {
                                        Integer position = startIndex;
                                        match = new Pair(position, found);
                                        break search;
                                    }
                                    // Once the last position is tried without a match the search
                                    // stops; a start index past the end skips the loop entirely.
                                    if (startIndex == last) {
                                        break;
                                    }
                                    startIndex++;
                                }
                                match = null;
                            } else {
                                match = null;
                            }
                        } else if (startIndex <= last) {
                            while (true) {
                                Iterator iterator = strings.iterator();
                                Object candidate;
                                String str;
                                do {
                                    if (!iterator.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = iterator.next();
                                    str = (String) candidate;
                                } while (!StringsKt.regionMatches(sequence, startIndex, str, 0, str.length(), false));
                                String found = (String) candidate;
                                if (found != null) {
                                    Integer position = startIndex;
                                    match = new Pair(position, found);
                                    break search;
                                }
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex++;
                            }
                            match = null;
                        } else {
                            match = null;
                        }
                    }
                }
                // The matched string is replaced by its length, so the caller gets where the match
                // starts and how many characters it spans.
                if (match != null) {
                    Integer length = ((String) match.getSecond()).length();
                    result = new Pair(match.getFirst(), length);
                }
                // An empty candidate list never matches, so it returns null.
                return result;
            }
        }
    }
}
