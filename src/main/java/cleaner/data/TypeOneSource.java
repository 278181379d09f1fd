/*
 * ViewTypeItem variant that always reports view type 1.
 */
package cleaner.data;

public class TypeOneSource extends ViewTypeItem {
    @Override
    public int getViewType() {
        return 1;
    }
}
