/*
 * Wraps a Hashtable filled once from parallel key and value arrays, pairing entries by index, and
 * offers lookups and views over it. No method adds entries after construction. The Context
 * overload loads both arrays from string-array resources and turns a missing resource into an
 * IllegalArgumentException.
 */
package com.dallevia.android.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class DictionaryHelper<Key,Value>{

    public static DictionaryHelper<String, String> getStringDictionary(String[] keys, String[] values){
        return new DictionaryHelper<String, String>(keys, values);
    }

    public static DictionaryHelper<String, String> getStringDictionary(Context context, int stringArrayResKeys, int stringArrayResValues){
        Resources resources = context.getResources();
        String[] keys;
        try {
            keys = resources.getStringArray(stringArrayResKeys);
        } catch (Resources.NotFoundException exception){
            throw new IllegalArgumentException("String array with stringArrayResKeys id not exists");
        }

        String[] values;
        try {
            values = resources.getStringArray(stringArrayResValues);
        } catch (Resources.NotFoundException exception){
            throw new IllegalArgumentException("String array with stringArrayResValues id not exists");
        }

        return getStringDictionary(keys, values);
    }

    private final Hashtable<Key,Value> mStorage = new Hashtable<Key, Value>();

    public DictionaryHelper(Key[] keys, Value[] values){
        createStorage(keys, values);
    }

    /**
     * Arrays of different lengths are rejected before anything is stored. A repeated key keeps the
     * later value, so keys {"a","b","a"} with values {"1","2","3"} give get("a") = "3". Because
     * this is a Hashtable, a null key or value throws NullPointerException.
     */
    private void createStorage(Key[] keys, Value[] values) {
        if(keys.length != values.length){
            throw new IllegalArgumentException("keys.length must be equals to values.length.");
        }
        int length = keys.length;
        for(int index = 0 ; index<length; index++){
            mStorage.put(keys[index], values[index]);
        }
    }

    public boolean containsKey(Object key){
        return mStorage.containsKey(key);
    }

    public boolean containsValue(Object value){
        return mStorage.containsValue(value);
    }

    /**
     * The returned sets and collection are views backed by the Hashtable, not copies.
     */
    public Set<Map.Entry<Key,Value>> entrySet(){
        return mStorage.entrySet();
    }

    public Value get(Object key){
        return mStorage.get(key);
    }

    public boolean isEmpty(){
        return mStorage.isEmpty();
    }

    public Set<Key> keySet(){
        return mStorage.keySet();
    }

    public int size(){
        return mStorage.size();
    }

    public Collection<Value> values(){
        return mStorage.values();
    }

}
