package com.dallevia.android.data.model.carrier;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user of a status message. JSON:
 * {"user_profile": {"first_name": ..., "last_name": ..., "pic": {"medium": {"url": ...}}}},
 * where url is a path relative to the server host.
 */
public class UserProfileModelWrapper implements Parcelable {

    private UserProfile userProfile;

    public UserProfileModelWrapper() {
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userProfile, flags);
    }

    private UserProfileModelWrapper(Parcel in) {
        this.userProfile = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public static final Creator<UserProfileModelWrapper> CREATOR = new Creator<UserProfileModelWrapper>() {
        @Override
        public UserProfileModelWrapper createFromParcel(Parcel source) {
            return new UserProfileModelWrapper(source);
        }

        @Override
        public UserProfileModelWrapper[] newArray(int size) {
            return new UserProfileModelWrapper[size];
        }
    };

    /**
     * Name and picture of a user.
     */
    public static class UserProfile implements Parcelable {

        private String firstName;
        private String lastName;
        private Pic pic;

        public UserProfile() {
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public Pic getPic() {
            return pic;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.firstName);
            dest.writeString(this.lastName);
            dest.writeParcelable(this.pic, flags);
        }

        private UserProfile(Parcel in) {
            this.firstName = in.readString();
            this.lastName = in.readString();
            this.pic = in.readParcelable(Pic.class.getClassLoader());
        }

        public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
            @Override
            public UserProfile createFromParcel(Parcel source) {
                return new UserProfile(source);
            }

            @Override
            public UserProfile[] newArray(int size) {
                return new UserProfile[size];
            }
        };
    }

    /**
     * The versions of a user's picture; only the medium one is used.
     */
    public static class Pic implements Parcelable {

        private PicVersion medium;

        public Pic() {
        }

        public PicVersion getMedium() {
            return medium;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.medium, flags);
        }

        private Pic(Parcel in) {
            this.medium = in.readParcelable(PicVersion.class.getClassLoader());
        }

        public static final Creator<Pic> CREATOR = new Creator<Pic>() {
            @Override
            public Pic createFromParcel(Parcel source) {
                return new Pic(source);
            }

            @Override
            public Pic[] newArray(int size) {
                return new Pic[size];
            }
        };
    }

    /**
     * One version of a picture, addressed by its url.
     */
    public static class PicVersion implements Parcelable {

        private String url;

        public PicVersion() {
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        private PicVersion(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<PicVersion> CREATOR = new Creator<PicVersion>() {
            @Override
            public PicVersion createFromParcel(Parcel source) {
                return new PicVersion(source);
            }

            @Override
            public PicVersion[] newArray(int size) {
                return new PicVersion[size];
            }
        };
    }
}
