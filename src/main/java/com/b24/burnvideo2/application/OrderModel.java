/*
 * Order record with user id, token, device type, two DVD titles, item counts and the shipping and
 * file lists.
 */
package com.b24.burnvideo2.application;

import java.util.ArrayList;
import java.util.List;

public class OrderModel {

    public String uid;
    public String token;
    public String preorderid;
    public String devicetype;
    public String dvdtitle1;
    public String dvdtitle2;
    public int dvdcount;
    public int usbcount;
    public int slotcount;
    public int filecount;

    /**
     * Both lists start empty, not null, so callers can add at once.
     */
    public List<ShippingModel> shipping_list = new ArrayList<>();
    public List<FileModel> file_list = new ArrayList<>();

}
