/*
 * One shared BaseApi subclass instance; getInstance returns bind's result for the given context.
 */
package upi;

import android.content.Context;

import api.BaseApi;

public class UpiDetailsApi extends BaseApi {
    private static final UpiDetailsApi INSTANCE = new UpiDetailsApi();

    public static UpiDetailsApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }
}
