/*
 * Holds one promoted app as a fixed record: icon address, display name, store link (the package
 * name) and account name. The constructor sets all four, and the class offers only getters, so
 * nothing changes them afterwards.
 */
package com.syrinix.dslr.model;

/**
 * One promoted app: its icon address, name, store link (the package name) and account name.
 */
public class Result_A {

    private String icon;
    private String application_name;
    private String application_link;
    private String account_name;

    public Result_A(String icon, String application_name, String application_link, String account_name) {
        this.icon = icon;
        this.application_name = application_name;
        this.application_link = application_link;
        this.account_name = account_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getApplication_name() {
        return application_name;
    }

    public String getApplication_link() {
        return application_link;
    }

    public String getAccount_name() {
        return account_name;
    }
}
