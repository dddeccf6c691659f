/*
 * Callback type of AppConstants' static HOME_LISTENER and MAIN_LISTENER fields.
 */
package listener;

import com.talnetra.model.RechargeBean;

import session.SessionManager;

public interface RechargeResultListener {
    void onRechargeResult(SessionManager session, RechargeBean rechargeBean, String activity, String message);
}
