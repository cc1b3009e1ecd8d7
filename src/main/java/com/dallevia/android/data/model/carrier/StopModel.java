package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One stop of a delivery: its address and the legs picked up and dropped off there.
 */
public class StopModel implements Parcelable {

    private DirectionModel address;
    private List<PickupModel> pickups = new ArrayList<PickupModel>();
    private List<DropoffModel> dropoffs = new ArrayList<DropoffModel>();

    public StopModel() {
    }

    public DirectionModel getAddress() {
        return address;
    }

    public List<PickupModel> getPickups() {
        return pickups;
    }

    public List<DropoffModel> getDropoffs() {
        return dropoffs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.address, flags);
        dest.writeList(this.pickups);
        dest.writeList(this.dropoffs);
    }

    /**
     * Fresh lists are created before readList, which appends into the list it is given.
     */
    private StopModel(Parcel in) {
        this.address = in.readParcelable(DirectionModel.class.getClassLoader());
        this.pickups = new ArrayList<PickupModel>();
        in.readList(this.pickups, PickupModel.class.getClassLoader());
        this.dropoffs = new ArrayList<DropoffModel>();
        in.readList(this.dropoffs, DropoffModel.class.getClassLoader());
    }

    public static final Creator<StopModel> CREATOR = new Creator<StopModel>() {
        @Override
        public StopModel createFromParcel(Parcel source) {
            return new StopModel(source);
        }

        @Override
        public StopModel[] newArray(int size) {
            return new StopModel[size];
        }
    };
}
