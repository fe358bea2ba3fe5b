/*
 * Gson model for a list of Twitter items. Each Data extends Social and adds a MediaEntity from the
 * Twitter SDK. In the parcel, the Social block comes first and the entity comes last, written
 * through Java serialization.
 */
package com.b24.burnvideo2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.models.MediaEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Twitter {

    @SerializedName("data")
    public List<Data> data = new ArrayList<>();

    public static class Data extends Social implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized Data readable across builds as long as the
         * field set stays compatible.
         */
        private static final long serialVersionUID = -7060210544600464481L;
        public MediaEntity mediaEntity;

        public Data() {
        }

        protected Data(Parcel in) {
            super(in);
            // readSerializable returns Object, so the result is cast back to MediaEntity. This
            // read must stay after super(in) to match writeToParcel.
            this.mediaEntity = (MediaEntity) in.readSerializable();
        }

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(this.mediaEntity);
        }
    }
}
