package cleaner.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.adapter.card.BaseCardViewHolder;
import cleaner.adapter.holder.BaiduFeedThreeImageViewHolder;

import com.obrinex.fraud.bean.card.CardBaseBean;
import com.obrinex.fraud.feed.bean.CardBaiduThreeImgFeedBean;
import com.obrinex.fraud.feed.bean.CardFeedBean;
import com.obrinex.fraud.feed.bean.CardThreeImageFeedBean;
import com.obrinex.fraud.view.NativeEmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feed list: each card bean gets the card of its type, showing the bean. */
@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void feedCardsShowTheirNewsWithTheTopOrHotFlag() {
        CardFeedBean top = new CardFeedBean();
        top.setTitle("今日要闻");
        top.setText("新闻来源");
        top.setShowTop(true);
        CardThreeImageFeedBean plain = new CardThreeImageFeedBean();
        plain.setTitle("三图新闻");
        List<CardBaseBean> cards = new ArrayList<>(Arrays.asList(top, plain));
        CardAdapter adapter = new CardAdapter(RuntimeEnvironment.getApplication(), cards, "feed");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        BaseCardViewHolder first = adapter.createHolder(parent, top.getCardType());
        adapter.bindHolder(first, 0);
        assertEquals("今日要闻", text(first.itemView, R.id.title));
        assertEquals("新闻来源", text(first.itemView, R.id.text));
        assertEquals("置顶", text(first.itemView, R.id.tv_hot));
        // No image: the picture leaves the row to the text.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.iv_image).getVisibility());

        BaseCardViewHolder second = adapter.createHolder(parent, plain.getCardType());
        adapter.bindHolder(second, 1);
        assertEquals("三图新闻", text(second.itemView, R.id.title));
        assertEquals(View.GONE, second.itemView.findViewById(R.id.tv_hot).getVisibility());
    }

    @Test
    public void anUnknownCardTypeGetsNoHolderAndAnotherTypesBeanLeavesACardAsItWas() {
        CardAdapter adapter = new CardAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), "feed");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertNull(adapter.createHolder(parent, 9999));

        BaseCardViewHolder holder = adapter.createHolder(parent, 202);
        assertTrue(holder instanceof BaiduFeedThreeImageViewHolder);
        CardFeedBean other = new CardFeedBean();
        other.setTitle("别的卡片");
        holder.bind(other);
        assertEquals("", text(holder.itemView, R.id.title));
    }

    @Test
    public void aRecycledHolderBoundAgainKeepsOneTrackingView() {
        CardAdapter adapter = new CardAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), "feed");
        BaseCardViewHolder holder = adapter.createHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 202);
        holder.bind(new CardBaiduThreeImgFeedBean());
        holder.recycle();
        holder.bind(new CardBaiduThreeImgFeedBean());
        ViewGroup card = (ViewGroup) holder.itemView;
        int tracking = 0;
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof NativeEmptyView) {
                tracking++;
            }
        }
        assertEquals(1, tracking);
    }
}
