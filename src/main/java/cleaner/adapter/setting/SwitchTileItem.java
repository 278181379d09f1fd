package cleaner.adapter.setting;

import android.widget.CompoundButton;

/** A settings row with a title and a switch that hands each change to its listener. */
public class SwitchTileItem {

    /** The row itself: TileAdapter shows the Builder as it was filled in. */
    public static class Builder {
        int title;
        boolean checked;
        boolean showDivider;
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Builder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
            this.onCheckedChangeListener = listener;
            return this;
        }
    }
}
