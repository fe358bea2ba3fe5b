/*
 * Gson model pairing a list position with an uploaded_id string.
 */
package com.b24.burnvideo2.model;

import com.google.gson.annotations.SerializedName;

public class PositionModel {
    @SerializedName("position")
    public int position;
    @SerializedName("uploaded_id")
    public String uploaded_id;
}
