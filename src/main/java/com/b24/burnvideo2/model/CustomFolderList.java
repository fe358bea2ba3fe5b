/*
 * Pairs a folder name with a list of File objects. Both are set through setters and read back as
 * given, and the class is Serializable so the pair can be stored or passed as one object.
 */
package com.b24.burnvideo2.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class CustomFolderList implements Serializable{
    ArrayList<File> filelist;
    private String foldername;

    public CustomFolderList() {

    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setFilelist(ArrayList<File> filelist) {
        this.filelist = filelist;
    }

    public ArrayList<File> getFilelist() {
        return filelist;
    }

    public String getFoldername() {
        return foldername;
    }
}
