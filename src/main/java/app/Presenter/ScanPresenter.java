/*
 * Presenter bound to a ScanContract2.ScanCallback view; it adds nothing beyond the context and
 * view kept by BasePresenter2.
 */
package app.Presenter;

import android.content.Context;

import app.contract.ScanContract2;
import app.feed.base.BasePresenter2;

public class ScanPresenter extends BasePresenter2<ScanContract2.ScanCallback> {
    private final String tag = ScanPresenter.class.getSimpleName();
    public ScanPresenter(Context context, ScanContract2.ScanCallback view) {
        super(context, view);
    }

}
