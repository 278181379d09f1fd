/*
 * Counts down a chosen number of minutes with an hh:mm:ss readout and a heart animation that plays
 * while the countdown runs. Five duration buttons set selectedMinutes while the start label reads
 * 开始. The start button then resumes, starts or pauses an IntervalTimer, depending on the timer's
 * paused state and on the label text, which doubles as the running state. Each reset or duration
 * change stops countDownTimer and replaces it with a fresh instance. resetTimer returns the screen
 * to zero with no duration selected.
 */
package dramerix.a.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import com.obrinex.fraud.InitApp;
import app.utils.IntervalTimer;

import com.obrinex.fraud.utils.ToastUtils3;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class TimerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced by a new instance on every reset or duration change, after stop() has been called
     * on the old one.
     */
    private IntervalTimer countDownTimer;
    private LinearLayout zeroButton;
    private ImageView backImage;
    /**
     * Minutes for the next run. It starts at 1; resetTimer sets it to 0, which blocks the start
     * button until a duration is picked.
     */
    private int selectedMinutes = 1;
    private TextView timerText;
    private LinearLayout startButton;
    private TextView startButtonText;
    private LinearLayout resetButton;
    private LinearLayout timerOneButton;
    private LinearLayout timerTwoButton;
    private LinearLayout timerFiveButton;
    private LinearLayout timerEightButton;
    private LinearLayout timerTenButton;
    private PAGView heartAnimView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        initViews();
    }

    private void initViews() {
        startButton = findViewById(R.id.ll_timer_start);
        resetButton = findViewById(R.id.ll_timer_reset);
        zeroButton = findViewById(R.id.ll_timer_zero);
        timerOneButton = findViewById(R.id.ll_timer1);
        timerTwoButton = findViewById(R.id.ll_timer2);
        timerFiveButton = findViewById(R.id.ll_timer5);
        timerEightButton = findViewById(R.id.ll_timer8);
        timerTenButton = findViewById(R.id.ll_timer10);
        timerText = findViewById(R.id.tv_timer);
        startButtonText = findViewById(R.id.tv_timer_start);
        backImage = findViewById(R.id.iv_time_back);
        timerOneButton.setOnClickListener(this);
        timerTwoButton.setOnClickListener(this);
        timerFiveButton.setOnClickListener(this);
        timerEightButton.setOnClickListener(this);
        timerTenButton.setOnClickListener(this);
        countDownTimer = new IntervalTimer();
        heartAnimView = findViewById(R.id.pag_heart);
        // Loaded once here from the application's assets; it is played only while a countdown runs
        // and is stopped and hidden otherwise.
        PAGFile pagFile = PAGFile.Load(InitApp.getInstance().getAssets(), "aixin.pag");
        heartAnimView.setComposition(pagFile);
        heartAnimView.setRepeatCount(-1);
        startButton.setOnClickListener(this::onStartClick);
        resetButton.setOnClickListener(this::onResetClick);
        zeroButton.setOnClickListener(this::onZeroClick);
        backImage.setOnClickListener(this::onBackClick);
    }

    private void onStartClick(View view) {
        // A value of 0 means no duration was picked after a reset, so a toast asks the user to
        // choose one.
        if (selectedMinutes == 0) {
            ToastUtils3.showShort("请选择时间哟");
            return;
        }
        // The paused check comes first, so a paused timer resumes rather than restarting; after
        // that, the label text 开始 or 暂停 chooses between start and pause.
        if (countDownTimer.isPaused()) {
            countDownTimer.resume();
            resetButton.setVisibility(View.VISIBLE);
            zeroButton.setVisibility(View.VISIBLE);
            startButtonText.setText("暂停");
            heartAnimView.setVisibility(View.VISIBLE);
            heartAnimView.play();
        } else if (startButtonText.getText().equals("开始")) {
            // For example, 5 minutes gives 300000 ms in total, with a tick every 1000 ms.
            countDownTimer.setTotalTime((selectedMinutes) * 60000);
            countDownTimer.setIntervalTime(1000L);
            countDownTimer.setListener(new IntervalTimer.TimerListener() {
                @Override
                public void onTick(long leftTime) {
                    StringBuffer sb = new StringBuffer();
                    // For example, 125000 ms left gives hours 0, minutes 2 and seconds 5, shown as
                    // 00:02:05.
                    long hours = leftTime / 1000 / 60 / 60;
                    long minutes = leftTime / 1000 / 60;
                    long second = leftTime / 1000 % 60;
                    String hoursStr = padTwoDigits(String.valueOf(hours));
                    String minutesStr = padTwoDigits(String.valueOf(minutes));
                    String secondStr = padTwoDigits(String.valueOf(second));
                    sb.append(hoursStr).append(":").append(minutesStr).append(":").append(secondStr);
                    timerText.setText(sb);
                }

                @Override
                public void onFinish() {
                    // Reaching zero resets the whole screen and clears the selected duration.
                    resetTimer();
                }
            });
            countDownTimer.start();
            resetButton.setVisibility(View.VISIBLE);
            zeroButton.setVisibility(View.VISIBLE);
            startButtonText.setText("暂停");
            heartAnimView.setVisibility(View.VISIBLE);
            heartAnimView.play();
        } else if (startButtonText.getText().equals("暂停")) {
            // Pausing sets the label back to 开始, which re-enables the duration buttons. Picking
            // one then replaces the paused timer, so the next start begins from the full new
            // duration.
            countDownTimer.pause();
            resetButton.setVisibility(View.INVISIBLE);
            zeroButton.setVisibility(View.INVISIBLE);
            startButtonText.setText("开始");
            heartAnimView.setVisibility(View.INVISIBLE);
            heartAnimView.stop();
        }
    }

    private void onResetClick(View view) {
        // Restarts from the full selected duration with a fresh timer and the same tick
        // formatting; the label and button visibility are left unchanged.
        countDownTimer.stop();
        countDownTimer = new IntervalTimer();
        countDownTimer.setTotalTime((selectedMinutes) * 60000);
        countDownTimer.setIntervalTime(1000L);
        countDownTimer.setListener(new IntervalTimer.TimerListener() {
            @Override
            public void onTick(long leftTime) {
                StringBuffer sb = new StringBuffer();
                long hours = leftTime / 1000 / 60 / 60;
                long minutes = leftTime / 1000 / 60;
                long second = leftTime / 1000 % 60;
                String hoursStr = padTwoDigits(String.valueOf(hours));
                String minutesStr = padTwoDigits(String.valueOf(minutes));
                String secondStr = padTwoDigits(String.valueOf(second));
                sb.append(hoursStr).append(":").append(minutesStr).append(":").append(secondStr);
                timerText.setText(sb);
            }

            @Override
            public void onFinish() {
                resetTimer();
            }
        });
        countDownTimer.start();
    }

    private void onZeroClick(View view) {
        resetTimer();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void resetTimer() {
        // The readout is zeroed here because updateTimerBackgrounds writes no text when the
        // selection is 0.
        timerText.setText("00:00:00");
        countDownTimer.stop();
        countDownTimer = new IntervalTimer();
        startButtonText.setText("开始");
        resetButton.setVisibility(View.INVISIBLE);
        zeroButton.setVisibility(View.INVISIBLE);
        // Clearing the selection makes onStartClick show its toast until a duration button is
        // pressed.
        selectedMinutes = 0;
        updateTimerBackgrounds();
        heartAnimView.setVisibility(View.INVISIBLE);
        heartAnimView.stop();
    }

    /**
     * For example, 7 becomes 07, while 12 or 100 pass through unchanged.
     */
    private String padTwoDigits(String str) {
        if (str.length() == 1) {
            return "0".concat(str);
        } else {
            return str;
        }
    }

    private void updateTimerBackgrounds() {
        // Highlights only the button that matches selectedMinutes and shows its full duration. A
        // value of 0 clears every highlight, and any other value changes nothing.
        if (selectedMinutes == 1) {
            timerOneButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timerTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerFiveButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerEightButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTenButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:01:00");
        } else if (selectedMinutes == 2) {
            timerOneButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timerFiveButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerEightButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTenButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:02:00");
        } else if (selectedMinutes == 5) {
            timerOneButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerFiveButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timerEightButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTenButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:05:00");
        } else if (selectedMinutes == 8) {
            timerOneButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerFiveButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerEightButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timerTenButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:08:00");
        } else if (selectedMinutes == 10) {
            timerOneButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerFiveButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerEightButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTenButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timerText.setText("00:10:00");
        } else if (selectedMinutes == 0) {
            timerOneButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerFiveButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerEightButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerTenButton.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
        }
    }

    @Override
    public void onClick(View v) {
        // Duration buttons respond only while the label reads 开始, that is, before a start or while
        // paused; a running countdown ignores them.
        if (startButtonText.getText().equals("开始")) {
            switch (v.getId()) {
                case R.id.ll_timer1:
                    // Every choice stops and replaces the timer, so any paused run is discarded.
                    countDownTimer.stop();
                    countDownTimer = new IntervalTimer();
                    selectedMinutes = 1;
                    updateTimerBackgrounds();
                    break;
                case R.id.ll_timer2:
                    countDownTimer.stop();
                    countDownTimer = new IntervalTimer();
                    selectedMinutes = 2;
                    updateTimerBackgrounds();
                    break;
                case R.id.ll_timer5:
                    countDownTimer.stop();
                    countDownTimer = new IntervalTimer();
                    selectedMinutes = 5;
                    updateTimerBackgrounds();
                    break;
                case R.id.ll_timer8:
                    countDownTimer.stop();
                    countDownTimer = new IntervalTimer();
                    selectedMinutes = 8;
                    updateTimerBackgrounds();
                    break;
                case R.id.ll_timer10:
                    countDownTimer.stop();
                    countDownTimer = new IntervalTimer();
                    selectedMinutes = 10;
                    updateTimerBackgrounds();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before being dropped.
        countDownTimer.stop();
        countDownTimer = null;
        heartAnimView = null;
    }
}
