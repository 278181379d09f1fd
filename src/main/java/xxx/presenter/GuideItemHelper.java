/*
 * Builds the cleaning items shown for a guide screen from a bundled JSON asset and decorates some
 * of them with random tags. getGuideItems parses the asset on every call and hands the list to
 * findItems. pickRandomIndices chooses which positions get a tag, and applyRandomTag is then
 * called per item with those indices to set its flag text.
 */
package xxx.presenter;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.AssetUtils;
import com.dalrevex.clearmaster.bean.CleanItemBean;
import com.dalrevex.clearmaster.bean.GuideItemBean;

import java.util.List;

public class GuideItemHelper {

    public List<CleanItemBean> getGuideItems(String guideType) {
        String json = AssetUtils.readAssetText(InitApp.getAppContext(),
                "guide_item_config.json");
        List<GuideItemBean> list = GsonUtils.fromJson(json, new TypeToken<List<GuideItemBean>>() {
        }.getType());
        // Returns null when no entry has the requested type.
        return findItems(list, guideType);
    }

    public List<CleanItemBean> findItems(List<GuideItemBean> list, String guideType) {
        for (GuideItemBean guideItemBean : list) {
            // The first entry whose type matches wins; getType must not be null, while guideType
            // may be.
            if (guideItemBean.getType().equals(guideType)) {
                return guideItemBean.getItems();
            }
        }
        return null;
    }

    public int[] pickRandomIndices(List<CleanItemBean> list) {
        // Math.random() * 2 + 1 lies in [1, 3), so the array holds one or two positions, all
        // starting at 0.
        int[] indices = new int[(int) (Math.random() * 2 + 1)];
        if (list.size() < 2) {
            // With fewer than two items no position is drawn and every slot keeps index 0.
            return indices;
        }
        // i advances only when a draw is written, so the loop repeats until each slot is filled; a
        // draw of 0 is rejected while every slot still holds 0.
        for (int i = 0; i < indices.length; ) {
            final int index = (int) (Math.random() * list.size());
            // 只要有一个位置的值与 index 不同就写入
            for (int j : indices) {
                if (j != index) {
                    indices[i++] = index;
                    break;
                }
            }
        }
        return indices;
    }

    public void applyRandomTag(int[] indices, int currentIndex, CleanItemBean itemBean) {
        // Only an item whose position appears in indices is changed; break stops after the first
        // match so it is tagged once.
        for (final int i : indices) {
            if (i != currentIndex) {
                continue;
            }
            // The tag list must not be empty, since index 0 of an empty list throws.
            final int tagIndex = (int) (Math.random() * itemBean.getTags().size());
            final CleanItemBean.TagBean tagBean = itemBean.getTags().get(tagIndex);
            String flag = tagBean.getText();
            if (tagBean.getType() == 1) {
                // Picks an integer in [min, max] inclusive; with min 10 and max 20 this is
                // Math.random() * 11 + 10, giving 10 through 20, which is then formatted into the
                // tag text.
                final int randomData = (int) (Math.random() * (tagBean.getMax() - tagBean.getMin() + 1) +
                        tagBean.getMin());
                flag = String.format(tagBean.getText(), randomData);
            }
            itemBean.setFlag(flag);
            break;
        }
    }
}
