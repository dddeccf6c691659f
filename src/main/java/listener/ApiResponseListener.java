/*
 * Callback that receives a response code and a message, both strings.
 */
package listener;

public interface ApiResponseListener {
    void onResponse(String responseCode, String message);
}
