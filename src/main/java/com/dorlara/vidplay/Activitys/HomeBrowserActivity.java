/*
 * Home screen of the in-app browser, with a grid of shortcuts, a search field, a two-tab bottom
 * bar and a home button. Grid taps and search submissions open SearchActivity with a start URL in
 * the "WebSearchUrl" extra, or else open settings, downloads or the QR scanner. The tab bar opens
 * ActivityBookMark with a "settab" value equal to the tapped tab and raises the static
 * checkbookhistory flag. onCreate wires all of these and ends by recording the screen size in
 * pixels.
 */
package com.dorlara.vidplay.Activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorlara.vidplay.MainAdapterData.ScreenGridAdapter;
import com.dorlara.vidplay.R;
import com.dorlara.vidplay.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeBrowserActivity extends AppCompatActivity {
    final int adFrameLayoutSize = 400;
    private int deviceHeight = 0;
    /**
     * Grid positions index this array and the branches in the item click handler. Reorder both
     * together; there are seven entries, so positions run 0 to 6.
     */
    private String[] nameScreen = {"DailyMotion", "Vimeo", "Facebook", "Instagram",  "Settings", "My Downloads", "Scan QR"};
    private int screenwidth = 0;
    private ScreenGridAdapter customGridScreen;
    private GridView homescreenGridview;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private SearchView searchView;
    private ArrayList<String> textListNameScreen;
    private Toolbar toolbar;
    private int[] tab_mIconSelectIds;
    private int[] tab_mIconUnselectIds;
    private String[] tab_mTitles;
    /**
     * Set to true whenever the tab bar opens bookmarks or history; nothing in this class sets it
     * back to false.
     */
    public static boolean checkbookhistory;
    ImageView home;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_home_screen);

        toolbar = findViewById(R.id.home_screen_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The title, selected-icon and unselected-icon arrays are parallel: index 0 is Bookmarks
        // and 1 is History. The loop below reads all three up to the title array's length, so the
        // icon arrays need at least as many entries.
        tab_mTitles = new String[]{getString(R.string.bookmarks), getString(R.string.history)};
        tab_mIconSelectIds = new int[]{R.drawable.ip_bookmarkselect, R.drawable.ip_historyselect};
        tab_mIconUnselectIds = new int[]{R.drawable.ip_bookmarkunselect, R.drawable.ip_historyunselect};

        CommonTabLayout tabLayout = findViewById(R.id.nav_view);
        for (int i = 0; i < tab_mTitles.length; i++) {
            mTabEntities.add(new TabEntity(tab_mTitles[i], tab_mIconSelectIds[i], tab_mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);


        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // The tab index is passed as "settab", which ActivityBookMark uses to choose the
                // tab it opens on.
                if (position == 0) {
                    Intent mIntent = new Intent(HomeBrowserActivity.this, ActivityBookMark.class);
                    mIntent.putExtra("settab", 0);
                    checkbookhistory=true;
                    startActivity(mIntent);
                } else if (position == 1) {
                    Intent mIntent = new Intent(HomeBrowserActivity.this, ActivityBookMark.class);
                    mIntent.putExtra("settab", 1);
                    checkbookhistory=true;
                    startActivity(mIntent);
                }
            }

            @Override
            public void onTabReselect(int position) {
                // Reselection is routed to onTabSelect, so tapping the tab that is already
                // selected still opens the screen.
                onTabSelect(position);
            }
        });


        this.searchView = findViewById(R.id.home_screen_searchView);

        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity before MainActivity starts, so Back from there does not return
                // here.
                finishAffinity();
                Intent intent = new Intent(HomeBrowserActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        this.homescreenGridview = findViewById(R.id.home_screen_GridView);
        // The adapter receives a modifiable copy of nameScreen, and its order is what the grid
        // positions below refer to.
        this.textListNameScreen = new ArrayList<>(Arrays.asList(this.nameScreen));
        this.customGridScreen = new ScreenGridAdapter(this, this.textListNameScreen);
        this.homescreenGridview.setAdapter(this.customGridScreen);
        this.homescreenGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions 0 to 3 open SearchActivity at the site's start page via
                // "WebSearchUrl". Position 4 opens settings, 5 opens downloads and 6 opens the QR
                // scanner.
                if (position == 0) {
                    String url  = "https://dailymotion.com";
                    Intent mIntent = new Intent(HomeBrowserActivity.this, SearchActivity.class);
                    mIntent.putExtra("WebSearchUrl", url);
                    startActivity(mIntent);
                } else if (position == 1) {
                    String url  = "https://vimeo.com";
                    Intent mIntent = new Intent(HomeBrowserActivity.this, SearchActivity.class);
                    mIntent.putExtra("WebSearchUrl", url);
                    startActivity(mIntent);
                } else if (position == 2) {
                    String url  = "https://www.facebook.com";
                    Intent mIntent = new Intent(HomeBrowserActivity.this, SearchActivity.class);
                    mIntent.putExtra("WebSearchUrl", url);
                    startActivity(mIntent);
                } else if (position == 3) {
                    String url  = "http://instagram.com";
                    Intent mIntent = new Intent(HomeBrowserActivity.this, SearchActivity.class);
                    mIntent.putExtra("WebSearchUrl", url);
                    startActivity(mIntent);
                } else if (position == 4) {
                    Intent mIntent = new Intent(HomeBrowserActivity.this, SettingActivity.class);
                    startActivity(mIntent);
                } else if (position == 5) {
                    Intent mIntent = new Intent(HomeBrowserActivity.this, DownloadVideoActivity.class);
                    startActivity(mIntent);
                }
                else if (position == 6) {
                    Intent mIntent = new Intent(HomeBrowserActivity.this, ScannQRDataa.class);
                    startActivity(mIntent);
                }
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String str) {
                // An empty submission opens the QR scanner instead of running a search.
                if (str.isEmpty()) {
                    startActivity(new Intent(HomeBrowserActivity.this, ScannQRDataa.class));
                    HomeBrowserActivity.this.getPackageManager().getLaunchIntentForPackage(str);
                } else {
                    // Builds a Google video search for the encoded query: for "cat videos",
                    // Uri.encode gives "cat%20videos", so the query part becomes q=cat%20videos,
                    // followed by the fixed video-search parameters.
                    StringBuilder str2 = new StringBuilder();
                    str2.append("https://www.google.com/search?q=");
                    str2.append(Uri.encode(str));
                    str2.append("&source=lnms&tbm=vid&sa=");
                    Intent mIntent = new Intent(HomeBrowserActivity.this, SearchActivity.class);
                    mIntent.putExtra("WebSearchUrl", str2.toString());
                    startActivity(mIntent);
                    HomeBrowserActivity.this.getPackageManager().getLaunchIntentForPackage(str2.toString());
                }
                // Returning false lets the SearchView also carry out its default submit handling.
                return false;
            }

            public boolean onQueryTextChange(String str) {
                return false;
            }
        });
        defineScreenSize();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Stores the default display's width and height, in pixels, in screenwidth and deviceHeight.
     */
    private void defineScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenwidth = metrics.widthPixels;
        this.deviceHeight = metrics.heightPixels;
    }
}
