/*
 * Confirms and then deletes a set of file paths, showing their total count and size first. The
 * path list does not travel in the intent: the static getDialogRemove builders put it into the
 * ScanCache singleton, and onCreate reads it back. Sizing runs on an RxJava io thread and enables
 * the confirm button once the totals are shown. Confirming starts a DeleteFileTask whose
 * deleteFinish callback closes the screen. Every exit goes through finishWithResult, which returns
 * the combined count and size, and the ScanCache flags set along the way are shared with other
 * screens.
 */
package dramerix.a.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.yoctsxi.axkc.R;

import app.marker.AdMarker;
import dramerix.activity.BaseHomeKeyReceiverActivity;
import dramerix.a.quick.gride.cleaner.WindowStyleUtils;
import com.dalrevex.clearmaster.whitelist.WhiteListConfig;
import app.tab.ScanCache;
import cleaner.data.CleanEventDaoImpl;
import app.file.DeleteFileTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.support.toast.compat.ToastUtils2;
import com.dalrevex.clearmaster.utils.DbFileUtils;
import com.dalrevex.clearmaster.utils.EventReporter;
import com.dalrevex.clearmaster.utils.LogUtils2;
import com.dalrevex.clearmaster.utils.StatusBarUtils;
import com.dalrevex.clearmaster.utils.ConfigPreferences;
import com.dalrevex.common.utils.ClickUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DeleteDialogActivity extends BaseHomeKeyReceiverActivity implements View.OnClickListener, DeleteFileTask.DeleteCallback, AdMarker {
    @BindView(R.id.tittle)
    TextView tittle;
    @BindView(R.id.progress)
    ProgressBar deleteProgress;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.negativeTextView)
    TextView negativeTextView;
    @BindView(R.id.positiveTextView)
    TextView positiveTextView;

    /**
     * cleanType and cleanPkg are passed through unchanged to DeleteFileTask.
     */
    private int cleanType;
    private String cleanPkg;
    private DeleteFileTask deleteTask = null;
    private List<String> paths = new ArrayList<>();

    /**
     * True once confirm was pressed, which makes cancel wait briefly before closing.
     */
    private boolean deleteStarted = false;
    /**
     * deletedCount and deletedSize are written on the io thread in computeTotals and read on the
     * main thread after observeOn.
     */
    private int deletedCount = 0;
    private long deletedSize = 0;
    /**
     * Extra items counted by the caller but not deleted here; they are added to every total that
     * is shown or returned.
     */
    private int othersNum = 0;
    private long othersSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventReporter.getInstance().reportClassEvent(this, DeleteDialogActivity.class);
        Intent intent = getIntent();
        if (intent == null) {
            finishWithResult(false);
            return;
        }

        // A missing clean_type becomes -1, and missing others extras become 0, so totals then
        // cover only the cached paths.
        cleanType = intent.getIntExtra("clean_type", -1);
        cleanPkg = intent.getStringExtra("clean_pkg");
        othersNum = intent.getIntExtra("others_num", 0);
        othersSize = intent.getLongExtra("others_size", 0);
        setContentView(R.layout.delete_dialog_layout);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        StatusBarUtils.setLightMode(this, false);
        WindowStyleUtils.setImmersiveMode(this);
        ButterKnife.bind(this);
        // Loads the paths before computeTotals, which sizes that list.
        finishIfEmpty();
        computeTotals();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes the pending list that a getDialogRemove builder stored in ScanCache, and closes with a
     * cancelled result when it is empty.
     */
    private void finishIfEmpty() {
        //从clean缓存中获取
        paths = ScanCache.getInstance().getPendingPaths();
        if (paths.size() <= 0) {
            finishWithResult(false);
        }
    }

    /**
     * Wires the buttons and keeps confirm disabled until sizing finishes, so a delete never starts
     * before the totals exist.
     */
    private void computeTotals() {
        ScanCache.getInstance().cleanFinished = false;
        negativeTextView.setOnClickListener(this);
        positiveTextView.setOnClickListener(this);
        positiveTextView.setEnabled(false);
        message.setText(R.string.dialog_count_doing);
        deleteStarted = false;

        // The size sum runs on an io thread so the main thread is not held while the files are
        // measured.
        Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // scanFinished is true only while this callable runs.
                ScanCache.getInstance().scanFinished = true;
                deletedCount = paths.size();
                deletedSize = ClickUtils.getTotalSize(paths);
                ScanCache.getInstance().scanFinished = false;
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

                // Example: 12 cached paths of 3 MB plus othersNum 3 and othersSize 1 MB show a
                // count of 15 with the size of 4 MB.
                String countAndMemory = String.format(getString(R.string.delete_context_format), deletedCount + othersNum, DbFileUtils.formatSize(deletedSize + othersSize));
                message.setText(countAndMemory);
                positiveTextView.setEnabled(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                positiveTextView.setEnabled(true);
            }
        });
    }

    /**
     * Marks the delete as started for the cancel handler and for other readers of
     * ScanCache.scanStarted.
     */
    private void startDeleting() {
        deleteStarted = true;
        ScanCache.getInstance().scanStarted = true;
        // Any earlier task is cancelled so only one task runs its callback against this screen.
        if (deleteTask != null) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
        // Hiding confirm means the user cannot start a second task.
        positiveTextView.setVisibility(View.GONE);
        deleteTask = new DeleteFileTask(getContentResolver(), CleanEventDaoImpl.getInstance(), ScanCache.getInstance(),
                cleanType, cleanPkg, paths);
        deleteTask.setCallback(this);
        // Runs on the shared pool executor rather than the default serial one, so it does not
        // queue behind other AsyncTasks.
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void deleteDoing(int progress) {
        LogUtils2.logError(getClass().getSimpleName(), "deleteDoing progress = " + progress);
    }

    @Override
    public void deleteFinish(int result) {
        LogUtils2.logError(getClass().getSimpleName(), "deleteFinish result = " + result);
        if (result == WhiteListConfig.stateOn) {
            //清理成功
            ConfigPreferences.getInstance().addProtectLastCleanSpace(deletedSize + othersSize);
            finishWithResult(true);
        } else if (result == WhiteListConfig.stateOff) {
            //清理失败，提示错误
            ToastUtils2.show(Toast.makeText(this, R.string.dialog_delete_failed, Toast.LENGTH_SHORT));
            finishWithResult(false);
        } else if (result == WhiteListConfig.stateNone) {
            finishWithResult(false);
        }
    }

    /**
     * The extras carry the combined totals even on cancel; a caller can tell the outcome only from
     * the result code.
     */
    private void finishWithResult(boolean success) {
        Intent intent = new Intent();
        intent.putExtra("total_num", deletedCount + othersNum);
        intent.putExtra("total_size", deletedSize + othersSize);
        setResult(success ? RESULT_OK : RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before confirm this closes right away. After confirm it waits 200 ms, clears
            // scanStarted and closes as cancelled, and does not stop the running task.
            case R.id.negativeTextView:
                if (deleteStarted) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScanCache.getInstance().scanStarted = false;
                            finishWithResult(false);
                        }
                    }, 200);
                } else {
                    ScanCache.getInstance().cleanFinished = false;
                    finishWithResult(false);
                }
                break;
            case R.id.positiveTextView:
                ScanCache.getInstance().cleanFinished = true;
                startDeleting();
                break;
        }
    }


    /**
     * The path list goes into ScanCache instead of the intent, so each call replaces the pending
     * list the next instance will read.
     */
    public static Intent getDialogRemove(Activity activity, List<String> pathList, int modelType) {
        Intent intent = new Intent(activity, DeleteDialogActivity.class);
        intent.putExtra("clean_type", modelType);
        ScanCache.getInstance().setPendingPaths(pathList);
        return intent;
    }

    /**
     * Also passes items counted elsewhere, which are added to the shown and returned totals.
     */
    public static Intent getDialogRemove(Activity activity, List<String> pathList, int othersNum, long othersSize, int modelType) {
        Intent intent = new Intent(activity, DeleteDialogActivity.class);
        intent.putExtra("clean_type", modelType);
        intent.putExtra("others_num", othersNum);
        intent.putExtra("others_size", othersSize);
        ScanCache.getInstance().setPendingPaths(pathList);
        return intent;
    }

    /**
     * Also passes a package name that DeleteFileTask receives as cleanPkg.
     */
    public static Intent getDialogRemove(Activity activity, List<String> pathList, int modelType, String pkg) {
        Intent intent = new Intent(activity, DeleteDialogActivity.class);
        intent.putExtra("clean_type", modelType);
        intent.putExtra("clean_pkg", pkg);
        ScanCache.getInstance().setPendingPaths(pathList);
        return intent;
    }

}
