// Stand-in for the call-screen SDK's telephony helpers; not the SDK itself.
package com.calldorado.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class TelephonyUtil {

    /** The name of the country with this dialling code ("45" gives Denmark), or "" for none. */
    public static String e(Context context, String countryZipCode, boolean unused) {
        try {
            String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(countryZipCode.replace("+", "")));
            return PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region) || "ZZ".equals(region)
                    ? "" : new Locale("", region).getDisplayCountry();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Opens the dialler on this number. */
    public static void n(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
