/*
 * Callback for a task that reports progress: onStart passes the maximum, setProgress the current
 * value, and onFinish marks the end.
 */
package app.presenter;

public interface ProgressListener {

    void onStart(int progressMax);

    void setProgress(int progress);

    void onFinish();

}
