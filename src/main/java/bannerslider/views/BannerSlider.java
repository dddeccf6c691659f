package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Pages through banner images, one banner a page. */
public class BannerSlider extends ViewPager {
    private List<e2.a_2> banners = new ArrayList<>();
    private f2.a_2 clickListener;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBanners(List<e2.a_2> banners) {
        this.banners = banners;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BannerSlider.this.banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BannerSlider.this.banners.get(position).a(image);
                image.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.a(position);
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnBannerClickListener(f2.a_2 listener) {
        this.clickListener = listener;
    }
}
