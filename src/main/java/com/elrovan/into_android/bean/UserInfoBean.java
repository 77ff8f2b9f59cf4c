/*
 * Holds the logged-in user's fields. id and phone are read-only, while nickname, avatar and token
 * have setters, so callers can change those three on the held object in place rather than building
 * a new one.
 */
package com.elrovan.into_android.bean;

/**
 * The logged-in user, as login and user/info return it. PubSharedPreferences keeps it as JSON, and
 * NetWorkHelper sends its token as the bearer token.
 */
public class UserInfoBean {

    /**
     * A primitive int, reading 0 when never assigned.
     */
    private int id;
    private String nickname;
    private String phone;
    /**
     * A path on the server, not a full URL.
     */
    private String avatar;
    private String token;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
