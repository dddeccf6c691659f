/*
 * Sends requests with BaseApi's behaviour unchanged; getInstance rebinds its single instance to
 * the application context.
 */
package cc;

import android.content.Context;

import api.BaseApi;

public class DashboardApi extends BaseApi {
    private static final DashboardApi INSTANCE = new DashboardApi();

    public static DashboardApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }
}
