/*
 * Gson model for one entry of the direcr_member array in the login data. Each field is mapped to
 * its JSON key by @SerializedName, and @Expose keeps it for Gson instances built to skip unexposed
 * fields.
 */
package com.valdezo.akdreamcitysitepic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DirecrMember {
    /**
     * An Integer rather than an int, so a missing sr_no key leaves null instead of 0.
     */
    @SerializedName("sr_no")
    @Expose
    private Integer srNo;
    @SerializedName("reg_mem_id")
    @Expose
    private String regMemId;

    /**
     * Gson uses this no-argument constructor when it creates instances during parsing.
     */
    public DirecrMember() {
    }

    /**
     * Sets all five fields, including the three declared below it; no field has an initializer, so
     * declaration order does not matter.
     */
    public DirecrMember(Integer srNo, String regMemId, String regMemName, String regSponserId, String joinDate) {
        this.srNo = srNo;
        this.regMemId = regMemId;
        this.regMemName = regMemName;
        this.regSponserId = regSponserId;
        this.joinDate = joinDate;
    }

    @SerializedName("reg_mem_name")
    @Expose
    private String regMemName;
    @SerializedName("reg_sponser_id")
    @Expose
    private String regSponserId;
    /**
     * Kept as the raw string from the server, with no date parsing.
     */
    @SerializedName("join_date")
    @Expose
    private String joinDate;

    public Integer getSrNo() {
        return srNo;
    }

    public void setSrNo(Integer srNo) {
        this.srNo = srNo;
    }

    public String getRegMemId() {
        return regMemId;
    }

    public void setRegMemId(String regMemId) {
        this.regMemId = regMemId;
    }

    public String getRegMemName() {
        return regMemName;
    }

    public void setRegMemName(String regMemName) {
        this.regMemName = regMemName;
    }

    public String getRegSponserId() {
        return regSponserId;
    }

    public void setRegSponserId(String regSponserId) {
        this.regSponserId = regSponserId;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

}
