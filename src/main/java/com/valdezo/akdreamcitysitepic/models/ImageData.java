/*
 * Carries one photo entry as eight string fields, each tied to the JSON key of the same name. The
 * tests save lists of these as the stored photo history and read them back, with img_path holding
 * the photo file's absolute path. Coordinates are kept as strings, so nothing here parses or
 * formats numbers.
 */
package com.valdezo.akdreamcitysitepic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageData {
    @SerializedName("reg_id")
    @Expose
    private String reg_id;
    @SerializedName("atd_type")
    @Expose
    private String atd_type;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("geo_location")
    @Expose
    private String geo_location;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("img_path")
    @Expose
    private String img_path;

    /**
     * reg_id and atd_type have setters but no getters, so they can only be read back through
     * serialization.
     */
    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public void setAtd_type(String atd_type) {
        this.atd_type = atd_type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGeo_location() {
        return geo_location;
    }

    public void setGeo_location(String geo_location) {
        this.geo_location = geo_location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

}
