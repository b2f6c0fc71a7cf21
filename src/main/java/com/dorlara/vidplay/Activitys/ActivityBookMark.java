/*
 * Shows bookmarks and history as two swipeable tabs, with a ViewPager fed by the inner TabPager
 * adapter. Two listeners keep the tab strip and the pager in step in both directions: page swipes
 * move the tab indicator and tab taps move the pager. The launching intent's "settab" extra picks
 * which tab is selected first, and the toolbar's Up arrow behaves like Back.
 */
package com.dorlara.vidplay.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlara.vidplay.Fragment.BookmarkList;
import com.dorlara.vidplay.Fragment.HistoryList;
import com.dorlara.vidplay.R;
import com.google.android.material.tabs.TabLayout;

public class ActivityBookMark extends AppCompatActivity {
    final int adFrameLayoutSize = 300;
    FrameLayout frameLayout;
    Intent getIntentFragmentPos;
    private int deviceHeight = 0;
    private int screenwidth = 0;
    private TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarkhistoryy);

        Toolbar toolbar = findViewById(R.id.book_history_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        this.tabLayout = findViewById(R.id.book_history_tablayout);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Bookmarks"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("History"));
        //Adjusting the Tab width equally
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        this.getIntentFragmentPos = getIntent();
        // Defaults to 0 (Bookmarks) when the extra is absent; HomeBrowserActivity sends 0 or 1.
        int setTab = getIntentFragmentPos.getIntExtra("settab", 0);
        this.viewPager = findViewById(R.id.book_history_viewpager);
        // The page count is taken from the tab count, so both tabs must be added before this line;
        // here it is 2.
        this.viewPager.setAdapter(new TabPager(getSupportFragmentManager(), this.tabLayout.getTabCount()));
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ActivityBookMark.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selection runs after the tab listener is installed, so choosing tab 1 also moves the
        // pager to page 1. Any value other than 0 or 1 skips both branches.
        if (setTab == 0) {
            this.tabLayout.getTabAt(0).select();
        } else if (setTab == 1) {
            this.tabLayout.getTabAt(1).select();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds a new fragment for each requested position: 0 gives BookmarkList, 1 gives
     * HistoryList, and any other position yields null, so tabCount must stay at 2.
     */
    public class TabPager extends FragmentStatePagerAdapter {
        int tabCount;

        public TabPager(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new BookmarkList();
            }
            if (position != 1) {
                return null;
            }
            return new HistoryList();
        }

        @Override
        public int getCount() {
            return this.tabCount;

        }
    }
}
