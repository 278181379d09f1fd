/*
 * A list item for a file category, holding a name resource id, an icon resource id and a stored
 * count, with view type 4. The nested factory builds one item per entry of
 * ScanConfig.categoryNameIds. It pairs each entry with the icon at the same index and asks
 * FileCategoryManager for the count stored under that name id.
 */
package cleaner.data;

import com.dalrevex.common.junkconfig.ScanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ManagerBean extends ViewTypeItem {
    public int nameId;
    public int size;
    public int iconId;

    public ManagerBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ManagerBean item = (ManagerBean) o;
        // Equality covers all three fields, matching the fields hashed in hashCode.
        return size == item.size && iconId == item.iconId && nameId == item.nameId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameId, size, iconId);
    }

    @Override
    public String toString() {
        return "ManagerBean{" +
                "name_id='" + nameId + '\'' +
                ", size=" + size +
                ", icon_id=" + iconId +
                '}';
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public static class ManagerBeanFactory{

        public List<ManagerBean> buildList(){
            List<ManagerBean> items = new ArrayList<>();
            for (int i = 0; i < ScanConfig.categoryNameIds.size(); i++){
                ManagerBean managerBean = new ManagerBean();
                // categoryIconIds is read at the same index i, so it must be at least as long as
                // categoryNameIds or get throws.
                managerBean.iconId = ScanConfig.categoryIconIds.get(i);
                managerBean.nameId = ScanConfig.categoryNameIds.get(i);
                managerBean.size = FileCategoryManager.getInstance().getStoredCount(managerBean.nameId);
                items.add(managerBean);
            }
            return items;
        }
    }
}
