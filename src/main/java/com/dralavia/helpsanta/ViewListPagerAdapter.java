/*
 * Serves a fixed list of views as ViewPager pages. Each view acts as its own page key: it is added
 * to the container when instantiated and removed when destroyed.
 */
package com.dralavia.helpsanta;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public ViewListPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // The count is read from the list each time, so a changed list needs notifyDataSetChanged.
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View toAdd = pages.get(position);
        container.addView(toAdd, 0);
        return toAdd;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when they are the same view.
        return view.equals(object);
    }
}
