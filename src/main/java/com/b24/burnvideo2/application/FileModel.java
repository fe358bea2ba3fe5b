/*
 * Plain holder for one media file of an order: name, URL, type, caption, byte size, play time,
 * index, weight and a free custom value, all public and mutable.
 */
package com.b24.burnvideo2.application;

public class FileModel {
    public int fplaytime;
    public String fname;
    public String furl;
    public String ftype;
    public String captiontext;

    public long ftotalbytes;
    public int  findex;

    public String customvalue;
    public int  fweight;

    /**
     * Lists every field with strings quoted, for logging; null strings print as null.
     */
    @Override
    public String toString() {
        return "FileModel{" +
                "findex=" + findex +
                ", ftotalbytes=" + ftotalbytes +
                ", captiontext='" + captiontext + '\'' +
                ", fname='" + fname + '\'' +
                ", customvalue='" + customvalue + '\'' +
                ", fplaytime=" + fplaytime +
                ", ftype='" + ftype + '\'' +
                ", furl='" + furl + '\'' +
                ", fweight=" + fweight +
                '}';
    }
}
