package com.galronix.app.lib.ui.sortview;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortUtils {

    /**
     * Sets each item's sort letter (the upper-case first letter of its name, a Chinese character
     * by its pinyin, "#" for anything else) and returns a new list ordered A–Z with "#" last;
     * items with the same letter keep their order.
     */
    public static <T extends SortModel> List<T> fillDataAddOlder(List<T> list) {
        List<T> sorted = new ArrayList<>(list);
        for (T model : sorted) {
            model.setSortLetters(firstLetter(model.getName()));
        }
        Collections.sort(sorted, (a, b) -> Integer.compare(rank(a), rank(b)));
        return sorted;
    }

    private static int rank(SortModel model) {
        char letter = model.getSortLetters().charAt(0);
        return letter == '#' ? 'Z' + 1 : letter;
    }

    private static String firstLetter(String name) {
        String text = name == null ? "" : name.trim();
        if (text.isEmpty()) {
            return "#";
        }
        char first = text.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        String letter = (pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(first)).substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
