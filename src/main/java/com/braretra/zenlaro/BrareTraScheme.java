/*
 * Entry activity for outside launches: NFC tag discoveries and link intents become a start of the
 * matching in-app screen, after which this activity finishes. handleIntent splits by intent
 * action. NFC tags go to BrareTraDataManager.loadNfcInfo, and nfcInfoListener picks the screen
 * later. Link intents are parsed into deepLinkInfo and ssoParam and routed at once by
 * routeToTarget. Both doCreate and onNewIntent feed handleIntent, so a new intent to a running
 * instance is handled the same way.
 */
package com.braretra.zenlaro;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.text.TextUtils;

import com.braretra.zenlaro.main.BarcodeInfoActivity;
import com.braretra.zenlaro.main.MainActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.DeepLinkInfoDto;
import com.braretra.util.log.CJLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BrareTraScheme extends BaseActivity {
    private final String nfcMimeType = "application/kr.co.ivlog.mobile.app.zenlaro";
    private final String logTag = "BrareTraScheme";
    private String ssoParam = null;
    private DeepLinkInfoDto deepLinkInfo = null;

    /**
     * These empty overrides replace the base class handling of launch parameters and launch
     * conditions.
     */
    @Override
    protected void loadLaunchParam(Intent intent) { /* 상위 클래스 사용을 하지 않음 */ }

    @Override
    protected void checkLaunchCondition() { /* 상위 클래스 사용을 하지 않음 */ }

    @Override
    protected void doCreate(final Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        final String action = intent.getAction();

        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

            String type = intent.getType();
            // Only tags carrying this app's MIME type are loaded; for any other type nothing is
            // started.
            if (nfcMimeType.equals(type)) {

                Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

                BrareTraDataManager.getInstance().loadNfcInfo(nfcInfoListener, nfcTag);
            }

        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

            Tag nfcTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            // A tech-discovered tag is loaded only if its tech list names Ndef; the loop stops at
            // the first match, so the load is requested once.
            String[] techList = nfcTag.getTechList();
            String searchedTech = Ndef.class.getName();

            for (String tech : techList) {
                if (searchedTech.equals(tech)) {

                    BrareTraDataManager.getInstance().loadNfcInfo(nfcInfoListener, nfcTag);
                    break;
                }
            }

        } else {
            Uri uri = intent.getData();
            // The cjssoq extra is read first; a non-empty cjssoq query parameter in the URI
            // replaces it and is URL-encoded as UTF-8, while an extra value is passed on
            // unencoded.
            ssoParam = intent.getStringExtra("cjssoq");

            if (uri != null) {
                deepLinkInfo = DeepLink.getParams(uri.toString());

                if (TextUtils.isEmpty(deepLinkInfo.getParam("cjssoq")) == false) {
                    ssoParam = deepLinkInfo.getParam("cjssoq");
                    try {
                        ssoParam = URLEncoder.encode(ssoParam, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                CJLog.d(logTag, "uri : " + uri.toString());
            }
            CJLog.d(logTag, "cjssoq : " + ssoParam);


            routeToTarget();
        }
    }

    private void routeToTarget() {

        // With a non-empty action parameter, the action goes into MainActivity's intent when this
        // is the last activity in its task, and otherwise DeepLink builds the target intent
        // directly. With no action, or no URI at all, MainActivity starts with the sso parameter.
        if (deepLinkInfo != null) {//-- deep link param ...
            if (TextUtils.isEmpty(deepLinkInfo.getParam("action")) == false) {
                if (isTaskLastActivity()) {
                    startActivity(MainActivity.getLocalIntent(this, deepLinkInfo.getParam("action"), deepLinkInfo));
                } else {
                    startActivity(DeepLink.getIntent(this, deepLinkInfo.getParam("action"), deepLinkInfo));
                }
            } else {
                startActivity(MainActivity.getLocalIntent(this, null, ssoParam));
            }
        } else {
            startActivity(MainActivity.getLocalIntent(this, null, ssoParam));
        }
        // Reached after every branch above, so each routed launch leaves no screen of its own
        // behind.
        finish();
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


    /**
     * Results of the NFC load; until one of these callbacks runs, the activity stays open. A
     * business error or unchanged data only finishes, starting nothing.
     */
    private BrareTraDataManager.NfcInfoDcl nfcInfoListener = new BrareTraDataManager.NfcInfoDcl(mBaseCommonDataLoaderwithoutPopup) {

        @Override
        public void onDataChanged(Object data) {

            // The loaded data must be a String; any other type throws ClassCastException here.
            handleNfcInfo((String) data);
        }

        @Override
        public void onServerResponseBizError(String errorMsg) {
            finish();
        }

        @Override
        public void onDataNotChanged() {
            finish();
        }

        public void handleNfcInfo(String data) {
            CJLog.d(logTag, "NfcInfoDcl data = " + data);

            // As the last activity in its task, it starts MainActivity, with the NFC data when
            // that data is non-empty. Otherwise a stored card number opens BarcodeInfoActivity,
            // and with no card number the activity only finishes.
            if (isTaskLastActivity()) {

                if (TextUtils.isEmpty(data)) {
                    startActivity(MainActivity.getLocalIntent(BrareTraScheme.this));
                    finish();
                } else {
                    startActivity(MainActivity.getLocalIntent(BrareTraScheme.this, data, null));
                    finish();
                }

            } else {

                if (TextUtils.isEmpty(SharedPreferencesApi.getInstance().getCardNumber()) == true) {
                    finish();
                } else {
                    startActivity(BarcodeInfoActivity.getLocalIntent(BrareTraScheme.this));
                    finish();
                }
            }
        }
    };
}
