/*
 * Base model extended by the Dropbox, Facebook, Google Drive and Twitter items and by UploadList.
 * It holds selection flags, file naming and upload progress fields, and subclasses parcel it as a
 * prefix. Each subclass parcel constructor calls super(in) and then reads its own fields, so the
 * order written here must not change. isUploadedToServer checks one name against a list of server
 * file names.
 */
package com.b24.burnvideo2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Social implements Parcelable {

    @SerializedName("isSelected")
    public boolean isSelected;
    @SerializedName("deleteClicked")
    public boolean deleteClicked = false;

    @SerializedName("title")
    public String title;
    @SerializedName("uploadUrl")
    public String uploadUrl;
    @SerializedName("uploaded_id")
    public String uploaded_id;
    @SerializedName("fileType")
    public String fileType;
    @SerializedName("category")
    public String category;
    @SerializedName("duration")
    public long duration;
    @SerializedName("findex")
    public int findex;
    @SerializedName("ftotalbytes")
    public long ftotalbytes;

    /**
     * captiontext and fileuploadkey start as empty strings, customvalue as "0" and status as
     * "idle", so these strings are non-null on a freshly built object.
     */
    @SerializedName("captiontext")
    public String captiontext = "";
    @SerializedName("fname")
    public String fname;
    @SerializedName("customvalue")
    public String customvalue = "0";
    @SerializedName("fplaytime")
    public int fplaytime = 0;
    @SerializedName("ftype")
    public String ftype;
    @SerializedName("furl")
    public String furl;
    @SerializedName("fileurl")
    public String fileurl;
    @SerializedName("fweight")
    public int fweight = 0;


    @SerializedName("fileuploadkey")
    public String fileuploadkey = "";
    @SerializedName("status")
    public String status = "idle";
    @SerializedName("alreadyOrder")
    public String alreadyOrder;

    @SerializedName("accessToken")
    public String accessToken = "";


    public Social() {
    }

    public Social(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes, followed by a fixed field sequence. duration is
     * declared early but written last, and the parcel constructor mirrors that placement.
     * accessToken is not in this block; GDModel.Data writes it itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleteClicked ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.uploadUrl);
        dest.writeString(this.uploaded_id);
        dest.writeString(this.fileType);
        dest.writeString(this.category);
        dest.writeInt(this.findex);
        dest.writeLong(this.ftotalbytes);
        dest.writeString(this.captiontext);
        dest.writeString(this.fname);
        dest.writeString(this.customvalue);
        dest.writeInt(this.fplaytime);
        dest.writeString(this.ftype);
        dest.writeString(this.furl);
        dest.writeString(this.fileurl);
        dest.writeInt(this.fweight);
        dest.writeString(this.status);
        dest.writeString(this.alreadyOrder);
        dest.writeString(this.fileuploadkey);
        dest.writeLong(this.duration);
    }

    /**
     * Reads in the exact write order; each boolean becomes true for any non-zero byte.
     */
    protected Social(Parcel in) {
        this.isSelected = in.readByte() != 0;
        this.deleteClicked = in.readByte() != 0;
        this.title = in.readString();
        this.uploadUrl = in.readString();
        this.uploaded_id = in.readString();
        this.fileType = in.readString();
        this.category = in.readString();
        this.findex = in.readInt();
        this.ftotalbytes = in.readLong();
        this.captiontext = in.readString();
        this.fname = in.readString();
        this.customvalue = in.readString();
        this.fplaytime = in.readInt();
        this.ftype = in.readString();
        this.furl = in.readString();
        this.fileurl = in.readString();
        this.fweight = in.readInt();
        this.status = in.readString();
        this.alreadyOrder = in.readString();
        this.fileuploadkey = in.readString();
        this.duration = in.readLong();
    }

    public static final Parcelable.Creator<com.b24.burnvideo2.model.Social> CREATOR = new Parcelable.Creator<Social>() {
        @Override
        public Social createFromParcel(Parcel source) {
            return new Social(source);
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };


    /**
     * Returns true at the first server name that contains filename as a case-sensitive substring,
     * so "clip.mp4" matches "a_clip.mp4". An empty list gives false, and the result is a boxed
     * Boolean.
     */
    public static Boolean isUploadedToServer(ArrayList<String> filesInServer, String filename) {
        for (int i = 0; i < filesInServer.size(); i++) {
            if (filesInServer.get(i).contains(filename)) {
                return true;
            }
        }
        return false;
    }
}
