/*
 * A LiteOrm entity mapped to the "step" table, with an auto-increment int id and four String
 * columns: today, step, qianka and mils. Each column has a getter and setter. id has no accessor
 * and appears only in toString.
 */
package cleaner.data;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("step")
public class StepData {
    /**
     * The ORM assigns id on insert, so a freshly constructed instance holds 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    @Column("today")
    private String today;
    @Column("step")
    private String step;
    @Column("qianka")
    private String qianka;
    @Column("mils")
    private String mils;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getQianka() {
        return qianka;
    }

    public void setQianka(String qianka) {
        this.qianka = qianka;
    }

    public String getMils() {
        return mils;
    }

    public void setMils(String mils) {
        this.mils = mils;
    }

    @Override
    public String toString() {
        return "StepData{" +
                "id=" + id +
                ", today='" + today + '\'' +
                ", step='" + step + '\'' +
                ", qianka='" + qianka + '\'' +
                ", mils='" + mils + '\'' +
                '}';
    }
}
