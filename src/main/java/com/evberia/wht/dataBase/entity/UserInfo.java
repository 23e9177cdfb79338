package com.evberia.wht.dataBase.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 保存过的登录账号, 以用户名为主键
 */
@Table(name = "user_info")
public class UserInfo {

    /**
     * The username is the key, so each username keeps one password.
     */
    @Column(name = "username", isId = true, autoGen = false)
    private String username;

    @Column(name = "password")
    private String password;

    /**
     * No-argument constructor that xUtils uses to build objects from rows.
     */
    public UserInfo() {
    }

    public UserInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
