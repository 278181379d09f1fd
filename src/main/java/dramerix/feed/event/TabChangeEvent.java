/*
 * A value holder pairing two int codes for a tab, with a toString that prints both.
 */
package dramerix.feed.event;

public class TabChangeEvent {

    public int tabType;
    public int tabStatus;

    public TabChangeEvent(int pTabType, int pTabStatus) {
        this.tabType = pTabType;
        this.tabStatus = pTabStatus;
    }

    /**
     * Renders the event with both fields, for example tabType 1 and tabStatus 0 give
     * TabChangeEvent{tabType=1, tabStatus=0}.
     */
    @Override
    public String toString() {
        return "TabChangeEvent{" +
                "tabType=" + tabType +
                ", tabStatus=" + tabStatus +
                '}';
    }
}
