/*
 * Collects a table name and ANDed where clauses with their positional arguments, then runs query,
 * update or delete with them on an SQLiteDatabase.
 */
package com.dallevia.android.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the table and where-clause of a provider call. Each where() is ANDed to the others, and
 * its arguments are kept as bound parameters.
 */
public class SelectionBuilder {
    private String mTable;
    /**
     * Nothing ever clears the clauses or arguments, so a builder reused for another call keeps all
     * earlier where clauses.
     */
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    public SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * An empty selection adds nothing, so callers may pass the provider's null selection.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        // AND is written only between clauses, so a single where call gives just "(a=?)".
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        // Each clause is wrapped in parentheses so that an OR inside it stays grouped. where("a=?
        // OR b=?") followed by where("c=?") gives "(a=? OR b=?) AND (c=?)".
        mSelection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            // Arguments are appended in call order, which matches the order of the ? placeholders
            // across all clauses.
            Collections.addAll(mSelectionArgs, selectionArgs);
        }
        return this;
    }

    private String getSelection() {
        // With no where calls this is an empty string, and SQLiteDatabase then adds no WHERE, so
        // every row of the table is affected.
        return mSelection.toString();
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[mSelectionArgs.size()]);
    }

    public Cursor query(SQLiteDatabase db, String[] columns, String orderBy) {
        return db.query(mTable, columns, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }
}
