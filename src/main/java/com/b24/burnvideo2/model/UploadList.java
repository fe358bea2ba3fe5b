/*
 * Social subclass tracking one file's upload: the local File, target url, retry count, position,
 * file index, byte progress and file key.
 */
package com.b24.burnvideo2.model;

import java.io.File;

public class UploadList extends Social {

    public File file;
    public String url;
    public Integer retryCount = 0;
    public Integer positionNumber = 0;
    public Integer uploadFileIndex = -1;
    public String info;
    public long sentBytes = 0;
    public long totalBytes = 0;
    public String filekey = "";
    public String accessToken = "";
}
