/*
 * Plain holder for a file's URL, type, play time, insert time and weight.
 */
package com.b24.burnvideo2.model;

public class FileData {
    public String furl;
    public String ftype;
    public String fplaytime;
    public String finserttime;
    public int fweight;
}
