/*
 * Callbacks a junk list raises for clean-button taps, item and checkbox clicks, and folding.
 */
package cleaner.adapter;

import com.dalrevex.clearmaster.model.AppJunk;

public interface AppJunkListener {
    void onCleanBtnClicked();
    void onAppJunkClicked(AppJunk junk);
    void onAppJunkCheckBoxClick(AppJunk junk);
    void onAppJunkFold();
}
