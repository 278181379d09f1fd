/*
 * Serializes and parses JSON through one shared Gson instance that is kept in a concurrent map
 * keyed by name. getGson prefers an instance stored under "delegateGson". Otherwise it builds a
 * default one on first use and caches it under "defaultGson". The overloads without a Gson
 * argument go through getGson, while the others use whichever Gson the caller passes.
 */
package com.vallaria.yoyoplat.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GsonUtil {
    private static final Map<String, Gson> gsonCache = new ConcurrentHashMap<>();

    public static Gson getGson() {
        Gson delegate = gsonCache.get("delegateGson");
        if(delegate != null) {
            return delegate;
        } else {
            Gson cache = gsonCache.get("defaultGson");
            if(cache == null) {
                cache = createGson();
                gsonCache.put("defaultGson", cache);
            }

            return cache;
        }
    }

    public static String toJson(Object src) {
        return toJson(getGson(), src);
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(getGson(), json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(getGson(), json, type);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Gson gson, String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static Type getType(Type rawType, Type... typeArguments) {
        // Builds a generic type for fromJson(json, type); for example, getType(List.class,
        // String.class) gives List<String>.
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }

    private static Gson createGson() {
        // serializeNulls writes null fields as explicit nulls instead of dropping them, and
        // disableHtmlEscaping leaves characters such as < and = unescaped in the output.
        return (new GsonBuilder()).serializeNulls().disableHtmlEscaping().create();
    }
}
