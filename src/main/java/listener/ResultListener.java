/*
 * Callback that hands its implementer one HistoryBean.
 */
package listener;

import com.talnetra.model.HistoryBean;

public interface ResultListener {
    void onResult(HistoryBean bean);
}
