package com.dalnoto.seal;

import android.app.Activity;

import com.dalnoto.App;
import com.dalnoto.utils.TLog;

import java.security.cert.X509Certificate;

/**
 * Checks the user's licence certificates (read from the certificate folder, or fetched through
 * CerUtils when there is none) and keeps the result in App.isCerCheck: true only for a main
 * certificate that verifies against the root certificate and has not expired.
 */
public class CerCheckUtils {

    public static void checkCer(Activity activity) {
        CerUtils.getInstance().setOnCerGetListener(new CheckListener(activity), activity);
        CerUtils.getInstance().getLocalCers(activity);
    }

    private static class CheckListener implements CerUtils.OnCerGetListener {
        private final Activity activity;

        CheckListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSucced(X509Certificate x509Certificate) {
            App.isCerCheck = CerUtils.getInstance().vrifyApp(x509Certificate, false, activity);
            TLog.d("licence certificate valid: " + App.isCerCheck);
        }

        @Override
        public void onViceSucced(X509Certificate vx509Certificate) {
            // An expired or false vice certificate is removed by the check.
            if (vx509Certificate != null && App.isCerCheck) {
                CerUtils.getInstance().verifyViceCer(vx509Certificate, activity);
            }
        }

        @Override
        public void onFail() {
            App.isCerCheck = false;
        }
    }
}
