/*
 * Shows today's step count with a rotating phrase, two looping animations, a medal row and four
 * cards that each open DailyPhrasesActivity. onResume registers an observer on the shared
 * StepCounter. Each raw reading it pushes is turned into today's count using the stored StepData
 * rows and two ConfigPrefs values, and updateStepUi then writes the count, two derived figures and
 * the medals. save writes the field currentSteps into today's row; it runs from onStop and
 * whenever no row exists for today. A background thread posts a message every five seconds to the
 * main-thread handler, which advances the phrase until onDestroy interrupts the thread and stops
 * the counter.
 */
package dramerix.a.activity.detail;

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
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.step.StepCounter;
import com.obrinex.fraud.InitApp;
import dramerix.a.activity.DailyPhrasesActivity;
import cleaner.data.StepData;
import app.utils.ReportDbHelper;
import app.utils.EnergyUtils;
import app.quick.security.prefs.ConfigPrefs;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class StepActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView countText, milsText, stepCountText, kliText;

    private ImageView medal1, medal2, medal3, medal4,medal5, bgLine, backButton;

    private TextSwitcher phraseSwitcher;
    /**
     * Only ever incremented, and read modulo the phrase array length, so the shown phrase cycles
     * 0, 1, 2, 3, 0 and so on.
     */
    private int phraseIndex;

    private ConstraintLayout cardLayout1,cardLayout2,cardLayout3,cardLayout4;

    /**
     * Last raw reading as delivered by the counter, before any adjustment.
     */
    private float stepsFloat = 0;

    private Boolean flag = false;

    /**
     * Today's adjusted count, and the value save stores, so it must be updated before save runs.
     */
    private int currentSteps = 0;
    /**
     * Today's stored count, captured when a zero raw reading arrives while today's row already
     * holds steps; it is also copied into ConfigPrefs.
     */
    private int savedSteps = 0;

    private PAGView railView;

    private Thread phraseThread;

    /**
     * Kept so that observeSteps can remove the registration from an earlier resume before adding a
     * new one.
     */
    private Observer stepObserver;

    private LottieAnimationView peopleAnimation;

    private String tag = getClass().getSimpleName();

    private String[] phrases = {
            "今日不运动，来日悔晚矣。",
            "今天不想跑，所以才去跑。",
            "心情不爽，只好用跑步来发泄了。",
            "不想变成胖大海就要坚持跑步。"
    };

    /**
     * Built without a Looper argument, so it uses the looper of the thread that creates the
     * activity, which is the main thread. Messages come from phraseThread, but the switcher is
     * only touched here; the message content is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            showNextPhrase(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        observeSteps();
    }

    @Override
    protected void onStop() {
        // Saving before the superclass call keeps today's row in step with the screen each time
        // the activity leaves view.
        save();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting stops the posting loop, and clearing the handler drops messages already
        // queued, so no phrase change runs after destruction.
        phraseThread.interrupt();
        handler.removeCallbacksAndMessages(null);
        railView = null;
        peopleAnimation = null;
        // The counter is a shared singleton; deleteObservers removes every observer registered on
        // it, not just this screen's.
        StepCounter.getInstance().stop();
        StepCounter.getInstance().deleteObservers();
    }

    private void initViews() {
        // The database is opened under this name only if no instance exists yet; every query and
        // save below depends on it.
        if (ReportDbHelper.getDb() == null) {
            ReportDbHelper.init(this, "bsgjx");
        }

        // The request does not block the rest of setup: views, animations and the phrase thread
        // start whether or not it is granted.
        if (!hasActivityPermission()) {
            requestPermissionAt(new String[]{"ACTIVITY_RECOGNITION"}, 0);
        }

        countText = (TextView) findViewById(R.id.count);
        milsText = (TextView) findViewById(R.id.tv_card_mils);
        stepCountText = (TextView) findViewById(R.id.tv_card_step_count);
        kliText = (TextView) findViewById(R.id.tv_card_kli);
        medal1 = (ImageView) findViewById(R.id.iv_medal1);
        medal2 = (ImageView) findViewById(R.id.iv_medal2);
        medal3 = (ImageView) findViewById(R.id.iv_medal3);
        medal4 = (ImageView) findViewById(R.id.iv_medal4);
        medal5 = (ImageView) findViewById(R.id.iv_medal5);
        bgLine = (ImageView) findViewById(R.id.bg_line);

        backButton = (ImageView) findViewById(R.id.iv_step_back);
        cardLayout1 = (ConstraintLayout) findViewById(R.id.ddjb_cl1);
        cardLayout2 = (ConstraintLayout) findViewById(R.id.ddjb_cl2);
        cardLayout3 = (ConstraintLayout) findViewById(R.id.ddjb_cl3);
        cardLayout4 = (ConstraintLayout) findViewById(R.id.ddjb_cl4);

//        返回按钮
        backButton.setOnClickListener(this::onBackClicked);

        cardLayout1.setOnClickListener(this);
        cardLayout2.setOnClickListener(this);
        cardLayout3.setOnClickListener(this);
        cardLayout4.setOnClickListener(this);

        phraseSwitcher = (TextSwitcher) findViewById(R.id.ts);
        phraseSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView tv = new TextView(getApplicationContext());
                //设置显示样式
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#000000"));
                return tv;
            }
        });

        // Posts a message every 5 seconds to rotate the phrase, until onDestroy interrupts it
        Runnable showTextThread = new Runnable() {
            public void run() {
                // An interrupt during sleep clears the flag and throws, so the catch must return;
                // otherwise the loop would check a cleared flag and keep posting.
                while (!Thread.currentThread().isInterrupted()) {
                    Message m = handler.obtainMessage();
                    m.obj = 0;
                    handler.sendMessage(m);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };

        phraseThread = new Thread(showTextThread);
        phraseThread.start();

        railView = (PAGView) findViewById(R.id.pag_rail);
        // Loaded from the application's assets and started at once; the Lottie figure below is set
        // to loop and play as well.
        PAGFile pagFile2 = PAGFile.Load(InitApp.getInstance().getAssets(), "animation_rail.pag");
        railView.setVisibility(View.VISIBLE);
        railView.setComposition(pagFile2);
        railView.setRepeatCount(-1);
        railView.play();

        peopleAnimation = (LottieAnimationView) findViewById(R.id.lav_people);
        peopleAnimation.setAnimation("people_walking.json");
        peopleAnimation.loop(true);
        peopleAnimation.playAnimation();

    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The four cards differ only in the "type" extra handed to DailyPhrasesActivity.
        switch (v.getId()) {
            case R.id.ddjb_cl1:
                Intent intent = new Intent(StepActivity.this, DailyPhrasesActivity.class);
                intent.putExtra("type","一日一语");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ddjb_cl2:
                Intent intent2 = new Intent(StepActivity.this, DailyPhrasesActivity.class);
                intent2.putExtra("type","甜言蜜语");
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;
            case R.id.ddjb_cl3:
                Intent intent3 = new Intent(StepActivity.this, DailyPhrasesActivity.class);
                intent3.putExtra("type","开怀大笑");
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
                break;
            case R.id.ddjb_cl4:
                Intent intent4 = new Intent(StepActivity.this, DailyPhrasesActivity.class);
                intent4.putExtra("type","一碗鸡汤");
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent4);
                break;
        }
    }

    /**
     * Observe the step count.
     */
    private void observeSteps() {
        // Each reading recomputes today's count from the stored rows and the prefs offset, then
        // refreshes the screen. The observer of an earlier resume is replaced, so each reading is
        // handled once.
        StepCounter.getInstance().deleteObserver(stepObserver);
        StepCounter.getInstance().addObserver(stepObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {

                // The counter must notify with a Float; the fractional part is dropped when it
                // becomes currentSteps.
                stepsFloat = (Float) arg;
                currentSteps = (int) stepsFloat;

                List<StepData> datas = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{getToday()});
                List<StepData> datas2 = ReportDbHelper.queryAll(StepData.class);
                // With no rows at all, the raw reading is stored in a seed row with a fixed date
                // string, and today's row is created holding 0. Later readings subtract the seed
                // as history: a first reading of 3400 and then 3450 shows 50 while the turn-off
                // pref is false.
                if (datas2.size() == 0) {
                    StepData data = new StepData();
                    data.setStep("" + currentSteps);
                    data.setQianka("0");
                    data.setMils("0");
                    data.setToday("2021-11-11");
                    ReportDbHelper.insert(data);
                    currentSteps = 0;
                    save();
                } else {
                    // A raw reading of 0 while today's row holds steps makes the count continue
                    // from the stored value, and the prefs record that value with the flag set.
                    // With a stored 2300, a reading of 0 shows 2300, and a later reading of 40
                    // goes to the pref branch and shows 2340.
                    if(currentSteps == 0 && !datas.isEmpty() && Integer.valueOf(datas.get(0).getStep())>0){
                        currentSteps = currentSteps + Integer.valueOf(datas.get(0).getStep());
                        savedSteps = Integer.valueOf(datas.get(0).getStep());
                        ConfigPrefs.setTurnOff(getApplicationContext(),true);
                        ConfigPrefs.setStepCount(getApplicationContext(),savedSteps);
                        updateStepUi(currentSteps);
                    }else{
                        // No row for today clears the flag, so a new day's readings fall back to
                        // subtracting history.
                        if(datas.size() == 0){
                            ConfigPrefs.setTurnOff(getApplicationContext(),false);
                        }
                        if(ConfigPrefs.isTurnOff(getApplicationContext())){
                            currentSteps = currentSteps + ConfigPrefs.getStepCount(getApplicationContext());
                            updateStepUi(currentSteps);
                        }else {
                            // Every stored row but today's counts as history and is subtracted
                            // from the raw total. With rows 1200, 3000 and today's row, a raw
                            // reading of 5000 shows 800. Today's row, when it exists, is the last.
                            int total = 0;
                            for (int i = 0; i < datas2.size()-(datas.isEmpty() ? 0 : 1); i++) {
                                total = total + Integer.valueOf(datas2.get(i).getStep());
                            }
                            currentSteps = currentSteps - total;
                            updateStepUi(currentSteps);
                        }
                    }
                }
            }
        });

        StepCounter.getInstance().start();
    }

    /**
     * The parameter shadows the field: the display uses the parameter, while save stores the
     * field.
     */
    private void updateStepUi(int currentSteps) {
        List<StepData> datas = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{getToday()});
        // On the first reading of a new day, today's row is inserted from the field value and the
        // screen shows 0 for that reading.
        if (datas.size() == 0) {
            save();
            currentSteps = 0;
        }
        countText.setText(currentSteps + "步");

        // Going through the value's decimal text avoids binary-fraction noise, then rounds half-up
        // to one place, so 2.35 becomes 2.4.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(currentSteps)));
        BigDecimal newMils = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        milsText.setText( String.valueOf(newMils));

        stepCountText.setText(String.valueOf(currentSteps));
        // The energy estimate is shown as a whole number from Math.round.
        kliText.setText(String.valueOf(Math.round(EnergyUtils.estimateEnergy(currentSteps))));

        updateMedals(currentSteps);
    }

    /**
     * Are there permission acquired.
     *
     * @return true if acquired or false.
     */
    private boolean hasActivityPermission() {
        // Checks the permission group that the blankj PermissionConstants map for this name.
        return PermissionUtils.isGranted(PermissionConstants.getPermissions("ACTIVITY_RECOGNITION"));
    }

    /**
     * Walks the array from index, moving on after each grant, denial or already-granted entry; it
     * stops at the end of the array or at an empty entry. Called here with one entry at index 0,
     * so at most one request is shown.
     */
    private void requestPermissionAt(String[] mPermissions, int index) {
        String permission = null;
        if (mPermissions != null && mPermissions.length > index) {
            permission = mPermissions[index];
        }
        if (!TextUtils.isEmpty(permission)) {
            if (!PermissionUtils.isGranted(PermissionConstants.getPermissions(permission))) {
                String finalPermission = permission;
                PermissionUtils.permission(permission)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                Log.d(tag, finalPermission + " onGranted");
                                requestPermissionAt(mPermissions, index + 1);
                            }

                            @Override
                            public void onDenied() {
                                Log.d(tag, finalPermission + " onDenied");
                                requestPermissionAt(mPermissions, index + 1);
                            }
                        })
                        .request();
            } else {
                Log.d(tag, permission + " is onDenied");
                requestPermissionAt(mPermissions, index + 1);
            }
        }
    }

    /**
     * Inserts today's row when none matches and updates it when exactly one does; with two or more
     * matches nothing is written. The step, rounded energy and one-decimal charge are all derived
     * from the field currentSteps.
     */
    public void save() {
        List<StepData> datas = ReportDbHelper.queryWhere(StepData.class, "today", new String[]{getToday()});
        if (datas.size() == 0 || datas.isEmpty()) {
            StepData data = new StepData();
            data.setToday(getToday());
            data.setStep("" + currentSteps);
            data.setQianka(String.valueOf(Math.round(EnergyUtils.estimateEnergy(currentSteps))));
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(currentSteps)));
            BigDecimal newMils = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            data.setMils(String.valueOf(newMils));
            ReportDbHelper.insert(data);
        } else if (datas.size() == 1) {
            StepData data = datas.get(0);
            data.setStep("" + currentSteps);
            data.setQianka(String.valueOf(Math.round(EnergyUtils.estimateEnergy(currentSteps))));
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(EnergyUtils.estimateCharge(currentSteps)));
            BigDecimal newMils = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            data.setMils(String.valueOf(newMils));
            ReportDbHelper.update(data);
        }
    }

    /**
     * Local date as yyyy-MM-dd, the same text stored in and queried from the "today" column; a new
     * formatter is built on each call.
     */
    private String getToday() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }


    private void showNextPhrase(View v) {
        // Post-increment means phrases[0] is shown by the first message; the View argument is
        // unused.
        phraseSwitcher.setText(phrases[(phraseIndex++) % phrases.length]);
    }

    /**
     * The thresholds 999, 1999, 4999 and 9999 split counts into five bands. Each higher band swaps
     * one more slot from its fallback drawable to its numbered medal and changes the background
     * line; the top two bands share the last line image. For example, 2500 gives medals 1–3 with
     * slots 4 and 5 left on ic_medal9 and ic_medal10, and line ic_ddjb13. A negative count matches
     * no band, so the images stay as they were.
     */
    private void updateMedals(int currentSteps) {
        if (currentSteps >= 0 && currentSteps < 999) {
            medal1.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal7));
            medal3.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal8));
            medal4.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal9));
            medal5.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLine.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb11));
        } else if (currentSteps >= 999 && currentSteps < 1999) {
            medal1.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal8));
            medal4.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal9));
            medal5.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLine.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb12));

        } else if (currentSteps >= 1999 && currentSteps < 4999) {
            medal1.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal3));
            medal4.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal9));
            medal5.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLine.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb13));

        } else if (currentSteps >= 4999 && currentSteps < 9999) {
            medal1.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal3));
            medal4.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal4));
            medal5.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal10));
            bgLine.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb14));

        } else if (currentSteps >= 9999) {
            medal1.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal1));
            medal2.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal2));
            medal3.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal3));
            medal4.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal4));
            medal5.setImageDrawable(getResources().getDrawable(R.drawable.ic_medal5));
            bgLine.setImageDrawable(getResources().getDrawable(R.drawable.ic_ddjb14));

        }
    }

}
