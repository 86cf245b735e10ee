// Stand-in for the Aiya beauty-effects SDK's AYLicenseManager: the licence check always refuses, so effects stay off.
package com.aiyaapp.aiya;

import android.content.Context;

public class AYLicenseManager {
    /** Result code of a refused licence (0 would mean licensed). */
    public static final int LICENSE_REFUSED = -1;

    public interface InitLicenseListener {
        void onInitLicense(int result);
    }

    public static void initLicense(Context context, String appKey, InitLicenseListener listener) {
        listener.onInitLicense(LICENSE_REFUSED);
    }
}
