/*
 * Mutable record for one local file in a list, with selection, upload and progress state.
 */
package com.b24.burnvideo2.application;

import java.io.File;

public class MediaModel {

    public File file;
    public boolean select_flag;
    public boolean upload_flag;
    public String filename;
    public int progress_value;


}
