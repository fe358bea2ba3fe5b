/*
 * Models JSON exchanged with Dropbox's HTTP API, using Gson field names, and lets results move
 * between Android components as Parcelables. DropBox holds one page of a folder listing: a cursor,
 * a has_more flag and a list of Data entries. Each entry extends Social, so app-side selection and
 * upload fields travel with the file metadata. Body, ListFolderContinueBody and TemporaryLinkBody
 * are request bodies, while MediaInfo, Metadata and Dimensions nest under each entry. Every parcel
 * constructor reads its fields in exactly the order its writeToParcel writes them, and subclasses
 * read the Social part first.
 */
package com.b24.burnvideo2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DropBox implements Parcelable {

    /**
     * Paging token of a listing. When hasMore is set, it can be placed in a
     * ListFolderContinueBody, whose field has the same JSON name.
     */
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("link")
    public String link;
    @SerializedName("entries")
    public List<Data> entries;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cursor);
        // The flag is stored as byte 1 or 0, and the constructor turns any non-zero byte back into
        // true.
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        // Each entry is written through Data.writeToParcel, and the constructor rebuilds the list
        // with Data.CREATOR, so the two sides must stay in step.
        dest.writeTypedList(this.entries);
    }

    public DropBox() {
    }

    /**
     * Reads the cursor, then the flag byte, then the entries, matching the write order; reordering
     * any step would shift every value read after it.
     */
    protected DropBox(Parcel in) {
        this.cursor = in.readString();
        this.hasMore = in.readByte() != 0;
        this.entries = in.createTypedArrayList(Data.CREATOR);
    }

    public static final Parcelable.Creator<DropBox> CREATOR = new Parcelable.Creator<DropBox>() {
        @Override
        public DropBox createFromParcel(Parcel source) {
            return new DropBox(source);
        }

        @Override
        public DropBox[] newArray(int size) {
            return new DropBox[size];
        }
    };

    /**
     * Request body for listing a folder. By default it asks for a recursive listing with media
     * info and without deleted entries.
     */
    public static class Body {
        @SerializedName("include_deleted")
        public boolean includeDeleted = false;
        @SerializedName("recursive")
        public boolean recursive = true;
        @SerializedName("include_media_info")
        public boolean includeMediaInfo = true;
        @SerializedName("path")
        public String path = "";

        public Body() {

        }

        /**
         * Sets only the path; the three flags keep their defaults.
         */
        public Body(String path) {
            this.path = path;
        }
    }

    /**
     * Request body that carries a saved cursor to continue a listing.
     */
    public static class ListFolderContinueBody {
        @SerializedName("cursor")
        public String cursor = "";
    }

    /**
     * One listing entry; tag keeps the entry kind as sent. Its parcel layout is the Social fields,
     * then these strings and size, then mediaInfo.
     */
    public static class Data extends Social {

        @SerializedName(".tag")
        public String tag;
        @SerializedName("name")
        public String name;
        @SerializedName("path_lower")
        public String pathLower;
        @SerializedName("path_display")
        public String pathDisplay;
        @SerializedName("id")
        public String id;

        @SerializedName("shared_folder_id")
        public String sharedFolderId;



        @SerializedName("client_modified")
        public String clientModified;
        @SerializedName("server_modified")
        public String serverModified;
        @SerializedName("rev")
        public String rev;
        @SerializedName("size")
        public long size;
        @SerializedName("link")
        public String link = null;
        @SerializedName("media_info")
        public MediaInfo mediaInfo;
        @SerializedName("content_hash")
        public String contentHash;


        public Data() {}

        /**
         * super(in) must run first because writeToParcel writes the Social block before this
         * class's own fields. size is read as a long to match writeLong.
         */
        protected Data(Parcel in) {
            super(in);
            this.tag = in.readString();
            this.name = in.readString();
            this.pathLower = in.readString();
            this.pathDisplay = in.readString();
            this.id = in.readString();
            this.sharedFolderId = in.readString();
            this.clientModified = in.readString();
            this.serverModified = in.readString();
            this.rev = in.readString();
            this.size = in.readLong();
            this.contentHash = in.readString();
            // Uses MediaInfo's class loader so its CREATOR can be found. A null written by
            // writeParcelable comes back as null.
            this.mediaInfo = in.readParcelable(MediaInfo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.tag);
            dest.writeString(this.name);
            dest.writeString(this.pathLower);
            dest.writeString(this.pathDisplay);
            dest.writeString(this.id);
            dest.writeString(this.sharedFolderId);
            dest.writeString(this.clientModified);
            dest.writeString(this.serverModified);
            dest.writeString(this.rev);
            dest.writeLong(this.size);
            dest.writeString(this.contentHash);
            dest.writeParcelable(this.mediaInfo, flags);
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
    }

    /**
     * Media details attached to an entry when includeMediaInfo is requested; metadata in turn
     * nests Dimensions.
     */
    public static class MediaInfo implements Parcelable {
        @SerializedName(".tag")
        public String tag;
        @SerializedName("metadata")
        public Metadata metadata;

        public MediaInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tag);
            dest.writeParcelable(this.metadata, flags);
        }

        protected MediaInfo(Parcel in) {
            this.tag = in.readString();
            this.metadata = in.readParcelable(Metadata.class.getClassLoader());
        }

        public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
            @Override
            public MediaInfo createFromParcel(Parcel source) {
                return new MediaInfo(source);
            }

            @Override
            public MediaInfo[] newArray(int size) {
                return new MediaInfo[size];
            }
        };
    }

    public static class Metadata implements Parcelable {
        @SerializedName(".tag")
        public String tag;
        @SerializedName("dimensions")
        public Dimensions dimensions;
        /**
         * time_taken is kept as the raw JSON string, and duration is an int.
         */
        @SerializedName("time_taken")
        public String timeTaken;
        @SerializedName("duration")
        public int duration;

        public Metadata() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes tag, dimensions, timeTaken and duration in that sequence; the parcel
            // constructor below reads the same sequence.
            dest.writeString(this.tag);
            dest.writeParcelable(this.dimensions, flags);
            dest.writeString(this.timeTaken);
            dest.writeInt(this.duration);
        }

        protected Metadata(Parcel in) {
            this.tag = in.readString();
            this.dimensions = in.readParcelable(Dimensions.class.getClassLoader());
            this.timeTaken = in.readString();
            this.duration = in.readInt();
        }

        public static final Creator<Metadata> CREATOR = new Creator<Metadata>() {
            @Override
            public Metadata createFromParcel(Parcel source) {
                return new Metadata(source);
            }

            @Override
            public Metadata[] newArray(int size) {
                return new Metadata[size];
            }
        };
    }

    public static class Dimensions implements Parcelable {
        @SerializedName("height")
        public int height;
        @SerializedName("width")
        public int width;

        public Dimensions() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Height is written before width and read back in the same order.
            dest.writeInt(this.height);
            dest.writeInt(this.width);
        }

        protected Dimensions(Parcel in) {
            this.height = in.readInt();
            this.width = in.readInt();
        }

        public static final Creator<Dimensions> CREATOR = new Creator<Dimensions>() {
            @Override
            public Dimensions createFromParcel(Parcel source) {
                return new Dimensions(source);
            }

            @Override
            public Dimensions[] newArray(int size) {
                return new Dimensions[size];
            }
        };
    }

    /**
     * Request body naming the path of the file whose temporary link is wanted.
     */
    public static class TemporaryLinkBody {
        @SerializedName("path")
        public String path = "";

        public TemporaryLinkBody(String path) {
            this.path = path;
        }
    }
}
