package com.solrinix.aar.auth.base;

import java.io.Serializable;

/**
 * What a sign-in provider tells of the user, completed by the registration screens. The register
 * call reads a() as the avatar, b() the birthday, c() the gender and d() the name; h sets the name.
 * The avatar is never null (register sends it as it is); a provider without a picture gives "".
 */
public class AuthUser implements Serializable {

    private String avatar = "";
    private String name;
    private String birthday;
    private String gender;

    public AuthUser() {
    }

    public AuthUser(String avatar, String name) {
        this.avatar = avatar == null ? "" : avatar;
        this.name = name;
    }

    public String a() {
        return avatar;
    }

    public String b() {
        return birthday;
    }

    public String c() {
        return gender;
    }

    public String d() {
        return name;
    }

    public void h(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
