/*
 * Wraps the library's shared singleton loader. Each get call builds display options that cache in
 * memory and on disk, and that either fade the image in over 300 ms or show it at once.
 */
package com.dallevia.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Loads remote images into views, through Universal Image Loader.
 */
public class ImageLoader {
    private static final int FADE_IN_MILLIS = 300;
    private final com.nostra13.universalimageloader.core.ImageLoader mLoader;
    private boolean mFadeInImage = true;

    public ImageLoader(Context context) {
        mLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void setFadeInImage(boolean fadeInImage) {
        mFadeInImage = fadeInImage;
    }

    public void get(String url, ImageView view) {
        // The options are built on every call, so a setFadeInImage change applies from the next
        // get onward.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(mFadeInImage ? new FadeInBitmapDisplayer(FADE_IN_MILLIS) : new SimpleBitmapDisplayer())
                .build();
        // The library's singleton must already be initialised with a configuration before
        // displayImage is called.
        mLoader.displayImage(url, view, options);
    }
}
