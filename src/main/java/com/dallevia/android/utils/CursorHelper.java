/*
 * Reads every remaining row of a cursor into a Java list, either one string column or a Kind built
 * from two columns. Each method advances with moveToNext, so a fresh cursor is read from its first
 * row. The cursor is left open for the caller to close.
 */
package com.dallevia.android.utils;

import android.database.Cursor;

import com.dallevia.android.data.model.carrier.Kind;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that contains helper methods for data processing.
 * All methods in this class static.
 */
public class CursorHelper {

    public static List<String> fromCursorToStringArray(Cursor cursor, String columnName) {
        List<String> array = new ArrayList<String>();
        while(cursor.moveToNext()){
            array.add(cursor.getString(cursor.getColumnIndex(columnName)));
        }
        return array;
    }

    public static List<Kind> fromCursorToKindsList(Cursor cursor, String kindTitle, String kindValue){
        List<Kind> kinds = new ArrayList<>();
        while(cursor.moveToNext()){
            Kind kind = new Kind();
            kind.setTitle(cursor.getString(cursor.getColumnIndex(kindTitle)));
            kind.setValue(cursor.getString(cursor.getColumnIndex(kindValue)));
            kinds.add(kind);
        }
        return kinds;
    }

}
