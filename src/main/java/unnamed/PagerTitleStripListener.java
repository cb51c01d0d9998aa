/*
 * Relays pager events to a title strip. Adapter swaps and data changes trigger a refresh from the
 * pager's current item, and scroll offsets reposition the strip. The last scroll state decides
 * whether a page selection also refreshes it.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerTitleStripListener extends DataSetObserver implements PageChangeListener, AdapterChangeListener {
    /**
     * Last value from onPageScrollStateChanged; 0 is idle, so onPageSelected refreshes only when
     * no scroll is in progress.
     */
    public int scrollState;
    public final PagerTitleStrip titleStrip;

    public PagerTitleStripListener(PagerTitleStrip pagerTitleStrip) {
        this.titleStrip = pagerTitleStrip;
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter pagerAdapter2) {
        this.titleStrip.a(pagerAdapter, pagerAdapter2);
    }

    @Override
    public final void onChanged() {
        PagerTitleStrip pagerTitleStrip = this.titleStrip;
        pagerTitleStrip.b(pagerTitleStrip.a.getCurrentItem(), pagerTitleStrip.a.getAdapter());
        float f = pagerTitleStrip.f;
        // The negated comparison turns NaN as well as negatives into 0, so a stored -1 yields
        // offset 0.
        if (!(f >= 0.0f)) {
            f = 0.0f;
        }
        pagerTitleStrip.c(pagerTitleStrip.a.getCurrentItem(), f, true);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        this.scrollState = i;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Past halfway the next page counts as current, so position 2 with offset 0.7 is passed on
        // as 3.
        if (f > 0.5f) {
            i++;
        }
        this.titleStrip.c(i, f, false);
    }

    @Override
    public final void onPageSelected(int i) {
        // While dragging or settling, onPageScrolled keeps passing positions, so a selection
        // triggers the full refresh only when idle.
        if (this.scrollState == 0) {
            PagerTitleStrip pagerTitleStrip = this.titleStrip;
            pagerTitleStrip.b(pagerTitleStrip.a.getCurrentItem(), pagerTitleStrip.a.getAdapter());
            float f = pagerTitleStrip.f;
            if (!(f >= 0.0f)) {
                f = 0.0f;
            }
            pagerTitleStrip.c(pagerTitleStrip.a.getCurrentItem(), f, true);
        }
    }
}
