/*
 * Inflates two tab buttons, standard and custom, into this layout and keeps their selected state
 * in step with an optional ViewPager. Both buttons share one TabClickListener, and pager page
 * changes go to a PageChangeListener. Both listeners receive this view. Without setViewPager,
 * selecting a tab only updates the buttons.
 */
package ru.minonix.pear.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import ru.minonix.pear.R;

/**
 * Simple tabs view for pagers.
 */
public class PagerTabs extends LinearLayout {
    private ViewPager viewPager;
    private Button standardTab;
    private Button customTab;
    PagerTabsListener listener;

    public PagerTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTabs();
    }

    public PagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public PagerTabs(Context context) {
        super(context);
        initTabs();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Replaces any page change listener set on the pager before.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void selectTab(int i) {
        // The buttons update first, then the pager scrolls smoothly to the page if one is
        // attached.
        updateSelection(i);
        if (viewPager != null) {
            viewPager.setCurrentItem(i, true);
        }
    }

    private void initTabs() {
        LayoutInflater.from(getContext()).inflate(R.layout.pager_tabs, this, true);

        TabClickListener listener = new TabClickListener(this);
        standardTab = (Button) findViewById(R.id.tab_standard);
        standardTab.setOnClickListener(listener);
        customTab = (Button) findViewById(R.id.tab_custom);
        customTab.setOnClickListener(listener);
        // The standard tab starts selected.
        updateSelection(0);
    }

    public void setPagerTabsListener(PagerTabsListener listener) {
        this.listener = listener;
    }

    final void selectPage(int i) {
        // Moves the pager without touching the buttons; selectTab does both.
        if (viewPager != null) {
            viewPager.setCurrentItem(i, true);
        }
    }

    final void updateSelection(int position) {
        // Any position other than 1, including out-of-range values, selects the standard tab.
        if (position == 1) {
            standardTab.setSelected(false);
            customTab.setSelected(true);
        } else {
            standardTab.setSelected(true);
            customTab.setSelected(false);
        }
    }
}
