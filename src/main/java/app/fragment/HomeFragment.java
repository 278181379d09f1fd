/*
 * Home screen fragment that shows today's step total, a rotating line of tips, a flashlight toggle
 * and a grid of shortcuts to other screens. initView binds the views, asks for the
 * activity-recognition permission, and starts a background thread. Every five seconds that thread
 * posts a message to refreshHandler, which swaps the tip on the main thread. onResume registers a
 * step observer and starts the shared StepCounter; each reading is reconciled with StepData rows
 * keyed by a yyyy-MM-dd date, and onStop writes stepCount back to today's row. onDestroy stops the
 * ticker, clears queued messages, and stops and releases the counter.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.yoctsxi.axkc.R;

import cleaner.data.StepData;
import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;
import dramerix.a.activity.CalendarActivity;
import dramerix.a.activity.CompassServantActivity;
import dramerix.a.activity.EatDetailsActivity;
import dramerix.a.activity.FontSizeActivity;
import dramerix.a.activity.HistoryActivity;
import dramerix.a.activity.MobileInfoActivity;
import dramerix.a.activity.RulerActivity;
import dramerix.a.activity.SolarTermsActivity;
import dramerix.a.activity.detail.StepActivity;
import app.quick.security.prefs.ConfigPrefs;
import app.step.StepCounter;
import app.utils.EnergyUtils;
import app.utils.ReportDbHelper;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.TimeUtils3;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView stepCountText;
    /**
     * Latest raw reading delivered by StepCounter; it is cast to int into stepCount before any
     * adjustment.
     */
    private float stepValue = 0;
    /**
     * Steps shown for today after the raw reading is reconciled with stored rows; saveTodayRecord
     * persists this field, so it must hold the shown value before onStop runs.
     */
    private int stepCount = 0;
    /**
     * Today's stored step total, picked up when the counter restarts at zero; the same value is
     * copied to ConfigPrefs.
     */
    private int lastSteps =0;

    private TextView recordText;
    private TextSwitcher tipSwitcher;
    /**
     * Grows by one on every tip change; showNextTip takes it modulo tips.length, so with five tips
     * it cycles 0 to 4 and back to 0.
     */
    private int tipIndex;
    /**
     * Background loop that paces tip changes; it is kept so onDestroy can interrupt it.
     */
    private Thread tickerThread;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private ImageView flashlightIcon;
    private ImageView iconFive;
    private ImageView iconSix;
    private ImageView iconSeven;
    private LinearLayout menuLayoutOne;
    private LinearLayout menuLayoutTwo;
    private LinearLayout menuLayoutThree;

    private String[] tips = {
            "年年亦如此，我仍盼年年。",
            "跨年愿望：大吉大利，有钱有你。",
            "愿2023不慌不忙，皆心之所向。",
            "快乐有迹可循，热爱漫无边际。",
            "希望今年，多吃不胖，积极又向上。"
    };

    /**
     * Created while the fragment is built on the main thread, so handleMessage runs there and may
     * touch tipSwitcher even though the messages are sent from tickerThread. The message contents
     * are ignored.
     */
    Handler refreshHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            showNextTip(null);
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bsgjx_home;
    }

    @Override
    protected void initView(View view) {
        // The database helper is static and may already be open; it is initialised here only when
        // no database exists yet.
        if (ReportDbHelper.getDb() == null) {
            ReportDbHelper.init(getActivity(),"bsgjx");
        }
        // The request walks the array one entry at a time through callbacks; initView carries on
        // without waiting for the answer.
        if(!hasActivityPermission()){
            requestPermissionsInOrder(new String[]{"ACTIVITY_RECOGNITION"}, 0);
        }
        //步数显示
        stepCountText = view.findViewById(R.id.tv_content);
        recordText = (TextView) view.findViewById(R.id.tv_record);
        //跑马灯
        tipSwitcher = (TextSwitcher) view.findViewById(R.id.tv_switch);
        //七个icon
        iconOne = (ImageView) view.findViewById(R.id.bsgjx_iv1);
        iconTwo = (ImageView) view.findViewById(R.id.bsgjx_iv2);
        iconThree = (ImageView) view.findViewById(R.id.bsgjx_iv3);
        flashlightIcon = (ImageView) view.findViewById(R.id.bsgjx_iv4);
        iconFive = (ImageView) view.findViewById(R.id.bsgjx_iv5);
        iconSix= (ImageView) view.findViewById(R.id.bsgjx_iv6);
        iconSeven = (ImageView) view.findViewById(R.id.bsgjx_iv7);
        //三行
        menuLayoutOne = (LinearLayout) view.findViewById(R.id.bsgjx_ll1);
        menuLayoutTwo = (LinearLayout) view.findViewById(R.id.bsgjx_ll2);
        menuLayoutThree = (LinearLayout) view.findViewById(R.id.bsgjx_ll3);
        recordText.setOnClickListener(this);
        iconOne.setOnClickListener(this);
        iconTwo.setOnClickListener(this);
        iconThree.setOnClickListener(this);
        iconFive.setOnClickListener(this);
        iconSix.setOnClickListener(this);
        iconSeven.setOnClickListener(this);
        menuLayoutOne.setOnClickListener(this);
        menuLayoutTwo.setOnClickListener(this);
        menuLayoutThree.setOnClickListener(this);
        // The factory must be set before the first setText, because TextSwitcher builds its two
        // child TextViews from it; the first tip message is handled only after initView returns.
        tipSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t=new TextView(getContext());
                t.setTextSize(14);
                t.setTextColor(Color.parseColor("#FFFFFF"));
                return t;
            }
        });

        // 每5秒切换一次提示语
        Runnable ticker = new Runnable() {
            public void run() {

                // Posts one tip change, then waits 5000 ms. An interrupt is logged and ends the
                // loop.
                while (!Thread.currentThread().isInterrupted()) {
                    Message message = refreshHandler.obtainMessage();
                    message.obj=0;
                    refreshHandler.sendMessage(message);

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }

                }
            }
        };

        // A new thread is started on each call to initView; onDestroy is where it is stopped.
        Thread t = new Thread(ticker);
        tickerThread = t;
        t.start();
        // One Flashlight instance serves both the icon's initial state and the click handler, so
        // the icon and the toggle refer to the same object.
        final Flashlight fl = new Flashlight(InitApp.getAppContext());
        if(fl.isOn()) flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home6));
        else flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home6_1));
        flashlightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from isOn after the toggle rather than simply flipped, so it
                // matches whatever state isOn then reports.
                fl.toggle();
                if (fl.isOn()) flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home6));
                else flashlightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home6_1));
            }
        });
        // Picks the first icon by hour band, checked in order: 1 to 10, then 10 to 17, then 17 to
        // 24. If none matches, the layout's default drawable stays; how the bounds are treated
        // depends on TimeUtils3.isInHourRange.
        if(TimeUtils3.isInHourRange(1, 10)) iconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home1));
        else if(TimeUtils3.isInHourRange(10, 17)) iconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home2));
        else if(TimeUtils3.isInHourRange(17, 24)) iconOne.setImageDrawable(getResources().getDrawable(R.drawable.ic_bsgjx_home3));
    }


    @Override
    protected void lazyLoad(boolean mFragmentFirstLoad) {
    }



    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the observer again and calls start, so readings are reconciled whenever
        // the fragment is visible.
        observeSteps();
    }

    @Override
    public void onStop() {
        // Saved before super.onStop so today's row holds the last shown count when the fragment
        // leaves the screen.
        saveTodayRecord();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView starts the ticker once per instance (BaseFragment keeps the root), so it is
        // stopped with the fragment, not with its view.
        if (tickerThread != null) {
            tickerThread.interrupt();
            tickerThread = null;
        }
        // Drops tip messages that are already queued, so handleMessage cannot run after teardown.
        refreshHandler.removeCallbacksAndMessages(null);
        // The singleton counter is stopped and then released; a later onResume registers an
        // observer and starts it again.
        StepCounter.getInstance().stop();
        StepCounter.getInstance().release();
    }

    /**
     * Hooks the step counter up to the stored history and starts it. Each reading takes one of
     * three paths: seed an empty table; restore today's stored total when the counter has
     * restarted at zero; or derive today's count from the prefs offset or from the sum of earlier
     * rows.
     */
    private void observeSteps(){
        StepCounter.getInstance().setStepObserver(new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Unboxing cast, so StepCounter must pass a Float; any other type throws
                // ClassCastException.
                stepValue = (float) o;
                stepCount = (int) stepValue;
                // Rows whose today column equals the current yyyy-MM-dd date; saveTodayRecord
                // writes only when there are zero or exactly one of them.
                List<StepData> todayStepList = ReportDbHelper.queryWhere(StepData.class, "today", new String[] { getTodayDate() });

                List<StepData> allStepList = ReportDbHelper.queryAll(StepData.class);
                // Empty table: a placeholder row with zero energy fields is inserted, then
                // stepCount is reset to 0 and saveTodayRecord adds today's row with that zero
                // count.
                if(allStepList.size() == 0){ // 如果数据库表为空
                    StepData stepData = new StepData();
                    stepData.setStep(stepCount+"");
                    stepData.setQianka("0");
                    stepData.setMils("0");
                    stepData.setToday("2021-11-11");
                    ReportDbHelper.insert(stepData);
                    stepCount = 0;
                    saveTodayRecord();
                }else{
                    // Counter restarted at zero while today's row holds, say, 1200: the shown
                    // count becomes 0 + 1200, lastSteps becomes 1200, and ConfigPrefs stores the
                    // flag true with 1200 so later readings add that offset.
                    if(stepCount == 0 && !todayStepList.isEmpty() && Integer.valueOf(todayStepList.get(0).getStep()) >0){ // 表里面有今日步数
                        stepCount = stepCount+ Integer.valueOf(todayStepList.get(0).getStep());
                        lastSteps = Integer.valueOf(todayStepList.get(0).getStep());
                        ConfigPrefs.setTurnOff(getContext(),true);
                        ConfigPrefs.setStepCount(getContext(),lastSteps);
                        showSteps(stepCount);
                    }else {
                        // No row for today yet, so a flag left over from an earlier day is cleared
                        // before it is checked.
                        if(todayStepList.size() == 0){ // 今日首次启动
                            ConfigPrefs.setTurnOff(getContext(),false);
                        }
                        // 步数清零判断
                        if (ConfigPrefs.isTurnOff(getContext())) { // 如果关闭app之前步数清零了
                            stepCount = stepCount + ConfigPrefs.getStepCount(getContext());
                            showSteps(stepCount);
                        }else { // 如果关闭app之前步数没有清零
                            int step = 0;
                            // Sums every row except today's and subtracts that from the reading.
                            // E.g. rows of 300 and 500 before today's row and a reading of 1000
                            // show 200. This assumes queryAll returns today's row last when it exists.
                            for(int i=0; i<allStepList.size()-(todayStepList.isEmpty() ? 0 : 1); i++){
                                step += Integer.valueOf(allStepList.get(i).getStep());
                            }
                            stepCount = stepCount - step;
                            showSteps(stepCount);
                        }
                    }
                }

            }
        });
        StepCounter.getInstance().start();
    }

    /**
     * Shows a count, but when today has no row yet it first creates one from the field stepCount
     * and then shows 0 instead of the argument.
     */
    private void showSteps(int stepCount){
        List<StepData> weekDateList = ReportDbHelper.queryWhere(StepData.class, "today", new String[] { getTodayDate() });
        if(weekDateList.size() == 0){ // 第一次打开没有数据库记录
            saveTodayRecord();
            stepCount = 0;
        }
        stepCountText.setText(String.valueOf(stepCount));
    }

    private boolean hasActivityPermission(){
        // Expands the constant group name into its permission strings and checks them with
        // PermissionUtils.
        return PermissionUtils.isGranted(PermissionConstants.getPermissions("ACTIVITY_RECOGNITION"));
    }

    /**
     * Requests permissions one at a time. A granted, denied or already-held entry each recurses
     * with index + 1, and recursion ends when index reaches the array length or the entry is null
     * or empty. Outcomes are only logged.
     */
    private  void requestPermissionsInOrder(final String[] permissions, final int index) {
        String permission = null;
        if (permissions != null && permissions.length > index) {
            permission = permissions[index];
        }
        if (!TextUtils.isEmpty(permission)) {
            if (!PermissionUtils.isGranted(PermissionConstants.getPermissions(permission))) {
                final String name = permission;
                PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Log.d(tag, name + " onGranted");
                        requestPermissionsInOrder(permissions, index + 1);
                    }

                    @Override
                    public void onDenied() {
                        Log.d(tag, name + " onDenied");
                        requestPermissionsInOrder(permissions, index + 1);
                    }
                }).request();
            } else {
                Log.d(tag, permission + " is onDenied");
                requestPermissionsInOrder(permissions, index + 1);
            }
        }
    }

    /**
     * Key for the today column, formatted as yyyy-MM-dd in the default time zone; queries and
     * inserts must use this same format to match rows.
     */
    private String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        return sdf.format(date);
    }

    /**
     * Inserts or updates today's row from the field stepCount, deriving the energy and charge
     * values through EnergyUtils. When more than one row exists for today, nothing is written.
     */
    public void saveTodayRecord() {
        //查询今日是否已经存数据
        List<StepData> weekDateList = ReportDbHelper.queryWhere(StepData.class, "today", new String[] { getTodayDate() });
        if (weekDateList.size() == 0 || weekDateList.isEmpty()) {//还没有存储
            StepData stepData = new StepData();
            stepData.setToday(getTodayDate());
            stepData.setStep(stepCount+"");
            // Energy is stored as a whole number via Math.round.
            stepData.setQianka(String.valueOf(Math.round(EnergyUtils.estimateEnergy(stepCount))));
            // The charge goes through String.valueOf into BigDecimal so rounding works on the
            // printed decimal, then is rounded half-up to one place; for example 2.35 becomes 2.4.
            stepData.setMils(String.valueOf(new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(stepCount))).setScale(1, BigDecimal.ROUND_HALF_UP)));
            ReportDbHelper.insert(stepData);
        } else {//更新数据
            if(weekDateList.size() == 1){
                StepData updataData = weekDateList.get(0);
                updataData.setStep(stepCount+"");
                updataData.setQianka(String.valueOf(Math.round(EnergyUtils.estimateEnergy(stepCount))));
                updataData.setMils(String.valueOf(new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(stepCount))).setScale(1, BigDecimal.ROUND_HALF_UP)));
                ReportDbHelper.update(updataData);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches shortcut clicks by view id. flashlightIcon has its own listener, and unknown
        // ids fall to default and do nothing.
        switch (view.getId()) {
            case R.id.bsgjx_iv1:
                startActivity(new Intent(getActivity(), StepActivity.class));
                break;
            case R.id.bsgjx_iv2:
                startActivity(new Intent(getActivity(), CompassServantActivity.class));
                break;
            case R.id.bsgjx_iv3:
                startActivity(new Intent(getActivity(), RulerActivity.class));
                break;
            case R.id.tv_record:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.bsgjx_iv5:
                startActivity(new Intent(getActivity(), SolarTermsActivity.class));
                break;
            case R.id.bsgjx_iv6:
                startActivity(new Intent(getActivity(), EatDetailsActivity.class));
                break;
            case R.id.bsgjx_ll1:
                startActivity(new Intent(getActivity(), CalendarActivity.class));
                break;
            case R.id.bsgjx_ll2:
                startActivity(new Intent(getActivity(), FontSizeActivity.class));
                break;
            case R.id.bsgjx_ll3:
                startActivity(new Intent(getActivity(), MobileInfoActivity.class));
                break;
            case R.id.bsgjx_iv7:
                OpenUtils.openUrl(getContext(), "http://h5.example/idiom-frontend_cynr/review4/home.html");
                break;
            default:
                break;
        }
    }

    private void showNextTip(View v) {
        // Runs on the main thread through refreshHandler, and v is not read. With five tips,
        // indexes 0,1,2,3,4,5 give tips 0,1,2,3,4,0.
        tipSwitcher.setText(tips[tipIndex++ % tips.length]);
    }

}
