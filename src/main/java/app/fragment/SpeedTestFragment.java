/*
 * Runs a download-based network speed test and shows device facts on the same screen. initView
 * binds the views and fills the device panel once. When the fragment is idle and connected, a tap
 * on the network button creates a NetSpeedPresenter. Its listener streams live readings to the
 * gauge, then either stores a final result or, on failure, resets the views and switches to the
 * other download URL. The fields idle, hasSpeedResult, speedResult, accelerated and pointerAngle
 * are shared by the click handler, the listener callbacks and onResume; onResume redraws a scaled
 * figure when MindClearFragment.isTypeCleanedRecently(118) first turns true.
 */
package app.fragment;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.yoctsxi.axkc.R;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obrinex.fraud.utils.OpenUtils;
import com.obrinex.fraud.utils.RandomUtils;
import com.obrinex.fraud.utils.TimeUtils2;

import java.util.Locale;

import dramerix.feed.fragment.BaseFragment;
import app.presenter.NetSpeedPresenter;
import app.presenter.ProgressListener;
import app.utils.DeepLinkLauncher;
import app.utils.DeviceInfoUtils;
import app.utils.TextFormatUtil;

/**
 * 网络检测
 */
public class SpeedTestFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SpeedTestFragment";

    private TextView speedText;      // 速度值
    private TextView speedUnitText;  // 速度单位
    private TextView networkTypeText;
    private TextView downloadSpeedText;  // 下载速度
    private TextView uploadSpeedText;    // 上传速度
    private TextView packetLossText;     // 延迟

    ImageView pointerImage;      // 指针

    /**
     * Holds the final value from the last successful test, in the units showSpeed reads as Kbps.
     * It is 0 until then and is never scaled in place.
     */
    private int speedResult = 0;
    /**
     * Chooses the download URL: 0 for primaryUrl, 1 for backupUrl. Each failed test flips it, so
     * the next attempt tries the other URL.
     */
    private int urlIndex = 0;
    private final String primaryUrl = NetSpeedPresenter.speedTestServer() + "/distributions/gradle-6.5-all.zip";
    private final String backupUrl = NetSpeedPresenter.speedTestServer() + "/apk/app.apk";

    private NetSpeedPresenter speedTester = null;
    /**
     * hasSpeedResult turns the network button into an acceleration link. idle is false only while
     * a test runs and blocks new taps. accelerated holds the flag seen on the last resume.
     */
    private boolean hasSpeedResult = false;
    private boolean idle = true;
    private boolean accelerated = false;
    /**
     * The angle the pointer rests at after its last finished rotation, used as the start of the
     * next one. It starts at 0, the middle of the dial.
     */
    private int pointerAngle = 0;
    private TextView networkText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifipxsj;
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {

    }

    @Override
    protected void initView(View rootView) {
        View viewById = rootView.findViewById(R.id.tv_execute);
        if (viewById != null) {
            viewById.setOnClickListener(this);
        }
        networkText = rootView.findViewById(R.id.tv_network);
        if (networkText != null) {
            networkText.setOnClickListener(this);
        }
        uploadSpeedText = rootView.findViewById(R.id.tv_upload_speed);
        downloadSpeedText = rootView.findViewById(R.id.tv_download_speed);
        packetLossText = rootView.findViewById(R.id.tv_packet_loss_rate);
        pointerImage = rootView.findViewById(R.id.iv_test_pointer);
        speedText = rootView.findViewById(R.id.tv_speed);
        speedUnitText = rootView.findViewById(R.id.tv_speed_unit);
        networkTypeText = rootView.findViewById(R.id.tv_network_type);
        showDeviceInfo(rootView);
    }

    /**
     * Fills each device-info text once from DeviceInfoUtils, Build and ScreenUtils. A missing view
     * is skipped.
     */
    private void showDeviceInfo(View rootView) {
        TextView lastStartTimeContent = rootView.findViewById(R.id.tv_last_start_time_content);
        if (lastStartTimeContent != null) {
            // 计算开机时间需要将系统时间减去从开机到现在的毫秒数
            long startTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            // With the clock at 1,000,000,000 ms and 3,600,000 ms since boot, the boot time is
            // 996,400,000 ms, one hour earlier.
            String startTime = TimeUtils2.formatTime(startTimeMillis);
            lastStartTimeContent.setText(startTime);
        }

        TextView startRunTimeContent = rootView.findViewById(R.id.tv_start_run_time_content);
        if (startRunTimeContent != null) {
            // 计算启动时长
            String timeDiff = DeviceInfoUtils.INSTANCE.getUptime();
            startRunTimeContent.setText(timeDiff);
        }

        TextView systemVersion = rootView.findViewById(R.id.tv_system_version);
        if (systemVersion != null) {
            // 系统名称
            systemVersion.setText("系统：Android " + Build.VERSION.RELEASE);
        }

        TextView cpuContent = rootView.findViewById(R.id.tv_cup_content);
        if (cpuContent != null) {
            // CPU型号
            cpuContent.setText(DeviceInfoUtils.INSTANCE.getBoardPlatform());
        }

        TextView ramContent = rootView.findViewById(R.id.tv_ram_content);
        if (ramContent != null) {
            // RAM
            ramContent.setText(DeviceInfoUtils.INSTANCE.getTotalMemory());
        }

        TextView screenResolutionContent = rootView.findViewById(R.id.tv_screen_resolution_content);
        if (screenResolutionContent != null) {
            // The text puts height first, so a screen 1080 wide and 2400 tall reads "2400x1080".
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            // 屏幕分辨率
            screenResolutionContent.setText(screenHeight + "x" + screenWidth);
        }

        TextView screenSizeContent = rootView.findViewById(R.id.tv_screen_size_content);
        if (screenSizeContent != null) {
            double screenSize = DeviceInfoUtils.INSTANCE.getScreenSize();
            // 屏幕尺寸
            String formatDecimal = TextFormatUtil.INSTANCE.formatDecimal(screenSize);
            screenSizeContent.setText(formatDecimal + "寸");
        }

        TextView totalMemorySizeContent = rootView.findViewById(R.id.tv_total_memory_size_content);
        if (totalMemorySizeContent != null) {
            String totalStorage = DeviceInfoUtils.INSTANCE.getTotalStorage();
            // 内存
            totalMemorySizeContent.setText(totalStorage);
        }

        TextView availableMemorySizeContent = rootView.findViewById(R.id.tv_available_memory_size_content);
        if (availableMemorySizeContent != null) {
            String freeStorage = DeviceInfoUtils.INSTANCE.getFreeStorage();
            // 内存
            availableMemorySizeContent.setText(freeStorage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean accelerated = MindClearFragment.isTypeCleanedRecently(118);
        // Shows a boosted figure only when the flag has just turned true and a positive result
        // exists. speedResult 5050 with scale 125 gives 5050*125/100 = 6312; the multiply comes
        // first, so a result below 100 is not lost. speedResult itself is untouched, so repeated
        // resumes never compound.
        if (hasSpeedResult && !this.accelerated && accelerated && speedResult > 0) {
            int scale = RandomUtils.randomInt(120, 130);
            int value = (int) ((long) speedResult * scale / 100);
            showSpeed(value);
            showPing(accelerated, speedResult);
        }
        // The flag is stored after the check, so the boosted figure is drawn once per change from
        // false to true, not on every resume.
        this.accelerated = accelerated;
        Log.e(TAG, "onResume");
        // The network type is refreshed on every resume because the connection may have changed
        // while the screen was hidden. networkTypeText must already be bound by initView.
        updateNetworkType();
    }

    @Override
    public void onDestroy() {
        // Stopping the presenter here ends any running download when the fragment goes away. idle
        // is reset so no test counts as running.
        if (speedTester != null) {
            speedTester.stopDownload();
            speedTester = null;
        }
        idle = true;
        super.onDestroy();
    }

    private void updateNetworkType() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if(networkType==NetworkUtils.NetworkType.NETWORK_NO){
            networkTypeText.setText("当前网络: 无网络");
        } else if(networkType== NetworkUtils.NetworkType.NETWORK_WIFI){
            networkTypeText.setText("当前网络: WiFi");
        }else {
            networkTypeText.setText("当前网络: 数据网络");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network) {
            // Taps are refused while a test is running and when there is no connection, before any
            // presenter is created.
            if (!idle) {
                ToastUtils.showShort("正在测速中，请稍后再试！");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("网络异常，请先检查网络是否链接！");
                return;
            }
            // The first successful test turns this button into a link to the acceleration page.
            if (!hasSpeedResult) {
                startSpeedTest();
            } else {
                OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true&notice_type=home_list");
            }
        } else if (v.getId() == R.id.tv_execute) {
            OpenUtils.openUrl(getContext(), DeepLinkLauncher.deepLinkPrefix + "network_accelerate&need_unlock=true&notice_type=home_list");
        }
    }

    private void startSpeedTest() {
        ToastUtils.showShort("开始测试网速！");
        // Any earlier presenter is stopped and dropped first, so only one download feeds these
        // views.
        if (speedTester != null) {
            speedTester.stopDownload();
            speedTester = null;
        }
        // idle stays false until setProgress or onFinish sets it back, so onClick rejects taps in
        // between.
        idle = false;
        speedTester = new NetSpeedPresenter(new ProgressListener() {
            @Override
            public void onStart(int i) {
                int progress = i;
                // Values above 1000 are shown in Mbps with one decimal; for example, 2500 becomes
                // "2.5" Mbps. Values of 1000 and below stay as whole Kbps.
                if (progress > 1000) {
                    speedText.setText(String.format(Locale.US, "%.1f", progress / 1000.0f));
                    speedUnitText.setText("Mbps");
                } else {
                    speedText.setText(String.format(Locale.US, "%d", progress));
                    speedUnitText.setText("Kbps");
                }
                // 让指针跟着速度值变化而转动
                int maxSpeed = 90000;  // 最大值是90Mbps
                // The pointer animates from wherever it last stopped to the new reading's angle.
                // For example, 45000 maps to 0 degrees, the middle of the dial.
                rotatePointer(pointerAngle, toAngle(progress, maxSpeed));
            }

            @Override
            public void setProgress(int i) {
                ToastUtils.showShort("网速测试完成！");
                // The final value is stored and the test marked done before drawing, and the
                // download is stopped once a result is in. The presenter stays referenced until
                // the next test or onDestroy.
                speedResult = i;
                idle = true;
                hasSpeedResult = true;
                if (networkText != null) {
                    networkText.setText("网络加速");
                }
                showSpeed(speedResult);
                showPing(accelerated, speedResult);
                if (speedTester != null) {
                    speedTester.stopDownload();
                }
            }

            @Override
            public void onFinish() {
                ToastUtils.showShort("网络检测失败，请稍后再试！");
                idle = true;
                // A failure clears any earlier result, so the network button runs a new test again
                // instead of opening the acceleration link.
                hasSpeedResult = false;
                resetSpeedViews();
                // This flips between 0 and 1, so the next attempt downloads the other URL.
                urlIndex = ((urlIndex + 1) % 2);
                if (speedTester != null) {
                    speedTester.stopDownload();
                }
            }
        });
        // 以下载某个文件为例测速
        speedTester.startDownload(urlIndex == 0 ? primaryUrl : backupUrl);

    }

    /**
     * Draws a reading on the gauge and the download label, and derives the upload label from it as
     * a RandomUtils.randomInt(20, 30) percentage. For 5000 with a draw of 25, download reads "5.0
     * Mbps", and upload is 25*5000/100 = 1250, shown as "1.3 Mbps". A fresh draw is made on each
     * call.
     */
    private void showSpeed(int byteMs) {
        if (byteMs > 1000) {  // Mbps
            downloadSpeedText.setText(String.format(Locale.US, "%.1f Mbps", byteMs / 1000.0f));
            speedText.setText(String.format(Locale.US,"%.1f", byteMs / 1000.0f));
            speedUnitText.setText("Mbps");
            // 假设上传速度为下载速度的20%-30%
            int upload = RandomUtils.randomInt(20, 30) * byteMs / 100;
            if (upload > 1000) {
                uploadSpeedText.setText(String.format(Locale.US, "%.1f Mbps", upload / 1000.0f));
            } else {
                uploadSpeedText.setText(String.format(Locale.US, "%d Kbps", upload));
            }
        } else {  // Kbps
            downloadSpeedText.setText(String.format(Locale.US, "%d Kbps", byteMs));
            speedText.setText(String.format(Locale.US,"%d", byteMs));
            speedUnitText.setText("Kbps");
            // 假设上传速度为下载速度的20%-30%
            int upload = RandomUtils.randomInt(20, 30) * byteMs / 100;
            if (upload > 1000) {
                uploadSpeedText.setText(String.format(Locale.US, "%.1f Mbps", upload / 1000.0f));
            } else {
                uploadSpeedText.setText(String.format(Locale.US, "%d Kbps", upload));
            }
        }
        // 让指针跟着速度值变化而转动
        int maxSpeed = 90000;  // 最大值是90Mbps

        rotatePointer(pointerAngle, toAngle(byteMs, maxSpeed));
    }

    /**
     * Puts "--" in every reading after a failed test and resets the unit label to Mbps. The
     * pointer is left where it was.
     */
    private void resetSpeedViews() {
        if (downloadSpeedText != null) {
            downloadSpeedText.setText("--");
        }
        if (uploadSpeedText != null) {
            uploadSpeedText.setText("--");
        }
        if (packetLossText != null) {
            packetLossText.setText("--");
        }
        if (speedText != null) {
            speedText.setText("--");
        }
        if (speedUnitText != null) {
            speedUnitText.setText("Mbps");
        }
    }

    private void rotatePointer(int fromAngle, int toAngle) {
        // The pivot is the image's horizontal centre at its bottom edge, in pixels, so the image
        // must already be laid out when its size is read here.
        RotateAnimation rotateAnimation = new RotateAnimation(fromAngle, toAngle, pointerImage.getWidth()/2, pointerImage.getHeight());
        // The duration is two milliseconds per degree of travel; for example, going from -120 to 0
        // takes 240 ms. Equal angles give a zero-length animation.
        rotateAnimation.setDuration(Math.abs(toAngle - fromAngle)*2);  // 根据角度调整时长
        // fillAfter keeps the pointer at its end angle after the animation, since the view itself
        // is never rotated.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // pointerAngle is updated only when a rotation ends. A rotation cut short by a new
                // one therefore leaves the next start at the older angle.
                pointerAngle = toAngle;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pointerImage.startAnimation(rotateAnimation);
    }

    /**
     * Maps a speed linearly onto -120..120 degrees and clamps values above maxSpeed to the top.
     * For example, 22500 of 90000 gives 22500*240/90000 = 60, so the angle is -120 + 60 = -60.
     * Integer division rounds the step toward zero.
     */
    private int toAngle(int speedInputMs, int maxSpeed) {
        if (speedInputMs > maxSpeed) {
            speedInputMs = maxSpeed;
        }
        // 指针角度范围为-120度到120度
        int minAngle = -120;
        int maxAngle = 120;
        int dif = maxAngle - minAngle;
        int degree = speedInputMs*dif/maxSpeed;
        return minAngle + degree;
    }

    /**
     * Picks a delay from a range chosen by tier and shows it as the latency label. The ranges
     * passed to RandomUtils.randomInt are 10–30 when accelerated; otherwise 20–40 above 50000,
     * 30–50 above 10000, and 50–200 for anything lower. An rx of exactly 50000 falls in the 30–50
     * tier.
     */
    private void showPing(boolean accelerated, long rx) {
        int delay;
        if (accelerated) {
            delay = RandomUtils.randomInt(10, 30);
        } else {
            if (rx > 50000) {
                delay = RandomUtils.randomInt(20, 40);
            } else if (rx > 10000) {
                delay = RandomUtils.randomInt(30, 50);
            } else {
                delay = RandomUtils.randomInt(50, 200);
            }
        }
        packetLossText.setText(delay + " ms");
    }
}
