/*
 * Wraps a file, a string or a JSONObject in an OkHttp multipart part for uploads; each method
 * builds a RequestBody with a fixed media type and attaches no part headers or field name.
 */
package com.galronix.app.lib.common.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestUtil {
    public static MultipartBody.Part getFileBody(File file) {
        // form-data
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.create(requestFile);
    }

    public static MultipartBody.Part getStringBody(String value) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                value);
        return MultipartBody.Part.create(requestFile);
    }
    public static MultipartBody.Part formatJSONObject(JSONObject value) {
        // The object is serialized with toString, so a null argument throws NullPointerException
        // before any body is built.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                value.toString());
        return MultipartBody.Part.create(requestFile);
    }


}
