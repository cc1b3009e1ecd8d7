/*
 * Converts objects to and from JSON with one shared Gson instance, going through JSON text
 * whenever an org.json JSONObject is needed on either side.
 */
package com.dallevia.android.processor.json;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.utils.LogUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHandler<T> {

    private static final String TAG = LogUtils.makeLogTag(JsonHandler.class);

    /**
     * Java camelCase field names map to lowercase underscore keys, so a field userName is written
     * and read as user_name. Dates use a pattern ending in a numeric zone offset such as +0300.
     */
    public static Gson gsonParser = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create();

    /**
     * Serializes with Gson, then parses that text into a JSONObject; a JSONException there is
     * rethrown as JustThrowable with code 1050.
     */
    public JSONObject toJsonObject(T object, Class clazz) throws JustThrowable {
        try {
            return new JSONObject(toJsonString(object, clazz));
        } catch (JSONException e) {
            throw new JustThrowable(1050);
        }
    }

    @Deprecated
    public String toJsonString(T object, Class clazz) {
        // clazz is ignored: the object's runtime class drives serialization, and a null object
        // throws NullPointerException at getClass.
        return gsonParser.toJson(
                object,
                object.getClass());
    }

    public String toJsonString(T object) {
        return gsonParser.toJson(
                object,
                object.getClass());
    }

    /*
    * Use clazz difficult model
    * class Users {
    *      ArrayList<User> Users;
    * }
    *
    * class User {
    *     String Id;
    * }
    *
    * new Gson().fromJson(object.toString(), Users.class)
    * */
    public T fromJsonObject(JSONObject object, Class clazz) {
        // Round-trips through the JSONObject's text. The cast to T is unchecked, so a clazz that
        // does not match T fails only where the caller uses the result.
        return (T) gsonParser.fromJson(
                object.toString(),
                clazz);
    }

    /*
    * Use clazz difficult model
    * class Users {
    *      ArrayList<User> Users;
    * }
    *
    * class User {
    *     String Id;
    * }
    *
    * new Gson().fromJson(object.toString(), Users.class)
    * */
    public T fromJsonString(String jsonString, Class clazz) {
        return (T) gsonParser.fromJson(
                jsonString,
                clazz);
    }
}
