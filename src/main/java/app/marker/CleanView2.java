/*
 * Declares view operations for progress, messages, showing, hiding and dismissing.
 */
package app.marker;

public interface CleanView2 {
    void showProgress(int progress);
    void showMessage(String msg);
    void show();
    void hide();
    void dismiss();
}
