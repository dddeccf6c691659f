/*
 * Uses BaseApi's request and reply handling as they are, through one instance that getInstance
 * rebinds to the application context.
 */
package cc;

import android.content.Context;

import api.BaseApi;

public class RechargeHistoryApi extends BaseApi {
    private static final RechargeHistoryApi INSTANCE = new RechargeHistoryApi();

    public static RechargeHistoryApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }
}
