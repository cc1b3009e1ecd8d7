/*
 * Callbacks a host activity gets when a post stream loads or fails.
 */
package com.dallevia.android.ui.fragments.carrier.stream;

public interface OnStreamLoadedListener {
    void onResult();
    void onError();
}
