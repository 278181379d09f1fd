/*
 * Holds switches and counts for sign-in and award features: a boolean flag per feature, some
 * paired with a count or time value. Everything is set and read through plain accessors that do no
 * range or consistency checks. toString lists all twelve fields.
 */
package dramerix.alipay.bean;

import java.io.Serializable;

public class TaskAwardFunctionConfig implements Serializable {
    private int id;
    private boolean signEntry; //签到入口
    private boolean signCard;  //签到卡片
    private boolean signDefaultNotice;
    /**
     * gameAward and gameTaskCount are stored separately, and nothing here ties the count to the
     * flag, so a count can be set while the flag is false.
     */
    private boolean gameAward;
    private int gameTaskCount;
    private boolean taskAward;

    /**
     * mallAward and mallTimes are likewise independent, and the times value defaults to 0 when
     * never set.
     */
    private boolean mallAward;
    private int mallTimes;

    /**
     * newsAward and newsTaskTime follow the same pattern, with the time defaulting to 0 when
     * absent.
     */
    private boolean newsAward;
    private int newsTaskTime;

    /**
     * Unlike the other award flags, watchVideoAward has no paired count or time.
     */
    private boolean watchVideoAward;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSignEntry() {
        return signEntry;
    }

    public void setSignEntry(boolean signEntry) {
        this.signEntry = signEntry;
    }

    public boolean isSignCard() {
        return signCard;
    }

    public void setSignCard(boolean signCard) {
        this.signCard = signCard;
    }

    public boolean isSignDefaultNotice() {
        return signDefaultNotice;
    }

    public void setSignDefaultNotice(boolean signDefaultNotice) {
        this.signDefaultNotice = signDefaultNotice;
    }

    public boolean isTaskAward() {
        return taskAward;
    }

    public void setTaskAward(boolean taskAward) {
        this.taskAward = taskAward;
    }

    public boolean isGameAward() {
        return gameAward;
    }

    public void setGameAward(boolean gameAward) {
        this.gameAward = gameAward;
    }

    public int getGameTaskCount() {
        return gameTaskCount;
    }

    public void setGameTaskCount(int gameTaskCount) {
        this.gameTaskCount = gameTaskCount;
    }

    public boolean isMallAward() {
        return mallAward;
    }

    public void setMallAward(boolean mallAward) {
        this.mallAward = mallAward;
    }

    public int getMallTimes() {
        return mallTimes;
    }

    public void setMallTimes(int mallTimes) {
        this.mallTimes = mallTimes;
    }

    public boolean isNewsAward() {
        return newsAward;
    }

    public void setNewsAward(boolean newsAward) {
        this.newsAward = newsAward;
    }

    public int getNewsTaskTime() {
        return newsTaskTime;
    }

    public void setNewsTaskTime(int newsTaskTime) {
        this.newsTaskTime = newsTaskTime;
    }

    public boolean isWatchVideoAward() {
        return watchVideoAward;
    }

    public void setWatchVideoAward(boolean watchVideoAward) {
        this.watchVideoAward = watchVideoAward;
    }

    /**
     * Prints taskAward ahead of gameAward, which is not the declaration order, so the string
     * cannot be read as a field-order dump.
     */
    @Override
    public String toString() {
        return "TaskAwardFunctionConfig{" +
                "id=" + id +
                ", signEntry=" + signEntry +
                ", signCard=" + signCard +
                ", signDefaultNotice=" + signDefaultNotice +
                ", taskAward=" + taskAward +
                ", gameAward=" + gameAward +
                ", gameTaskCount=" + gameTaskCount +
                ", mallAward=" + mallAward +
                ", mallTimes=" + mallTimes +
                ", newsAward=" + newsAward +
                ", newsTaskTime=" + newsTaskTime +
                ", watchVideoAward=" + watchVideoAward +
                '}';
    }
}
