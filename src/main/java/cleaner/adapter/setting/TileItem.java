package cleaner.adapter.setting;

import android.view.View;

/** A settings row with a title, an optional summary and arrow, that runs its listener on a tap. */
public class TileItem {

    /** The row itself: TileAdapter shows the Builder as it was filled in. */
    public static class Builder {
        int title;
        int summary;
        boolean showArrow;
        View.OnClickListener onClickListener;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setSummary(int summary) {
            this.summary = summary;
            return this;
        }

        public Builder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }
}
