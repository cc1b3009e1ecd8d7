/*
 * Logging contract with five levels, v, d, i, w and e. Each level takes a tag and a message,
 * optionally a Throwable, and returns an int.
 */
package com.dallevia.android.ui.widgets.phv.log;

public interface Logger {
    int v(final String tag, final String msg);

    int v(final String tag, final String msg, final Throwable tr);

    int d(final String tag, final String msg);

    int d(final String tag, final String msg, final Throwable tr);

    int i(final String tag, final String msg);

    int i(final String tag, final String msg, final Throwable tr);

    int w(final String tag, final String msg);

    int w(final String tag, final String msg, final Throwable tr);

    int e(final String tag, final String msg);

    int e(final String tag, final String msg, final Throwable tr);
}
