package xxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.wdwifi.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.view.ShapeTextView;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.HighlightTextUtil;
import com.obrinex.fraud.utils.RandomUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import app.fragment.MindClearFragment;
import xxx.utils.UrlConfig;

public class WdwifiItemView extends ConstraintLayout {
    private final String tag = "WdwifiItemView";
    protected TextView titleText;
    protected TextView contentText;
    protected TextView tipsText;
    protected TextView endTipsText;
    protected ShapeTextView actionButton;
    protected ImageView enterIcon;
    protected ImageView iconView;

    protected int itemType;
    protected Boolean lastDangerState = null;

    private int buttonStartColor = 0xFFFE6B57;
    private int buttonEndColor = 0xFFFE6B57;
    private int normalColor = 0xFF999999;

    public WdwifiItemView(Context context) {
        super(context);
    }

    public WdwifiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WdwifiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    protected int getLayoutId() {
        return R.layout.wdwifi_item_view_layout;
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(),this, true);
        iconView = findViewById(R.id.iv_icon);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_text);
        tipsText = findViewById(R.id.tv_tips);
        endTipsText = findViewById(R.id.tv_end_tips);
        actionButton = findViewById(R.id.stv_btn);
        enterIcon = findViewById(R.id.iv_enter);
        // the numbers below are attribute indices of the WdwifiItemView styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.WdwifiItemView);
        if(titleText != null){
            String title = typedArray.getString(12);
            titleText.setText(title);
            int textColor = typedArray.getColor(13, Color.parseColor("#FF333333"));
            titleText.setTextColor(textColor);
        }
        if(contentText != null){
            String text = typedArray.getString(9);
            contentText.setText(text);

            int textColor = typedArray.getColor(10, Color.parseColor("#FF999999"));
            contentText.setTextColor(textColor);
        }
        int iconRes = typedArray.getResourceId(4, 0);
        if(iconRes != 0){
            iconView.setImageResource(iconRes);
        }

        if(actionButton != null){
            String text = typedArray.getString(2);
            if(!TextUtils.isEmpty(text)){
                actionButton.setText(text);
            }
            boolean visible = typedArray.getBoolean(7, false);
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            buttonStartColor = typedArray.getColor(1, Color.parseColor("#FFFE6B57"));
            buttonEndColor = typedArray.getColor(0, Color.parseColor("#FFFE6B57"));
        }

        if(enterIcon != null){
            boolean visible = typedArray.getBoolean(6, false);
            enterIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if(tipsText != null){
            String text = typedArray.getString(11);
            if(!TextUtils.isEmpty(text)){
                tipsText.setVisibility(VISIBLE);
                tipsText.setText(text);
            }else{
                tipsText.setVisibility(GONE);
            }

        }

        if(endTipsText != null){
            boolean visible = typedArray.getBoolean(8, false);
            endTipsText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        itemType = typedArray.getInteger(5, 0);
        typedArray.recycle();

        setOnClickListener(this::onItemClick);
        updateStatus();
    }

    private void onItemClick(View view) {
        openDetail();
    }

    public void setTitle(String title){
        if(titleText != null){
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(hasWindowFocus){
            updateStatus();
        }
    }

    public void openDetail() {
        switch (itemType) {
            case 100:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "memory_speed&notice_type=home_list&is_detail=true");
                EventReporter.report("手机加速", "");
                break;
            case 101:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "device_cooling&notice_type=home_list&is_detail=true");
                EventReporter.report("电池降温", "");
                break;
            case 128:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "network_anti_rubbing&notice_type=home_list&is_detail=true");
                EventReporter.report("防蹭网", "");
                break;
            case 136:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "flow_monitoring&notice_type=home_list&is_detail=true");
                EventReporter.report("流量监控", "");
                break;
            case 120:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "safe_wifi&notice_type=home_list&is_detail=true");
                EventReporter.report("WiFi安全", "");
                break;
            case 117:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "power_clean&notice_type=home_list&is_detail=true");
                EventReporter.report("高耗电检测", "");
                break;
            case 130:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "pay_security_protection&notice_type=home_list&is_detail=true");
                EventReporter.report("支付安全", "");
                break;
            case 131:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "network_power&notice_type=home_list&is_detail=true");
                EventReporter.report("网络耗电", "");
                break;
            case 132:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "system_network_security&notice_type=home_list&is_detail=true");
                EventReporter.report("系统网络安全", "");
                break;
            case 102:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_protect&notice_type=home_list&is_detail=true");
                EventReporter.report("电池健康保护", "");
                break;
            case 138:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_fix&notice_type=home_list&is_detail=true");
                EventReporter.report("电池修复", "");
                break;
            case 139:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_screen_power_saving&notice_type=home_list&is_detail=true");
                EventReporter.report("屏幕省电", "");
                break;
            case 140:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_overcharge_protection&notice_type=home_list&is_detail=true");
                EventReporter.report("过充保护", "");
                break;
            case 141:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_fragment&notice_type=home_list&is_detail=true");
                EventReporter.report("电池碎片", "");
                break;
            case 142:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_video_power&notice_type=home_list&is_detail=true");
                EventReporter.report("视频耗电优化", "");
                break;
            case 143:
                OpenUtils.openUrl(InitApp.getAppContext(), UrlConfig.JUMP_URL_PREFIX + "battery_game_power&notice_type=home_list&is_detail=true");
                EventReporter.report("游戏耗电优化", "");
                break;
            default:
                LogUtils2.log(this.tag, "不支持的类型 " + this.itemType);
                EventReporter.report("不支持的类型 " + this.itemType, "");
                break;
        }
    }

    /**
     * Refreshes the texts and button only when the handled state changes; random hints are
     * filled in whenever the item becomes not handled.
     */
    public void updateStatus() {
        if (this.itemType <= 0) {
            return;
        }

        long value = MindClearFragment.getLastHandleTime(this.itemType);
        boolean isRisk = MindClearFragment.isRecentlyHandled(value);

        if (this.lastDangerState != null && this.lastDangerState == isRisk) {
            return;
        }
        boolean isValueZero = (value == 0L);
        boolean isFirst = (this.lastDangerState == null || this.lastDangerState);
        this.lastDangerState = isRisk;

        switch (this.itemType) {
            case 100: // memory_speed
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("未发现风险");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                    if (this.actionButton != null) {
                        this.actionButton.setTextColor(this.normalColor);
                        this.actionButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(this.normalColor).intoBackground();
                        this.actionButton.setText("已加速");
                    }
                } else {
                    if (isFirst) {
                        if (this.actionButton != null) {
                            this.actionButton.setTextColor(Color.WHITE);
                            this.actionButton.getShapeDrawableBuilder().setSolidGradientColors(this.buttonStartColor, this.buttonEndColor)
                                    .setSolidGradientOrientation(-90).setStrokeColor(0).intoBackground();
                            this.actionButton.setText("马上加速");
                        }
                        if (RandomUtils.rollPercent(46)) {
                            String tips = RandomUtils.randomInt(1, 2) == 1 ? "已满" : "较多";
                            if (this.tipsText != null) {
                                this.tipsText.setVisibility(VISIBLE);
                                this.tipsText.setText(tips);
                            }
                        }

                        if(isValueZero){
                            if (this.contentText != null) {
                                String mText = "垃圾内存已满";
                                this.contentText.setText(HighlightTextUtil.highlight(mText, "已满", 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        if (this.contentText != null) {
                            switch (seed) {
                                case 1:
                                    String mText = "内存占用过多";
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                                    break;
                                case 2:
                                    this.contentText.setText(RandomUtils.randomInt(3, 10) + "个程序占用大量内存");
                                    break;
                                default:
                                    this.contentText.setText("可提速" + RandomUtils.randomInt(10, 40) + "%");
                                    break;
                            }
                        }
                    }
                }
                break;
            case 101: // device_cooling
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("持续降温中");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "待降温";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "高温";
                                    break;
                                case 2:
                                    tipsStr = "异常";
                                    break;
                                default:
                                    tipsStr = "待降温";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            String mText = "持续高温损坏电池";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, "高温", 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        if (this.contentText != null) {
                            switch (seed) {
                                case 1:
                                    String mText = "电池发热严重";
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, "发热严重", 0xFFFF6B2C));
                                    break;
                                case 2:
                                    mText = "电池温度过高";
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, "温度过高", 0xFFFF6B2C));
                                    break;
                                default:
                                    this.contentText.setText("持续高温损坏电池");
                                    break;
                            }
                        }
                    }
                }
                break;
            case 128: // network_anti_rubbing
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("无蹭网设备");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            String tips = RandomUtils.randomInt(1, 2) == 1 ? "异常" : "风险";
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tips);
                        }

                        if(isValueZero){
                            if (this.contentText != null) {
                                String mText = RandomUtils.randomInt(5, 15) + "个蹭网设备";
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        String mText;
                        switch (seed) {
                            case 1:
                                mText = RandomUtils.randomInt(1, 5) + "个蹭网设备";
                                break;
                            case 2:
                                mText = "发现多个蹭网设备";
                                break;
                            default:
                                mText = "网络被占用";
                                break;
                        }
                        if (this.contentText != null) {
                            this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                        }
                    }
                }
                break;
            case 136: // flow_monitoring
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("未发现风险");
                    }

                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }

                    if (this.actionButton != null) {
                        this.actionButton.setTextColor(this.normalColor);
                        this.actionButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(this.normalColor).intoBackground();
                        this.actionButton.setText("已处理");
                    }
                } else {
                    if (isFirst) {
                        if (this.actionButton != null) {
                            this.actionButton.setTextColor(Color.WHITE);
                            this.actionButton.getShapeDrawableBuilder().setSolidGradientColors(this.buttonStartColor, this.buttonEndColor)
                                    .setSolidGradientOrientation(-90).setStrokeColor(0).intoBackground();
                            this.actionButton.setText("立即检测");
                        }

                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "待检测";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "异常";
                                    break;
                                case 2:
                                    tipsStr = "待优化";
                                    break;
                                default:
                                    tipsStr = "待检测";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            String mText = "后台偷偷消耗流量";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, "偷偷消耗", 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        if (this.contentText != null) {
                            switch (seed) {
                                case 1:
                                    String mText = "当前流量消耗异常";
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, "异常", 0xFFFF6B2C));
                                    break;
                                case 2:
                                    mText = "流量消耗过多";
                                    this.contentText.setText(mText);
                                    break;
                                default:
                                    this.contentText.setText("待立即检测");
                                    break;
                            }
                        }
                    }
                }
                break;
            case 120: // safe_wifi
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("安全保护中");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }

                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "高";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "高风险";
                                    break;
                                case 2:
                                    tipsStr = "严重";
                                    break;
                                default:
                                    tipsStr = "高";
                                    break;
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            String mText = "网络疑似被攻击";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        String mText = "";
                        switch (seed){
                            case 1:
                                mText = RandomUtils.randomInt(1, 6) + "个网络风险";
                                break;
                            case 2:
                                mText = RandomUtils.randomInt(1, 8) + "个网络漏洞";
                                break;
                            default:
                                mText = "wifi网络待加密";
                        }
                        if (this.contentText != null) {
                            this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                        }
                    }
                }
                break;
            case 117: // power_clean
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("应用耗电正常");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }

                    if (this.actionButton != null) {
                        this.actionButton.setTextColor(this.normalColor);
                        this.actionButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(this.normalColor).intoBackground();
                        this.actionButton.setText("已处理");
                    }
                } else {
                    if (isFirst) {
                        if (this.actionButton != null) {
                            this.actionButton.setTextColor(Color.WHITE);
                            this.actionButton.getShapeDrawableBuilder().setSolidGradientColors(this.buttonStartColor, this.buttonEndColor)
                                    .setSolidGradientOrientation(-90).setStrokeColor(0).intoBackground();
                            this.actionButton.setText("立即处理");
                        }

                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            String tips = RandomUtils.randomInt(1, 2) == 1 ? "严重" : "待处理";
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tips);
                        }

                        if(isValueZero){
                            if (this.contentText != null) {
                                Integer size = RandomUtils.randomInt(6, 10);
                                String mText = size + "个应用在后台耗电";
                                this.contentText.setText(HighlightTextUtil.highlight(mText, size + "个应用", 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        String mText = "";
                        switch (seed) {
                            case 1:
                                if (this.contentText != null) {
                                    Integer size = RandomUtils.randomInt(1, 12);
                                    mText = size + "个应用在后台耗电";
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, size + "个应用", 0xFFFF6B2C));
                                }
                                break;
                            case 2:
                                if (this.contentText != null) {
                                    Integer size = RandomUtils.randomInt(1, 10);
                                    mText = size + "个应用耗电异常";
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, size + "个应用", 0xFFFF6B2C));
                                }
                                break;
                            default:
                                mText = "耗电严重异常";
                                if (this.contentText != null) {
                                    this.contentText.setText(mText);
                                }
                                break;
                        }
                    }
                }
                break;
            case 130: // pay_security_protection
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("未发现风险");
                    }

                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "高";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "高";
                                    break;
                                default:
                                    tipsStr = "重要";
                            }

                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            if (this.contentText != null) {
                                String mText = RandomUtils.randomInt(1, 8) + "个支付漏洞";
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 3);
                        String mText = "";
                        switch (seed) {
                            case 1:
                                mText = "存在支付漏洞";
                                break;
                            case 2:
                                mText = "安全级别：低";
                                break;
                            default:
                                mText = RandomUtils.randomInt(1, 5) + "个支付漏洞";
                                break;
                        }
                        if (this.contentText != null) {
                            this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                        }
                    }
                }
                break;
            case 131: // network_power
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("耗电正常");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                    if (this.endTipsText != null) {
                        this.endTipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "异常";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "重要";
                                    break;
                                case 2:
                                    tipsStr = "待处理";
                                    break;
                                default:
                                    tipsStr = "异常";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if (this.endTipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "急需处理";
                            switch (tipsSeed){
                                case 1:
                                    tipsStr = "存在异常";
                                    break;
                                case 2:
                                    tipsStr = "建议优化";
                                    break;
                                default:
                                    tipsStr = "急需处理";
                                    break;
                            }
                            this.endTipsText.setVisibility(VISIBLE);
                            this.endTipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            String mText = "网络请求异常";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                        }else{
                            Integer seed = RandomUtils.randomInt(1, 3);
                            String mText = "";
                            switch (seed) {
                                case 1:
                                    mText = "网络异常耗电";
                                    break;
                                case 2:
                                    mText = "网络请求频繁";
                                    break;
                                default:
                                    mText = "异常耗电";
                                    break;
                            }
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                        }
                    }
                }
                break;
            case 132: // system_network_security
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("后台系统安全");
                    }

                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }

                    if (this.actionButton != null) {
                        this.actionButton.setTextColor(this.normalColor);
                        this.actionButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(this.normalColor).intoBackground();
                        this.actionButton.setText("已优化");
                    }
                } else {
                    if (isFirst) {
                        if (this.actionButton != null) {
                            this.actionButton.setTextColor(Color.WHITE);
                            this.actionButton.getShapeDrawableBuilder().setSolidGradientColors(this.buttonStartColor, this.buttonEndColor)
                                    .setSolidGradientOrientation(-90).setStrokeColor(0).intoBackground();
                            this.actionButton.setText("立即处理");
                        }

                        if (RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "风险高";
                            switch (tipsSeed){
                                case 1:
                                    tipsStr = "差";
                                    break;
                                default:
                                    tipsStr = "风险高";
                                    break;
                            }
                            if (this.tipsText != null) {
                                this.tipsText.setVisibility(VISIBLE);
                                this.tipsText.setText(tipsStr);
                            }
                        }

                        if(isValueZero){
                            if (this.contentText != null) {
                                String mText = "存在" + RandomUtils.randomInt(1, 6) + "个支付插件";
                                this.contentText.setText(HighlightTextUtil.highlight(mText, "插件", 0xFFFF6B2C));
                            }
                            return;
                        }

                        Integer seed = RandomUtils.randomInt(1, 2);
                        String mText = "";
                        switch (seed) {
                            case 1:
                                mText = "安全级别：低";
                                if (this.contentText != null) {
                                    this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                                }
                                break;
                            default:
                                mText = "存在严重支付漏洞";
                                if (this.contentText != null) {
                                    this.contentText.setText(mText);
                                }
                                break;
                        }
                    }
                }
                break;
            case 102: // battery_protect
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("电池健康：良好");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "待开启";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "待开启";
                                    break;
                                default:
                                    tipsStr = "待优化";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }
                        if(isValueZero){
                            String mText = "急需开启保护";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                        }else{
                            Integer seed = RandomUtils.randomInt(1, 3);
                            String mText = "";
                            if (this.contentText != null) {
                                switch (seed){
                                    case 1:
                                        mText = "急需开启保护";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                                        break;
                                    case 2:
                                        mText = "保护期已过期";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "已过期", 0xFFFF6B2C));
                                        break;
                                    default:
                                        mText = "电池健康：极差";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "极差", 0xFFFF6B2C));
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case 138: // battery_fix
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("电池健康：良好");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                    if (this.actionButton != null) {
                        this.actionButton.setTextColor(this.normalColor);
                        this.actionButton.getShapeDrawableBuilder().setSolidColor(0).setStrokeColor(this.normalColor).intoBackground();
                        this.actionButton.setText("已修复");
                    }
                } else {
                    if (isFirst) {
                        if (this.actionButton != null) {
                            this.actionButton.setTextColor(Color.WHITE);
                            this.actionButton.getShapeDrawableBuilder().setSolidGradientColors(this.buttonStartColor, this.buttonEndColor)
                                    .setSolidGradientOrientation(-90).setStrokeColor(0).intoBackground();
                            this.actionButton.setText("立即修复");
                        }

                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "预警";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "预警";
                                    break;
                                default:
                                    tipsStr = "异常";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            String mText = "电池损耗严重，待修复";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                        }else{
                            Integer seed = RandomUtils.randomInt(1, 3);
                            String mText = "";
                            if (this.contentText != null) {
                                switch (seed){
                                    case 1:
                                        mText = "电池损耗严重，待修复";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "待修复", 0xFFFF6B2C));
                                        break;
                                    case 2:
                                        mText = "持续损耗降低电池寿命";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "降低电池寿命", 0xFFFF6B2C));
                                        break;
                                    default:
                                        mText = "电池健康：极差";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "极差", 0xFFFF6B2C));
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case 139: // battery_screen_power_saving
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("屏幕显示正常");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "待处理";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "待处理";
                                    break;
                                default:
                                    tipsStr = "异常";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            String mText = "屏幕漏光耗电";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                        }else{
                            Integer seed = RandomUtils.randomInt(1, 3);
                            String mText = "";
                            if (this.contentText != null) {
                                switch (seed) {
                                    case 1:
                                        mText = "屏幕漏光耗电";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "漏光耗电", 0xFFFF6B2C));
                                        break;
                                    case 2:
                                        mText = "待机屏幕异常";
                                        this.contentText.setText(mText);
                                        break;
                                    default:
                                        mText = "屏幕耗电严重";
                                        this.contentText.setText(mText);
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case 140: // battery_overcharge_protection
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("延长电池寿命");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "危险";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "危险";
                                    break;
                                default:
                                    tipsStr = "待保护";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }
                        if(isValueZero){
                            String mText = "电池鼓包风险";
                            if (this.contentText != null) {
                                this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                            }
                        }else{
                            Integer seed = RandomUtils.randomInt(1, 3);
                            String mText = "";
                            if (this.contentText != null) {
                                switch (seed) {
                                    case 1:
                                        mText = "电池鼓包风险";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, mText, 0xFFFF6B2C));
                                        break;
                                    case 2:
                                        mText = "电池发热严重";
                                        this.contentText.setText(mText);
                                        break;
                                    default:
                                        mText = "充电保护存在异常";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, "存在异常", 0xFFFF6B2C));
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case 141: // battery_fragment
                if (isRisk) {
                    if (this.contentText != null) {
                        this.contentText.setText("碎片已优化");
                    }
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 2);
                            String tipsStr = "严重";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "严重";
                                    break;
                                default:
                                    tipsStr = "待处理";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(isValueZero){
                            if (this.contentText != null) {
                                Integer size = RandomUtils.randomInt(100, 999);
                                String mText = size + "个垃圾碎片";
                                this.contentText.setText(HighlightTextUtil.highlight(mText, size + "个", 0xFFFF6B2C));
                            }
                        }else{
                            Integer seed = RandomUtils.randomInt(1, 3);
                            switch (seed) {
                                case 1:
                                    if (this.contentText != null) {
                                        Integer size = RandomUtils.randomInt(100, 999);
                                        String mText = size + "个垃圾碎片";
                                        this.contentText.setText(HighlightTextUtil.highlight(mText, size + "个", 0xFFFF6B2C));
                                    }
                                    break;
                                case 2:
                                    if (this.contentText != null) {
                                        this.contentText.setText(HighlightTextUtil.highlight("过多碎片导致卡顿", "卡顿", 0xFFFF6B2C));
                                    }
                                    break;
                                default:
                                    if (this.contentText != null) {
                                        this.contentText.setText(HighlightTextUtil.highlight("碎片化严重", "碎片化严重", 0xFFFF6B2C));
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;
            case 142: // battery_video_power
                if (this.contentText != null) {
                    this.contentText.setText("可减少视频播放耗电");
                }
                if (isRisk) {
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }

                    if (this.endTipsText != null) {
                        this.endTipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "待处理";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "严重";
                                    break;
                                case 2:
                                    tipsStr = "异常";
                                    break;
                                default:
                                    tipsStr = "待处理";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(this.endTipsText != null && RandomUtils.rollPercent(46)){
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "急需处理";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "存在异常";
                                    break;
                                case 2:
                                    tipsStr = "建议优化";
                                    break;
                                default:
                                    tipsStr = "急需处理";
                            }
                            this.endTipsText.setVisibility(VISIBLE);
                            this.endTipsText.setText(tipsStr);
                        }
                    }
                }
                break;
            case 143: // battery_game_power
                if (this.contentText != null) {
                    this.contentText.setText("降低游戏过程中严重发热");
                }
                if (isRisk) {
                    if (this.tipsText != null) {
                        this.tipsText.setVisibility(GONE);
                    }

                    if (this.endTipsText != null) {
                        this.endTipsText.setVisibility(GONE);
                    }
                } else {
                    if (isFirst) {
                        if (this.tipsText != null && RandomUtils.rollPercent(46)) {
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "待处理";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "严重";
                                    break;
                                case 2:
                                    tipsStr = "异常";
                                    break;
                                default:
                                    tipsStr = "待处理";
                            }
                            this.tipsText.setVisibility(VISIBLE);
                            this.tipsText.setText(tipsStr);
                        }

                        if(this.endTipsText != null && RandomUtils.rollPercent(46)){
                            Integer tipsSeed = RandomUtils.randomInt(1, 3);
                            String tipsStr = "急需处理";
                            switch (tipsSeed) {
                                case 1:
                                    tipsStr = "存在异常";
                                    break;
                                case 2:
                                    tipsStr = "建议优化";
                                    break;
                                default:
                                    tipsStr = "急需处理";
                            }
                            this.endTipsText.setVisibility(VISIBLE);
                            this.endTipsText.setText(tipsStr);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
