package bannerslider.events;

/** Told the position of a tapped banner. */
public interface OnBannerClickListener {
    void onClick(int position);
}
