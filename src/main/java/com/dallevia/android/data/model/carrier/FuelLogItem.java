/*
 * Maps one fuel-log record between a database Cursor row and a ContentProviderOperation, using the
 * column names level, kind, kind_text, created_at and logged_at in both directions. Every value
 * stays a String, with no parsing or checks.
 */
package com.dallevia.android.data.model.carrier;

import android.content.ContentProviderOperation;
import android.database.Cursor;

public class FuelLogItem {

    private String level;
    private String kind;
    private String kindText;
    private String createdAt;
    private String loggedAt;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLoggedAt() {
        return loggedAt;
    }

    public void setLoggedAt(String loggedAt) {
        this.loggedAt = loggedAt;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKindText() {
        return kindText;
    }

    public void setKindText(String kindText) {
        this.kindText = kindText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Reads the cursor's current row, so the caller must move the cursor to that row first;
     * getColumnIndex returns -1 for a column the cursor lacks, and the getString call then fails.
     */
    public static FuelLogItem fromCursor(Cursor cursor) {

        FuelLogItem fuelLogItem = new FuelLogItem();

        fuelLogItem.level = cursor.getString(cursor.getColumnIndex("level"));
        fuelLogItem.kind = cursor.getString(cursor.getColumnIndex("kind"));
        fuelLogItem.kindText = cursor.getString(cursor.getColumnIndex("kind_text"));
        fuelLogItem.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
        fuelLogItem.loggedAt = cursor.getString(cursor.getColumnIndex("logged_at"));

        return fuelLogItem;
    }

    /**
     * Adds the five values to the caller's builder, which already carries the target URI and the
     * kind of operation, and then builds it. The keys are the same ones fromCursor reads, so an
     * item stored this way reads back with the same values.
     */
    public ContentProviderOperation buildContentProviderOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("level", level);
        builder.withValue("kind", kind);
        builder.withValue("kind_text", kindText);
        builder.withValue("created_at", createdAt);
        builder.withValue("logged_at", loggedAt);
        return builder.build();
    }
}
