/*
 * Countdown page where the user picks 1, 2, 5, 8 or 10 minutes and one start button starts, pauses
 * and resumes an IntervalTimer. The timer's listener turns each one-second tick into hh:mm:ss in
 * timerText. The start button's own label, 开始 or 暂停, acts as a state flag, read alongside
 * timer.isPaused and selectedMinutes. While counting down, the reset and zero buttons are shown
 * and a looping heart animation plays; pausing or resetting hides them. resetTimer runs from the
 * zero button and when the countdown finishes. It discards the timer and clears the selection to
 * 0, which blocks the next start until a duration is picked again.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.obrinex.fraud.InitApp;
import dramerix.feed.fragment.BaseFragment;

import app.utils.IntervalTimer;

import com.obrinex.fraud.utils.ToastUtils3;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class TimerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Chosen duration in minutes. A value of 0 means none is chosen and makes onStartClick refuse
     * to start. It starts at 1 so the first start works without a pick.
     */
    private int selectedMinutes = 1; // 默认为 1 分钟

    private PAGView mHeart;
    private TextView timerText;
    private TextView startText;
    private LinearLayout startLayout;
    private LinearLayout resetLayout;
    private LinearLayout zeroLayout;
    private LinearLayout timer1Layout;
    private LinearLayout timer2Layout;
    private LinearLayout timer5Layout;
    private LinearLayout timer8Layout;
    private LinearLayout timer10Layout;

    /**
     * Never reused after a stop: reset, zero, finish and every duration pick replace it with a
     * fresh instance.
     */
    private IntervalTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        startLayout = (LinearLayout) view.findViewById(R.id.ll_timer_start);
        resetLayout = (LinearLayout) view.findViewById(R.id.ll_timer_reset);
        zeroLayout = (LinearLayout) view.findViewById(R.id.ll_timer_zero);
        timer1Layout = (LinearLayout) view.findViewById(R.id.ll_timer1);
        timer2Layout = (LinearLayout) view.findViewById(R.id.ll_timer2);
        timer5Layout = (LinearLayout) view.findViewById(R.id.ll_timer5);
        timer8Layout = (LinearLayout) view.findViewById(R.id.ll_timer8);
        timer10Layout = (LinearLayout) view.findViewById(R.id.ll_timer10);
        timerText = (TextView) view.findViewById(R.id.tv_timer);
        startText = (TextView) view.findViewById(R.id.tv_timer_start);

        timer1Layout.setOnClickListener(this);
        timer2Layout.setOnClickListener(this);
        timer5Layout.setOnClickListener(this);
        timer8Layout.setOnClickListener(this);
        timer10Layout.setOnClickListener(this);

        timer = new IntervalTimer();

        mHeart = (PAGView) view.findViewById(R.id.pag_heart);
        // The animation file is read from the application's assets. A repeat count of -1 makes it
        // loop until stop is called.
        PAGFile mHeartFile = PAGFile.Load(InitApp.getInstance().getAssets(), "aixin.pag");
        mHeart.setComposition(mHeartFile);
        mHeart.setRepeatCount(-1); // 无限循环

        startLayout.setOnClickListener(v -> onStartClick(v));
        resetLayout.setOnClickListener(v -> onResetClick(v));
        zeroLayout.setOnClickListener(v -> onZeroClick(v));

    }

    private void onStartClick(View v) {
        // After resetTimer the selection is 0, so a start tap only shows a toast asking the user
        // to choose a time.
        if (selectedMinutes == 0) {
            ToastUtils3.showShort("请选择时间哟");
            return;
        }

        // Checked before the label, because a paused timer also shows 开始. Without this branch a
        // resume would restart the countdown from the full duration.
        if (timer.isPaused()) {
            timer.resume();
            resetLayout.setVisibility(View.VISIBLE);
            zeroLayout.setVisibility(View.VISIBLE);
            startText.setText("暂停");
            mHeart.setVisibility(View.VISIBLE);
            mHeart.play();
        } else if (startText.getText().equals("开始")) {
            // Duration in milliseconds; 5 minutes gives 5 * 60 * 1000 = 300000. Ticks arrive every
            // 1000 ms.
            timer.setTotalTime(selectedMinutes * 60 * 1000); // 定时所选分钟数
            timer.setIntervalTime(1000); //定时回调间隔 1 秒
            timer.setListener(new IntervalTimer.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    StringBuffer sb = new StringBuffer();
                    // Splits the remaining time into parts. For example, 125000 ms gives 125 s, 2
                    // minutes, 0 hours and 5 leftover seconds, shown as 00:02:05.
                    long seconds = millisUntilFinished / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long apart = seconds % 60;

                    String hoursStr = padTwoDigits(String.valueOf(hours));
                    String minutesStr = padTwoDigits(String.valueOf(minutes));
                    String secondsStr = padTwoDigits(String.valueOf(apart));

                    sb.append(hoursStr).append(":").append(minutesStr).append(":").append(secondsStr);
                    timerText.setText(sb);
                }

                @Override
                public void onFinish() {
                    // Finishing runs the same reset as the zero button, so the selection drops to
                    // 0 and a new duration must be picked before starting again.
                    resetTimer();
                }
            });
            timer.start();
            resetLayout.setVisibility(View.VISIBLE);
            zeroLayout.setVisibility(View.VISIBLE);
            startText.setText("暂停");
            mHeart.setVisibility(View.VISIBLE);
            mHeart.play();
        } else if (startText.getText().equals("暂停")) {
            // Pausing hides the reset and zero buttons along with the animation, so those buttons
            // are reachable only while the countdown runs.
            timer.pause();
            resetLayout.setVisibility(View.INVISIBLE);
            zeroLayout.setVisibility(View.INVISIBLE);
            startText.setText("开始");
            mHeart.setVisibility(View.INVISIBLE);
            mHeart.stop();
        }
    }

    private void onResetClick(View v) {
        // Restarts from the full selected duration using a new timer and listener. The label, the
        // buttons and the animation are left as they are.
        timer.stop();
        timer = new IntervalTimer();
        timer.setTotalTime(selectedMinutes * 60 * 1000); // 定时所选分钟数
        timer.setIntervalTime(1000); //定时回调间隔 1 秒
        timer.setListener(new IntervalTimer.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                StringBuffer sb = new StringBuffer();
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;
                long apart = seconds % 60;

                String hoursStr = padTwoDigits(String.valueOf(hours));
                String minutesStr = padTwoDigits(String.valueOf(minutes));
                String secondsStr = padTwoDigits(String.valueOf(apart));

                sb.append(hoursStr).append(":").append(minutesStr).append(":").append(secondsStr);
                timerText.setText(sb);
            }

            @Override
            public void onFinish() {
                resetTimer();
            }
        });
        timer.start();
    }

    private void onZeroClick(View v) {
        resetTimer();
    }

    private void resetTimer() {
        // The text is set to 00:00:00 here because updateSelection, for a selection of 0, only
        // resets tile backgrounds and leaves timerText untouched.
        timerText.setText("00:00:00");
        timer.stop();
        timer = new IntervalTimer();
        startText.setText("开始");
        resetLayout.setVisibility(View.INVISIBLE);
        zeroLayout.setVisibility(View.INVISIBLE);
        selectedMinutes = 0;
        updateSelection();
        mHeart.setVisibility(View.INVISIBLE);
        mHeart.stop();
    }

    private String padTwoDigits(String digit) {
        // Left-pads one-character strings with a zero, so 5 becomes 05. Longer strings such as 12
        // pass through unchanged.
        return digit.length() == 1 ? "0" + digit : digit;
    }

    @Override
    public void onClick(View v) {

        // Duration tiles respond only while the label reads 开始, that is, before starting or while
        // paused. During a countdown the taps are ignored. A pick stops and discards the current
        // timer, including a paused one, so the next start counts the new length from its
        // beginning.
        if (startText.getText().equals("开始")) {
            switch (v.getId()) {
                case R.id.ll_timer1:
                    timer.stop();
                    timer = new IntervalTimer();
                    selectedMinutes = 1;
                    updateSelection();
                    break;
                case R.id.ll_timer2:
                    timer.stop();
                    timer = new IntervalTimer();
                    selectedMinutes = 2;
                    updateSelection();
                    break;
                case R.id.ll_timer5:
                    timer.stop();
                    timer = new IntervalTimer();
                    selectedMinutes = 5;
                    updateSelection();
                    break;
                case R.id.ll_timer8:
                    timer.stop();
                    timer = new IntervalTimer();
                    selectedMinutes = 8;
                    updateSelection();
                    break;
                case R.id.ll_timer10:
                    timer.stop();
                    timer = new IntervalTimer();
                    selectedMinutes = 10;
                    updateSelection();
                    break;
            }
        }

    }

    /**
     * Gives the tile for selectedMinutes the pressed drawable and the others the normal one, then
     * shows the full duration; 8 gives 00:08:00. For 0 every tile is normal and the text is left
     * alone. Any other value changes nothing.
     */
    private void updateSelection() {
        // 更新选择的时间
        if (selectedMinutes == 1) {
            timer1Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timer2Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer5Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer8Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer10Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:01:00");
        } else if (selectedMinutes == 2) {
            timer1Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer2Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timer5Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer8Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer10Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:02:00");
        } else if (selectedMinutes == 5) {
            timer1Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer2Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer5Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timer8Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer10Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:05:00");
        } else if (selectedMinutes == 8) {
            timer1Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer2Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer5Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer8Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timer10Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timerText.setText("00:08:00");
        } else if (selectedMinutes == 10) {
            timer1Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer2Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer5Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer8Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer10Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count_press));
            timerText.setText("00:10:00");
        } else if (selectedMinutes == 0) {
            timer1Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer2Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer5Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer8Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
            timer10Layout.setBackground(getResources().getDrawable(R.drawable.bg_timer_count));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped and both references are dropped. The null check covers the case
        // where the fragment is destroyed before initView created a timer.
        if (timer != null) {
            timer.stop();
        }
        timer = null;
        mHeart = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timer;
    }

    @Override
    protected void lazyLoad(boolean isFetchData) {

    }

}
