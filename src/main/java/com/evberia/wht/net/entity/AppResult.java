/*
 * Result that carries a version code string next to the status code inherited from BaseResult, and
 * can be written with Java serialization.
 */
package com.evberia.wht.net.entity;

import java.io.Serializable;

public class AppResult extends BaseResult implements Serializable {
    private String verversionCode;

    public AppResult(int code,String verversionCode) {
        super();
        this.code = code;
        this.verversionCode = verversionCode;
    }
    public  String getVerversionCode() {
        return verversionCode;
    }

    public void setVerversionCode( String verversionCode) {
        this.verversionCode = verversionCode;
    }

    @Override
    public String toString() {
        // Prints only verversionCode and leaves out the inherited code.
        return "AppResult{" +
                "verversionCode='" + verversionCode + '\'' +
                '}';
    }
}
