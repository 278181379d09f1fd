/*
 * A list item carrying one boolean, false by default. Two FlagBeans are equal exactly when their
 * flags match, and the view type is 1.
 */
package cleaner.data;

import java.util.Objects;

public class FlagBean extends ViewTypeItem{
    public boolean checked = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FlagBean flagBean = (FlagBean) o;
        return checked == flagBean.checked;
    }

    @Override
    public int hashCode() {
        return Objects.hash(checked);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
