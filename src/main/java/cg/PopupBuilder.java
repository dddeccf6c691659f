/*
 * Builds and shows a PopupWindow in a fluent style: from creates the builder, each setter stores
 * one option and returns the same builder, and show does the work. show inflates the layout, lets
 * the binder fill it, shows it across the full width of the activity's window at the given
 * gravity, and can schedule its dismissal. Options not set stay zero or false.
 */
package cg;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Shows a layout in a PopupWindow over an activity, closing it after a set time. */
public class PopupBuilder {

    /**
     * Called once with the freshly inflated view, before the PopupWindow exists.
     */
    public interface ViewBinder {
        void onBind(View view);
    }

    private final Activity activity;
    private int layout;
    private ViewBinder binder;
    private boolean cancelable, outsideTouchable;
    private long duration;
    private int gravity;

    private PopupBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PopupBuilder from(Activity activity) {
        return new PopupBuilder(activity);
    }

    public PopupBuilder setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public PopupBuilder setListener(ViewBinder binder) {
        this.binder = binder;
        return this;
    }

    public PopupBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public PopupBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Binds the view before showing it, so a binder that throws leaves nothing on screen. */
    public PopupWindow show() {
        View view = activity.getLayoutInflater().inflate(layout, null);
        if (binder != null) binder.onBind(view);
        // The fourth argument is PopupWindow's focusable flag, so setCancelable(true) makes the
        // popup take focus.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, cancelable);
        popup.setOutsideTouchable(outsideTouchable);
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, gravity, 0, 0);
        // Zero or a negative duration leaves the popup open; with 3000 it is dismissed three
        // seconds after showing, through the decor view's message queue.
        if (duration > 0) anchor.postDelayed(popup::dismiss, duration);
        return popup;
    }
}
