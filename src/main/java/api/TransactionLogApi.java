/*
 * Uses BaseApi's request and reply handling unchanged, as one instance that getInstance rebinds to
 * the application context.
 */
package api;

import android.content.Context;

public class TransactionLogApi extends BaseApi {
    private static final TransactionLogApi INSTANCE = new TransactionLogApi();

    public static TransactionLogApi getInstance(Context context) {
        return INSTANCE.bind(context);
    }
}
