/*
 * Reads Android system properties by reflection and caches two values after the first read: the
 * log switch and an integer attribute source.
 */
package com.dalrevex.clearmaster.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {

    /**
     * A null sentinel: a flag equal to it has not been read yet.
     */
    private static final Boolean cachedNullFlag = null ;
    private static Boolean cachedEnabledFlag = cachedNullFlag ;
    private static Boolean cachedDebugFlag = cachedNullFlag ;
    private static Integer cachedAttributeSource = null ;
    public static boolean isLogEnabled(){
        if(cachedDebugFlag != cachedNullFlag)  return cachedDebugFlag ;
        // Only the exact value 1 enables logging; a missing property reads as 0.
        cachedDebugFlag = TextUtils.equals("1",getSystemProperty("debug.clean.log.enabled","0"));
        return cachedDebugFlag ;
    }

    public static int getAttributeSource() {
        if(cachedAttributeSource != null) { return cachedAttributeSource ; }
        String value = getSystemProperty("debug.clean.attributeSource","") ;
        if(!TextUtils.isEmpty(value)) {
            // A non-numeric value such as abc leaves the cache null, so the method returns 0 and
            // reads the property again on the next call.
            try{ cachedAttributeSource = Integer.valueOf(value) ; }catch (Exception e){}
        }
        return cachedAttributeSource == null ? 0 : cachedAttributeSource ;
    }


    public static String getSystemProperty(String key,String defaultValue){
        try{
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get",String.class,String.class);
            // get is static, so the class passed as receiver is ignored; any reflection failure
            // returns defaultValue.
            return (String) method.invoke(cls,key,defaultValue);
        }catch (Exception e){ return defaultValue ;}
    }
}
