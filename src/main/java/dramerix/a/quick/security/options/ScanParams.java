/*
 * Holds the inputs for a scan: a Context, a ScanCallback and a list of paths. Each setter returns
 * this, so calls chain, as in new ScanParams().setContext(c).setPaths(p). Every field stays null
 * until its setter is called.
 */
package dramerix.a.quick.security.options;

import android.content.Context;

import java.util.List;

import app.quick.security.callback.ScanCallback;

public class ScanParams {
    private ScanCallback helper;

    private Context context;

    public Context getContext() {
        return context;
    }

    public ScanParams setContext(Context context) {
        this.context = context;
        return this;
    }
    public ScanCallback getHelper() {
        return helper;
    }

    public ScanParams setHelper(ScanCallback helper) {
        this.helper = helper;
        return this;
    }

    private List<String> paths;

    public List<String> getPaths() {
        return paths;
    }

    public ScanParams setPaths(List<String> paths) {
        this.paths = paths;
        return this;
    }
}
