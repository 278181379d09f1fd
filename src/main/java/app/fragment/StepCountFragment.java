/*
 * A home-screen fragment that shows today's step count, with derived distance and calorie figures,
 * a row of medals, a flashlight toggle, a rotating phrase and two looping animations. While the
 * fragment is resumed, an Observer registered on the StepCounter singleton turns each raw reading
 * into today's count, using StepData rows from ReportDbHelper and two values in ConfigPrefs.
 * updateDisplay then renders that count, including the medals. saveTodaySteps writes totalSteps
 * into today's row and runs on stop. A background thread posts to uiHandler every five seconds to
 * change the phrase, and onDestroy interrupts that thread, drops pending messages, and stops and
 * releases the counter.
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
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.pedometer.app.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import cleaner.data.StepData;
import dramerix.feed.fragment.BaseFragment;
import dramerix.flashlight.Flashlight;
import app.step.StepCounter;
import dramerix.a.activity.DailyPhrasesActivity;
import dramerix.a.activity.HistoryActivity;
import app.quick.security.prefs.ConfigPrefs;
import app.utils.ReportDbHelper;
import app.utils.EnergyUtils;
import app.utils.MusicPlayer;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.OpenUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class StepCountFragment extends BaseFragment implements View.OnClickListener, MusicPlayer.PlaybackListener {

    private TextView stepsLabel;
    private TextView kiloCalorieText;
    private TextView distanceText;
    private TextView stepCountText;
    /**
     * Last raw reading received from StepCounter, cast from the observer argument before being
     * truncated to an int.
     */
    private float rawSteps = 0;
    private Boolean hasSynced = false;
    /**
     * Today's step count as computed by the observer; saveTodaySteps persists this field, so it
     * must hold the latest value before onStop runs.
     */
    private int totalSteps = 0;
    /**
     * Stored count copied from today's row when a zero reading arrives and today already has
     * steps.
     */
    private int lastSteps = 0;


    private ImageView flashlightImage;
    private ImageView bmiImage;
    private ImageView historyImage;
    private ImageView medal1Image;
    private ImageView medal2Image;
    private ImageView medal3Image;
    private ImageView medal4Image;
    private ImageView medal5Image;
    private ImageView bgLineImage;
    private ConstraintLayout cardLayout1;
    private ConstraintLayout cardLayout2;
    private ConstraintLayout cardLayout3;
    private ConstraintLayout cardLayout4;
    private TextSwitcher phraseSwitcher;
    private PAGView railView;
    private LottieAnimationView peopleAnimation;

    /**
     * Cycled in order by nextPhrase; changing the array length changes the rotation period.
     */
    private String[] phrases = new String[]{
            "今日不运动，来日悔晚矣。", "今天不想跑，所以才去跑。",
            "心情不爽，只好用跑步来发泄了。", "不想变成胖大海就要坚持跑步。"
    };
    /**
     * Grows by one on each phrase tick, and the modulo in nextPhrase turns it into an index: for
     * example, 5 % 4 = 1 selects the second phrase.
     */
    private int phraseIndex;
    private Thread phraseThread;
    /**
     * Kept so onPause can remove the exact instance that onResume added; each resume creates a new
     * observer.
     */
    private Observer stepObserver;

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the fragment;
     * messages sent from phraseThread therefore run nextPhrase there, and the message contents are
     * ignored.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            nextPhrase(null);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStateChanged(int playState) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ddjb_home;
    }

    @Override
    protected void initView(View view) {
        // The database must exist before the step observer and saveTodaySteps query it.
        if (ReportDbHelper.getDb() == null) {
            ReportDbHelper.init(getActivity(), "ddjb");
        }
        // Starts the sequential permission walk at index 0 only when activity recognition is not
        // yet granted.
        if (!hasActivityPermission()) {
            requestPermissionAt(new String[]{"ACTIVITY_RECOGNITION"}, 0);
        }
        stepsLabel = view.findViewById(R.id.count);
        distanceText = view.findViewById(R.id.tv_card_mils);
        stepCountText = view.findViewById(R.id.tv_card_step_count);
        kiloCalorieText = view.findViewById(R.id.tv_card_kli);
        flashlightImage = view.findViewById(R.id.ddjb_iv2);
        bmiImage = view.findViewById(R.id.ddjb_iv3);
        historyImage = view.findViewById(R.id.ddjb_iv4);
        medal1Image = view.findViewById(R.id.iv_medal1);
        medal2Image = view.findViewById(R.id.iv_medal2);
        medal3Image = view.findViewById(R.id.iv_medal3);
        medal4Image = view.findViewById(R.id.iv_medal4);
        medal5Image = view.findViewById(R.id.iv_medal5);
        bgLineImage = view.findViewById(R.id.bg_line);
        cardLayout1 = view.findViewById(R.id.ddjb_cl1);
        cardLayout2 = view.findViewById(R.id.ddjb_cl2);
        cardLayout3 = view.findViewById(R.id.ddjb_cl3);
        cardLayout4 = view.findViewById(R.id.ddjb_cl4);
        bmiImage.setOnClickListener(this);
        historyImage.setOnClickListener(this);
        cardLayout1.setOnClickListener(this);
        cardLayout2.setOnClickListener(this);
        cardLayout3.setOnClickListener(this);
        cardLayout4.setOnClickListener(this);
        // The icon is chosen from the flashlight state at bind time.
        Flashlight flashlight = new Flashlight(InitApp.getAppContext());
        if (flashlight.isOn()) {
            flashlightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb2));
        } else {
            flashlightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb15));

        }
        flashlightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is re-read after toggling, so the icon follows the flashlight's actual
                // state rather than an assumed flip.
                flashlight.toggle();
                if (flashlight.isOn()) {
                    flashlightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb2));
                } else {

                    flashlightImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb15));
                }
            }
        });
        phraseSwitcher = view.findViewById(R.id.ts);
        // The switcher builds its views from this factory; each one shows black text at size 14.
        phraseSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#000000"));
                return textView;
            }
        });

        // Shows the next phrase every five seconds
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Sends a message first and then sleeps, so a phrase appears as soon as the thread
                // starts and then again every 5000 ms.
                while (!Thread.currentThread().isInterrupted()) {
                    Message message = uiHandler.obtainMessage();
                    message.obj = 0;
                    uiHandler.sendMessage(message);

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt during sleep clears the interrupted flag, so the loop has
                        // to break here instead of relying on the while condition.
                        break;
                    }
                }
            }
        };
        phraseThread = new Thread(runnable);
        phraseThread.start();


        railView = view.findViewById(R.id.pag_rail);
        PAGFile pagFile = PAGFile.Load(InitApp.getInstance().getAssets(), "animation_rail.pag");
        railView.setVisibility(View.VISIBLE);
        railView.setComposition(pagFile);
        railView.setRepeatCount(-1);
        railView.play();
        peopleAnimation = view.findViewById(R.id.lav_people);
        peopleAnimation.setAnimation("people_walking.json");
        peopleAnimation.loop(true);
        peopleAnimation.playAnimation();
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    public void onClick(View v) {
        // Each of the four cards opens DailyPhrasesActivity with a different "type" extra; the
        // history icon opens HistoryActivity.
        switch (v.getId()) {
            case R.id.ddjb_iv3:
                {
                    OpenUtils.openUrl(getContext(), "http://static.fitness.example/BMI/index.html");
                }
                break;
            case R.id.ddjb_cl1:
                {
                    Intent intent = new Intent(getActivity(),
                            DailyPhrasesActivity.class);
                    intent.putExtra("type", "一日一语");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.ddjb_cl2:
                {
                    Intent intent = new Intent(getActivity(),
                            DailyPhrasesActivity.class);
                    intent.putExtra("type", "甜言蜜语");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.ddjb_cl3:
                {
                    Intent intent = new Intent(getActivity(),
                            DailyPhrasesActivity.class);
                    intent.putExtra("type", "开怀大笑");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.ddjb_cl4:
                {
                    Intent intent = new Intent(getActivity(),
                            DailyPhrasesActivity.class);
                    intent.putExtra("type", "一碗鸡汤");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.ddjb_iv4:
                {
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers a fresh observer and starts the counter on every resume; onPause removes it
        // again.
        observeSteps();

    }


    @Override
    public void onPause() {
        // Detaching before pausing stops readings from updating hidden views.
        StepCounter.getInstance().deleteObserver(stepObserver);
        super.onPause();
    }


    @Override
    public void onStop() {
        // Persists the current totalSteps whenever the fragment stops.
        saveTodaySteps();
        super.onStop();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the sleeping phrase thread so it exits; removing all handler messages
        // discards any phrase updates already queued.
        if (phraseThread != null) {
            phraseThread.interrupt();
            phraseThread = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        railView = null;
        peopleAnimation = null;
        StepCounter.getInstance().stop();
        StepCounter.getInstance().release();
    }

    private void observeSteps() {
        // For example, if there are records of 1200 and 800 steps followed by today's row, a
        // reading of 2300 shows 2300 - 2000 = 300. If the reading is 0 and today's stored value is
        // 350, it shows 350 and records 350 in ConfigPrefs; a later reading of 20 then shows 20 +
        // 350 = 370.
        StepCounter.getInstance().addObserver(stepObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The argument must be a Float, otherwise this cast throws.
                rawSteps = (float) arg;
                totalSteps = (int) rawSteps;
                List<StepData> todayDatas = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{todayDate()});
                List<StepData> stepList = ReportDbHelper.queryAll(StepData.class);
                // With no rows at all, a seed row holding the current reading is inserted under a
                // fixed date string, then today's row is created with 0 steps.
                if (stepList.size() == 0) {
                    StepData step = new StepData();
                    step.setStep(totalSteps + "");
                    step.setQianka("0");
                    step.setMils("0");
                    step.setToday("2021-11-11");
                    ReportDbHelper.insert(step);
                    totalSteps = 0;
                    saveTodaySteps();
                } else {


                    // A reading of 0 while today already has steps: continue from the stored count
                    if (totalSteps == 0 && !todayDatas.isEmpty()
                            && Integer.valueOf(todayDatas.get(0).getStep()) > 0) {
                        // Stored step strings are parsed with Integer.valueOf, so a non-numeric
                        // value throws NumberFormatException.
                        totalSteps += Integer.valueOf(todayDatas.get(0).getStep());
                        lastSteps = Integer.valueOf(todayDatas.get(0).getStep());
                        ConfigPrefs.setTurnOff(getContext(), true);
                        ConfigPrefs.setStepCount(getContext(), lastSteps);
                        updateDisplay(totalSteps);
                        return;
                    }
                    // A day without a row resets the flag, so the next reading uses the
                    // history-subtraction branch.
                    if (todayDatas.size() == 0) {
                        ConfigPrefs.setTurnOff(getContext(), false);
                    }
                    if (ConfigPrefs.isTurnOff(getContext())) {
                        totalSteps += ConfigPrefs.getStepCount(getContext());
                        updateDisplay(totalSteps);
                    } else {
                        // Subtract the steps of all records except today's (the last one, if any)
                        int historySteps = 0;
                        // Assumes queryAll returns today's row last, because only the final
                        // element is excluded when today exists.
                        for (int i = 0;i < stepList.size() - (todayDatas.isEmpty() ? 0 : 1); i++) {
                            historySteps += Integer.valueOf(stepList.get(i).getStep());
                        }
                        totalSteps -= historySteps;
                        updateDisplay(totalSteps);
                    }
                }
            }


        });
        // Started only after the observer is added, so the first reading reaches it.
        StepCounter.getInstance().start();
    }

    private void updateDisplay(int totalSteps) {
        List<StepData> todayDatas = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{todayDate()});
        // The zero applies only to the parameter used for display; saveTodaySteps stores the field
        // totalSteps.
        if (todayDatas.size() == 0) {
            totalSteps = 0;
            saveTodaySteps();
        }
        stepsLabel.setText("" + totalSteps + "步");
        float mils = EnergyUtils.estimateCharge(totalSteps);
        float q = EnergyUtils.estimateEnergy(totalSteps);
        // Going through the String form keeps the float's short decimal text, so 2.35f becomes
        // "2.35" and rounds half-up to 2.4.
        BigDecimal b = new BigDecimal(String.valueOf(mils));
        distanceText.setText(String.valueOf(b.setScale(1, BigDecimal.ROUND_HALF_UP)));
        stepCountText.setText(String.valueOf(totalSteps));
        // Math.round rounds half up, so 12.5 calories shows as 13.
        kiloCalorieText.setText(String.valueOf(Math.round(q)));
        updateMedals(totalSteps);

    }

    private boolean hasActivityPermission() {
        return PermissionUtils.isGranted(PermissionConstants.getPermissions("ACTIVITY_RECOGNITION"));
    }

    /**
     * Walks the array one index per call; a grant, a denial or an already-granted permission each
     * move on to index + 1, and the walk ends when the index runs past the array or the name is
     * empty.
     */
    private void requestPermissionAt(final String[] permissions, final int index) {
        final String name;
        if (permissions != null && permissions.length > index) {
            name = permissions[index];
        } else {
            name = null;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (!PermissionUtils.isGranted(PermissionConstants.getPermissions(name))) {
            // The request is asynchronous, so the next permission is asked for only from inside
            // the callback.
            PermissionUtils.permission(name)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {

                            Log.d(tag, name + " onGranted");
                            requestPermissionAt(permissions, index + 1);
                        }

                        @Override
                        public void onDenied() {
                            Log.d(tag, name + " onDenied");
                            requestPermissionAt(permissions, index + 1);
                        }
                    }).request();
        } else {
            Log.d(tag, name + " is onDenied");
            requestPermissionAt(permissions, index + 1);
        }
    }

    /**
     * With no row for today it inserts one; with exactly one row it updates it; with two or more
     * it writes nothing. Calories and distance are derived from totalSteps with the same rounding
     * used for display.
     */
    public void saveTodaySteps() {

        List<StepData> todayDatas = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{todayDate()});

        if (todayDatas.size() == 0 || todayDatas.isEmpty()) {

            StepData step = new StepData();
            step.setToday(todayDate());
            step.setStep(totalSteps + "");
            step.setQianka(String.valueOf(Math.round(EnergyUtils.estimateEnergy(totalSteps))));
            step.setMils(String.valueOf(new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(totalSteps)))
                    .setScale(1, BigDecimal.ROUND_HALF_UP)));
            ReportDbHelper.insert(step);
        } else if (todayDatas.size() == 1) {
            StepData data = todayDatas.get(0);
            data.setStep(totalSteps + "");
            data.setQianka(String.valueOf(Math.round(EnergyUtils.estimateEnergy(totalSteps))));
            data.setMils(String.valueOf(new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(totalSteps)))
                    .setScale(1, BigDecimal.ROUND_HALF_UP)));
            ReportDbHelper.update(data);
        }
    }

    private String todayDate() {
        Date date = new Date(System.currentTimeMillis());
        // Formats in the default time zone, so the "today" key changes at local midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    private void nextPhrase(View view) {
        // The post-increment returns the old index, so the first tick shows phrases[0].
        phraseSwitcher.setText(phrases[phraseIndex++ % phrases.length]);
    }

    /**
     * Each band lights one more medal; for example, 3000 falls in [1999, 4999), which lights
     * medals one to three and sets the third line image. The two highest bands share the same line
     * image, and a negative count matches no branch, leaving the images unchanged.
     */
    private void updateMedals(int step) {
        if (step >= 0 && step < 999) {
            medal1Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal7));
            medal3Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal8));
            medal4Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal9));
            medal5Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLineImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb11));

        } else if (step >= 999 && step < 1999) {
            medal1Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal8));
            medal4Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal9));
            medal5Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLineImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb12));

        } else if (step >= 1999 && step < 4999) {
            medal1Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal3));
            medal4Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal9));
            medal5Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLineImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb13));

        } else if (step >= 4999 && step < 9999) {
            medal1Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal3));
            medal4Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal4));
            medal5Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLineImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb14));

        } else if (step >= 9999) {
            medal1Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal3));
            medal4Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal4));
            medal5Image.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal5));
            bgLineImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb14));
        }
    }
}
