package com.vallaria.ad.utils;

import android.content.Context;

import com.vallaria.ad.gen.DaoMaster;
import com.vallaria.ad.gen.DaoSession;

/** Holds the ad config database ("ad_config.db") and its session once init has run. */
public class GreenDaoManager {
    private static final String DB_NAME = "ad_config.db";
    private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    private DaoSession daoSession;

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    /** Opens the database; later calls keep the first session. */
    public synchronized void init(Context context) {
        if (daoSession != null) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /** The session, or null before init. */
    public DaoSession getDaoSession() {
        return daoSession;
    }
}
