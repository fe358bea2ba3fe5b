/*
 * Holds Google Drive file fields for parsing with Gson and for passing as Parcelables. GDModel
 * itself has no fields, so its parcel methods write and read nothing. The content lives in the
 * nested Data, which extends Social. Data's parcel layout is the Social block, then its own
 * fields, then the inherited accessToken.
 */
package com.b24.burnvideo2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GDModel implements Parcelable {

    public GDModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing to write, because the outer class carries no state; the matching constructor reads
     * nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected GDModel(Parcel in) {
    }

    public static final Creator<GDModel> CREATOR = new Creator<GDModel>() {
        @Override
        public GDModel createFromParcel(Parcel source) {
            return new GDModel(source);
        }

        @Override
        public GDModel[] newArray(int size) {
            return new GDModel[size];
        }
    };

    public static class Data extends Social {
        @SerializedName("webContentLink")
        public String webContentLink;
        @SerializedName("thumbnailLink")
        public String thumbnailLink;
        @SerializedName("name")
        public String name;
        @SerializedName("size")
        public long size;
        /**
         * Video length in milliseconds, kept as a long.
         */
        @SerializedName("durationMillis")
        public long durationMillis;
        @SerializedName("id")
        public String id;

        public Data() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.webContentLink);
            dest.writeString(this.thumbnailLink);
            dest.writeString(this.name);
            dest.writeLong(this.size);
            dest.writeLong(this.durationMillis);
            dest.writeString(this.id);
            // accessToken comes from Social but is not part of Social's parcel block, so it is
            // written here after id and read back at the same position.
            dest.writeString(this.accessToken);
        }

        /**
         * super(in) consumes the Social block first so that the Drive fields start at the right
         * position.
         */
        protected Data(Parcel in) {
            super(in);
            this.webContentLink = in.readString();
            this.thumbnailLink = in.readString();
            this.name = in.readString();
            this.size = in.readLong();
            this.durationMillis = in.readLong();
            this.id = in.readString();
            this.accessToken = in.readString();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
