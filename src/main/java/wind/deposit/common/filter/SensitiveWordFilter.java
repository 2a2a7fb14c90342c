package wind.deposit.common.filter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The words a forum post or comment may not hold: kept in the preferences "sensitive_words" under
 * "words", one a line; update and loadWords read them again.
 */
public final class SensitiveWordFilter {
    private static final SensitiveWordFilter INSTANCE = new SensitiveWordFilter();

    private final Map<String, Boolean> words = new LinkedHashMap<String, Boolean>();

    private SensitiveWordFilter() {
    }

    public static SensitiveWordFilter getInstance() {
        return INSTANCE;
    }

    public synchronized void loadWords() {
        words.clear();
        String text = Utils.getApp().getSharedPreferences("sensitive_words", Context.MODE_PRIVATE).getString("words", "");
        for (String word : text.split("\n")) {
            if (!TextUtils.isEmpty(word.trim())) {
                words.put(word.trim(), Boolean.TRUE);
            }
        }
    }

    public void update() {
        loadWords();
    }

    /** The words as keys, in the order stored. */
    public synchronized Map<String, Boolean> getWords() {
        return new LinkedHashMap<String, Boolean>(words);
    }
}
