/*
 * Holds TypeOneSource rows whose bind and click handlers do nothing, so a row shows only its
 * inflated layout.
 */
package cleaner.adapter;

import android.view.View;

import cleaner.data.TypeOneSource;

public class PlaceholderViewHolder extends BaseViewHolder2<TypeOneSource> {

    PlaceholderViewHolder(View v) {
        super(v);
    }

    public void bind(TypeOneSource item) {

    }

    @Override
    public void onClick(View v) {

    }
}
