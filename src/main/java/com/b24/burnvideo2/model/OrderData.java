/*
 * Plain holder for one order record: tag, customer name, disc title and caption, counts, status,
 * weight and device type. Its FileModel list starts empty rather than null.
 */
package com.b24.burnvideo2.model;

import com.b24.burnvideo2.application.FileModel;

import java.util.ArrayList;

public class OrderData {
    public int id;
    public String ordertag;
    public String first_name;
    public String last_name;
    public int uid;
    public String dvdcaption;
    public String zipurl;
    public String dvdtitle;
    public int dvdcount;
    public int filecount;
    public int status;
    public int weight;
    public int devicetype;
    public String updatetime;

    public ArrayList<FileModel> files = new ArrayList<>();

}
