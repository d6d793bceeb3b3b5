package com.ixlavan.mudown.user;

/**
 * The signed-in user's profile as the backend returns it; sex is 1 for male and 2 for female.
 */
public class UserInfo {
    private int uid;
    private String name;
    private String avatar;
    private int sex;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
