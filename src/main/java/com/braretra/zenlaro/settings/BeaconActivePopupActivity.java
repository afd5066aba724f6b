/*
 * Shows a two-button popup that asks the user to turn on the beacon feature. Creation first sends
 * a screen-view hit to the app's analytics tracker, then runs the base setup and inflates the
 * layout. Clicks pass through the shared ActionChecker gate. Cancel returns RESULT_CANCELED.
 * Confirm stores beacon use as on, then either starts Bluetooth or calls checkBeaconSevice, and
 * returns RESULT_OK.
 */
package com.braretra.zenlaro.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class BeaconActivePopupActivity extends BaseActivity implements
        View.OnClickListener {

    public static Intent getLocalIntent(Context context) {
        return new Intent(context, BeaconActivePopupActivity.class);
    }

    @Override
    protected void loadLaunchParam(Intent intent) {

    }

    @Override
    protected void checkLaunchCondition() {

    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {

        BrareTraApp app = (BrareTraApp) getApplication();
        Tracker mTracker = app.getTracker(BrareTraApp.TrackerName.APP_TRACKER);
        mTracker.setScreenName("블루투스 허용 안내 팝업");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

        super.doCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.activity_beacon_active_layout);

        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.buttonConfirm).setOnClickListener(this);
    }

    /**
     * The preference is written before the adapter is checked, so beacon use is stored as on
     * whichever branch runs. BluetoothAdapter.enable() returns without waiting for the radio, so
     * checkBeaconSevice is called here only when Bluetooth is already on.
     */
    private void enableBeaconAndCheckService() {
        SharedPreferencesApi.getInstance().setBeaconUse(true);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                .getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            checkBeaconSevice();
        }
    }

    @Override
    protected void doPause() {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    public void onClick(View view) {

        if (!ActionChecker.getInstance().isPossibleAction(view)) {
            return;
        }

        switch (view.getId()) {

            case R.id.buttonCancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

            // Confirm always closes the popup with RESULT_OK, whether Bluetooth was already on or
            // has only just been asked to start.
            case R.id.buttonConfirm:
                enableBeaconAndCheckService();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
