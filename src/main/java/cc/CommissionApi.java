/*
 * One instance of BaseApi's plain request behaviour, rebound to the application context by
 * getInstance.
 */
package cc;

import android.content.Context;

import api.BaseApi;

public class CommissionApi extends BaseApi {
    private static final CommissionApi INSTANCE = new CommissionApi();

    public static CommissionApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }
}
