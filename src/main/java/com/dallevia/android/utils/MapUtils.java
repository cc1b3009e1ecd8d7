package com.dallevia.android.utils;

/**
 * Holds a default map zoom level of 14 and a maximum zoom difference of 3.
 */
public class MapUtils {

    public static final float DEFAULT_ZOOM = 14;
    public static final float MAX_ZOOM_DIFF = 3;


}
