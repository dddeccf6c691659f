/*
 * A ViewPager whose pages come from a list of Banner objects. setBanners stores the list and
 * installs a fresh PagerAdapter that creates one ImageView per page, lets that page's banner fill
 * it, and reports taps by page position to the click listener.
 */
package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bannerslider.banners.Banner;
import bannerslider.events.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/** Pages through banner images, one banner a page. */
public class BannerSlider extends ViewPager {
    private List<Banner> banners = new ArrayList<>();
    private OnBannerClickListener clickListener;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BannerSlider.this.banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BannerSlider.this.banners.get(position).bind(image);
                image.setOnClickListener(v -> {
                    // The listener is read at tap time, so one set after setBanners still gets
                    // taps; with none set, taps do nothing.
                    if (clickListener != null) clickListener.onClick(position);
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the ImageView that instantiateItem added and returned as this page's
                // object.
                container.removeView((View) object);
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }
}
