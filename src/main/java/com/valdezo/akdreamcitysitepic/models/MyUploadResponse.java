/*
 * Maps the upload answer's JSON, of which only the msg string is read.
 */
package com.valdezo.akdreamcitysitepic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyUploadResponse {
    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }

}
