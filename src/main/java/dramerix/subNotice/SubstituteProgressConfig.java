/*
 * Holds one serializable configuration record as private fields, each with a plain getter and
 * setter and no checks. Integer fields cover an id, a priority level, an ad type, a minimum
 * exposure time and a min/max value pair. List fields hold request sources, user operator types
 * and progress entries.
 */
package dramerix.subNotice;

import java.io.Serializable;
import java.util.List;

public class SubstituteProgressConfig implements Serializable {

    private int id;
    private int priorLevel;
    private int adType;
    private int exposureMinTime;
    private int minValue;
    private int maxValue;
    /**
     * The lists stay null until set, while the int fields default to zero.
     */
    private List<Integer> adRequestSource;
    private List<Integer> userOperatorType;
    private List<String> executeSubstituteProgress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPriorLevel() {
        return priorLevel;
    }

    public void setPriorLevel(int priorLevel) {
        this.priorLevel = priorLevel;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getExposureMinTime() {
        return exposureMinTime;
    }

    public void setExposureMinTime(int exposureMinTime) {
        this.exposureMinTime = exposureMinTime;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public List<Integer> getAdRequestSource() {
        return adRequestSource;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this object;
     * the list getters also return the stored reference.
     */
    public void setAdRequestSource(List<Integer> adRequestSource) {
        this.adRequestSource = adRequestSource;
    }

    public List<Integer> getUserOperatorType() {
        return userOperatorType;
    }

    public void setUserOperatorType(List<Integer> userOperatorType) {
        this.userOperatorType = userOperatorType;
    }

    public List<String> getExecuteSubstituteProgress() {
        return executeSubstituteProgress;
    }

    public void setExecuteSubstituteProgress(List<String> executeSubstituteProgress) {
        this.executeSubstituteProgress = executeSubstituteProgress;
    }
}
