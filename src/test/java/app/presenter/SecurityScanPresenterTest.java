package app.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.contract.SecurityScanContract;

import com.obrinex.fraud.bean.CardSecurityScanBean;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanPresenterTest {

    private List<CardSecurityScanBean> delivered;

    private final SecurityScanContract.SecurityScanCallback view = new SecurityScanContract.SecurityScanCallback() {
        @Override
        public void getLocalScanDataSuccess(List<CardSecurityScanBean> list) {
            delivered = list;
        }

        @Override
        public <X> AutoDisposeConverter<X> bindAutoDispose() {
            return null;
        }
    };

    /**
     * The fraud check's items come from the shipped scan data: each ends inside its own progress
     * band after 250-750 ms, and the last one ends the run at 100.
     */
    @Test
    public void fraudCheckItemsComeFromTheScanDataAndEndFull() {
        new SecurityScanPresenter(view).loadLocalScan(1, "security_scan_datas.json");

        assertTrue(delivered.size() > 1);
        for (int i = 0; i < delivered.size() - 1; i++) {
            CardSecurityScanBean item = delivered.get(i);
            assertTrue(item.getWaitTime() >= 250 && item.getWaitTime() < 750);
            assertTrue(item.getPercentage() >= item.getProgress_start() && item.getPercentage() <= item.getProgress_end());
        }
        assertEquals(100f, delivered.get(delivered.size() - 1).getPercentage(), 0f);
    }

    /** A style past the shipped ones delivers nothing; a released presenter delivers nothing. */
    @Test
    public void unknownStyleOrReleasedPresenterDeliversNothing() {
        SecurityScanPresenter presenter = new SecurityScanPresenter(view);
        presenter.loadLocalScan(99, "security_scan_datas.json");
        assertNull(delivered);
        presenter.release();
        presenter.loadLocalScan(1, "security_scan_datas.json");
        assertNull(delivered);
    }
}
