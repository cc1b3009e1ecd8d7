package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of an activity item or a comment. JSON: {"name": ..., "pics": {"medium": ...}},
 * where medium is a relative path or an absolute http(s) url.
 */
public class AuthorModel implements Parcelable {

    private String name;
    private Pics pics;

    public AuthorModel() {
    }

    public String getName() {
        return name;
    }

    public Pics getPics() {
        return pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.pics, flags);
    }

    private AuthorModel(Parcel in) {
        this.name = in.readString();
        this.pics = in.readParcelable(Pics.class.getClassLoader());
    }

    public static final Creator<AuthorModel> CREATOR = new Creator<AuthorModel>() {
        @Override
        public AuthorModel createFromParcel(Parcel source) {
            return new AuthorModel(source);
        }

        @Override
        public AuthorModel[] newArray(int size) {
            return new AuthorModel[size];
        }
    };

    /**
     * The author's avatar paths.
     */
    public static class Pics implements Parcelable {

        private String medium;

        public Pics() {
        }

        public String getMedium() {
            return medium;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.medium);
        }

        private Pics(Parcel in) {
            this.medium = in.readString();
        }

        public static final Creator<Pics> CREATOR = new Creator<Pics>() {
            @Override
            public Pics createFromParcel(Parcel source) {
                return new Pics(source);
            }

            @Override
            public Pics[] newArray(int size) {
                return new Pics[size];
            }
        };
    }
}
