/*
 * Builds an Activity around a given Context: attaches it as the base context and returns it from
 * getApplicationContext.
 */
package com.vallaria.ad.activity;

import android.app.Activity;
import android.content.Context;

public class AdActivity extends Activity {

    Context context;

    public AdActivity(Context context){
        this.context=context;
        attachBaseContext(context);
    }

    @Override
    public Context getApplicationContext(){
        return context;
    }
}
