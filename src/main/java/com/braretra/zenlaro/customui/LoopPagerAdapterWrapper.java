/*
 * Wraps a pager adapter so the pager sees the real count plus two positions. Inner positions go to
 * real ones through LoopViewPager.toRealPosition, and toInnerPosition maps back by adding one.
 * With boundary caching on, pages destroyed at the two end positions are held in a sparse array
 * and returned on the next instantiate at that position instead of asking the real adapter again.
 * notifyDataSetChanged drops that cache so stale pages are not reused. All other lifecycle and
 * state calls go straight to the real adapter.
 */
package com.braretra.zenlaro.customui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of LoopViewPager: the real pages with a copy of the last one in front and of the first
 * one behind, so the pager can scroll past either end. Inner position p shows real page p - 1.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {

    private final PagerAdapter adapter;
    /**
     * Keyed by inner position 0 or getCount() - 1; an entry is removed when it is handed back, so
     * a cached page is reused once.
     */
    private final SparseArray<Object> boundaryPages = new SparseArray<Object>();
    private boolean boundaryCaching;

    LoopPagerAdapterWrapper(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        boundaryPages.clear();
        super.notifyDataSetChanged();
    }

    int toRealPosition(int position) {
        int realCount = getRealCount();
        // An empty real adapter maps every position to 0 instead of passing a count of zero to
        // LoopViewPager.
        if (realCount == 0)
            return 0;
        return LoopViewPager.toRealPosition(position, realCount);
    }

    int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    private boolean isBoundary(int position) {
        // With 3 real pages getCount is 5, so the boundaries are positions 0 and 4.
        return position == 0 || position == getCount() - 1;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 2;
    }

    int getRealCount() {
        return adapter.getCount();
    }

    PagerAdapter getRealAdapter() {
        return adapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        // A cached boundary page goes back to the pager without asking the real adapter to build
        // another view.
        if (boundaryCaching && isBoundary(position)) {
            Object page = boundaryPages.get(position);
            if (page != null) {
                boundaryPages.remove(position);
                return page;
            }
        }
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With caching on, a boundary page is never destroyed by the real adapter; it stays in the
        // cache for the next instantiate at that position.
        if (boundaryCaching && isBoundary(position)) {
            boundaryPages.put(position, object);
        } else {
            adapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }
}
