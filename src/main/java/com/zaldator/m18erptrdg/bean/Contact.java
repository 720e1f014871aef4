/*
 * Holds one contact's details as a plain mutable bean: a numeric id and six text fields, each read
 * and written through a matching getter and setter. No setter checks its input, so text fields
 * left unset stay null and an unset id reads as 0. Callers must handle both defaults.
 */
package com.zaldator.m18erptrdg.bean;

/**
 * A customer's contact person.
 */
public class Contact {
    private long id;
    private String code;
    private String man;
    private String position;
    private String tel;
    private String fax;
    private String email;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
