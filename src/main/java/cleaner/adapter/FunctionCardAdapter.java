/*
 * Builds the cards of a swiping banner, one per JunkInfo entry, where each entry's code picks both
 * the card layout and how it is filled. getItemViewType hands that code to the banner,
 * createHolder picks the holder, and bindView fills the card in one of two states. A card is in
 * its cleaned state when MindClearFragment reports its type as cleaned recently. Otherwise it
 * shows its looping animations and a pulsing button. startPulse stores its animator in the
 * layout's tag, and resetAnimation reads that tag to cancel it. The visible flag, changed through
 * update, sets whether every card's shape view is shown.
 */
package cleaner.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.cleaner.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.fraud.InitApp;
import app.fragment.MindClearFragment;

import cleaner.data.JunkInfo;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import org.libpag.PAGFile;

public class FunctionCardAdapter extends BannerAdapter {

    /**
     * Used only to look up colour resources while binding.
     */
    private final Context context;
    /**
     * Starts false, so every card's shape view stays GONE until update(true) is called.
     */
    private boolean visible;

    /**
     * The list goes to BannerAdapter, which keeps the data that getRealData later reads; each item
     * must be a JunkInfo, because onBindView and getItemViewType cast to it.
     */
    public FunctionCardAdapter(Context context, List<JunkInfo> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The banner passes untyped holder and data, so both are cast here; a non-JunkInfo item
        // throws ClassCastException.
        bindView((RecyclerView.ViewHolder) holder, (JunkInfo) data, position, size);
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Only view type 1 gets the garbage-clean layout; any other code, including ones bindView has
     * no case for, gets the common function layout.
     */
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new ResultViewHolder(BannerUtils.getView(parent, R.layout.item_garbage_clean_holder_view));
                break;
            default:
                holder = new ResultItemViewHolder(BannerUtils.getView(parent, R.layout.item_common_function_holder_view));
                break;
        }
        return holder;
    }

    /**
     * Each case runs the same two-state pattern on different resources. A code outside 1 to 5
     * matches no case, so its holder is created but left as the layout inflated it.
     */
    public void bindView(RecyclerView.ViewHolder holder, JunkInfo data, int position, int size) {
        PAGFile pagFile;
        // The view type comes from getItemViewType, which is the JunkInfo code, so the case number
        // and the holder class from createHolder always match.
        switch (holder.getItemViewType()) {
            case 1:
                ResultViewHolder garbageHolder = (ResultViewHolder) holder;
                // A holder that cannot be recycled is never reused for another position, so its
                // running PAG views and pulse animator stay with this card.
                garbageHolder.setIsRecyclable(false);
                // Cleaned state: shows the success image, with the item's icon text under it and
                // its description on the success button. Stops and hides the scan animation, the
                // title, the copy text, the pulsing button and the hand animation.
                if (MindClearFragment.isTypeCleanedRecently(113)) {
                    garbageHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_3cb180));
                    garbageHolder.garbageBgImage.setVisibility(View.GONE);
                    garbageHolder.successImage.setImageResource(R.drawable.fragment_tiger_garbage_success);
                    garbageHolder.successImage.setVisibility(View.VISIBLE);
                    garbageHolder.successText.setText(data.getIcon());
                    garbageHolder.successText.setVisibility(View.VISIBLE);

                    // The looping animation is stopped before it is hidden, because hiding alone
                    // would leave it playing.
                    garbageHolder.bgPagView.stop();
                    garbageHolder.bgPagView.setVisibility(View.GONE);
                    garbageHolder.titleText.setVisibility(View.GONE);
                    garbageHolder.copyText.setVisibility(View.GONE);

                    garbageHolder.successButton.setText(data.getDescription());
                    garbageHolder.successButton.setVisibility(View.VISIBLE);
                    // The pulse is cancelled before its layout is hidden; otherwise the infinite
                    // scale animator would keep running on a GONE view.
                    resetAnimation(garbageHolder.buttonLayout);
                    garbageHolder.buttonLayout.setVisibility(View.GONE);
                    garbageHolder.buttonPagView.stop();
                    garbageHolder.buttonPagView.setVisibility(View.GONE);
                } else {
                    // Not cleaned: shows the scan background animation and the title, path and
                    // name texts. Starts the button pulse and shows the hand animation over it,
                    // while the success views are hidden.
                    garbageHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_ee4f25));
                    garbageHolder.garbageBgImage.setVisibility(View.VISIBLE);
                    // The PAG file is loaded from the app's assets again on each bind, not cached
                    // between binds.
                    PAGFile garbagePag = PAGFile.Load(InitApp.getInstance().getAssets(), "fragment_tiger_garbage_scan.pag");
                    garbageHolder.bgPagView.setVisibility(View.VISIBLE);
                    garbageHolder.bgPagView.setComposition(garbagePag);
                    // The same repeat count of -1 is given to every PAG view in this adapter, and
                    // the cleaned branch calls stop() on this view.
                    garbageHolder.bgPagView.setRepeatCount(-1);
                    garbageHolder.bgPagView.play();

                    garbageHolder.titleText.setVisibility(View.VISIBLE);
                    garbageHolder.titleText.setText(data.getTitle());

                    garbageHolder.copyText.setText(data.getPath());
                    garbageHolder.copyText.setVisibility(View.VISIBLE);

                    garbageHolder.button.setVisibility(View.VISIBLE);
                    garbageHolder.button.setText(data.getName());
                    // startPulse cancels any pulse from an earlier bind first, so rebinding
                    // restarts the pulse instead of adding a second one.
                    startPulse(garbageHolder.buttonLayout);
                    garbageHolder.successButton.setVisibility(View.GONE);
                    garbageHolder.successImage.setVisibility(View.GONE);
                    garbageHolder.successText.setVisibility(View.GONE);

                    // The hand animation is the same asset in all five cases.
                    PAGFile handPag = PAGFile.Load(InitApp.getInstance().getAssets(), "tran_guide_clean_hand_animations.pag");
                    garbageHolder.buttonPagView.setVisibility(View.VISIBLE);
                    garbageHolder.buttonPagView.setComposition(handPag);
                    garbageHolder.buttonPagView.setRepeatCount(-1);
                    garbageHolder.buttonPagView.play();
                }
                // Applied after both branches, so it holds for cleaned and not-cleaned cards
                // alike.
                garbageHolder.shapeView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            // Uses the shared ResultItemViewHolder layout. Only the type number checked, the
            // success drawable and the background animation asset differ from case 1, and there is
            // no garbage background image to toggle.
            case 2:
                ResultItemViewHolder itemHolder = (ResultItemViewHolder) holder;
                itemHolder.setIsRecyclable(false);
                if (MindClearFragment.isTypeCleanedRecently(100)) {
                    itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_3cb180));
                    itemHolder.successImage.setImageResource(R.drawable.fragment_tiger_speed_success);
                    itemHolder.successImage.setVisibility(View.VISIBLE);
                    itemHolder.successText.setText(data.getIcon());
                    itemHolder.successText.setVisibility(View.VISIBLE);

                    itemHolder.bgPagView.stop();
                    itemHolder.bgPagView.setVisibility(View.GONE);
                    itemHolder.titleText.setVisibility(View.GONE);
                    itemHolder.copyText.setVisibility(View.GONE);

                    itemHolder.successButton.setText(data.getDescription());
                    itemHolder.successButton.setVisibility(View.VISIBLE);
                    resetAnimation(itemHolder.buttonLayout);
                    itemHolder.buttonLayout.setVisibility(View.GONE);
                    itemHolder.buttonPagView.stop();
                    itemHolder.buttonPagView.setVisibility(View.GONE);
                } else {
                    itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_ee4f25));
                    itemHolder.bgPagView.setVisibility(View.VISIBLE);
                    PAGFile speedPag = PAGFile.Load(InitApp.getInstance().getAssets(), "fragment_tiger_mobile_speed.pag");
                    itemHolder.bgPagView.setComposition(speedPag);
                    itemHolder.bgPagView.setRepeatCount(-1);
                    itemHolder.bgPagView.play();

                    itemHolder.titleText.setVisibility(View.VISIBLE);
                    itemHolder.titleText.setText(data.getTitle());

                    itemHolder.copyText.setText(data.getPath());
                    itemHolder.copyText.setVisibility(View.VISIBLE);

                    itemHolder.button.setVisibility(View.VISIBLE);
                    itemHolder.button.setText(data.getName());

                    startPulse(itemHolder.buttonLayout);
                    itemHolder.successButton.setVisibility(View.GONE);
                    itemHolder.successImage.setVisibility(View.GONE);
                    itemHolder.successText.setVisibility(View.GONE);

                    PAGFile handPag = PAGFile.Load(InitApp.getInstance().getAssets(), "tran_guide_clean_hand_animations.pag");
                    itemHolder.buttonPagView.setVisibility(View.VISIBLE);
                    itemHolder.buttonPagView.setComposition(handPag);
                    itemHolder.buttonPagView.setRepeatCount(-1);
                    itemHolder.buttonPagView.play();
                }
                itemHolder.shapeView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            // The cleaned state uses a blue background instead of green. It also restyles the
            // action button with gradient fill and stroke colours, though the button layout
            // holding it is hidden in the same branch.
            case 3:
                itemHolder = (ResultItemViewHolder) holder;
                itemHolder.setIsRecyclable(false);
                if (MindClearFragment.isTypeCleanedRecently(105)) {
                    itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_2569ee));
                    itemHolder.successImage.setImageResource(R.drawable.fragment_tiger_virus_success);
                    itemHolder.successImage.setVisibility(View.VISIBLE);
                    itemHolder.successText.setText(data.getIcon());
                    itemHolder.successText.setVisibility(View.VISIBLE);
                    
                    // setSolidGradientOrientation(0) is passed with the two fill colours and two
                    // stroke colours, and intoBackground applies the built shape as the button's
                    // background.
                    itemHolder.button.getShapeDrawableBuilder()
                            .setSolidGradientColors(context.getResources().getColor(R.color.color_00d2ff),
                            context.getResources().getColor(R.color.color_3a7bd5))
                            .setStrokeGradientColors(context.getResources().getColor(R.color.color_8fbdf3),
                            context.getResources().getColor(R.color.color_66e3dc)).setSolidGradientOrientation(0).intoBackground();
                    itemHolder.bgPagView.stop();
                    itemHolder.bgPagView.setVisibility(View.GONE);
                    itemHolder.titleText.setVisibility(View.GONE);
                    itemHolder.copyText.setVisibility(View.GONE);

                    itemHolder.successButton.setText(data.getDescription());
                    itemHolder.successButton.setVisibility(View.VISIBLE);
                    resetAnimation(itemHolder.buttonLayout);
                    itemHolder.buttonLayout.setVisibility(View.GONE);
                    itemHolder.buttonPagView.stop();
                    itemHolder.buttonPagView.setVisibility(View.GONE);
                } else {
                    // Unlike cases 1 and 2, this branch never sets bgPagView visible, so the view
                    // stays in whatever visibility the layout or an earlier bind left.
                    itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_ee4f25));
                    PAGFile virusPag = PAGFile.Load(InitApp.getInstance().getAssets(), "fragment_tiger_virus_scan.pag");
                    itemHolder.bgPagView.setComposition(virusPag);
                    itemHolder.bgPagView.setRepeatCount(-1);
                    itemHolder.bgPagView.play();
                    itemHolder.titleText.setVisibility(View.VISIBLE);
                    itemHolder.titleText.setText(data.getTitle());

                    itemHolder.copyText.setText(data.getPath());
                    itemHolder.copyText.setVisibility(View.VISIBLE);

                    itemHolder.button.setVisibility(View.VISIBLE);
                    itemHolder.button.setText(data.getName());

                    startPulse(itemHolder.buttonLayout);
                    itemHolder.successButton.setVisibility(View.GONE);
                    itemHolder.successImage.setVisibility(View.GONE);
                    itemHolder.successText.setVisibility(View.GONE);

                    PAGFile handPag = PAGFile.Load(InitApp.getInstance().getAssets(), "tran_guide_clean_hand_animations.pag");
                    itemHolder.buttonPagView.setVisibility(View.VISIBLE);
                    itemHolder.buttonPagView.setComposition(handPag);
                    itemHolder.buttonPagView.setRepeatCount(-1);
                    itemHolder.buttonPagView.play();
                }
                itemHolder.shapeView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            // The cleaned state matches case 3 with a green background. The not-cleaned state uses
            // an orange background and its own scan animation.
            case 4:
                itemHolder = (ResultItemViewHolder) holder;
                itemHolder.setIsRecyclable(false);
                if (MindClearFragment.isTypeCleanedRecently(106)) {
                    itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_3cb180));
                    itemHolder.successImage.setImageResource(R.drawable.fragment_tiger_wechat_success);
                    itemHolder.successImage.setVisibility(View.VISIBLE);
                    itemHolder.successText.setText(data.getIcon());
                    itemHolder.successText.setVisibility(View.VISIBLE);

                    itemHolder.button.getShapeDrawableBuilder()
                            .setSolidGradientColors(context.getResources().getColor(R.color.color_00d2ff),
                            context.getResources().getColor(R.color.color_3a7bd5))
                            .setStrokeGradientColors(context.getResources().getColor(R.color.color_8fbdf3),
                            context.getResources().getColor(R.color.color_66e3dc)).setSolidGradientOrientation(0).intoBackground();
                    itemHolder.bgPagView.stop();
                    itemHolder.bgPagView.setVisibility(View.GONE);
                    itemHolder.titleText.setVisibility(View.GONE);
                    itemHolder.copyText.setVisibility(View.GONE);

                    itemHolder.successButton.setText(data.getDescription());
                    itemHolder.successButton.setVisibility(View.VISIBLE);
                    resetAnimation(itemHolder.buttonLayout);
                    itemHolder.buttonLayout.setVisibility(View.GONE);
                    itemHolder.buttonPagView.stop();
                    itemHolder.buttonPagView.setVisibility(View.GONE);
                } else {
                    itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_ff8034));
                    PAGFile wechatPag = PAGFile.Load(InitApp.getInstance().getAssets(), "fragment_tiger_wechat_scan.pag");
                    itemHolder.bgPagView.setComposition(wechatPag);
                    itemHolder.bgPagView.setRepeatCount(-1);
                    itemHolder.bgPagView.play();
                    itemHolder.titleText.setVisibility(View.VISIBLE);
                    itemHolder.titleText.setText(data.getTitle());

                    itemHolder.copyText.setText(data.getPath());
                    itemHolder.copyText.setVisibility(View.VISIBLE);

                    itemHolder.button.setVisibility(View.VISIBLE);
                    itemHolder.button.setText(data.getName());

                    startPulse(itemHolder.buttonLayout);
                    itemHolder.successImage.setVisibility(View.GONE);
                    itemHolder.successText.setVisibility(View.GONE);
                    itemHolder.successButton.setVisibility(View.GONE);

                    PAGFile handPag = PAGFile.Load(InitApp.getInstance().getAssets(), "tran_guide_clean_hand_animations.pag");
                    itemHolder.buttonPagView.setVisibility(View.VISIBLE);
                    itemHolder.buttonPagView.setComposition(handPag);
                    itemHolder.buttonPagView.setRepeatCount(-1);
                    itemHolder.buttonPagView.play();
                }
                itemHolder.shapeView.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            // The cleaned state uses a blue-toned colour and the same button gradient as cases 3
            // and 4. This case reuses the method-level pagFile variable for both animation loads,
            // where the other cases use locals.
            case 5:
            itemHolder = (ResultItemViewHolder) holder;
            itemHolder.setIsRecyclable(false);
            if (MindClearFragment.isTypeCleanedRecently(101)) {
                itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_388ff4));
                itemHolder.successImage.setImageResource(R.drawable.fragment_tiger_cool_success);
                itemHolder.successImage.setVisibility(View.VISIBLE);
                itemHolder.successText.setText(data.getIcon());
                itemHolder.successText.setVisibility(View.VISIBLE);

                itemHolder.button.getShapeDrawableBuilder()
                        .setSolidGradientColors(context.getResources().getColor(R.color.color_00d2ff),
                        context.getResources().getColor(R.color.color_3a7bd5))
                        .setStrokeGradientColors(context.getResources().getColor(R.color.color_8fbdf3),
                        context.getResources().getColor(R.color.color_66e3dc)).setSolidGradientOrientation(0).intoBackground();
                itemHolder.bgPagView.stop();
                itemHolder.bgPagView.setVisibility(View.GONE);
                itemHolder.titleText.setVisibility(View.GONE);
                itemHolder.copyText.setVisibility(View.GONE);

                itemHolder.successButton.setText(data.getDescription());
                itemHolder.successButton.setVisibility(View.VISIBLE);
                resetAnimation(itemHolder.buttonLayout);
                itemHolder.buttonLayout.setVisibility(View.GONE);

                itemHolder.buttonPagView.stop();
                itemHolder.buttonPagView.setVisibility(View.GONE);
            } else {
                itemHolder.bgImage.setBackgroundColor(context.getResources().getColor(R.color.color_ff8034));
                // Both loads go through the one pagFile variable; each is handed to its view
                // before the variable is reassigned.
                pagFile = PAGFile.Load(InitApp.getInstance().getAssets(), "fragment_tiger_mobile_cool.pag");
                itemHolder.bgPagView.setComposition(pagFile);
                itemHolder.bgPagView.setRepeatCount(-1);
                itemHolder.bgPagView.play();
                itemHolder.titleText.setVisibility(View.VISIBLE);
                itemHolder.titleText.setText(data.getTitle());

                itemHolder.copyText.setText(data.getPath());
                itemHolder.copyText.setVisibility(View.VISIBLE);

                itemHolder.button.setVisibility(View.VISIBLE);
                itemHolder.button.setText(data.getName());

                startPulse(itemHolder.buttonLayout);
                itemHolder.successImage.setVisibility(View.GONE);
                itemHolder.successText.setVisibility(View.GONE);
                itemHolder.successButton.setVisibility(View.GONE);

                pagFile = PAGFile.Load(InitApp.getInstance().getAssets(), "tran_guide_clean_hand_animations.pag");
                itemHolder.buttonPagView.setVisibility(View.VISIBLE);
                itemHolder.buttonPagView.setComposition(pagFile);
                itemHolder.buttonPagView.setRepeatCount(-1);
                itemHolder.buttonPagView.play();
            }
            itemHolder.shapeView.setVisibility(visible ? View.VISIBLE : View.GONE);
            break;
        }
    }
    
    /**
     * Stores the running AnimatorSet in the layout's tag, which is the only link resetAnimation
     * has to cancel it later.
     */
    private void startPulse(final RelativeLayout layout) {
        // A pulse left from an earlier bind of this card is cancelled, so pulses do not stack.
        resetAnimation(layout);
        //缩放动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(layout, "scaleX", 0.85f, 1.0f, 0.85f);
        // Each child repeats on its own without end, so the set never finishes and the tag keeps a
        // live animator until it is cancelled.
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(layout, "scaleY", 0.85f, 1.0f, 0.85f);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        // setDuration on the set overrides each child's duration, so both axes run in step; the
        // 200 ms delay applies once, before the first cycle.
        set.setStartDelay(200);
        set.setDuration(1500);
        set.setInterpolator(new LinearInterpolator());
        // The cleaned branch leaves the layout GONE. Setting it visible when the set starts means
        // the layout reappears once a not-cleaned bind starts a new pulse.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                layout.setVisibility(View.VISIBLE);
            }
        });
        // Any earlier tag value on this layout is overwritten.
        layout.setTag(set);
        set.start();
    }

    /**
     * Clears a view animation on the layout and cancels the pulse that startPulse left in its tag.
     * The cleaned branches call this just before hiding the layout.
     */
    private void resetAnimation(RelativeLayout layout) {
        layout.clearAnimation();
        // A null tag or a tag of another type fails the instanceof check, so layouts never pulsed
        // are skipped; cancel() leaves the scale at whatever value it had reached.
        if (layout.getTag() instanceof Animator) {
            ((Animator) layout.getTag()).cancel();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The entry's code is returned as the view type. getRealData turns the banner's position
        // into the data item, and that item must be a JunkInfo.
        return ((JunkInfo) getRealData(position)).getCode();
    }

    /**
     * Returns early when the flag is unchanged, because notifyDataSetChanged rebinds every card,
     * which reloads each PAG file and restarts every pulse.
     */
    public void update(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        notifyDataSetChanged();
    }
}
