/*
 * Uses BaseApi's request unchanged, as one instance that getInstance rebinds to the application
 * context.
 */
package cc;

import android.content.Context;

import api.BaseApi;

public class BalanceApi extends BaseApi {
    private static final BalanceApi INSTANCE = new BalanceApi();

    public static BalanceApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }
}
