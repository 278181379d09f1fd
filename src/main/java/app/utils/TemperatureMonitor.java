package app.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obrinex.fraud.InitApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Arrays;
import java.util.List;

/**
 * 手机温度计
 */
public class TemperatureMonitor {

    private static final List<String> thermalPaths = Arrays.asList(
            "/sys/devices/virtual/thermal/thermal_zone0/temp"
    );

    private static int lastTemperature = 0;

    public static Observable<Integer> observeTemperature() {
        return Observable.create(TemperatureMonitor::emitTemperature);
    }

    private static void emitTemperature(ObservableEmitter<Integer> emitter) throws Exception {
        Intent intent = InitApp.getInstance()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature;
        if (intent != null) {
            temperature = intent.getIntExtra(
                    BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        } else {
            temperature = 30;
        }
        // 超过43度时显示为37度
        emitter.onNext(temperature > 43 ? 37 : temperature);
        emitter.onComplete();
    }

}
