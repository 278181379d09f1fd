package dramerix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.fragment.MindClearFragment;
import app.utils.DeepLinkLauncher;

import com.hjq.shape.view.ShapeTextView;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.report.EventReporter;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.KeywordHighlighter;
import com.dalrevex.clearmaster.utils.LogUtils2;

public class WdwifiItemView extends ConstraintLayout {
    private final String TAG = "WdwifiItemView";

    protected int itemType;

    protected ImageView iconView;

    protected TextView titleText;
    protected TextView descText;
    protected TextView tipsText;
    protected TextView endTipsText;
    protected ImageView enterIcon;
    protected ShapeTextView actionButton;

    protected Boolean lastState = null;

    public WdwifiItemView(Context context) {
        super(context);
    }

    public WdwifiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public WdwifiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(),this,true);
        iconView =findViewById(R.id.iv_icon);
        titleText=findViewById(R.id.tv_title);
        descText=findViewById(R.id.tv_text);
        tipsText=findViewById(R.id.tv_tips);
        endTipsText=findViewById(R.id.tv_end_tips);
        actionButton=findViewById(R.id.stv_btn);
        enterIcon=findViewById(R.id.iv_enter);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.dalrevex.clearmaster.R.styleable.WdwifiItemView);
        //标题
        if (titleText != null) {
            String title = ta.getString(12);
            titleText.setText(title);
            int titleTextColor = ta.getColor(13,Color.parseColor("#FF333333"));
            titleText.setTextColor(titleTextColor);
        }
        //描述
        if (descText != null) {
            String desc = ta.getString(9);
            descText.setText(desc);
            int descTextColor = ta.getColor(10,Color.parseColor("#FF999999"));
            descText.setTextColor(descTextColor);
        }
        //图标
        int iconSrc = ta.getResourceId(4,0);
        if(iconSrc!=0) {
            iconView.setImageResource(iconSrc);
        }
        //行为按钮
        if (actionButton != null) {
            String btnText = ta.getString(2);
            if(!TextUtils.isEmpty(btnText)) {
                actionButton.setText(btnText);
            }
            boolean enableTipsText = ta.getBoolean(7,false);
            actionButton.setVisibility(enableTipsText?VISIBLE:GONE);
            gradientStart = ta.getColor(1,Color.parseColor("#FFFE6B57"));
            gradientEnd = ta.getColor(0,Color.parseColor("#FFFE6B57"));
        }
        //右箭头
        if(enterIcon!=null) {
            boolean enableEnterIcon = ta.getBoolean(6,false);
            enterIcon.setVisibility(enableEnterIcon?VISIBLE:GONE);
        }
        //提醒文案
        if(tipsText!=null) {
            String tipsTextString = ta.getString(11);
            if (!TextUtils.isEmpty(tipsTextString)) {
                tipsText.setVisibility(VISIBLE);
                tipsText.setText(tipsTextString);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }
        if(endTipsText!=null) {
            boolean enableEndTipsText = ta.getBoolean(8,false);
            endTipsText.setVisibility(enableEndTipsText?VISIBLE:GONE);
        }
        itemType = ta.getInteger(5,0);
        ta.recycle();
        setOnClickListener(this::onItemClick);
        refreshState();
    }

    private void onItemClick(View v) {
        openDetailPage();
    }

    private int gradientStart = 0xFFFE6B57;

    private int gradientEnd = 0xFFFE6B57;

    private int disabledColor = 0xFF999999;

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            refreshState();
        }
    }

    public void openDetailPage() {
        switch (itemType) {
            case 117:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "power_clean&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("高耗电检测", "");
                break;
            case 120:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "safe_wifi&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("WiFi安全", "");
                break;
            case 128:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "network_anti_rubbing&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("防蹭网", "");
                break;
            case 136:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "flow_monitoring&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("流量监控", "");
                break;
            case 100:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "memory_speed&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("手机加速", "");
                break;
            case 101:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "device_cooling&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("电池降温", "");
                break;
            case 102:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_protect&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("电池健康保护", "");
                break;
            case 130:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "pay_security_protection&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("支付安全", "");
                break;
            case 131:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "network_power&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("网络耗电", "");
                break;
            case 132:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "system_network_security&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("系统网络安全", "");
                break;
            case 138:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_fix&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("电池修复", "");
                break;
            case 139:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_screen_power_saving&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("屏幕省电", "");
                break;
            case 140:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_overcharge_protection&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("过充保护", "");
                break;
            case 141:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_fragment&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("电池碎片", "");
                break;
            case 142:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_video_power&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("视频耗电优化", "");
                break;
            case 143:
                OpenUtils.openUrl(InitApp.getAppContext(), DeepLinkLauncher.deepLinkPrefix +
                        "battery_game_power&notice_type=home_list&is_detail=true");
                EventReporter.reportHomeListClick("游戏耗电优化", "");
                break;
            default:
                String msg = "不支持的类型 " + itemType;
                LogUtils2.logError(TAG, msg);
                EventReporter.reportHomeListClick(msg, "");
                break;
        }
    }

    public void refreshState() {
        if(itemType>0){
            long lastCleanTime = MindClearFragment.getLastCleanTime(itemType);

            boolean curSafe = MindClearFragment.isRecentlyCleaned(lastCleanTime);

            //状态未变化时不刷新
            if(lastState ==null || lastState != curSafe){
                boolean neverClean = lastCleanTime==0;
                boolean isFirst = lastState==null || lastState;

                lastState = curSafe;
                switch (itemType) {
                    case 130:
                        if(curSafe){
                            if(descText!=null)    descText.setText("未发现风险");
                            if(tipsText!=null)    tipsText.setVisibility(GONE);
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)){
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "高";
                                    default -> "重要";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg  =  RandomUtils.randomInt(1,8)+"个支付漏洞";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg,0xFFFF6B2C));
                                }
                            }else{
                                String msg = switch (RandomUtils.randomInt(1,3)){
                                    case 1 ->"存在支付漏洞";
                                    case 2 ->"安全级别：低";
                                    default -> RandomUtils.randomInt(1,5)+"个支付漏洞";
                                };
                                if(descText!=null) {
                                    descText.setText(KeywordHighlighter.highlightMatches(msg, msg, 0xFFFF6B2C));
                                }
                            }
                        }
                        break;
                    case 131:
                        if(curSafe){
                            if(descText!=null)    descText.setText("耗电正常");
                            if(tipsText!=null)    tipsText.setVisibility(GONE);
                            if(endTipsText!=null)    endTipsText.setVisibility(GONE);
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)){
                                String tip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 ->"重要";
                                    case 2 ->"待处理";
                                    default -> "异常";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(endTipsText!=null && RandomUtils.rollPercent(46)){
                                String endTip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 ->"存在异常";
                                    case 2 ->"建议优化";
                                    default -> "急需处理";
                                };
                                endTipsText.setVisibility(VISIBLE);
                                endTipsText.setText(endTip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = "网络请求异常";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg,0xFFFF6B2C));
                                }
                            }else{
                                String msg = switch (RandomUtils.randomInt(1,3)){
                                    case 1 ->"网络异常耗电";
                                    case 2 ->"网络请求频繁";
                                    default -> "异常耗电";
                                };

                                if(descText!=null) {
                                    descText.setText(KeywordHighlighter.highlightMatches(msg, msg, 0xFFFF6B2C));
                                }
                            }
                        }
                        break;
                    case 132:
                        if(curSafe){
                            if(descText!=null)    descText.setText("后台系统安全");
                            if(tipsText!=null)    tipsText.setVisibility(GONE);
                            if(actionButton!=null) {
                                actionButton.setTextColor(disabledColor);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidColor(Color.TRANSPARENT)
                                        .setStrokeColor(disabledColor)
                                        .intoBackground();
                                actionButton.setText("已优化");
                            }
                        }else if(isFirst){
                            if(actionButton!=null) {
                                actionButton.setTextColor(Color.WHITE);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidGradientColors(gradientStart, gradientEnd)
                                        .setSolidGradientOrientation(-90)
                                        .setStrokeColor(Color.TRANSPARENT)
                                        .intoBackground();
                                actionButton.setText("立即处理");
                            }
                            if(RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "差";
                                    default -> "风险高";
                                };
                                if(tipsText!=null) {
                                    tipsText.setVisibility(VISIBLE);
                                    tipsText.setText(tip);
                                }
                            }
                            if(neverClean){
                                if(descText!=null){
                                    String msg = "存在"+RandomUtils.randomInt(1,6)+"个支付插件";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg, "插件", 0xFFFF6B2C));
                                }
                            }else {
                                if(RandomUtils.randomInt(1,2) != 1){
                                    if(descText!=null)descText.setText("存在严重支付漏洞");
                                }else if(descText!=null){
                                    String msg = "安全级别：低";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg, "安全级别：低", 0xFFFF6B2C));
                                }
                            }

                        }
                        break;
                    case 136:
                        if(curSafe){
                            if(descText!=null)    descText.setText("未发现风险");
                            if(tipsText!=null)    tipsText.setVisibility(GONE);
                            if(actionButton!=null) {
                                actionButton.setTextColor(disabledColor);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidColor(Color.TRANSPARENT)
                                        .setStrokeColor(disabledColor)
                                        .intoBackground();
                                actionButton.setText("已处理");
                            }
                        }else if(isFirst){
                            if(actionButton!=null) {
                                actionButton.setTextColor(Color.WHITE);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidGradientColors(gradientStart, gradientEnd)
                                        .setSolidGradientOrientation(-90)
                                        .setStrokeColor(Color.TRANSPARENT)
                                        .intoBackground();
                                actionButton.setText("立即检测");
                            }
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "异常";
                                    case 2 -> "待优化";
                                    default -> "待检测";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null)    {
                                    String msg = "后台偷偷消耗流量";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg, "偷偷消耗", 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("当前流量消耗异常", "异常", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null) descText.setText("流量消耗过多");
                                    }
                                    default -> {
                                        if(descText!=null) descText.setText("待立即检测");
                                    }
                                }
                            }
                        }
                        break;
                    case 100:
                        if(curSafe){
                            if(descText!=null)    descText.setText("未发现风险");
                            if(tipsText!=null)    tipsText.setVisibility(View.GONE);
                            if(actionButton!=null) {
                                actionButton.setTextColor(disabledColor);
                                actionButton.getShapeDrawableBuilder()
                                          .setSolidColor(Color.TRANSPARENT)
                                          .setStrokeColor(disabledColor)
                                          .intoBackground();
                                actionButton.setText("已加速");
                            }
                        }else if(isFirst){
                            if(actionButton!=null) {
                                actionButton.setTextColor(Color.WHITE);
                                actionButton.getShapeDrawableBuilder()
                                          .setSolidGradientColors(gradientStart, gradientEnd)
                                          .setSolidGradientOrientation(-90)
                                          .setStrokeColor(Color.TRANSPARENT)
                                          .intoBackground();
                                actionButton.setText("马上加速");
                            }
                            if(RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "已满";
                                    default -> "较多";
                                };
                                if(tipsText!=null) {
                                    tipsText.setVisibility(VISIBLE);
                                    tipsText.setText(tip);
                                }
                            }
                            if(neverClean){
                                if(descText!=null){
                                    String msg = "垃圾内存已满";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,"已满", 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("内存占用过多","内存占用过多", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null) descText.setText(RandomUtils.randomInt(3,10)+"个程序占用大量内存");
                                    }
                                    default -> {
                                        if(descText!=null) descText.setText("可提速"+RandomUtils.randomInt(10,40)+"%");
                                    }
                                }
                            }
                        }
                        break;
                    case 101:
                        if(curSafe){
                            if(descText!=null)    descText.setText("持续降温中");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "高温";
                                    case 2 -> "异常";
                                    default -> "待降温";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null){
                                    String msg = "持续高温损坏电池";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg, "高温", 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("电池发热严重","发热严重", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("电池温度过高","温度过高", 0xFFFF6B2C));
                                    }
                                    default -> {
                                        if(descText!=null) descText.setText("持续高温损坏电池");
                                    }
                                }
                            }
                        }
                        break;
                    case 102:
                        if(curSafe){
                            if(descText!=null)    descText.setText("电池健康：良好");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "待开启";
                                    default -> "待优化";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = "急需开启保护";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("急需开启保护","急需开启保护", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("保护期已过期","已过期", 0xFFFF6B2C));
                                    }
                                    default -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("电池健康：极差","极差", 0xFFFF6B2C));
                                    }
                                }
                            }
                        }
                        break;
                    case 128:
                        if(curSafe){
                            if(descText!=null)    descText.setText("无蹭网设备");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "异常";
                                    default -> "风险";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = RandomUtils.randomInt(5,15)+"个蹭网设备";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }else {
                                String msg = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> RandomUtils.randomInt(1,5)+"个蹭网设备";
                                    case 2 -> "发现多个蹭网设备";
                                    default -> "网络被占用";
                                };
                                if(descText!=null) {
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }
                        }
                        break;
                    case 120:
                        if(curSafe){
                            if(descText!=null)  descText.setText("安全保护中");
                            if(tipsText!=null)  tipsText.setVisibility(View.GONE);
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "高风险";
                                    case 2 -> "严重";
                                    default -> "高";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = "网络疑似被攻击";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }else {
                                String msg = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> RandomUtils.randomInt(1,6)+"个网络风险";
                                    case 2 -> RandomUtils.randomInt(1,8)+"个网络漏洞";
                                    default -> "wifi网络待加密";
                                };

                                if(descText!=null) {
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }
                        }
                        break;
                    case 117:
                        if(curSafe){
                            if(descText!=null)    descText.setText("应用耗电正常");
                            if(tipsText!=null)    tipsText.setVisibility(GONE);
                            if(actionButton!=null) {
                                actionButton.setTextColor(disabledColor);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidColor(Color.TRANSPARENT)
                                        .setStrokeColor(disabledColor)
                                        .intoBackground();
                                actionButton.setText("已处理");
                            }
                        }else if(isFirst){
                            if(actionButton!=null) {
                                actionButton.setTextColor(Color.WHITE);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidGradientColors(gradientStart, gradientEnd)
                                        .setSolidGradientOrientation(-90)
                                        .setStrokeColor(Color.TRANSPARENT)
                                        .intoBackground();
                                actionButton.setText("立即处理");
                            }
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "严重";
                                    default -> "待处理";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    int count = RandomUtils.randomInt(6,10);
                                    descText.setText(KeywordHighlighter.highlightMatches(count+"个应用在后台耗电",count+"个应用", 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null) {
                                            int count = RandomUtils.randomInt(1,12);
                                            descText.setText(KeywordHighlighter.highlightMatches(count+"个应用在后台耗电",count+"个应用", 0xFFFF6B2C));
                                        }
                                    }
                                    case 2 -> {
                                        if(descText!=null) {
                                            int count = RandomUtils.randomInt(1,10);
                                            descText.setText(KeywordHighlighter.highlightMatches(count+"个应用耗电异常",count+"个应用", 0xFFFF6B2C));
                                        }
                                    }
                                    default -> {
                                        if(descText!=null) descText.setText("耗电严重异常");
                                    }
                                }
                            }
                        }
                        break;
                    case 138:
                        if(curSafe){
                            if(descText!=null)    descText.setText("电池健康：良好");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                            if(actionButton!=null) {
                                actionButton.setTextColor(disabledColor);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidColor(Color.TRANSPARENT)
                                        .setStrokeColor(disabledColor)
                                        .intoBackground();
                                actionButton.setText("已修复");
                            }
                        }else if(isFirst){
                            if(actionButton!=null) {
                                actionButton.setTextColor(Color.WHITE);
                                actionButton.getShapeDrawableBuilder()
                                        .setSolidGradientColors(gradientStart, gradientEnd)
                                        .setSolidGradientOrientation(-90)
                                        .setStrokeColor(Color.TRANSPARENT)
                                        .intoBackground();
                                actionButton.setText("立即修复");
                            }
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "预警";
                                    default -> "异常";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = "电池损耗严重，待修复";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("电池损耗严重，待修复","待修复", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("持续损耗降低电池寿命","降低电池寿命", 0xFFFF6B2C));
                                    }
                                    default -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("电池健康：极差","极差", 0xFFFF6B2C));
                                    }
                                }
                            }
                        }
                        break;
                    case 141:
                        if(curSafe){
                            if(descText!=null)    descText.setText("碎片已优化");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "严重";
                                    default -> "待处理";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    int count = RandomUtils.randomInt(100,999);
                                    descText.setText(KeywordHighlighter.highlightMatches(count+"个垃圾碎片",count+"个", 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null) {
                                            int count = RandomUtils.randomInt(100,999);
                                            descText.setText(KeywordHighlighter.highlightMatches(count+"个垃圾碎片",count+"个", 0xFFFF6B2C));
                                        }
                                    }
                                    case 2 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("过多碎片导致卡顿","卡顿", 0xFFFF6B2C));
                                    }
                                    default -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("碎片化严重","碎片化严重", 0xFFFF6B2C));
                                    }
                                }
                            }
                        }
                        break;
                    case 139:
                        if(curSafe){
                            if(descText!=null)    descText.setText("屏幕显示正常");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "待处理";
                                    default -> "异常";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = "屏幕漏光耗电";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("屏幕漏光耗电","漏光耗电", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null) descText.setText("待机屏幕异常");
                                    }
                                    default -> {
                                        if(descText!=null) descText.setText("屏幕耗电严重");
                                    }
                                }
                            }
                        }
                        break;
                    case 140:
                        if(curSafe){
                            if(descText!=null)    descText.setText("延长电池寿命");
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,2)){
                                    case 1 -> "危险";
                                    default -> "待保护";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(neverClean){
                                if(descText!=null) {
                                    String msg = "电池鼓包风险";
                                    descText.setText(KeywordHighlighter.highlightMatches(msg,msg, 0xFFFF6B2C));
                                }
                            }else {
                                switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("电池鼓包风险","电池鼓包风险", 0xFFFF6B2C));
                                    }
                                    case 2 -> {
                                        if(descText!=null) descText.setText("电池发热严重");
                                    }
                                    default -> {
                                        if(descText!=null)
                                            descText.setText(KeywordHighlighter.highlightMatches("充电保护存在异常","存在异常", 0xFFFF6B2C));
                                    }
                                }
                            }
                        }
                        break;
                    case 142:
                        if(descText!=null) descText.setText("可减少视频播放耗电");
                        if(curSafe){
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                            if(endTipsText!=null) {
                                endTipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "严重";
                                    case 2 -> "异常";
                                    default -> "待处理";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(endTipsText!=null && RandomUtils.rollPercent(46)) {
                                String endTip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "存在异常";
                                    case 2 -> "建议优化";
                                    default -> "急需处理";
                                };
                                endTipsText.setVisibility(VISIBLE);
                                endTipsText.setText(endTip);
                            }
                        }
                        break;
                    case 143:
                        if(descText!=null) descText.setText("降低游戏过程中严重发热");
                        if(curSafe){
                            if(tipsText!=null) {
                                tipsText.setVisibility(View.GONE);
                            }
                            if(endTipsText!=null) {
                                endTipsText.setVisibility(View.GONE);
                            }
                        }else if(isFirst){
                            if(tipsText!=null && RandomUtils.rollPercent(46)) {
                                String tip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "严重";
                                    case 2 -> "异常";
                                    default -> "待处理";
                                };
                                tipsText.setVisibility(VISIBLE);
                                tipsText.setText(tip);
                            }
                            if(endTipsText!=null && RandomUtils.rollPercent(46)) {
                                String endTip = switch (RandomUtils.randomInt(1,3)){
                                    case 1 -> "存在异常";
                                    case 2 -> "建议优化";
                                    default -> "急需处理";
                                };
                                endTipsText.setVisibility(VISIBLE);
                                endTipsText.setText(endTip);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    protected int getLayoutId(){
        return R.layout.wdwifi_item_view_layout;
    }

}
