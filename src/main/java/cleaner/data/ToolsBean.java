/*
 * A list item for a tool entry with name and icon resource ids, whose view type depends on
 * AppConfig.code. The nested factory walks ScanConfig.toolNameIds in order and pairs each name
 * with the icon at the same index. It skips the R.string.app_m entry while
 * AppConfig.isPrivacyAccepted returns false.
 */
package cleaner.data;

import android.cleaner.app.R;

import com.obrinex.fraud.utils.AppConfig;
import com.dalrevex.common.junkconfig.ScanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ToolsBean extends ViewTypeItem {
    public int nameId;
    public int iconId;

    public ToolsBean() {
    }

    @Override
    public int getViewType() {
        // Returns 2 when AppConfig.code equals 66 and 4 otherwise. The value is read on every
        // call, so it follows later changes to code.
        if (66 == AppConfig.code) {
            return 2;
        } else {
            return 4;
        }
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ToolsBean toolsBean = (ToolsBean) o;
        return iconId == toolsBean.iconId && nameId == toolsBean.nameId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameId, iconId);
    }

    @Override
    public String toString() {
        return "ToolsBean{" +
                "name_id='" + nameId + '\'' +
                ", icon_id=" + iconId +
                '}';
    }

    public static class ToolsBeanFactory {

        public List<ToolsBean> buildList() {
            List<ToolsBean> items = new ArrayList<>();
            for (int i = 0; i < ScanConfig.toolNameIds.size(); i++) {
                // Skipping does not shift indexes, so only that pair is dropped. For example, if
                // index 2 is app_m, index 3 still gets icon 3.
                if (ScanConfig.toolNameIds.get(i) == R.string.app_m && !AppConfig.isPrivacyAccepted()) {
                    continue;
                }
                ToolsBean toolsBean = new ToolsBean();
                toolsBean.iconId = ScanConfig.toolIconIds.get(i);
                toolsBean.nameId = ScanConfig.toolNameIds.get(i);
                items.add(toolsBean);
            }
            return items;
        }
    }
}
