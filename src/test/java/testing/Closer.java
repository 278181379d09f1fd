package testing;

import android.app.Service;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Closes what a test opened when it ends, last first, so that nothing of it runs on in the next
 * test: its pages (ActivityController.close() takes an activity from wherever it is through pause,
 * stop and destroy), services and servers.
 */
public final class Closer extends ExternalResource {
    private final Deque<AutoCloseable> opened = new ArrayDeque<>();

    public <T extends AutoCloseable> T add(T opened) {
        this.opened.push(opened);
        return opened;
    }

    public <T extends Service> ServiceController<T> add(ServiceController<T> service) {
        opened.push(service::destroy);
        return service;
    }

    @Override
    protected void after() {
        AssertionError failure = null;
        while (!opened.isEmpty()) {
            try {
                opened.pop().close();
            } catch (Exception | AssertionError e) {
                if (failure == null) {
                    failure = new AssertionError("closing what the test opened", e);
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
    }
}
