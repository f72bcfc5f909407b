/*
 * Wraps Android SharedPreferences for primitives and for objects stored as Base64 text of their
 * Java serialization. init must receive the Application before any other call, since every read
 * and write goes through it. Primitive values and the person, user, token and location entries
 * share the default preferences file, while customer and contract data go to a separate file named
 * after the person id. Every write uses commit, so it reaches disk before the method returns.
 */
package com.galronix.app.lib.common.preference;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.galronix.app.lib.common.bean.LatLng;
import com.galronix.app.lib.common.bean.Person;
import com.galronix.app.lib.common.bean.TokenBack;
import com.galronix.app.lib.common.bean.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedPreferenceHelper {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static SharedPreferences getSharePreference() {
        return PreferenceManager.getDefaultSharedPreferences(sApplication);
    }

    /**
     * An empty or null name falls back to the default preferences file, which is how save and get
     * reach it when given null.
     */
    public static SharedPreferences getSharePreference(String name) {
        if(TextUtils.isEmpty(name)) {
            return getSharePreference();
        }else {
            return sApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getSharePreference();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key) {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getBoolean(key, false);
    }
    public static void saveInt(String key, int value){
        SharedPreferences sp = getSharePreference();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    public static int getInt(String key) {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getInt(key, 0);
    }
    /**
     * Same lookup as getInt, but a missing key yields -1, so an absent value can be told apart
     * from a stored 0.
     */
    public static int getInt1(String key) {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getInt(key, -1);
    }

    public static void saveLong(String key, long value) {
        SharedPreferences sReferences = getSharePreference();
        SharedPreferences.Editor editor = sReferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
    public static long getLong(String key) {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getLong(key, 0l);
    }

    public static void saveString(String key, String value){
        SharedPreferences sp = getSharePreference();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveAccount(String phoneNum) {
        SharedPreferences sReferences = getSharePreference();
        SharedPreferences.Editor editor = sReferences.edit();
        editor.putString("account", phoneNum);
        editor.commit();
    }
    public static String getAccount() {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getString("account", "");
    }

    /**
     * 设置登录状态
     */
    public static void setLogin(boolean b) {
        // Goes through saveBoolean, so the flag lives in the default file that isLogin reads with
        // a false default.
        saveBoolean("isLogin", b);
    }
    /**
     * 判断登录状态
     */
    public static boolean isLogin() {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getBoolean("isLogin", false);
    }

    public static String getString(String key) {
        SharedPreferences sReferences = getSharePreference();
        return sReferences.getString(key, "");
    }

    /**
     * Serializes with ObjectOutputStream and then Base64-encodes the bytes; the object must be
     * Serializable, otherwise the IOException path returns null.
     */
    private static String Object2String(Object object) {
        String string = null;
        ObjectOutputStream oos;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            string = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return string;
    }

    /**
     * Reverses Object2String by Base64-decoding and then deserializing; any exception while
     * reading the stream, including a missing class, returns null.
     */
    private static Object String2Object(String string) {
        byte[] base64Bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void save(String filename, String key, Object object) {
        SharedPreferences sReferences = getSharePreference(filename);
        SharedPreferences.Editor editor = sReferences.edit();
        // If serialization failed the value is null, and putting a null string removes the key
        // instead of storing anything.
        editor.putString(key, Object2String(object));
        editor.commit();
    }

    /**
     * Returns null both when the key is absent and when the stored text cannot be deserialized.
     */
    public static Object get(String filename, String key) {
        SharedPreferences sReferences = getSharePreference(filename);
        String string = sReferences.getString(key, null);
        if (string != null) {
            return String2Object(string);
        } else {
            return null;
        }
    }

    public static void remove(String key) {
        // Looks the key up in the default file only, and commits a removal only when a string
        // value is present.
        String value = getSharePreference().getString(key, null);
        if (value != null) {
            getSharePreference().edit().remove(key).commit();
        }
    }


    public static void saveCustomer(Object customer) {
        // The person comes from the stored preference via this class's getPerson; for a person
        // with id 42 the customer goes to file "customer42" under key "customer", and nothing is
        // saved when no person is stored.
        Person person = (Person)getPerson();
        if (person != null) {
            save("customer" + person.getId(), "customer", customer);
        }
    }

    public static Object getCustomer() {
        Person person = (Person) getPerson();
        if (person != null) {
            return get("customer" + person.getId(), "customer");
        }
        return null;
    }

    /**
     * Same per-person scheme as saveCustomer, using "contract" as both the file prefix and the
     * key.
     */
    public static void saveContract(Object contract) {
        Person person = (Person)getPerson();
        if (person != null) {
            save("contract" + person.getId(), "contract", contract);
        }
    }

    public static Object getContract() {
        Person person = (Person) getPerson();
        if (person != null) {
            return get("contract" + person.getId(), "contract");
        }
        return null;
    }

    public static void savePerson(Person person) {
        save(null, "person", person);
    }

    public static Object getPerson() {
        return get(null, "person");
    }

    public static void saveTokenBack(TokenBack tokenBack) {
        save(null, "tokenBack", tokenBack);
    }

    public static void saveLatLng(LatLng latLng) {
        // Stores the result of toJson rather than the LatLng itself, so getLatLng returns that
        // result.
        save(null, "latlng", latLng.toJson());
    }

    public static Object getLatLng() {
        return get(null, "latlng");
    }

    public static Object getTokenBack() {
        return get(null, "tokenBack");
    }

    public static void saveUser(User user) {
        save(null, "user", user);
    }

    public static Object getUser() {
        return get(null, "user");
    }

    /**
     * Clears the login flag and the token, user and person entries from the default file; the
     * per-person customer and contract files are left in place.
     */
    public static void loginOff() {
        setLogin(false);
        remove("tokenBack");
        remove("user");
        remove("person");
    }
}
