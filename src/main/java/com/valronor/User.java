/*
 * Keeps one shared User for the whole process. Its user info stays null until a caller sets it,
 * and getUserInfo returns whatever was set last.
 */
package com.valronor;

import com.valronor.entity.UserInfo;

/** The signed-in user, set by the caller. */
public class User {
    private static final User instance = new User();

    private UserInfo userInfo = null;

    public static User getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
