package e2;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A banner loaded from a URL with Universal Image Loader. */
public class c_2 extends a_2 {
    private final String url;

    public c_2(String url) {
        this.url = url;
    }

    @Override
    public void a(ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
