/*
 * Appends one human-readable line describing a Location to location-gps.cvs in the app's external
 * Documents directory. doWork resolves and creates that directory, then opens the file in append
 * mode. It writes the line that createLogString builds from the current time and the location's
 * latitude, longitude, accuracy and speed. Every path through doWork returns null, so callers get
 * no Location back.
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

public class WriteLocationGPSLogOperation extends BaseOperation<Location> {

    private final Location mLocation;

    private static final String TAG = LogUtils.makeLogTag(WriteLocationGPSLogOperation.class);

    private static final SimpleDateFormat TIME_FORMATTER =
            new SimpleDateFormat("dd-MM-yy HH:mm:ss");

    private static final String TIMESTAMP = "dd-MM-yy HH:mm:ss";

    private static final String LATITUDE_MASK = "lat = %1$.4f";

    private static final String LONGITUDE_MASK = "lng = %1$.4f";

    private static final String ACCURACY_MASK = "acc = %1$.2f";

    private static final String SPEED_MASK = "speed = %1$.2f";

    private static final String FILE_NAME = "location-gps.cvs";

    private static final String DELIMITER = " | ";

    public WriteLocationGPSLogOperation(Context context, Location location) {
        super(context);
        mLocation = location;
    }

    @Override
    protected Location doWork() throws JustThrowable, NetworkConnectionException {
        File path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getExternalFilesDir returns null when shared storage is not available; the run then ends
        // without writing anything.
        if (path == null) {
            return null;
        }
        path.mkdirs();
        File file = new File(path, FILE_NAME);
        PrintWriter writer = null;
        try {
            // The second FileWriter argument, true, opens the file for appending, so earlier lines
            // are kept and each run adds one more.
            writer = new PrintWriter(new FileWriter(file.getAbsolutePath(), true));
            String line = createLogString(mLocation);

            writer.println(line);

            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return null;
    }

    /**
     * Builds time, lat, lng, acc and speed joined by DELIMITER. For example, latitude 12.34567
     * gives "lat = 12.3457" and accuracy 3.456 gives "acc = 3.46". String.format uses the default
     * locale, so the decimal separator may be a comma.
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
