package bannerslider.banners;

import android.widget.ImageView;

/** A banner drawn from a drawable resource. */
public class DrawableBanner extends Banner {
    private final int drawable;

    public DrawableBanner(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public void bind(ImageView view) {
        view.setImageResource(drawable);
    }
}
