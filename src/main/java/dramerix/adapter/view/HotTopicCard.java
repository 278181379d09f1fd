/*
 * Shows a hot-topic block: an optional title above a list of topics that TopicAdapter fills.
 * initViews finds the views and wires a vertical LinearLayoutManager and a fresh adapter; setData
 * then sets the title and hands the topic list to that adapter, so initViews must have run first.
 */
package dramerix.adapter.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cleaner.adapter.TopicAdapter;

import com.obrinex.fraud.bean.CardTopicBean;
import com.obrinex.fraud.widget.BaseFrameLayout;

public class HotTopicCard extends BaseFrameLayout {
    RecyclerView recyclerView;
    TextView titleView;
    private final Context context;

    private TopicAdapter adapter;

    public HotTopicCard(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_list_item;
    }

    @Override
    protected void initViews(View root) {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv);
        // Nested scrolling is off so the list does not scroll on its own inside an outer scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TopicAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * bean must not be null; its getters are called without a check.
     */
    public void setData(CardTopicBean bean) {
        // An empty title hides the title view, so a reused card does not keep its earlier title.
        if(!TextUtils.isEmpty(bean.getTitle())){
            titleView.setVisibility(VISIBLE);
            titleView.setText(bean.getTitle());
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
        }
        adapter.update(bean.getTopicList());
    }
}
