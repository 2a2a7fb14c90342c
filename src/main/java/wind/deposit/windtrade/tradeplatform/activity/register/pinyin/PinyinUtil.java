package wind.deposit.windtrade.tradeplatform.activity.register.pinyin;

import android.icu.text.Transliterator;

import java.util.Locale;

/** Pinyin of a Chinese name for sorting and the letter bar: {initials, full}, e.g. "北京" gives {"BJ", "BEIJING"}. */
public final class PinyinUtil {
    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    public static synchronized String[] toPinyin(String name) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        String latin = transliterator.transliterate(name == null ? "" : name).toUpperCase(Locale.ROOT).trim();
        StringBuilder head = new StringBuilder();
        StringBuilder full = new StringBuilder();
        for (String syllable : latin.split("\\s+")) {
            if (!syllable.isEmpty()) {
                head.append(syllable.charAt(0));
                full.append(syllable);
            }
        }
        if (head.length() == 0) {
            head.append('#');
            full.append('#');
        }
        return new String[]{head.toString(), full.toString()};
    }
}
