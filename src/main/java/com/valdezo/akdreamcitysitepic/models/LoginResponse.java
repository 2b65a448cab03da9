/*
 * Maps the login answer's JSON: an error code, a message and a nested login object, each null when
 * its key is absent, as when a refused login omits login.
 */
package com.valdezo.akdreamcitysitepic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("login")
    @Expose
    private Login login;

    public Integer getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public Login getLogin() {
        return login;
    }

}
