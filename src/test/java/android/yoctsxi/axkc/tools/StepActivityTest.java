package android.yoctsxi.axkc.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import app.utils.ReportDbHelper;
import cleaner.data.StepData;
import dramerix.a.activity.detail.StepActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import testing.Closer;

@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {

    @Rule
    public final Closer closer = new Closer();

    private ShadowSensorManager sensors;
    private Sensor stepCounter;

    @Before
    public void setUp() {
        ReportDbHelper.db = null;
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepCounter);
    }

    private void walk(float stepsSinceBoot) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter).setValues(new float[]{stepsSinceBoot}).build());
    }

    @Test
    public void countsTodaysStepsFromTheSensorReadingOnFirstRun() {
        ActivityController<StepActivity> controller = closer.add(Robolectric.buildActivity(StepActivity.class).setup());
        StepActivity activity = controller.get();
        TextView count = activity.findViewById(R.id.count);

        // The first reading is what the phone counted before: it is kept as the starting point.
        walk(12000f);
        assertEquals("0步", count.getText().toString());

        walk(13250f);
        assertEquals("1250步", count.getText().toString());
        assertEquals("1250", ((TextView) activity.findViewById(R.id.tv_card_step_count)).getText().toString());
        controller.pause().stop().destroy();
    }

    private static void store(String day, String steps) {
        StepData data = new StepData();
        data.setToday(day);
        data.setStep(steps);
        data.setQianka("0");
        data.setMils("0");
        ReportDbHelper.insert(data);
    }

    @Test
    public void afterARebootTheCountGoesOnFromTodaysStoredSteps() {
        ReportDbHelper.init(RuntimeEnvironment.getApplication(), "bsgjx");
        store("2021-11-11", "12000");
        store(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "800");
        ActivityController<StepActivity> controller = closer.add(Robolectric.buildActivity(StepActivity.class).setup());
        TextView count = controller.get().findViewById(R.id.count);

        // The phone restarted, so its counter starts again from 0.
        walk(0f);
        assertEquals("800步", count.getText().toString());
        walk(30f);
        assertEquals("830步", count.getText().toString());
        controller.pause().stop().destroy();
    }
}
