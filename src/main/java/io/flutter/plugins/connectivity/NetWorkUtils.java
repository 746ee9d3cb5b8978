/*
 * Turns TelephonyManager readings into fixed label strings. The data network type becomes a
 * generation label and the SIM operator code becomes a carrier label, and either falls back to
 * unknown.
 */
package io.flutter.plugins.connectivity;

import android.telephony.TelephonyManager;

import java.util.Arrays;

public class NetWorkUtils
{
    /**
     * SIM operator codes for each carrier label, checked by getOperatorName in the order mobile,
     * unicom, telecom, tietong.
     */
    private static final String[] MOBILE;
    private static final String[] UNICOM;
    private static final String[] TELECOM;
    private static final String[] TIETONG;
    
    static {
        MOBILE = new String[] { "46000", "46002", "46004", "46007", "46008" };
        UNICOM = new String[] { "46001", "46006", "46009" };
        TELECOM = new String[] { "46003", "46005", "46011" };
        TIETONG = new String[] { "46020" };
    }
    
    /**
     * Network types not listed, including NETWORK_TYPE_UNKNOWN, give "unknown".
     */
    public static String getNetWorkClass(final TelephonyManager telephonyManager) {
        // Each listed type falls into exactly one generation label; the returned strings equal the
        // matching Constants values.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "secondGeneration";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                return "thirdGeneration";
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                return "fourthGeneration";
            }
            case TelephonyManager.NETWORK_TYPE_NR: {
                return "fifthGeneration";
            }
            default: {
                return "unknown";
            }
        }
    }
    
    /**
     * A null or empty code from getSimOperator matches no array and gives unknown.
     */
    public static String getOperatorName(final TelephonyManager telephonyManager) {
        final String simOperator = telephonyManager.getSimOperator();
        if (Arrays.asList(NetWorkUtils.MOBILE).contains(simOperator)) {
            return "cmcc";
        }
        if (Arrays.asList(NetWorkUtils.UNICOM).contains(simOperator)) {
            return "cucc";
        }
        if (Arrays.asList(NetWorkUtils.TELECOM).contains(simOperator)) {
            return "ctcc";
        }
        if (Arrays.asList(NetWorkUtils.TIETONG).contains(simOperator)) {
            return "cttc";
        }
        return "unknown";
    }
    
    /**
     * Holds the strings the two methods return, plus NETWORK_WIFI, which neither method returns.
     */
    class Constants
    {
        public static final String NETWORK_WIFI = "wifi";
        public static final String NETWORK_CLASS_2_G = "secondGeneration";
        public static final String NETWORK_CLASS_3_G = "thirdGeneration";
        public static final String NETWORK_CLASS_4_G = "fourthGeneration";
        public static final String NETWORK_CLASS_5_G = "fifthGeneration";
        public static final String CHINA_MOBILE = "cmcc";
        public static final String CHINA_UNICOM = "cucc";
        public static final String CHINA_TELCON = "ctcc";
        public static final String CHINA_TIETONG = "cttc";
        public static final String UNKNOWN = "unknown";
    }
}
