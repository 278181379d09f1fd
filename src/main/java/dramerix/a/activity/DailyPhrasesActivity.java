/*
 * Shows short phrases from a category picked by the "type" intent extra, one at a time, plus a
 * random like count and a random star rating for each phrase. The presenter loads a batch of up to
 * 10 phrases and hands it back through getPhrasesSuccess, which stores it in phrases and shows the
 * first one. The next button then moves phraseIndex through the batch until it runs out and asks
 * for a new batch. phrases and phraseIndex are the state the next button, the load callback and
 * onStop share, and onStop resets both so the screen starts a fresh batch after coming back.
 */
package dramerix.a.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.contract.PhraseContract;
import app.presenter.PhrasePresenter;
import dramerix.view.MStrokeTextView;

import com.obrinex.fraud.utils.ToastUtils3;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.dalrevex.clearmaster.bean.PhraseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DailyPhrasesActivity extends AppCompatActivity implements PhraseContract.PhraseCallback {
    private FrameLayout titleBackground;
    private MStrokeTextView titleView;
    private LinearLayout nextButton;
    private LinearLayout copyButton;
    private ConstraintLayout rootLayout;
    private ImageView fingerImage;
    private ImageView backButton;
    private TextView countView;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private ImageView star5Image;
    private TextView phraseView;
    /**
     * Set once the finger is tapped for the current phrase, so a phrase adds at most one to the
     * count; onNextPhrase clears it.
     */
    private boolean hasTapped;
    /**
     * Holds the current batch from the presenter and is replaced as a whole on each successful
     * load.
     */
    private final List<PhraseBean> phrases = new ArrayList<>();
    /**
     * Index of the next phrase to show in phrases, not of the one on screen: after the first load
     * shows item 0, this is 1.
     */
    private int phraseIndex = 0;
    private PhrasePresenter presenter;
    private static final String TAG = "DailyPhrasesActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_phrases);
        // Must be created before initViews, because initViews sends the first request through it.
        presenter = new PhrasePresenter(this);
        initViews();
        randomizeCount();
        randomizeStars();
    }

    private void initViews() {
        // The type picks both the category id and the theme, and the next-button lambda captures
        // it so a refill asks for the same category.
        final String type = getIntent().getStringExtra("type");
        titleBackground = findViewById(R.id.fl_title_bg);
        titleView = findViewById(R.id.tv_mTitle);
        nextButton = findViewById(R.id.ll_next);
        copyButton = findViewById(R.id.ll_copy);
        rootLayout = findViewById(R.id.bg_activity);
        fingerImage = findViewById(R.id.iv_finger);
        countView = findViewById(R.id.count);
        star1Image = findViewById(R.id.iv_start1);
        star2Image = findViewById(R.id.iv_start2);
        star3Image = findViewById(R.id.iv_start3);
        star4Image = findViewById(R.id.iv_start4);
        star5Image = findViewById(R.id.iv_start5);
        backButton = findViewById(R.id.iv_back);
        phraseView = findViewById(R.id.content);
        
        switch (type) {
            case "一日一语":
            case "夸夸密语":
            case "颜值正义":
                // Category 1 with a batch size of 10; the result arrives later in
                // getPhrasesSuccess, so the themed views below are set before any phrase appears.
                presenter.requestPhrases(new int[]{1}, 10);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_dailyphrases4));
                titleBackground.setBackground(getResources().getDrawable(R.drawable.ic_toolbox_dailyphrasestitle_bg4));
                titleView.setText(type);
                titleView.setStrokeColor(Color.parseColor("#2F88AE"));
                nextButton.setBackground(getResources().getDrawable(R.drawable.bg_dailyphrases_next4));
                break;
            case "一碗鸡汤":
            case "天天有毒":
            case "真的好穷":
                presenter.requestPhrases(new int[]{4}, 10);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_dailyphrases2));
                titleBackground.setBackground(getResources().getDrawable(R.drawable.ic_toolbox_dailyphrasestitle_bg2));
                titleView.setText(type);
                titleView.setStrokeColor(Color.parseColor("#99831E"));
                nextButton.setBackground(getResources().getDrawable(R.drawable.bg_dailyphrases_next2));
                break;
            case "开心一笑":
            case "开怀大笑":
            case "难道单身":
                presenter.requestPhrases(new int[]{3}, 10);
                rootLayout.setBackground(getResources().getDrawable(R.drawable.bg_dailyphrases3));
                titleBackground.setBackground(getResources().getDrawable(R.drawable.ic_toolbox_dailyphrasestitle_bg3));
                titleView.setText(type);
                titleView.setStrokeColor(Color.parseColor("#672B8C"));
                nextButton.setBackground(getResources().getDrawable(R.drawable.bg_dailyphrases_next3));
                break;
            // These two types set only the title and keep the layout's own backgrounds and stroke
            // color.
            case "甜言蜜语":
            case "躺平青年":
                presenter.requestPhrases(new int[]{2}, 10);
                titleView.setText(type);
                break;
            // Any other type still loads category 2 but leaves the title unset.
            default:
                presenter.requestPhrases(new int[]{2}, 10);
        }
        
        fingerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerImage.setImageDrawable(getDrawable(R.drawable.ic_toolbox_highfinger));
                // The count text comes from randomizeCount or from this handler, so it is either
                // "9999+" or a plain number; only the number case is parsed and raised by one.
                if (!countView.getText().toString().equals("9999+") && !hasTapped) {
                    int count = Integer.valueOf(countView.getText().toString());
                    countView.setText(String.valueOf(count + 1));
                }
                hasTapped = true;
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        // Clicks are routed through private methods, and the captured type goes along for a
        // refill.
        nextButton.setOnClickListener(view -> onNextPhrase(type, view));
        copyButton.setOnClickListener(view -> onCopyClick(view));
    }
    
    /**
     * Rolls a new count and rating, resets the finger icon, and shows the next phrase from the
     * batch. With 10 items, taps 1 to 9 show items 1 to 9 (item 0 came from the load). The next
     * tap clears the list and requests a new batch, and getPhrasesSuccess then shows its first
     * item.
     */
    private void onNextPhrase(String type, View view) {
        hasTapped = false;
        randomizeCount();
        // Every star is lit first, because randomizeStars only grays stars; without this, stars
        // grayed for the last phrase would stay gray.
        highlightStars();
        randomizeStars();
        fingerImage.setImageDrawable(getDrawable(R.drawable.ic_toolbox_finger));
        
        // Ten is the cap even if a batch is larger. After onStop the list is empty, so the first
        // tap goes straight to the refill branch.
        if (phraseIndex < 10 && phraseIndex < phrases.size()) {
            phraseView.setText(phrases.get(phraseIndex).getText());
            phraseIndex++;
        } else {
            phrases.clear();
            phraseIndex = 0;
            // Each group maps to the category id used for that type in initViews; a type in none
            // of these groups sends no request.
            if (type.equals("每日一语") || type.equals("甜言蜜语") || type.equals("躺平青年")) {
                presenter.requestPhrases(new int[]{2}, 10);
            } else if (type.equals("夸夸密语") || type.equals("一日一语") || type.equals("颜值正义")) {
                presenter.requestPhrases(new int[]{1}, 10);
            } else if (type.equals("开心一笑") || type.equals("开怀大笑") || type.equals("难道单身")) {
                presenter.requestPhrases(new int[]{3}, 10);
            } else if (type.equals("天天有毒") || type.equals("一碗鸡汤") || type.equals("真的好穷")) {
                presenter.requestPhrases(new int[]{4}, 10);
            }
        }
    }
    
    private void onCopyClick(View view) {
        copyToClipboard(phraseView.getText().toString());
    }
    
    /**
     * nextInt(50000) + 100 gives 100 to 50099. A roll of 10000 is shown as "10000", and a roll of
     * 10001 or more as "9999+", which also stops finger taps from adding to it.
     */
    private void randomizeCount() {
        int count = new Random().nextInt(50000) + 100;
        if (count > 10000) {
            countView.setText("9999+");
        } else {
            countView.setText(String.valueOf(count));
        }
    }
    
    /**
     * With 3, stars 4 and 5 turn gray; with 4, only star 5 does; with 5, nothing changes and
     * whatever icons are already set stay.
     */
    private void randomizeStars() {
        // Leaves between three and five stars lit
        int starCount = new Random().nextInt(3) + 3;
        if (starCount == 1) {
            star2Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
            star3Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
            star4Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
            star5Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
        } else if (starCount == 2) {
            star3Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
            star4Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
            star5Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
        } else if (starCount == 3) {
            star4Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
            star5Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
        } else if (starCount == 4) {
            star5Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_graystar));
        }
    }
    
    private void highlightStars() {
        star1Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_highstar));
        star2Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_highstar));
        star3Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_highstar));
        star4Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_highstar));
        star5Image.setImageDrawable(getDrawable(R.drawable.ic_toolbox_highstar));
    }
    
    /**
     * The clip label is fixed, and any exception while reaching the clipboard service shows the
     * failure toast instead of propagating.
     */
    private void copyToClipboard(String text) {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("simple text", text);
            cm.setPrimaryClip(mClipData);
            ToastUtils3.showShort("复制成功");
        } catch (Exception e) {
            ToastUtils3.showShort("复制失败");
        }
    }

    @Override
    public void getPhrasesSuccess(List<PhraseBean> response) {
        if (phrases.size() > 0) {
            phrases.clear();
        }
        phrases.addAll(response);
        if (phraseIndex < phrases.size()) {
            phraseView.setText(phrases.get(phraseIndex).getText());
            phraseIndex++;
        }
    }

    @Override
    public void getPhrasesFail() {
        ToastUtils3.showShort("网络不佳，已在宇宙中迷失...");
    }
    
    @Override
    public <X> AutoDisposeConverter<X> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
    
    @Override
    protected void onStop() {
        phrases.clear();
        phraseIndex = 0;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears view and presenter references once the activity is destroyed.
        super.onDestroy();
        titleBackground = null;
        titleView = null;
        nextButton = null;
        rootLayout = null;
        fingerImage = null;
        countView = null;
        star1Image = null;
        star2Image = null;
        star3Image = null;
        star4Image = null;
        star5Image = null;
        backButton = null;
        presenter = null;
    }
}
