package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallevia.android.utils.StringUtils;

import java.io.Serializable;

/**
 * A measured value and its unit, for example 444.44 kg. JSON keys are value and unit.
 */
public class Metric implements Parcelable, Serializable {

    private double value;
    private String unit;

    public Metric() {
    }

    public double getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Returns only the formatted value (at most two decimals, 0.0 gives "0"), because callers
     * concatenate the Metric itself and compare String.valueOf(metric) with "0".
     */
    @Override
    public String toString() {
        return StringUtils.processDecimal(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.value);
        dest.writeString(this.unit);
    }

    private Metric(Parcel in) {
        this.value = in.readDouble();
        this.unit = in.readString();
    }

    public static final Creator<Metric> CREATOR = new Creator<Metric>() {
        @Override
        public Metric createFromParcel(Parcel source) {
            return new Metric(source);
        }

        @Override
        public Metric[] newArray(int size) {
            return new Metric[size];
        }
    };
}
