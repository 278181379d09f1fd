/*
 * Suggests a meal. At startup a word list is read from one of three asset files chosen by the hour
 * of day, and the screen shows the date and a meal title with colored spans. A background thread
 * posts a message every 450 ms, and the handler turns each message into the next word in the
 * TextSwitcher, wrapping around the list. Tapping the layout stops or restarts that thread.
 * onDestroy ends it and drops queued messages.
 */
package dramerix.a.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.obrinex.fraud.InitApp;
import com.obrinex.fraud.utils.TimeUtils3;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class EatDetailsActivity extends AppCompatActivity {

    private TextView dateText;
    private TextView mealText;
    private TextSwitcher switcher;
    private TextView actionButton;
    private LinearLayout switchLayout;
    private ImageView backButton;
    /**
     * Filled by readDictionary with one entry per line of the chosen asset file.
     */
    public ArrayList<String> dictionary = new ArrayList<>();
    /**
     * Grows on every tick; showNextWord wraps it with a modulo, so with 3 words an index of 4
     * shows entry 1.
     */
    private int index;
    /**
     * Both flags are volatile because the main thread writes them and the worker thread reads them
     * in its loop condition.
     */
    private volatile boolean running = true;
    private volatile Thread worker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_details);
        loadDictionary();
        initViews();

        // While running is true and this thread is the current worker, this loop posts a message
        // every 450 ms. Clearing running ends it after the current sleep.
        final Runnable changeThread = new Runnable() {
            @Override
            public void run() {
                // Because of the worker check, a thread that has been replaced by a new worker, or
                // by null in onDestroy, leaves the loop after its current sleep.
                while (running && Thread.currentThread() == worker) {
                    Message message = handler.obtainMessage();
                    message.obj = 0;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(450);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        worker = new Thread(changeThread);
        worker.start();
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label "停" means words are cycling: a tap clears running and relabels the
                // button, and any other label restarts the cycling.
                if(actionButton.getText().equals("停")){
                    running = false;
                    actionButton.setText("换一个");
                } else{
                    // Skips the restart while running is still true, so a second worker is not
                    // started.
                    if(running) return;
                    running = true;
                    worker = new Thread(changeThread);
                    worker.start();
                    actionButton.setText("停");
                }
            }
        });
        BarUtils.setStatusBarColor(this, Color.parseColor("#BAD4E5"));
    }

    @Override
    protected void onDestroy() {
        running = false;
        worker = null;
        // Removes messages already queued, so showNextWord does not run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews(){
        dateText = findViewById(R.id.tv_eat1);
        mealText = findViewById(R.id.tv_eat2);
        switcher = findViewById(R.id.tv_eat3);
        actionButton = findViewById(R.id.tv_eat4);
        switchLayout = findViewById(R.id.eat_ll1);
        backButton = findViewById(R.id.iv_eat_back);

        dateText.setText(getDateText());
        // Uses the same hour ranges as loadDictionary, so the title matches the word file that was
        // loaded.
        if (TimeUtils3.isInHourRange(1, 10)) {
            mealText.setText("今天早上吃什么");
        } else if (TimeUtils3.isInHourRange(10, 17)) {
            mealText.setText("今天中午吃什么");
        } else {
            mealText.setText("今天晚上吃什么");
        }
        setColoredText(mealText.getText().toString());

        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(EatDetailsActivity.this);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#222222"));
                textView.setTextSize(40.0f);
                return textView;
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The span offsets fit the seven-character titles above, for example "今天早上吃什么", styling the
     * characters at 0, 2–3 and 5–6.
     */
    private void setColoredText(String state){
        SpannableString s = new SpannableString(state);
        s.setSpan(new TextAppearanceSpan(this, R.style.style1), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(this, R.style.style2), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(this, R.style.style1), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mealText.setText(s, TextView.BufferType.SPANNABLE);
    }

    private String getDateText() {
        Calendar calendar = Calendar.getInstance();
        // Reports the date in GMT+8 whatever the device zone; Calendar months start at 0, which is
        // why one is added.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return String.valueOf(calendar.get(Calendar.YEAR)) + "年" +
                String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月" +
                String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "日";
    }

    private void loadDictionary() {
        if (dictionary.size() > 0) {
            dictionary.clear();
        }
        if (TimeUtils3.isInHourRange(1, 10)) {
            readDictionary("1.txt");
        } else if (TimeUtils3.isInHourRange(10, 17)) {
            readDictionary("2.txt");
        } else {
            readDictionary("3.txt");
        }
    }

    /**
     * Appends each line to dictionary and closes the stream in finally; after an IOException the
     * dictionary keeps only the lines read so far.
     */
    private void readDictionary(String fileName){
        InputStream fraw = null;
        try {
            fraw = InitApp.getAppContext().getAssets().open(fileName);
            BufferedReader brd = new BufferedReader(new InputStreamReader(fraw));
            String strLine = " ";
            while (strLine != null) {
                strLine = brd.readLine();
                if (strLine != null) {
                    dictionary.add(strLine);
                }
            }
            if (brd.equals("null")) {
                DriverManager.println("No file found");
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            DriverManager.println("No file found");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fraw != null) {
                try {
                    fraw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showNextWord(View view) {
        // Posts the word at index modulo size, then advances the index; with an empty dictionary
        // the modulo by zero throws ArithmeticException.
        switcher.setText(dictionary.get(index++ % dictionary.size()));
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper and runs showNextWord there, not on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showNextWord(null);
        }
    };


}
