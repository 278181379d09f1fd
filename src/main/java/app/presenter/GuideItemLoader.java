/*
 * Picks clean items for a guide screen from a JSON asset and puts a tag text on a few of them.
 * loadItems parses the whole asset into guide groups, and findItems returns the items of the first
 * group whose type matches, or null when none does. pickRandomIndexes then chooses one or two
 * distinct positions, and assignFlag sets a flag on an item only when its position is among them.
 */
package app.presenter;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AssetUtils;
import com.dalrevex.clearmaster.bean.CleanItemBean;
import com.dalrevex.clearmaster.bean.GuideItemBean;

import java.util.List;

public class GuideItemLoader {

    public List<CleanItemBean> loadItems(String type) {
        String config = AssetUtils.readAssetText(InitApp.getAppContext(), "guide_item_config.json");
        List<GuideItemBean> guideItemBeans = GsonUtils.fromJson(config, new TypeToken<List<GuideItemBean>>() {
        }.getType());
        return findItems(guideItemBeans, type);
    }

    public List<CleanItemBean> findItems(List<GuideItemBean> guideItemBeans, String type) {
        for (GuideItemBean guideItemBean : guideItemBeans) {
            // The group's type is the receiver of equals, so a group with a null type throws here.
            if (guideItemBean.getType().equals(type)) {
                return guideItemBean.getItems();
            }
        }
        return null;
    }

    public int[] pickRandomIndexes(List<CleanItemBean> cleanItemBeans) {
        // The result is 1 or 2: Math.random() * 2 + 1 lies in [1, 3) and is truncated; it is capped at the list size.
        int length = Math.min((int) (Math.random() * 2 + 1), cleanItemBeans.size());
        // An empty list gives length 0 and an empty array, so the loop below never draws from an
        // empty range.
        int[] indexes = new int[length];
        // i advances only when a new index is stored; with 3 items and length 2, drawing 1 and
        // then 1 again keeps looping until 0 or 2 comes up.
        for (int i = 0; i < indexes.length; ) {
            int index = (int) (Math.random() * cleanItemBeans.size());
            // the index is taken only when no filled slot already holds it
            for (int j = 0; j <= i; j++) {
                if (j == i) {
                    indexes[i] = index;
                    i++;
                    break;
                }
                if (indexes[j] == index) {
                    break;
                }
            }
        }

        return indexes;
    }

    public void assignFlag(int[] indexes, int randomIndex, CleanItemBean cleanItemBean) {
        for (int index : indexes) {
            if (index == randomIndex) {
                // 随机生成flag index 确定使用哪个tag
                int flagIndex = (int) (Math.random() * cleanItemBean.getTags().size());
                CleanItemBean.TagBean tagBean = cleanItemBean.getTags().get(flagIndex);
                String flag = tagBean.getText();
                if (tagBean.getType() == 1) {
                    // Draws a whole number from min to max inclusive: with min 2 and max 5,
                    // random*4+2 lies in [2, 6) and truncates to 2..5. The tag text is then used
                    // as the format string for it.
                    int number = (int) (Math.random() * (tagBean.getMax() - tagBean.getMin() + 1) + tagBean.getMin());
                    flag = String.format(tagBean.getText(), number);
                }
                cleanItemBean.setFlag(flag);
                break;
            }
        }
    }
}
