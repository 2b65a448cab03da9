/*
 * Holds one candidate record as a package-private mutable bean: an int id and four strings, each
 * read and written through a plain getter and setter with no checks, so unset strings stay null
 * and the id stays 0.
 */
package com.valdezo.akdreamcitysitepic.activities;

class Candidate {

    int can_id;
    String can_name, can_father_name;
    String can_dob,can_roll_no;

    public String getCan_roll_no() {
        return can_roll_no;
    }

    public void setCan_roll_no(String can_roll_no) {
        this.can_roll_no = can_roll_no;
    }

    public String getCan_name() {
        return can_name;
    }

    public void setCan_name(String can_name) {
        this.can_name = can_name;
    }

    public String getCan_father_name() {
        return can_father_name;
    }

    public void setCan_father_name(String can_father_name) {
        this.can_father_name = can_father_name;
    }

    public String getCan_dob() {
        return can_dob;
    }

    public void setCan_dob(String can_dob) {
        this.can_dob = can_dob;
    }

    public int getCan_id() {
        return can_id;
    }

    public void setCan_id(int can_id) {
        this.can_id = can_id;
    }
}
