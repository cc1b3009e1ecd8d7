/*
 * Records a Location as one appended text line in location.cvs, under the app's external Documents
 * directory. doWork finds that directory, makes sure it exists, opens the file for appending and
 * prints the line produced by createLogString. That line combines the current time with latitude,
 * longitude, accuracy and speed. doWork returns null on every path, including when storage is
 * missing or writing fails.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.location.Location;
import android.os.Environment;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WriteLocationLogOperation extends BaseOperation<Location> {

    private final Location mLocation;

    private static final String TAG = LogUtils.makeLogTag(WriteLocationLogOperation.class);

    private static final SimpleDateFormat TIME_FORMATTER =
            new SimpleDateFormat("dd-MM-yy HH:mm:ss");

    private static final String TIMESTAMP = "dd-MM-yy HH:mm:ss";

    private static final String LATITUDE_MASK = "lat = %1$.4f";

    private static final String LONGITUDE_MASK = "lng = %1$.4f";

    private static final String ACCURACY_MASK = "acc = %1$.2f";

    private static final String SPEED_MASK = "speed = %1$.2f";

    private static final String FILE_NAME = "location.cvs";

    private static final String DELIMITER = " | ";

    public WriteLocationLogOperation(Context context, Location location) {
        super(context);
        mLocation = location;
    }

    @Override
    protected Location doWork() throws JustThrowable, NetworkConnectionException {
        File path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (path == null) {
            return null;
        }
        // mkdirs is needed because FileWriter does not create missing parent directories; it does
        // nothing when the directory already exists.
        path.mkdirs();
        File file = new File(path, FILE_NAME);
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file.getAbsolutePath(), true));
            String line = createLogString(mLocation);

            writer.println(line);

            writer.flush();
        } catch (IOException e) {
            // A write failure is only printed; the operation still finishes normally and returns
            // null.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return null;
    }

    /**
     * Fields appear in the order time, latitude, longitude, accuracy, speed, separated by " | ".
     * Latitude and longitude keep four decimals and accuracy and speed two, so speed 2.5 becomes
     * "speed = 2.50". The timestamp uses the dd-MM-yy HH:mm:ss pattern in the default time zone.
     */
    private String createLogString(Location location) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        builder.append(TIME_FORMATTER.format(calendar.getTime()));
        builder.append(DELIMITER);

        builder.append(String.format(LATITUDE_MASK, location.getLatitude()));
        builder.append(DELIMITER);

        builder.append(String.format(LONGITUDE_MASK, location.getLongitude()));
        builder.append(DELIMITER);

        builder.append(String.format(ACCURACY_MASK, location.getAccuracy()));
        builder.append(DELIMITER);

        builder.append(String.format(SPEED_MASK, location.getSpeed()));

        LogUtils.LOGD(TAG, builder.toString());
        return builder.toString();
    }
}
