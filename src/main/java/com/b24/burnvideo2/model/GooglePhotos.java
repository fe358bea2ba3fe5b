/*
 * Describes the Gson-mapped shape of a media list response whose items can also be passed between
 * components as Parcelables. Each item extends Social and adds a type plus a thumbnail URL nested
 * under images.
 */
package com.b24.burnvideo2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Media list response: data holds the items.
 */
public class GooglePhotos {

    @SerializedName("data")
    public List<Data> data = new ArrayList<>();

    /**
     * One photo or video; its Parcel layout is the Social fields, then type and images (through
     * Java serialization).
     */
    public static class Data extends Social {
        @SerializedName("type")
        public String type;
        @SerializedName("images")
        public Images images;

        public Data() {
        }

        /**
         * Reads in exactly the order that writeToParcel writes: Social's fields first, then type,
         * then images. Any change must be made in both places.
         */
        protected Data(Parcel in) {
            super(in);
            this.type = in.readString();
            this.images = (Images) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.type);
            dest.writeSerializable(this.images);
        }

        /**
         * Android needs a static CREATOR to rebuild a Parcelable; this one calls the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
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

    /**
     * Serializable because Data writes images with writeSerializable. Thumbnail must be
     * Serializable too, or writing the parcel fails.
     */
    public static class Images implements Serializable {
        @SerializedName("thumbnail")
        public Thumbnail thumbnail;
    }

    public static class Thumbnail implements Serializable {
        @SerializedName("url")
        public String url;
    }
}
