/*
 * Wraps the system TelephonyManager in a lazily created singleton. Every accessor reads straight
 * from the shared manager, which is fetched once from the application context. Only getNetworkType
 * catches a SecurityException; it returns NETWORK_TYPE_UNKNOWN in that case.
 */
package com.web.ibook.utils.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.web.ibook.base.BaseApplication;

/**
 * SIM / 运营商信息。需要权限而没有授权的项返回 0（UNKNOWN）。
 */
public class TelephonyUtil {

    private static TelephonyUtil instance;

    /**
     * This field is taken from the application context, so the singleton holds no reference to any
     * Activity.
     */
    private final TelephonyManager tm;

    private TelephonyUtil() {
        tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TelephonyUtil getInstance() {
        if (instance == null) {
            instance = new TelephonyUtil();
        }
        return instance;
    }

    public int getSimState() {
        return tm.getSimState();
    }

    public String getMccMnc() {
        // This is the SIM's MCC+MNC, for example "46000". getOperator below returns the registered
        // network's code instead, and the two differ while roaming.
        return tm.getSimOperator();
    }

    public String getOperator() {
        return tm.getNetworkOperator();
    }

    public String getOperatorName() {
        return tm.getSimOperatorName();
    }

    public String getNetworkOperatorName() {
        return tm.getNetworkOperatorName();
    }

    @SuppressLint("MissingPermission")
    public int getNetworkType() {
        try {
            // This call can need the phone-state permission on newer Android versions. Without it,
            // the SecurityException is turned into NETWORK_TYPE_UNKNOWN, which is 0.
            return tm.getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    public int getPhoneType() {
        return tm.getPhoneType();
    }

    public int getDataActivity() {
        return tm.getDataActivity();
    }

    public boolean hasIccCard() {
        return tm.hasIccCard();
    }

    public boolean isNetworkRoaming() {
        return tm.isNetworkRoaming();
    }
}
