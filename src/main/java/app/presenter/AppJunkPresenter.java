/*
 * Runs a junk scan for one app package and reports each stage to an attached view. startScan looks
 * up a display label on the io scheduler for the title. Unless a scan is already running, it then
 * loads the app's junk list, copies it into the junks field and pulls files from the Flowable
 * returned by deleteJunk one at a time. On completion it decides which entries are checked, copies
 * the list into CleanStateHolder and saves a CleanEvent that sums the sizes. attachView must be
 * called before startScan, because every callback dereferences view without a null check.
 */
package app.presenter;

import android.text.TextUtils;
import android.yoctsxi.axkc.R;

import cleaner.data.AppInfoCache;
import cleaner.data.AppJunkHolder;
import cleaner.data.CleanEventDao;
import cleaner.data.CleanStateHolder;

import com.dalrevex.clearmaster.model.AppJunk;
import com.dalrevex.clearmaster.model.CleanEvent;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.LogUtils2;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.reactivestreams.Subscription;

public class AppJunkPresenter implements JunkContract.JunkView {
    private static final String TAG = "AppJunkPresenter";
    private final JunkRepository scanner;
    /**
     * Working copy of the last loaded list. It is cleared and refilled on each successful load,
     * the same object goes to the view, and CleanStateHolder receives a copy of it.
     */
    private final List<AppJunk> junks = new ArrayList<>();
    private final CleanEventDao eventSender;
    private JunkContract.JunkScanView view;
    private String packageName;
    private final AppInfoCache nameResolver;
    private final AppJunkHolder recorder;

    /**
     * Blocks overlapping scans. It is set before the scan stream starts and cleared when the
     * scan completes or fails.
     */
    private boolean scanning = false;

    public AppJunkPresenter(JunkRepository scanner, AppJunkHolder recorder, CleanEventDao eventSender,
                            AppInfoCache nameResolver) {
        this.scanner = scanner;
        this.recorder = recorder;
        this.eventSender = eventSender;
        this.nameResolver = nameResolver;
    }

    @Override
    public void attachView(JunkContract.JunkScanView view) {
        this.view = view;
    }

    @Override
    public void startScan(String packageName) {
        // Kept in a field because the label callable and the completion handler read it later. A
        // second call while a scan runs still overwrites it before the guard returns.
        this.packageName = packageName;
        // The label lookup runs on every call, even during a scan, so the title updates whether or
        // not the scanning guard below lets the scan start.
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                nameResolver.loadLabel(AppJunkPresenter.this.packageName);
                String label = nameResolver.getLabel(AppJunkPresenter.this.packageName);
                // For this one package, a null or empty label becomes the fixed name. For other
                // packages only a null label falls back to the package name, so an empty label is
                // returned as it is.
                if (TextUtils.isEmpty(label) && AppJunkPresenter.this.packageName.equals("com.tencent.mm")) {
                    label = "微信";
                }

                if (label == null) {
                    label = AppJunkPresenter.this.packageName;
                }
                return label;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String o) throws Exception {
                        view.updateTitle(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils2.logError(TAG, "start 1 " + throwable.getMessage());
                    }
                });
        // scanning is cleared only in the load error path and in the Flowable's onError and
        // onComplete, so it stays set until one of these runs.
        if (scanning) {
            LogUtils2.logDebug(TAG, "AppJunk is Scanning return!!!");
            return;
        }
        view.showProgress();
        scanning = true;
        scanner.loadJunk(packageName).subscribe(new Consumer<List<AppJunk>>() {
            @Override
            public void accept(List<AppJunk> o) throws Exception {

                junks.clear();
                junks.addAll(o);
                for (AppJunk junk : junks) {
                    if (junk.cleanType == 1) {
                        junk.getJunkSize();
                    }
                }
                view.refreshViewList(junks);
                // scanJunks receives the same list object the view was given, so later changes to
                // isChecked are visible through both.
                scanJunks(junks);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils2.logError(TAG, "start 2 " + throwable.getMessage());
                scanning = false;
                view.hideProgress();
            }
        });
    }

    @Override
    public void onJunkClicked(AppJunk junk) {
        recorder.setJunk(junk);
        // The three picture titles open browser type 1 and every other title opens type 0. The
        // title resource id is passed through as the second argument.
        if (junk.title == R.string.cleaner_mm_chat_picture_video ||
                junk.title == R.string.cleaner_mm_shoot_picture_video ||
                junk.title == R.string.cleaner_mm_save_picture) {
            view.startJunkBrowser(1, junk.title);
        } else {//其他类型
            view.startJunkBrowser(0, junk.title);
        }
    }

    @Override
    public void removeJunks(List<AppJunk> list) {
        // Collects the absolute path of each non-null file in checked entries only. A file that
        // appears in two checked entries is added twice, and an empty list is still passed to the
        // dialog.
        List<String> paths = new ArrayList<>();
        for (AppJunk applicationJunk : list) {
            if (applicationJunk.isChecked) {
                for (File file : applicationJunk.junkFiles) {
                    if (file != null)
                        paths.add(file.getAbsolutePath());
                }
            }
        }
        view.startRemoveDialog(paths);
    }

    private void scanJunks(final List<AppJunk> junks) {
        final long start = System.currentTimeMillis();
        // onSubscribe requests one item and onFile requests the next only after both view
        // callbacks return, so files arrive one at a time at the pace of the view.
        scanner.deleteJunk(junks).subscribe(new FlowableSubscriber() {
            Subscription subscription;

            @Override
            public void onNext(Object o) {
                // The subscriber is raw, so each item is cast to File, and an item of another type
                // would throw here.
                onFile((File) o);
            }

            @Override
            public void onSubscribe(Subscription s) {
                subscription = s;
                subscription.request(1);
            }

            public void onFile(File file) {
                // on next
                view.notifyScanning(file);
                view.notifyScanProgress(junks);
                subscription.request(1);
            }

            @Override
            public void onError(Throwable t) {
                LogUtils2.logError(TAG, LogUtils2.getErrorMessage(t));
                scanning = false;
                view.hideProgress();
            }

            @Override
            public void onComplete() {
                // on complete
                for (AppJunk htmlAppJunk : junks) {
                    if (htmlAppJunk.cleanType == 1) {
                        htmlAppJunk.getJunkSize();
                        if (htmlAppJunk.getJunkSize() > 0)
                            htmlAppJunk.isChecked = true;
                        else
                            htmlAppJunk.isChecked = false;
                    } else
                        htmlAppJunk.isChecked = false;
                }
                view.scanComplete();
                view.refreshViewList(AppJunkPresenter.this.junks);
                // Creates the shared list on first use, then replaces its contents. The AppJunk
                // objects themselves are shared, not copied.
                if (CleanStateHolder.getInstance().junks == null) {
                    CleanStateHolder.getInstance().junks = new ArrayList<>();
                }
                CleanStateHolder.getInstance().junks.clear();
                CleanStateHolder.getInstance().junks.addAll(AppJunkPresenter.this.junks);

                LogUtils2.logError(TAG, "scan app junk time: " + (System.currentTimeMillis() - start));
                // packageName here is the field as it stands at completion, so a startScan call
                // made during the scan changes which package the event names.
                updateCleanEvent(packageName, junks);
                scanning = false;
                view.hideProgress();
            }
        });
    }

    private void updateCleanEvent(String packageName, List<AppJunk> junks) {
        // Adds every entry to the total size and file count, and adds cleanType 1, 3 and 2 to
        // their own sums. Other types count only toward the total. Example: type 1 = 100, type 3 =
        // 40, type 5 = 10 gives a total of 150 and the prompt "100,40,0".
        long totalLength = 0;
        long type1Size = 0;
        long type3Size = 0;
        long type2Size = 0;
        long fileCount = 0;
        for (AppJunk junk : junks) {
            totalLength += junk.getJunkSize();
            fileCount += junk.junkFiles.size();
            if (junk.cleanType == 1) {
                type1Size += junk.getJunkSize();
            } else if (junk.cleanType == 3) {
                type3Size += junk.getJunkSize();
            } else if (junk.cleanType == 2) {
                type2Size += junk.getJunkSize();
            }
        }
        LogUtils2.logDebug(TAG, "updateAppJunkCleanEvent:" + packageName + ":[" + totalLength + "," + fileCount + "]");
        CleanEvent event = new CleanEvent();
        if ("com.tencent.mm".equals(packageName)) {
            // Type 11 for this one package and type 4 for all others.
            event.setType(11);
        } else {
            event.setType(4);
        }
        event.setExtra(packageName);
        event.setPrompt(type1Size + "," + type3Size + "," + type2Size);
        event.setData(DbFileUtils.formatSize(totalLength));
        event.setTotalLength(totalLength);
        // The long count is narrowed to int for the event.
        event.setFileCount((int) fileCount);
        event.setLink("com.dalrevex.clearmaster.cleaner://home/storage/app?pkg=" + packageName);
        event.setAppName(nameResolver.getLabel(packageName));
        event.setName(nameResolver.getLabel(packageName));
        // subscribe() is given no error consumer.
        eventSender.saveEvent(event).subscribe();
    }

}
