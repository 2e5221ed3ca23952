package com.ixvovo.carrefour.store;

import com.octo.android.robospice.SpiceManager;
import com.ixvovo.carrefour.store.network.SpmService;

/**
 * A screen that talks to the coupon server: its SpiceManager runs from onStart to onStop.
 */
public abstract class SpiceActivity extends BaseActivity {

    private SpiceManager spmSpiceManager = new SpiceManager(SpmService.class);

    protected SpiceManager getSpmSpiceManager() {
        return spmSpiceManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        spmSpiceManager.start(this);
    }

    @Override
    protected void onStop() {
        if (spmSpiceManager.isStarted()) {
            spmSpiceManager.shouldStop();
        }
        super.onStop();
    }
}
