package e2;

import android.widget.ImageView;

/** A banner of the slider: it puts its image into the page's view. */
public abstract class a_2 {
    public abstract void a(ImageView view);
}
