package com.ct108.sdk.channelutils;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/** Stand-in for the host SDK's JSON helper. */
public class JsonUtil {
    /** Copies every key of the object, with its value as a string. */
    public static Hashtable<String, String> converToHashTable(JSONObject json) {
        Hashtable<String, String> table = new Hashtable<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            table.put(key, json.optString(key));
        }
        return table;
    }
}
