/*
 * Describes the Gson-mapped shape of a media list response, and each of its items is also a
 * Parcelable. Each Data extends Social and adds an id, a type, image URLs at two sizes and a video
 * URL. Parceling writes the Social fields through the superclass, then the strings, then the
 * nested image and video objects as Java-serialized values. The nested classes are Serializable
 * for that reason.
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
public class Instagram {

    @SerializedName("data")
    public List<Data> data = new ArrayList<>();

    /**
     * One photo or video; its Parcel layout is the Social fields, then id, type, images and
     * videos (the last two through Java serialization).
     */
    public static class Data extends Social {
        @SerializedName("id")
        public String id;
        @SerializedName("type")
        public String type;
        @SerializedName("images")
        public Images images;
        @SerializedName("videos")
        public Videos videos;

        public Data() {
        }

        /**
         * Must read in the same order that writeToParcel writes, with super first; a mismatch
         * shifts every later value.
         */
        protected Data(Parcel in) {
            super(in);
            this.id = in.readString();
            this.type = in.readString();
            this.images = (Images) in.readSerializable();
            // When the JSON has no videos key, Gson leaves videos null, and Parcel writes and
            // reads a null Serializable back as null.
            this.videos = (Videos) in.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.id);
            dest.writeString(this.type);
            dest.writeSerializable(this.images);
            dest.writeSerializable(this.videos);
        }

        /**
         * A static CREATOR is required for Android to rebuild Data from a Parcel.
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
     * Images, Videos and Media are all Serializable because Data writes them with
     * writeSerializable, which serializes the whole nested object graph.
     */
    public static class Images implements Serializable {
        @SerializedName("thumbnail")
        public Media thumbnail;
        @SerializedName("standard_resolution")
        public Media standardResolution;
    }

    public static class Videos implements Serializable {
        @SerializedName("standard_resolution")
        public Media standardResolution;
    }

    public static class Media implements Serializable {
        @SerializedName("url")
        public String url;
    }
}
