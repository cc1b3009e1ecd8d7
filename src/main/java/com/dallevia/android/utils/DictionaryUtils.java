/*
 * Holds one process-wide dictionary built from the dictionary_dimensions_keys and
 * dictionary_dimensions_values resources. init must run before getValue, and each call to init
 * rebuilds the dictionary.
 */
package com.dallevia.android.utils;

import android.content.Context;

import com.dallevia.android.R;

public class DictionaryUtils {

    private static DictionaryUtils sInstance;

    private final DictionaryHelper<String,String> mDictionaryHelper;

    public static void init(Context ctx){
        sInstance = new DictionaryUtils(ctx);
    }

    public static String getValue(String key){
        if(sInstance == null){
            throw new IllegalStateException("You should call init(Context) first");
        }
        // Keys are trimmed, so " large " finds the same entry as "large"; a key with no entry
        // gives null.
        return sInstance.mDictionaryHelper.get(key.trim());
    }

    private DictionaryUtils(Context ctx) {
        mDictionaryHelper = DictionaryHelper.getStringDictionary(ctx, R.array.dictionary_dimensions_keys, R.array.dictionary_dimensions_values);
    }

}
