/*
 * Shows one cleanup category as a card: a header with a title, an optional subtitle, a tag or an
 * arrow, a total and a select-all checkbox, above a RecyclerView of child entries driven by
 * FragmentScanDetailAdapter. setData fills the header, builds a fresh adapter, sets the starting
 * expanded state and wires the click handlers, so it must run after bindView has filled the
 * fields. The expansion state lives in the RecyclerView's tag as a Boolean. Check state flows both
 * ways: the header checkbox pushes to the children through the adapter, child changes pull back
 * into the checkbox, and either path then notifies checkCallback.
 */
package dramerix.a.quick.fragment_clean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrinex.fraud.utils.DensityUtils;
import com.obrinex.fraud.view.base.BaseLinearLayout;
import com.dalrevex.clearmaster.model.FragmentCleanDetailItem;

/**
 * 清理详情列表
 */
public class FragmentScanDetailView extends BaseLinearLayout implements FragmentScanDetailAdapter.ItemCheckListener {

    /**
     * The generated FragmentScanDetailView_ViewBinding assigns these fields directly, so they must
     * stay non-private.
     */
    @BindView(R.id.cl_header)
    ConstraintLayout cl_header;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.ll_expand)
    LinearLayout ll_expand;
    @BindView(R.id.tv_expand)
    TextView tv_expand;
    @BindView(R.id.iv_arrow_expand)
    ImageView iv_arrow_expand;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * A new adapter is created on each setData call, and setExpanded and the check handlers use
     * the latest one.
     */
    private FragmentScanDetailAdapter adapter;
    /**
     * This is the outer listener, told after any check change here; while it is null, changes stay
     * inside this view.
     */
    private FragmentScanDetailAdapter.ItemCheckListener checkCallback;

    public FragmentScanDetailView(Context context) {
        super(context);
    }

    public FragmentScanDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentScanDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_fragment_detail;
    }

    @Override
    protected void bindView(View view) {
        // This creates the generated binding, which throws if any bound id is missing from the
        // inflated layout.
        ButterKnife.bind(this,view);
    }

    public void setData(FragmentCleanDetailItem item) {
        // A null item leaves the views and any earlier listeners as they were.
        if (item == null) return;

        tv_title.setText(item.getTitle());

        // 副标题为空时隐藏，并给标题设置下边距
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            tv_des.setVisibility(View.VISIBLE);
            tv_des.setText(item.getSubtitle());
        } else {
            tv_des.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = tv_title.getLayoutParams();
            // The 16 dp bottom margin is applied only when the title's params support margins.
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.bottomMargin = DensityUtils.dp2px(getContext(), 16.0F);
                tv_title.setLayoutParams(mlp);
            }
        }
        // 有标签时显示标签，否则按需显示箭头
        if(!TextUtils.isEmpty(item.getTag())){
            tv_tag.setVisibility(VISIBLE);
            tv_tag.setText(item.getTag());
            iv_arrow.setVisibility(GONE);
        }else if(item.isShowArrow()){
            tv_tag.setVisibility(GONE);
            iv_arrow.setVisibility(VISIBLE);
        }else{
            tv_tag.setVisibility(GONE);
            iv_arrow.setVisibility(GONE);
        }

        // 需要展开时显示展开/收起控件
        if(item.isNeedExpand()){
            ll_expand.setVisibility(VISIBLE);
            divider.setVisibility(VISIBLE);
        }else{
            ll_expand.setVisibility(GONE);
            divider.setVisibility(GONE);
        }

        tv_total.setText(item.getTotal()+item.getUnit());
        checkbox.setChecked(item.isCheck());

        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before setExpanded, which passes the limit into it.
        adapter = new FragmentScanDetailAdapter();
        adapter.setItems(item.getChildList());

        // Expandable items start collapsed with a limit of 3 and the others start expanded with
        // -1, so the tag always holds a Boolean before any toggle reads it.
        if (item.isNeedExpand()) {
            setExpanded(false, 3);
        } else {
            setExpanded(true, -1);
        }
        adapter.setItemCheckListener(this);

        rv.setAdapter(adapter);

        // The header and the expand row share one toggle, so tapping either flips the same state.
        OnClickListener toggleListener = v -> toggleExpand(item,v);
        cl_header.setOnClickListener(toggleListener);
        ll_expand.setOnClickListener(toggleListener);

        checkbox.setOnClickListener(this::onCheckboxClick);
    }

    private void toggleExpand(FragmentCleanDetailItem item,View view) {
        // Unboxing the tag relies on setData having stored a Boolean through setExpanded.
        boolean expand = (boolean) rv.getTag();
        if (expand) {
            // Collapsing uses 3 for expandable items and 0 for the others; an item without
            // needExpand, for example, collapses with limit 0.
            setExpanded(false, item.isNeedExpand() ? 3 : 0);
        } else {
            setExpanded(true, -1);
        }
        adapter.notifyDataSetChanged();
    }

    private void onCheckboxClick(View view) {
        // Changing items while the RecyclerView is computing layout can make it throw, so the same
        // work is posted to run after the current pass.
        if (rv.isComputingLayout()) {
            rv.post(this::applyCheckAll);
            return;
        }
        adapter.setAllChecked(checkbox.isChecked());
        if (checkCallback != null) {
            checkCallback.onItemCheck();
        }
    }

    /**
     * This deferred form of onCheckboxClick reads the checkbox when it runs, not when it was
     * posted.
     */
    private void applyCheckAll() {
        adapter.setAllChecked(checkbox.isChecked());
        if (checkCallback != null) {
            checkCallback.onItemCheck();
        }
    }

    /**
     * Keeps the limit, the tag, the label and both arrow rotations in step: expanded shows 收起 with
     * the arrows at 180 degrees, collapsed shows 展开 at 0.
     */
    private void setExpanded(boolean expand, int limit) {
        adapter.setLimit(limit);
        if (expand) {
            tv_expand.setText("收起");
            rv.setTag(true);
            iv_arrow_expand.setRotation(180);
            iv_arrow.setRotation(180);
        } else {
            tv_expand.setText("展开");
            rv.setTag(false);
            iv_arrow_expand.setRotation(0);
            iv_arrow.setRotation(0);
        }
    }

    @Override
    public void onItemCheck() {
        if (rv.isComputingLayout()) {
            rv.post(this::syncCheckFromAdapter);
            return;
        }
        checkbox.setChecked(adapter.isAllChecked());
        if (checkCallback != null) {
            checkCallback.onItemCheck();
        }
    }

    /**
     * This is the deferred form of onItemCheck, used while the list is mid-layout.
     */
    private void syncCheckFromAdapter() {
        checkbox.setChecked(adapter.isAllChecked());
        if (checkCallback != null) {
            checkCallback.onItemCheck();
        }
    }

    public void setCheckCallback(FragmentScanDetailAdapter.ItemCheckListener checkCallback) {
        this.checkCallback = checkCallback;
    }
}
