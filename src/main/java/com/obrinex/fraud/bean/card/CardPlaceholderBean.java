package com.obrinex.fraud.bean.card;

import android.view.View;
import java.io.Serializable;

/**
 * A card that holds a view of its own, or an image.
 */
public class CardPlaceholderBean extends CardBaseBean {
    private View contentView;
    private int imageId;

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    @Override
    public int getCardType() {
        return 206;
    }
}
