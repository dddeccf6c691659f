package bannerslider.banners;

import android.widget.ImageView;

/** A banner of the slider: it puts its image into the page's view. */
public abstract class Banner {
    public abstract void bind(ImageView view);
}
