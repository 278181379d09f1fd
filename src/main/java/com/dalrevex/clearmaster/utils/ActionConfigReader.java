/*
 * Reads an int setting from ActionConfigStore and then writes the default back, so each stored
 * value is taken only once.
 */
package com.dalrevex.clearmaster.utils;

import android.content.Context;

public class ActionConfigReader {

    public static int  readAndReset(Context context,String key,int defaultValue){
        Object value = ActionConfigStore.getValue(context, key,defaultValue);
        int result = 0 ;
        if(null != value) {
            // The int default is boxed to Integer, so getValue returns an Integer; with a stored
            // value of 7 and a default of 0, the call returns 7 and leaves 0 stored.
            switch (value.getClass().getSimpleName()){
                case "Integer":  result = (int)value; break ;
            }
            ActionConfigStore.putValue(context, key, defaultValue);
        }
        return result ;
    }

}
