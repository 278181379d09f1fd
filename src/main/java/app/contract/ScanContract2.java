package app.contract;

import app.feed.base.AutoDisposeProvider;

/**
 * Contract of ScanPresenter: its view needs nothing beyond binding streams to its lifecycle.
 */
public interface ScanContract2 {

    interface ScanCallback extends AutoDisposeProvider {
    }
}
