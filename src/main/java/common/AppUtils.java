/*
 * Two small helpers: one asks the connectivity service whether an active network is connected, and
 * the other tests whether text is a real date in the app's date format.
 */
package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class AppUtils {

    public static class NetworkChecker {
        public static boolean isConnected(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // When there is no active network the info is null, which counts as offline.
            return info != null && info.isConnected();
        }
    }

    public static class DateValidator {
        /** True only when the whole text is a real date in AppConstants.DATE_FORMAT. */
        public static boolean isValid(String text) {
            SimpleDateFormat format = new SimpleDateFormat(AppConstants.DATE_FORMAT);
            // Strict parsing rejects impossible dates such as day 32 instead of rolling them into
            // the next month.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            // parse stops at the first character it cannot use, so text with anything after the
            // date leaves the index short of the length and fails.
            return format.parse(text, position) != null && position.getIndex() == text.length();
        }
    }
}
