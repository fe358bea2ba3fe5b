/*
 * Upload state of one file: path, flags, list position, thread number and storage key.
 */
package com.b24.burnvideo2.application;

public class UploadModel {
    public String filepath;
    public boolean uploaded_flag;
    public boolean uploading_flag;
    public boolean select_flag;
    public int filelist_no;
    public int threadNumber;
    public String filekey;
}
