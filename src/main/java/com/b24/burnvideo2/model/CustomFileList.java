package com.b24.burnvideo2.model;

import java.io.File;
import java.io.Serializable;

/**
 * A local media file found by a storage scan, under the name it is listed and saved with.
 * Duration and VideoDurationWithSecond cache the video length once read (-1: not read yet).
 */
public class CustomFileList implements Serializable {
    private String filename;
    private File file;
    /**
     * Starts as "idle" and this class offers no way to change it.
     */
    private String status = "idle";

    public String Duration;
    public long VideoDurationWithSecond = -1;

    public CustomFileList() {

    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getStatus() {
        return status;
    }
}
