/*
 * Gson model for the user record returned by login. It holds the member's identifiers, several
 * amount and count fields, and the list of direct members as DirecrMember objects. Each field is
 * tied to its JSON key by @SerializedName. ManagerSharedPref.setCurrentUser copies most fields
 * into preferences, and setDirectTeamDetails stores the member list.
 */
package com.valdezo.akdreamcitysitepic.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login {
    /**
     * The same reg_mem_id key is used as a form field in Api's login and upload calls.
     */
    @SerializedName("reg_mem_id")
    @Expose
    private String regMemId;
    /**
     * Stored by setCurrentUser under REG_ID, separate from the member id.
     */
    @SerializedName("reg_id")
    @Expose
    private String regId;
    @SerializedName("reg_mem_name")
    @Expose
    private String regMemName;
    /**
     * The counts and money values below are kept as strings, exactly as the server sends them,
     * with no numeric parsing.
     */
    @SerializedName("total_direct")
    @Expose
    private String totalDirect;
    @SerializedName("total_payment")
    @Expose
    private String totalPayment;
    @SerializedName("self_amount")
    @Expose
    private String selfAmount;
    @SerializedName("team_amount")
    @Expose
    private String teamAmount;
    /**
     * The only numeric amount field. setCurrentUser turns it into a string, so 1500 is stored as
     * "1500" and a missing value as "null".
     */
    @SerializedName("total_deposit_amount")
    @Expose
    private Integer totalDepositAmount;
    @SerializedName("self_pl_percentage")
    @Expose
    private String selfPlPercentage;
    /**
     * Stays null when the JSON has no direcr_member key; callers must allow for that before
     * iterating.
     */
    @SerializedName("direcr_member")
    @Expose
    private List<DirecrMember> direcrMember = null;

    /**
     * Gson uses this no-argument constructor when parsing.
     */
    public Login() {
    }

    /**
     * Assigns every field directly; the list reference is stored, not copied.
     */
    public Login(String regMemId, String regId, String regMemName, String totalDirect, String totalPayment, String selfAmount, String teamAmount, Integer totalDepositAmount, String selfPlPercentage, List<DirecrMember> direcrMember) {
        this.regMemId = regMemId;
        this.regId = regId;
        this.regMemName = regMemName;
        this.totalDirect = totalDirect;
        this.totalPayment = totalPayment;
        this.selfAmount = selfAmount;
        this.teamAmount = teamAmount;
        this.totalDepositAmount = totalDepositAmount;
        this.selfPlPercentage = selfPlPercentage;
        this.direcrMember = direcrMember;
    }

    public String getRegMemId() {
        return regMemId;
    }

    public void setRegMemId(String regMemId) {
        this.regMemId = regMemId;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getRegMemName() {
        return regMemName;
    }

    public void setRegMemName(String regMemName) {
        this.regMemName = regMemName;
    }

    public String getTotalDirect() {
        return totalDirect;
    }

    public void setTotalDirect(String totalDirect) {
        this.totalDirect = totalDirect;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getSelfAmount() {
        return selfAmount;
    }

    public void setSelfAmount(String selfAmount) {
        this.selfAmount = selfAmount;
    }

    public String getTeamAmount() {
        return teamAmount;
    }

    public void setTeamAmount(String teamAmount) {
        this.teamAmount = teamAmount;
    }

    public Integer getTotalDepositAmount() {
        return totalDepositAmount;
    }

    public void setTotalDepositAmount(Integer totalDepositAmount) {
        this.totalDepositAmount = totalDepositAmount;
    }

    public String getSelfPlPercentage() {
        return selfPlPercentage;
    }

    public void setSelfPlPercentage(String selfPlPercentage) {
        this.selfPlPercentage = selfPlPercentage;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this object.
     */
    public List<DirecrMember> getDirecrMember() {
        return direcrMember;
    }

    public void setDirecrMember(List<DirecrMember> direcrMember) {
        this.direcrMember = direcrMember;
    }

}
