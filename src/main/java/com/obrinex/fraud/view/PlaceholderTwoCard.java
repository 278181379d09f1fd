package com.obrinex.fraud.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.bean.TtHotTopicBean;

import java.util.List;

/**
 * The bottom card of ad type 2 (buzzwords): the type 0 card with the hot topics listed under it;
 * a tap on a topic opens its link.
 */
public class PlaceholderTwoCard extends PlaceholderOneCard {

    public PlaceholderTwoCard(Context context) {
        super(context);
    }

    public void setHotWords(List<TtHotTopicBean> hotTopics) {
        LinearLayout list = findViewById(R.id.ll_placeholder_words);
        list.removeAllViews();
        if (hotTopics == null) {
            return;
        }
        for (TtHotTopicBean topic : hotTopics) {
            TextView word = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_placeholder_word, list, false);
            word.setText(topic.getTitle());
            word.setOnClickListener(v -> open(topic.getLink()));
            list.addView(word);
        }
    }
}
