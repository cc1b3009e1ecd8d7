/*
 * Holds counts per shipment status plus a list of Long values, filled from JSON through Gson field
 * names and able to travel as a Parcelable. There are no setters, so values arrive only through
 * field mapping or the parcel constructor. The getters expose some counts under different names,
 * for example getInbox and getDeclined.
 */
package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountersModel implements Parcelable {

    /**
     * new is a Java keyword, so the JSON key "new" is bound to _new through SerializedName, and
     * getInbox returns it.
     */
    @SerializedName("new")
    private long _new;
    private long accepted;
    private long rejected;
    private long cancelled;
    private long inTransit;
    private long delivered;
    private long failed;
    private List<Long> currentInTransit;

    public long getInbox() {
        return _new;
    }

    public long getAccepted() {
        return accepted;
    }

    /**
     * Returns the rejected field, so the getter's name differs from both the field name and the
     * JSON name.
     */
    public long getDeclined() {
        return rejected;
    }

    public long getInTransit() {
        return inTransit;
    }

    public long getDelivered() {
        return delivered;
    }

    public List<Long> getCurrentInTransit() {
        return currentInTransit;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CountersModel{");
        sb.append("new=").append(_new);
        sb.append(", accepted=").append(accepted);
        sb.append(", rejected=").append(rejected);
        sb.append(", cancelled=").append(cancelled);
        sb.append(", inTransit=").append(inTransit);
        sb.append(", delivered=").append(delivered);
        sb.append(", failed=").append(failed);
        sb.append(", currentInTransit=").append(currentInTransit);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven longs in field order and then the list; the parcel constructor reads them back
     * in this exact order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._new);
        dest.writeLong(this.accepted);
        dest.writeLong(this.rejected);
        dest.writeLong(this.cancelled);
        dest.writeLong(this.inTransit);
        dest.writeLong(this.delivered);
        dest.writeLong(this.failed);
        dest.writeList(this.currentInTransit);
    }

    private CountersModel(Parcel in) {

        this._new = in.readLong();
        this.accepted = in.readLong();
        this.rejected = in.readLong();
        this.cancelled = in.readLong();
        this.inTransit = in.readLong();
        this.delivered = in.readLong();
        this.failed = in.readLong();

        // readList appends into an existing list, so an empty ArrayList is created first; the
        // items come back as Long values through the Long class loader.
        this.currentInTransit = new ArrayList<>();
        in.readList(this.currentInTransit, Long.class.getClassLoader());
    }

    public static Parcelable.Creator<CountersModel> CREATOR = new Parcelable.Creator<CountersModel>() {
        @Override
        public CountersModel createFromParcel(Parcel source) {
            return new CountersModel(source);
        }

        @Override
        public CountersModel[] newArray(int size) {
            return new CountersModel[size];
        }
    };
}
