package bannerslider.banners;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A banner loaded from a URL with Universal Image Loader. */
public class RemoteBanner extends Banner {
    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    @Override
    public void bind(ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
