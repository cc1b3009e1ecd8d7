/*
 * Text helpers for the UI: capitalising, replacing blank values with a dash placeholder,
 * formatting decimals to at most two places, and toggling the strike-through paint flag on a
 * TextView.
 */
package com.dallevia.android.utils;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * s must be non-null and non-empty, because charAt(0) throws on ""; for example "abc" becomes
     * "Abc".
     */
    public static String capitalize(final String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static String processUiValue(final String source) {
        String result;

        if (TextUtils.isEmpty(source)) {
            result = "—";
        }
        else {
            result = source.trim();
            if (TextUtils.isEmpty(result)) {
                result = "—";
            }
        }

        return result;
    }

    public static String processDecimal(final double value) {
        // "#.##" rounds to two places and drops trailing zeros, so 3.456 gives "3.46" and 2.0
        // gives "2".
        final DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    /**
     * OR sets only the strike-through bit, and AND with its complement clears it, so other paint
     * flags are kept.
     */
    public static void strikeThrough(final TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public static void unstrikeThrough(final TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
