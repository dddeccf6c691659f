package logging;

import android.util.Log;

/** Writes caught exceptions to the log under the tag last set. */
public class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();
    private String tag = "ErrorLogger";

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag) {
        this.tag = tag;
    }

    public void recordException(Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
