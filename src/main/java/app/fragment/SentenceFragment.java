/*
 * Shows one phrase at a time from batches of ten loaded through PhrasePresenter, alongside a
 * random like count and a random rating of three to five stars. initView requests the first batch
 * and wires the buttons; getPhrasesSuccess replaces the list, shows the item at phraseIndex and
 * advances the index. The next button shows the following item until ten have been shown or the
 * list runs out, then clears the list and requests a new batch. onStop empties the list, so the
 * first click after returning loads a new batch, and the finger button adds one to the shown count
 * once per phrase.
 */
package app.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.lifecycle.Lifecycle;

import app.contract.PhraseContract;
import dramerix.feed.fragment.BaseFragment;
import app.presenter.PhrasePresenter;

import com.blankj.utilcode.util.ResourceUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.ToastUtils3;
import com.dalrevex.clearmaster.bean.PhraseBean;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SentenceFragment extends BaseFragment implements PhraseContract.PhraseCallback {
    private TextView countView;
    private TextView contentView;
    private ImageView firstStar;
    private ImageView secondStar;
    private ImageView thirdStar;
    private ImageView fourthStar;
    private ImageView fifthStar;
    private LinearLayout nextButton;
    private LinearLayout copyButton;
    private ImageView fingerView;
    private PhrasePresenter presenter;
    /**
     * Current batch; phraseIndex points at the next item to show, not at the one on screen.
     */
    private final List<PhraseBean> phrases = new ArrayList<>();
    private int phraseIndex = 0;
    /**
     * Set by the finger button, which limits the count increase to one per phrase until the next
     * button clears it.
     */
    private boolean thumbedUp;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sentence;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the callback that receives getPhrasesSuccess and
        // getPhrasesFail.
        this.presenter = new PhrasePresenter(this);
    }

    @Override
    protected void lazyLoad(boolean forceLoad) {
    }

    @Override
    protected void initView(View view) {
        int[] phraseTypes = new int[1];
        phraseTypes[0] = 1;
        // Requests ten items of phrase type 1; the reply arrives through getPhrasesSuccess or
        // getPhrasesFail.
        this.presenter.requestPhrases(phraseTypes, 10);

        this.countView = (TextView) view.findViewById(R.id.tv_sentence_count);
        this.contentView = (TextView) view.findViewById(R.id.tv_sentence_content);
        this.firstStar = (ImageView) view.findViewById(R.id.iv_sentence1);
        this.secondStar = (ImageView) view.findViewById(R.id.iv_sentence2);
        this.thirdStar = (ImageView) view.findViewById(R.id.iv_sentence3);
        this.fourthStar = (ImageView) view.findViewById(R.id.iv_sentence4);
        this.fifthStar = (ImageView) view.findViewById(R.id.iv_sentence5);
        this.fingerView = (ImageView) view.findViewById(R.id.iv_sentence6);
        this.nextButton = (LinearLayout) view.findViewById(R.id.ll_sentence_next);
        this.copyButton = (LinearLayout) view.findViewById(R.id.ll_sentence_copy);

        this.fingerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentenceFragment.this.fingerView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_highfinger));
                // A capped 9999+ count is never raised; any other text must parse as an integer,
                // e.g. 4321 becomes 4322.
                if (!SentenceFragment.this.countView.getText().toString().equals("9999+")) {
                    if (!SentenceFragment.this.thumbedUp) {
                        int count = Integer.valueOf(SentenceFragment.this.countView.getText().toString());
                        SentenceFragment.this.countView.setText(String.valueOf(count + 1));
                    }
                }
                // Set even when the count is capped, so a later tap adds nothing.
                SentenceFragment.this.thumbedUp = true;
            }
        });
        this.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentenceFragment sentenceFragment = SentenceFragment.this;
                sentenceFragment.copyToClipboard(sentenceFragment.contentView.getText().toString());
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentenceFragment.this.thumbedUp = false;
                SentenceFragment.this.randomizeCount();
                // highlightStars must run before randomizeStars, because randomizeStars only grays
                // stars and never lights them.
                SentenceFragment.this.highlightStars();
                SentenceFragment.this.randomizeStars();
                SentenceFragment.this.fingerView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_finger));

                // phraseIndex has already moved past the first phrase, because the success
                // callback advanced it. Once it reaches 10 or the end of the batch (onStop empties
                // the list), a new batch is requested instead.
                if (SentenceFragment.this.phraseIndex < 10 && SentenceFragment.this.phraseIndex < SentenceFragment.this.phrases.size()) {
                    SentenceFragment.this.contentView.setText(((PhraseBean) SentenceFragment.this.phrases.get(SentenceFragment.this.phraseIndex)).getText());
                    SentenceFragment.this.phraseIndex++;
                    return;
                }
                // All loaded phrases shown: reset and load a new batch
                SentenceFragment.this.phrases.clear();
                SentenceFragment.this.phraseIndex = 0;
                // Until the reply arrives the previous phrase stays on screen; the reply then
                // shows item 0 and moves phraseIndex to 1.
                SentenceFragment.this.presenter.requestPhrases(new int[]{1}, 10);
            }
        });
    }

    private void randomizeCount() {
        // Range is 100 to 50099, and values above 10000 (about four draws in five) show as 9999+.
        // Example: 4321 shows 4321, while 23000 shows 9999+.
        int count = new Random().nextInt(50000) + 100;
        if (count > 10000) {
            this.countView.setText("9999+");
        } else {
            this.countView.setText(String.valueOf(count));
        }
    }

    private void randomizeStars() {
        // Yields 3, 4 or 5: 3 grays the fourth and fifth stars, 4 grays the fifth, and 5 leaves
        // all five lit.
        int starCount = new Random().nextInt(3) + 3;
        if (starCount == 1) {
            this.secondStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
            this.thirdStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
            this.fourthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
            this.fifthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
        } else if (starCount == 2) {
            this.thirdStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
            this.fourthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
            this.fifthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
        } else if (starCount == 3) {
            this.fourthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
            this.fifthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
        } else if (starCount == 4) {
            this.fifthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_graystar));
        }
    }

    private void highlightStars() {
        this.firstStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_highstar));
        this.secondStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_highstar));
        this.thirdStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_highstar));
        this.fourthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_highstar));
        this.fifthStar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_toolbox_highstar));
    }

    private void copyToClipboard(String str) {
        try {
            // Any failure, including a null service, is caught and shows the failure toast instead
            // of the success one.
            ClipboardManager cmb = (ClipboardManager) InitApp.getInstance().getSystemService("clipboard");
            cmb.setPrimaryClip(ClipData.newPlainText("simple text", str));
            ToastUtils3.showShort("复制成功");
        } catch (Exception e) {
            ToastUtils3.showShort("复制失败");
        }
    }

    @Override
    public void getPhrasesSuccess(List<PhraseBean> data) {
        // data must hold more than phraseIndex items; phraseIndex is 0 on the first load and after
        // each reset, so one item is enough.
        if (this.phrases.size() > 0) {
            this.phrases.clear();
        }
        this.phrases.addAll(data);
        this.contentView.setText(this.phrases.get(this.phraseIndex).getText());
        this.phraseIndex++;
    }

    @Override
    public void getPhrasesFail() {
        // The list stays as it was, so after a failed reload it is empty and the next click on the
        // next button requests again.
        ToastUtils3.showShort("网络不佳，已在宇宙中迷失...");
    }

    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        // Subscriptions bound with this converter are disposed at ON_DESTROY.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void onStop() {
        // Emptying the list makes the next click request a fresh batch, while the phrase already
        // on screen stays.
        this.phrases.clear();
        this.phraseIndex = 0;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view and presenter references; the click listeners read these fields, so they
        // must not fire after this point.
        this.nextButton = null;
        this.copyButton = null;
        this.fingerView = null;
        this.countView = null;
        this.firstStar = null;
        this.secondStar = null;
        this.thirdStar = null;
        this.fourthStar = null;
        this.fifthStar = null;
        this.presenter = null;
    }
}
