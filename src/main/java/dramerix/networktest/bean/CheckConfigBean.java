/*
 * Serializable holder for check results: an id, a project type, five ResultDetail entries and
 * three ResultCount tallies. Each ResultDetail carries a description and three ResultItem
 * total/count pairs, and ResultCount holds counts by outcome and level plus a stored total. Only
 * the top-level fields have setters. The nested types expose getters alone, so nothing in this
 * class fills their values.
 */
package dramerix.networktest.bean;

import android.os.Parcel;

import java.io.Serializable;

/**
 * @Description: 检测结果数据
 */
public class CheckConfigBean implements Serializable {


    private int id;
    private int projectType;
    private ResultDetail result1;
    private ResultDetail result2;
    private ResultDetail result3;
    private ResultDetail result4;
    private ResultDetail result5;
    private ResultCount resultCountType1;
    private ResultCount resultCountType2;
    private ResultCount resultCountType3;

    /**
     * The class is not Parcelable despite the Parcel parameter. This constructor reads only id,
     * then projectType, and leaves every result field null.
     */
    protected CheckConfigBean(Parcel in) {
        id = in.readInt();
        projectType = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProjectType() {
        return projectType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public ResultDetail getResult1() {
        return result1;
    }

    public void setResult1(ResultDetail result1) {
        this.result1 = result1;
    }

    public ResultDetail getResult2() {
        return result2;
    }

    public void setResult2(ResultDetail result2) {
        this.result2 = result2;
    }

    public ResultDetail getResult3() {
        return result3;
    }

    public void setResult3(ResultDetail result3) {
        this.result3 = result3;
    }

    public ResultDetail getResult4() {
        return result4;
    }

    public void setResult4(ResultDetail result4) {
        this.result4 = result4;
    }

    public ResultDetail getResult5() {
        return result5;
    }

    public void setResult5(ResultDetail result5) {
        this.result5 = result5;
    }

    public ResultCount getResultCountType1() {
        return resultCountType1;
    }

    public void setResultCountType1(ResultCount resultCountType1) {
        this.resultCountType1 = resultCountType1;
    }

    public ResultCount getResultCountType2() {
        return resultCountType2;
    }

    public void setResultCountType2(ResultCount resultCountType2) {
        this.resultCountType2 = resultCountType2;
    }

    public ResultCount getResultCountType3() {
        return resultCountType3;
    }

    public void setResultCountType3(ResultCount resultCountType3) {
        this.resultCountType3 = resultCountType3;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to an enclosing CheckConfigBean
     * and can only be created through one.
     */
    public class ResultDetail implements Serializable {
        private String description;
        private ResultItem firstItem;
        private ResultItem secondItem;
        private ResultItem thirdItem;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public ResultItem getSecondItem() {
            return secondItem;
        }

        public ResultItem getThirdItem() {
            return thirdItem;
        }

        public ResultItem getFirstItem() {
            return firstItem;
        }
    }

    /**
     * Static nested class, unlike the other two, so it can be built without an outer instance.
     */
    public static class ResultItem implements Serializable {
        private int total;
        private int count;

        public int getTotal() {
            return total;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * Also an inner class bound to an enclosing CheckConfigBean. totalCount is a stored field, not
     * a sum computed from the other counts.
     */
    public class ResultCount implements Serializable {
        private int highCount;
        private int lowCount;
        private int failCount;
        private int warnCount;
        private int successCount;
        private int totalCount;
        private int skipCount;

        public int getSuccessCount() {
            return successCount;
        }

        public int getFailCount() {
            return failCount;
        }

        public int getWarnCount() {
            return warnCount;
        }

        public int getSkipCount() {
            return skipCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getHighCount() {
            return highCount;
        }

        public int getLowCount() {
            return lowCount;
        }

    }
}
