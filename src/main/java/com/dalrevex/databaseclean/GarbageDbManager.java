package com.dalrevex.databaseclean;

import com.google.gson.Gson;
import com.obrinex.fraud.InitApp;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of known junk folders, read once from the asset garbage_db.json: ad folders, cache
 * folders and short video caches, each with the app they belong to.
 */
public class GarbageDbManager {
    private static final String ASSET = "garbage_db.json";

    private static GarbageDbManager instance;

    private Tables tables;

    private static final class Tables {
        List<GarbageAD> ads;
        List<GarbageCache> caches;
        List<GarbageShortVideo> videos;
    }

    private GarbageDbManager() {
    }

    public static synchronized GarbageDbManager getInstance() {
        if (instance == null) {
            instance = new GarbageDbManager();
        }
        return instance;
    }

    private synchronized Tables tables() {
        if (tables == null) {
            try (Reader reader = new InputStreamReader(InitApp.getAppContext().getAssets().open(ASSET), StandardCharsets.UTF_8)) {
                tables = new Gson().fromJson(reader, Tables.class);
            } catch (Exception e) {
                tables = new Tables();
            }
        }
        return tables;
    }

    public List<GarbageAD> getGarbageAds() {
        List<GarbageAD> list = tables().ads;
        return list == null ? new ArrayList<>() : list;
    }

    public List<GarbageCache> getGarbageCaches() {
        List<GarbageCache> list = tables().caches;
        return list == null ? new ArrayList<>() : list;
    }

    public List<GarbageShortVideo> getGarbageVideos() {
        List<GarbageShortVideo> list = tables().videos;
        return list == null ? new ArrayList<>() : list;
    }
}
