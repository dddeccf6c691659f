package e2;

import android.widget.ImageView;

/** A banner drawn from a drawable resource. */
public class b_2 extends a_2 {
    private final int drawable;

    public b_2(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public void a(ImageView view) {
        view.setImageResource(drawable);
    }
}
