package android.yoctsxi.axkc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.yoctsxi.axkc.files.MediaStoreFixture;

import com.dalrevex.common.storage.StorageManager2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Drives the app under Robolectric as a user would: starts the launcher activity, follows the
 * activities the app starts, opens links, clicks views, prints the screen and draws it.
 */
public class AppDriver implements AutoCloseable {
    static {
        // As on a phone, binding one of the app's own services (manifest <service>) creates the
        // real service and hands its onBind binder to the connection (Robolectric's real bound
        // services; without it the connection gets no binder).
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final StringBuilder log = new StringBuilder();
    /** Each activity started for a result: the activity that asked and the intent it started. */
    private final Map<Activity, Object[]> resultTo = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** The runtime permission requests answered, each once. */
    private final Set<ShadowActivity.PermissionsRequest> answered = new HashSet<>();
    private int serviceStarts;

    /**
     * What every phone has and the host lacks: the primary external storage mounted (the app
     * reads its storage list again) and the media index of its files.
     */
    public AppDriver() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a phone's 64 GB storage with 24 GB free (StatFs blocks of 4 KB)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16_777_216, 6_291_456, 6_291_456);
        StorageManager2.getInstance(app, true);
        MediaStoreFixture.serve();
        nativeGraphicsReady();
    }

    /**
     * Sets up the native graphics' JNI constants (FileDescriptor and the java.nio buffer classes)
     * on the calling thread, as a phone's runtime does when it starts. Robolectric's native runtime
     * looks them up on first use, and that lookup is not safe on two threads at once: Glide's
     * workers decoding photos side by side (a failed stream decode is retried from the file
     * descriptor) end the process with "Class not found: java/nio/FloatBuffer".
     */
    public static void nativeGraphicsReady() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }

    /** Closes the pages it started, top first, then destroys the services it created. */
    @Override
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).close();
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    /**
     * Files a user placed: each folder and file under folder is copied to the same path under the
     * external storage, and each file put in the media index, as the system's scanner would.
     */
    public void place(File folder) throws IOException {
        Path from = folder.toPath();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(from)) {
            paths = walk.collect(Collectors.toList());
        }
        for (Path path : paths) {
            File to = new File(Environment.getExternalStorageDirectory(), from.relativize(path).toString());
            if (Files.isDirectory(path)) {
                to.mkdirs();
            } else {
                Files.copy(path, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                MediaStoreFixture.add(to, (int) to.length());
                note("placed " + to);
            }
        }
    }

    /** Starts the activity that the launcher would start. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        batteryOnDischarge();
        start(intent);
        return settle();
    }

    /**
     * What every phone has and the host lacks: the sticky ACTION_BATTERY_CHANGED broadcast (a
     * battery at 85%, discharging, 31.0 °C) and the same level from BatteryManager.
     */
    private void batteryOnDischarge() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3950)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        app.sendStickyBroadcast(battery);
        shadowOf(app.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 85);
    }

    /** Opens a link of the app's own schemes, as a notification or widget would. */
    public Activity openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!start(intent)) {
            note("no activity of the app opens " + link);
        }
        return settle();
    }

    /** Clicks the view whose id name or text is given, on the dialog shown or else the screen. */
    public Activity click(String name) {
        View target = null;
        Dialog dialog = shownDialog();
        if (dialog != null) {
            target = find(dialog.getWindow().getDecorView(), name);
        }
        Activity top = current();
        if (target == null && top != null) {
            target = find(top.getWindow().getDecorView(), name);
        }
        if (target == null) {
            throw new IllegalArgumentException("no view \"" + name + "\" on " + describeTop());
        }
        View clickable = target;
        while (!clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        note("click " + name + " -> " + clickable.getClass().getSimpleName() + idName(clickable));
        (clickable.isClickable() ? clickable : target).performClick();
        return settle();
    }

    /** Watches the screen once more, as settle does after a click, for what a page shows later. */
    public Activity watch() {
        return settle();
    }

    /** The activity on top: the last started one that is not finishing. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    public Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public String log() {
        return log.toString();
    }

    private boolean start(Intent intent) {
        return start(intent, null);
    }

    /** Starts intent; caller, when given, started it for a result and gets one when it finishes. */
    private boolean start(Intent intent, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return false;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(targetOf(component)).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            note("started " + targetOf(component) + ", which is not in the build");
            return true;
        }
        if (bringBack(cls, component, intent)) {
            return true;
        }
        Activity below = current();
        if (below != null) {
            stack.get(indexOf(below)).pause().stop();
        }
        note("start " + cls.getName() + (intent.getData() != null ? " " + intent.getData() : ""));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, new Intent(intent).setComponent(component));
        stack.add(controller);
        if (caller != null) {
            resultTo.put(controller.get(), new Object[] {caller, intent});
        }
        // As on a device: an activity that finishes in onCreate is not started or resumed.
        controller.create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return true;
    }

    /**
     * A singleTask/singleInstance activity, or one started with CLEAR_TOP (or SINGLE_TOP while on
     * top), that is already running gets the intent through onNewIntent, the screens above it
     * closed.
     */
    private boolean bringBack(Class<? extends Activity> cls, ComponentName component, Intent intent) {
        int existing = -1;
        for (int i = stack.size() - 1; i >= 0 && existing < 0; i--) {
            Activity a = stack.get(i).get();
            if (a.getClass() == cls && !a.isFinishing()) {
                existing = i;
            }
        }
        if (existing < 0) {
            return false;
        }
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest
        }
        boolean onTop = stack.get(existing).get() == current();
        boolean reuse = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (onTop && (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                        || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0));
        if (!reuse) {
            return false;
        }
        ActivityController<? extends Activity> controller = stack.get(existing);
        for (int i = stack.size() - 1; i > existing; i--) {
            stack.get(i).get().finish();
        }
        closeFinished();
        note("new intent to " + cls.getName() + (intent.getData() != null ? " " + intent.getData() : ""));
        controller.newIntent(intent);
        return true;
    }

    /**
     * As on a phone, a started service of the app's own (manifest <service>) is created once and
     * gets each start through onStartCommand.
     */
    private void runService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return;
        }
        try {
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null) {
                Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                controller = Robolectric.buildService(cls, intent).create();
                services.put(component.getClassName(), controller);
                note("service " + component.getClassName());
            }
            controller.withIntent(intent).startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException | RuntimeException e) {
            note("service " + component.getClassName() + ": " + e);
        }
    }

    /** The activity class a component names (an activity-alias names its target). */
    private String targetOf(ComponentName component) {
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            if (info.targetActivity != null) {
                return info.targetActivity;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: started by class name
        }
        return component.getClassName();
    }

    private int indexOf(Activity activity) {
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get() == activity) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the main looper (including delayed tasks) and starts the activities and services the app
     * asks for, until nothing new happens for 8 s. Its clock follows real time, in which the app's
     * network and threads (deletions, decodes) run (never ahead: Robolectric also moves it on for
     * each frame it draws).
     */
    private Activity settle() {
        long realStart = Instant.now().toEpochMilli();
        long appStart = SystemClock.uptimeMillis();
        int quiet = 0;
        for (int round = 0; round < 60 && quiet < 16; round++) {
            long behind = Instant.now().toEpochMilli() - realStart - (SystemClock.uptimeMillis() - appStart);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, behind)));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The intents started for a result (request code 0 or more), asked by the screen on top.
            Map<Intent, Activity> forResult = new IdentityHashMap<>();
            ShadowActivity.IntentForResult asked;
            while (!stack.isEmpty() && (asked = shadowOf(stack.get(0).get()).getNextStartedActivityForResult()) != null) {
                if (asked.requestCode >= 0 && current() != null) {
                    forResult.put(asked.intent, current());
                }
            }
            boolean changed = answerPermissions();
            changed |= closeFinished();
            // Robolectric hands the started intents back newest first: start them in the order
            // the app started them, so the last one ends on top as on a device.
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(0, next);
            }
            for (Intent intent : started) {
                changed |= start(intent, forResult.get(intent));
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                runService(service);
            }
            quiet = changed ? 0 : quiet + 1;
        }
        return current();
    }

    /**
     * Answers each runtime permission request as a user who allows it does: grants the permissions
     * and hands the result to the activity that asked.
     */
    private boolean answerPermissions() {
        boolean changed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                note("permission " + String.join(", ", asked.requestedPermissions) + " granted to " + c.get().getClass().getName());
                // each of the results PERMISSION_GRANTED (0)
                c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Destroys finished activities, hands the result of one started for a result to the activity
     * that asked for it, and resumes the one that comes back on top.
     */
    private boolean closeFinished() {
        boolean changed = false;
        Activity before = current();
        List<Object[]> results = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                note("finish " + c.get().getClass().getName());
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    note("  while closing: " + e);
                }
                stack.remove(i);
                changed = true;
                Object[] request = resultTo.remove(c.get());
                if (request != null && !((Activity) request[0]).isDestroyed()) {
                    results.add(new Object[] {request[0], request[1], c.get()});
                }
            }
        }
        Activity top = current();
        boolean back = changed && top != null && top != before;
        if (back) {
            stack.get(indexOf(top)).restart();
        }
        for (Object[] result : results) {
            Activity finished = (Activity) result[2];
            note("result " + shadowOf(finished).getResultCode() + " to " + result[0].getClass().getName());
            shadowOf((Activity) result[0]).receiveResult((Intent) result[1],
                    shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        if (back) {
            stack.get(indexOf(top)).resume();
        }
        return changed;
    }

    private View find(View root, String name) {
        View byText = null;
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (name.equals(idName(v).replace(" #", ""))) {
                return v;
            }
            if (byText == null && v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
                byText = v;
            }
        }
        return byText;
    }

    private void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String describeTop() {
        Activity top = current();
        Dialog dialog = shownDialog();
        return (top == null ? "no screen" : top.getClass().getName()) + (dialog != null ? " with a dialog" : "");
    }

    /** The view tree of the screen and of a shown dialog: class, id name, text, bounds. */
    public String tree() {
        StringBuilder out = new StringBuilder();
        Activity top = current();
        out.append("screen: ").append(describeTop()).append('\n');
        if (top != null) {
            dump(top.getWindow().getDecorView(), 0, out);
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 0, out);
        }
        if (top != null) {
            // a PopupWindow shown over the screen (activities' and dialogs' windows are DecorViews)
            ShadowWindowManagerImpl windows = Shadow.extract(top.getWindowManager());
            for (View window : windows.getViews()) {
                if (!window.getClass().getSimpleName().equals("DecorView")) {
                    out.append("window: ").append(window.getClass().getName()).append('\n');
                    dump(window, 0, out);
                }
            }
        }
        return out.toString();
    }

    private void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(v.getClass().getSimpleName()).append(idName(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText().toString().replace('\n', ' ')).append('"');
        }
        out.append(" [").append(at[0]).append(',').append(at[1]).append("][")
                .append(at[0] + v.getWidth()).append(',').append(at[1] + v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Draws the screen (and a shown dialog over it) into a PNG file. */
    public File savePng(File file) throws IOException {
        Activity top = current();
        if (top == null) {
            return null;
        }
        View decor = top.getWindow().getDecorView();
        int w = Math.max(1, decor.getWidth());
        int h = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            // Dialog windows are centred, as on a device.
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void note(String line) {
        log.append(line).append('\n');
    }
}
