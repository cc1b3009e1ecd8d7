package com.dallevia.android.data.model.carrier;

import android.os.Parcel;

/**
 * The current location of a delivery (DeliveryFullModel.currentLocation). It has the same shape
 * as DirectionModel; its own CREATOR makes a parcelled LocationModel come back as a LocationModel.
 */
public class LocationModel extends DirectionModel {

    public LocationModel() {
        super();
    }

    private LocationModel(Parcel in) {
        super(in);
    }

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel source) {
            return new LocationModel(source);
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
