// Stand-in for ML Kit's LanguageIdentifier: tells the language from the script most of the text's letters are written
// in (any kana makes it Japanese); Latin and other scripts shared by many languages stay undetermined ("und").
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.Character.UnicodeScript;
import java.util.EnumMap;
import java.util.Map;

public class LanguageIdentifier {
    private static final String UNDETERMINED_LANGUAGE_TAG = "und";

    private static final Map<UnicodeScript, String> LANGUAGE_OF_SCRIPT = new EnumMap<>(UnicodeScript.class);

    static {
        LANGUAGE_OF_SCRIPT.put(UnicodeScript.ARABIC, "ar");
        LANGUAGE_OF_SCRIPT.put(UnicodeScript.CYRILLIC, "ru");
        LANGUAGE_OF_SCRIPT.put(UnicodeScript.HAN, "zh");
        LANGUAGE_OF_SCRIPT.put(UnicodeScript.HANGUL, "ko");
        LANGUAGE_OF_SCRIPT.put(UnicodeScript.THAI, "th");
        LANGUAGE_OF_SCRIPT.put(UnicodeScript.DEVANAGARI, "hi");
    }

    LanguageIdentifier() {
    }

    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(identify(text));
    }

    public void close() {
    }

    private static String identify(String text) {
        Map<UnicodeScript, Integer> letters = new EnumMap<>(UnicodeScript.class);
        text.codePoints().filter(Character::isLetter)
                .forEach(c -> letters.merge(UnicodeScript.of(c), 1, Integer::sum));
        if (letters.containsKey(UnicodeScript.HIRAGANA) || letters.containsKey(UnicodeScript.KATAKANA)) {
            return "ja";
        }
        UnicodeScript main = null;
        for (Map.Entry<UnicodeScript, Integer> entry : letters.entrySet()) {
            if (main == null || entry.getValue() > letters.get(main)) {
                main = entry.getKey();
            }
        }
        // Only six scripts and kana lead to a language here, so Latin text such as English gives
        // "und", which ML Kit's model would identify.
        String language = main == null ? null : LANGUAGE_OF_SCRIPT.get(main);
        return language == null ? UNDETERMINED_LANGUAGE_TAG : language;
    }
}
