package dramerix.a.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import androidx.appcompat.app.AppCompatActivity;

import cleaner.adapter.CommonAdapter;
import cleaner.adapter.ViewFinder;
import cleaner.data.StepData;
import app.utils.ReportDbHelper;

import com.obrinex.fraud.utils.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {
  private ListView listView;
  private ImageView backButton;
  private List<StepData> records = new ArrayList<>();

  private void bindViews() {
    backButton = (ImageView) findViewById(R.id.iv_left);
    listView = (ListView) findViewById(R.id.lv);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);
    bindViews();
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HistoryActivity.this.onBackPressed();
      }
    });
    setupList();
  }

  private void setupList() {
    addEmptyView(listView);
    if (ReportDbHelper.getDb() == null){
      if (AppConfig.CODE_74 == 66){
        ReportDbHelper.init(this,"bsgjx");
      }else {
        ReportDbHelper.init(this,"ddjb");
      }
    }
    records = ReportDbHelper.queryAll(StepData.class);
    for (int i =0;i<records.size();i++){
      if (records.get(i).getToday().equals("2021-11-11")){
        records.remove(i);
        i--;
      }
    }
    listView.setAdapter(new CommonAdapter(this, records, R.layout.item) {

      @Override
      protected void convertView(View item, Object model) {
        bindItem(item, (StepData) model);
      }

      protected void bindItem(View view, final StepData record) {
        TextView tvDate = (TextView) ViewFinder.findViewCached(view, R.id.tv_date);
        TextView tvStep = (TextView) ViewFinder.findViewCached(view, R.id.tv_step);
        TextView tvqianka = (TextView) ViewFinder.findViewCached(view, R.id.tv_qianka);
        TextView tvMils = (TextView) ViewFinder.findViewCached(view, R.id.tv_mils);
        TextView tvWeek = (TextView) ViewFinder.findViewCached(view, R.id.tv_week);
        tvDate.setText(record.getToday());
        tvStep.setText(record.getStep());
        tvMils.setText(record.getMils());
        tvqianka.setText(record.getQianka());
        try {
          final String weekDay = HistoryActivity.this.getWeekDay(record.getToday());
          tvWeek.setText(weekDay);
        } catch (ParseException e) {
          e.printStackTrace();
        }
      }
    });
  }

  protected <T extends View> T addEmptyView(ListView listView) {
    View emptyView = View.inflate(this, R.layout.blank_item, null);
    ((ViewGroup) listView.getParent()).addView(emptyView);
    listView.setEmptyView(emptyView);
    return (T) emptyView;
  }

  private String getWeekDay(String time) throws ParseException {
    String dayNames[] = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    Date date = df.parse(time);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int dayOfWeek = (calendar.get(Calendar.DAY_OF_WEEK) - 1) < 0 ? 0 : (calendar.get(Calendar.DAY_OF_WEEK) - 1);
    return (dayNames[dayOfWeek]);
  }
}
