/*
 * Holds one member entry: two int ids and the linked account record. As primitives, absent ids
 * read as 0, so two missing ids compare equal under ==.
 */
package com.elrovan.into_android.bean;

/**
 * One member of a device. The entry whose to_user_id equals its user_id is the admin. The ids are
 * ints so that callers can compare them with ==.
 */
public class DeviceMemberBean {

    private int user_id;
    private int to_user_id;
    /**
     * May be null; no default record is created here.
     */
    private UserInfo get_user;

    public int getUser_id() {
        return user_id;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public UserInfo getGet_user() {
        return get_user;
    }

    /**
     * The member's account; username is the phone shown on the row.
     */
    public static class UserInfo {

        /**
         * A primitive too, reading 0 when absent.
         */
        private int id;
        private String nickname;
        private String username;
        /**
         * A path on the server or a full URL.
         */
        private String avatar;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
