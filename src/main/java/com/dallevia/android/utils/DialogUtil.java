package com.dallevia.android.utils;

/**
 * A class with no fields or methods; it adds no behavior.
 */
public class DialogUtil {

}
