/*
 * Base for the card list holders: each subclass fills its own card from a CardBaseBean in bind and
 * resets it in recycle.
 */
package app.adapter.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.bean.card.CardBaseBean;

public abstract class BaseCardViewHolder extends RecyclerView.ViewHolder {
    public BaseCardViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CardBaseBean data);

    public abstract void recycle();
}
