/*
 * Gson models for a Facebook Graph API list response: a page of Data items plus Paging with
 * before/after cursors and a next URL. Data extends Social and adds the picture, image sizes,
 * source and video formats. Data, Format and Images implement Parcelable so a chosen item can be
 * passed between Android components. The outer Facebook, Paging and Cursors classes do not, and
 * serve only for JSON parsing.
 */
package com.b24.burnvideo2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

    /**
     * Starts as an empty list, so an object built without data holds an empty list rather than
     * null.
     */
    @SerializedName("data")
    public List<Data> data = new ArrayList<>();
    @SerializedName("paging")
    public Paging paging;

    /**
     * cursors is created up front, so reading after or before needs no null check on cursors for
     * an object built this way.
     */
    public static class Paging {
        @SerializedName("cursors")
        public Cursors cursors = new Cursors();
        @SerializedName("next")
        public String next;

        public static class Cursors {
            @SerializedName("after")
            public String after;
            @SerializedName("before")
            public String before;
        }
    }

    public static class Data extends Social {
        @SerializedName("images")
        public List<Images> images = new ArrayList<>();
        @SerializedName("picture")
        public String picture;
        @SerializedName("id")
        public String id;
        @SerializedName("source")
        public String source;
        /**
         * A double, carried through the parcel with writeDouble and readDouble.
         */
        @SerializedName("length")
        public double length;
        @SerializedName("format")
        public List<Format> format = new ArrayList<>();


        /**
         * Reads the Social block first, then picture, id, images, source, length and format. This
         * is the order writeToParcel uses, not the declaration order. Both lists are rebuilt
         * through Images.CREATOR and Format.CREATOR.
         */
        protected Data(Parcel in) {
            super(in);
            this.picture = in.readString();
            this.id = in.readString();
            this.images = in.createTypedArrayList(Images.CREATOR);
            this.source = in.readString();
            this.length = in.readDouble();
            this.format = in.createTypedArrayList(Format.CREATOR);
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.picture);
            dest.writeString(this.id);
            dest.writeTypedList(this.images);
            dest.writeString(this.source);
            dest.writeDouble(this.length);
            dest.writeTypedList(this.format);
        }

        public Data() {
        }


        public static final Creator<Data> CREATOR = new Creator<Data>() {
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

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
     * One video rendition: embed HTML, filter name, pixel size and preview picture.
     */
    public static class Format implements Parcelable {
        @SerializedName("embed_html")
        public String embedHtml;
        @SerializedName("filter")
        public String filter;
        @SerializedName("height")
        public int height;
        @SerializedName("picture")
        public String picture;
        @SerializedName("width")
        public int width;


        public Format() {
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes embedHtml, filter, height, picture and width, alternating strings and ints; the
         * constructor reads the identical sequence.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.embedHtml);
            dest.writeString(this.filter);
            dest.writeInt(this.height);
            dest.writeString(this.picture);
            dest.writeInt(this.width);
        }

        protected Format(Parcel in) {
            this.embedHtml = in.readString();
            this.filter = in.readString();
            this.height = in.readInt();
            this.picture = in.readString();
            this.width = in.readInt();
        }

        public static final Creator<Format> CREATOR = new Creator<Format>() {
            public Format createFromParcel(Parcel source) {
                return new Format(source);
            }

            public Format[] newArray(int size) {
                return new Format[size];
            }
        };
    }

    /**
     * One image size for an item; it is parceled as height, source, width.
     */
    public static class Images implements Parcelable {
        @SerializedName("height")
        public int height;
        @SerializedName("source")
        public String source;
        @SerializedName("width")
        public int width;


        public Images() {
        }

        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.height);
            dest.writeString(this.source);
            dest.writeInt(this.width);
        }

        protected Images(Parcel in) {
            this.height = in.readInt();
            this.source = in.readString();
            this.width = in.readInt();
        }

        public static final Creator<Images> CREATOR = new Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel source) {
                return new Images(source);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };
    }
}
