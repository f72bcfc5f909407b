/*
 * Keeps the current person, user and token in static memory only, without persisting them; the
 * setters and getters share these three fields, and cleanUserInfo resets all of them to null
 * together.
 */
package com.galronix.app.lib.common.manager;

import com.galronix.app.lib.common.bean.Person;
import com.galronix.app.lib.common.bean.TokenBack;
import com.galronix.app.lib.common.bean.User;

public class UserManager {
    private static Person person;
    private static User user;
    private static TokenBack tokenBack;
    public static Person getPerson() {
        return person;
    }

    public static void setPerson(Person person) {
        UserManager.person = person;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        UserManager.user = user;
    }

    public static TokenBack getTokenBack() {
        return tokenBack;
    }

    public static void setTokenBack(TokenBack token) {
        UserManager.tokenBack = token;
    }

    /**
     * Needs setPerson to have stored a non-null person first, or this throws a
     * NullPointerException.
     */
    public static void updatePhone(String phone) {
        person.setPhone(phone);
    }

    public static void cleanUserInfo() {
        person = null;
        user = null;
        tokenBack = null;
    }
}
