/*
 * Keeps two maps keyed by scan type, one of security values and one of scan records, loaded once
 * from preferences as JSON when the singleton is built and written back in full after every
 * change. recordScan stamps a scan time and, once, the first-ever scan time. getHoursSinceLastScan
 * and getFraudLevel turn the newest stamp among types below 1000 into an elapsed-hour gap and a
 * level of 1, 2, 3, 4 or 7.
 */
package app.control;

import dramerix.networktest.bean.ScanRecordBean;

import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.bean.SecuritySaveBean;
import com.obrinex.fraud.utils.PreferenceUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.GsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ScanStateManager {
    private static ScanStateManager instance;
    private boolean firstRun = true;
    private final Map<Integer, SecuritySaveBean> securityRecords;
    private final Map<Integer, ScanRecordBean> scanRecords;
    int scanCounter = 0;

    /**
     * An absent or null-string preference yields an empty map; otherwise Gson rebuilds the map
     * with Integer keys from the stored JSON.
     */
    private ScanStateManager() {
        String securityJson = PreferenceUtils.getScanLocalData(InitApp.getAppContext());
        if (StringUtil.isNull(securityJson)) {
            securityRecords = new HashMap<>();
        } else {
            this.securityRecords = (Map<Integer, SecuritySaveBean>) GsonUtil.fromJson(securityJson, (new TypeToken<HashMap<Integer, SecuritySaveBean>>() {
            }).getType());
        }

        String scanJson = PreferenceUtils.getScanTime(InitApp.getAppContext());
        if (StringUtil.isNull(scanJson)) {
            scanRecords = new HashMap<>();
        } else {
            scanRecords = (Map<Integer, ScanRecordBean>) GsonUtil.fromJson(scanJson, (new TypeToken<HashMap<Integer, ScanRecordBean>>() {
            }).getType());
        }
    }

    /**
     * Builds the single instance on first call, checking again inside the class lock so that two
     * threads racing past the first null check create only one.
     */
    public static ScanStateManager getInstance() {
        if (instance == null) {
            synchronized (ScanStateManager.class) {
                if (instance == null) {
                    instance = new ScanStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stored beans are returned as is; a missing type gets a fresh bean with a default goal (16
     * for type 1, 3 for types 2 to 5, 2 for any other) that is stored only once recordScan puts
     * it.
     */
    public ScanRecordBean getScanRecord(int type) {
        ScanRecordBean bean = scanRecords.get(type);
        if (bean == null) {
            bean = new ScanRecordBean();
            bean.setScanType(type);
            if (type == 1) {
                bean.setGoal(16);
            } else if (type == 5) {
                bean.setGoal(3);
            } else if (type == 2) {
                bean.setGoal(3);
            } else if (type == 3) {
                bean.setGoal(3);
            } else if (type == 4) {
                bean.setGoal(3);
            } else {
                bean.setGoal(2);
            }
        }
        return bean;
    }

    public void recordScan(int type, long time) {
        // Types of 1000 and above never set the first-scan time, and once it is set it is not
        // overwritten.
        if (type < 1000 && PreferenceUtils.getSecurityScanFirstTime(InitApp.getAppContext()) == 0L) {
            PreferenceUtils.setSecurityScanFirstTime(InitApp.getAppContext(), time);
        }

        ScanRecordBean bean = this.getScanRecord(type);
        bean.setScanTime(time);
        scanRecords.put(type, bean);
        // Serializes the whole map each time, so the preference holds every type's latest record.
        PreferenceUtils.setScanTime(InitApp.getAppContext(), GsonUtil.toJson(scanRecords));
    }

    public int getHoursSinceLastScan() {
        long scanTime = 0L;

        // Latest scan time among scan types below 1000
        ScanRecordBean value;
        // The for update clause runs after each next(), keeping the largest scan time of types
        // below 1000; with none, scanTime stays 0 and the result counts hours since the epoch.
        for (Iterator<ScanRecordBean> iterator = this.scanRecords.values().iterator(); iterator.hasNext(); scanTime = value.getScanType() < 1000 && scanTime < value.getScanTime() ? value.getScanTime() : scanTime) {
            value = iterator.next();
        }

        // Integer division truncates, so a scan 5,400,000 ms ago gives 1 hour; abs turns a stamp
        // in the future into a positive gap.
        return Math.abs((int) ((System.currentTimeMillis() - scanTime) / 3600000L));
    }

    public static int getResetTime() {
        String fraudPreventionResetTime = "fraudPreventionResetTime";
        // Reads the hour threshold from the "common" preference file, 24 when unset.
        Object preference = PreferenceUtils.getPreference(InitApp.getAppContext(), fraudPreventionResetTime, 24, "common");
        return (Integer) preference;
    }

    /**
     * Replaces any earlier value for the type and persists the whole map.
     */
    public void recordSecurityValue(int type, int value) {
        SecuritySaveBean bean = new SecuritySaveBean();
        bean.setType(type);
        bean.setValue(value);
        this.securityRecords.put(type, bean);
        PreferenceUtils.setScanLocalData(InitApp.getAppContext(), GsonUtil.toJson(this.securityRecords));
    }

    public int getFraudLevel() {
        long scanFirstTime = PreferenceUtils.getSecurityScanFirstTime(InitApp.getAppContext());
        int gap = this.getHoursSinceLastScan();
        int day = gap / 24;
        // No first scan gives 1 and a gap within the reset time gives 7; otherwise whole days
        // choose the level. With reset 24, a 50 h gap is day 2 and gives 2, 130 h is day 5 and
        // gives 3, and 150 h is day 6 and gives 4.
        return scanFirstTime == 0L ? 1 : gap <= getResetTime() ? 7 : (day <= 2 ? 2 : (day <= 5 ? 3 : 4));
    }
}
