/*
 * Wraps one int as a list item whose equality and hash depend only on that value, with view type
 * 1.
 */
package cleaner.data;

import java.util.Objects;

public class CountBean extends ViewTypeItem {
    public int value;

    public CountBean(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a CountBean.
        if (o == null || getClass() != o.getClass()) return false;
        CountBean flagBean = (CountBean) o;
        return value == flagBean.value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
