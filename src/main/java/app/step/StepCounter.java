package app.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obrinex.fraud.InitApp;

import java.util.Observable;
import java.util.Observer;

/**
 * Listens to the step-counter sensor and hands each reading, the steps since the last reboot as
 * a boxed Float, to its observers.
 */
public class StepCounter extends Observable implements SensorEventListener {

    private static StepCounter instance;

    private SensorManager sensorManager;
    private boolean listening;

    private StepCounter() {
    }

    public static synchronized StepCounter getInstance() {
        if (instance == null) {
            instance = new StepCounter();
        }
        return instance;
    }

    /**
     * Replaces every observer with this one.
     */
    public void setStepObserver(Observer observer) {
        deleteObservers();
        addObserver(observer);
    }

    /**
     * Does nothing on a device without a step counter.
     */
    public void start() {
        if (listening) {
            return;
        }
        sensorManager = (SensorManager) InitApp.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    public void release() {
        stop();
        deleteObservers();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            setChanged();
            notifyObservers(event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
