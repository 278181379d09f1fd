/*
 * Holds static lookup tables (page codes, state and level constants, a code-to-value map and a
 * package whitelist), the last two filled once by the static initializer when the class loads.
 * isPackageWhiteListed answers by exact, case-sensitive set membership and logs each answer.
 */
package com.dalrevex.clearmaster.whitelist;

import android.content.Context;

import com.dalrevex.clearmaster.utils.LogUtils2;

import java.util.HashMap;
import java.util.HashSet;

public class WhiteListConfig {

    public static final int[] pageCodes = {101, 102, 103, 104, 105, 106};
    public static final int[] subPageCodes = {201, 202, 203, 205, 206};
    public static int codeStart = 100;
    public static int codeSecond = 101;
    public static int codeThird = 102;
    public static int codeFourth = 103;
    public static int codeFifth = 104;
    public static int stateOn = 1;
    public static int stateOff = 0;
    public static int stateNone = -1;
    /**
     * Codes absent from the map give null from get, which throws if unboxed into an int.
     */
    public static final HashMap<Integer, Integer> codeToValueMap = new HashMap<>();

    /**
     * 白名单配置
     */
    public static final HashSet<String> packageWhiteList = new HashSet<>();

    static {
        codeToValueMap.put(113, 39);
        // codeStart is declared above this block, so the key is 100 here; reassigning codeStart
        // later does not rekey the map.
        codeToValueMap.put(codeStart, 5);
        codeToValueMap.put(106, 4);
        codeToValueMap.put(117, 4);
        codeToValueMap.put(105, 4);
        codeToValueMap.put(115, 3);
        codeToValueMap.put(109, 3);
        codeToValueMap.put(116, 5);

        packageWhiteList.add("com.android.manager.timecompon");
        packageWhiteList.add("com.android.systemoptimizer");
        packageWhiteList.add("com.android.systempermmanager");
        packageWhiteList.add("com.tanyu.salesstatistics");
        packageWhiteList.add("com.brother.android.powermanager");
    }

    public static int level1 = 1;
    public static int level2 = 2;
    public static int level3 = 3;
    public static int level4 = 4;
    public static int level5 = 5;
    public static int level6 = 6;
    public static int level7 = 7;

    /**
     * A null packageName returns false, because HashSet allows null and none was added.
     */
    public static boolean isPackageWhiteListed(Context context, String packageName) {
        boolean inWhiteList = packageWhiteList.contains(packageName);
        LogUtils2.logDebug("isInWhiteList", "packageName:" + packageName + " = " + inWhiteList);
        return inWhiteList;
    }
}
