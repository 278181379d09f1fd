package cleaner.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared base for holders. rootView always refers to itemView.
 */
abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    View rootView;

    BaseViewHolder2(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /** Binds one item; the holders that show one override it. */
    public void bind(T item) {
    }

}
