/*
 * Formats and parses timestamps with SimpleDateFormat, creating a new formatter on every call so
 * that no formatter instance is shared.
 */
package com.dallevia.android.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final String UPDATED_DATE_PATTERN = "MMM, dd \u2013 KK:mm a";
    private static final String CREATED_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String FULL_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static DateFormat getUpdatedDateFormat() {
        return new SimpleDateFormat(UPDATED_DATE_PATTERN);
    }

    public static String fromDateToFullTimestamp(Date date) {
        return new SimpleDateFormat(FULL_DATE_PATTERN).format(date);
    }

    /**
     * Expects text without milliseconds, with a numeric zone offset after the seconds. On
     * ParseException it prints the stack trace and returns null, so callers must handle a null
     * date.
     */
    public static Date fromFullTimestampToDate(String fullDate) {
        SimpleDateFormat format = new SimpleDateFormat(CREATED_PATTERN);
        Date date = null;
        try {
            date = format.parse(fullDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }



}
