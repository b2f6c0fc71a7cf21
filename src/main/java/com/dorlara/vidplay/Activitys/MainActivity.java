/*
 * Hosts the main screen: a toolbar, a content frame and a four-tab bar whose first three tabs swap
 * a fragment into the frame while the fourth opens a separate browser activity. On creation it
 * checks storage permission and either shows the folder list at once or asks for permission, and
 * the grant callback then loads that list. A boolean flag in the "Permissioncheck" preferences
 * records that permission was seen; it is written only by a tab selection or a grant result, and
 * the floating button reads it on Android M and later before opening the passcode screen. Back
 * press goes to a splash activity.
 */
package com.dorlara.vidplay.Activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorlara.vidplay.Fragment.AllVideos;
import com.dorlara.vidplay.Fragment.Folders;
import com.dorlara.vidplay.Fragment.WhatsappStatus;
import com.dorlara.vidplay.R;
import com.dorlara.vidplay.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code that ties requestStoragePermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_MEDIA = 100;
    public String PACKAGE_NAME;
    /**
     * Holds the fragment of the most recently selected tab; only the tab listener assigns it.
     */
    Fragment fragment = null;
    FrameLayout main_frameLayout;
    Toolbar main_toolbar;
    FloatingActionButton fab;

    private int[] tab_mIconSelectIds;
    private int[] tab_mIconUnselectIds;
    private String[] tab_mTitles;
    /**
     * Filled in onCreate, where index i of the title and icon arrays forms tab i.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }


        PACKAGE_NAME = getApplicationContext().getPackageName();
        main_frameLayout = findViewById(R.id.content_frame);

        main_toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(main_toolbar);


        int permissionCheck2 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // Either permission is enough here; with neither granted the frame stays empty until the
        // grant callback loads Folders.
        if (permissionCheck2 == PackageManager.PERMISSION_GRANTED || permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
            loadFragment(new Folders());
        } else {
            requestStoragePermission();
        }

        Random r = new Random();
        int ii = r.nextInt(2);
        Log.d("r---", "r numbver - " + ii);

        // The titles and both icon arrays must keep the same length and order, because the loop
        // below indexes all three by i and the listener maps positions 0 to 3 to fixed screens.
        tab_mTitles = new String[]{getString(R.string.all_folders), getString(R.string.all_video),
                getString(R.string.wpstatusd), getString(R.string.videodownload)};
        tab_mIconSelectIds = new int[]{
                R.drawable.ic_folder_select, R.drawable.ic_video_select,
                R.drawable.whatsapp_status_select, R.drawable.video_downloader_icon1};
        tab_mIconUnselectIds = new int[]{
                R.drawable.ic_folder_unselect, R.drawable.ic_video_unselect,
                R.drawable.whtasapp_status_unselect, R.drawable.video_downloader_icon};


        // Opens the passcode screen once storage permission has been recorded
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // getPermissionCheck returns false when the flag was never written, so after a
                    // fresh install the button only shows a toast until a tab is selected or
                    // permission is granted through the dialog.
                    if (getPermissionCheck("savepermission")) {
                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        // Resets "changepass" to false before the passcode screen opens; commit
                        // writes synchronously, so the value is on disk before PasscodeActivity
                        // starts.
                        editor.putBoolean("changepass", false);
                        editor.commit();
                        startActivity(new Intent(MainActivity.this, PasscodeActivity.class));
                    } else {
                        Toast.makeText(MainActivity.this, R.string.notpermission, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Below M there are no runtime permissions, so the stored flag is not
                    // consulted and the passcode screen opens directly.
                    SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("changepass", false);
                    editor.commit();
                    startActivity(new Intent(MainActivity.this, PasscodeActivity.class));
                }
            }
        });
        for (int i = 0; i < tab_mTitles.length; i++) {
            mTabEntities.add(new TabEntity(tab_mTitles[i], tab_mIconSelectIds[i], tab_mIconUnselectIds[i]));
        }

        final CommonTabLayout mTabLayout = findViewById(R.id.nav_view);

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions 0 to 2 call checkPermission first, which may show the permission
                // dialog, but the fragment is replaced either way.
                if (position == 0) {
                    checkPermission();
                    fragment = new Folders();
                    loadFragment(fragment);
                    main_toolbar.setTitle("Video Folders");
                    main_toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

                } else if (position == 1) {
                    checkPermission();
                    main_toolbar.setTitle("All Videos");
                    main_toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    fragment = new AllVideos();
                    loadFragment(fragment);

                } else if (position == 2) {
                    checkPermission();
                    main_toolbar.setTitle("What's Status");
                    main_toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    fragment = new WhatsappStatus();
                    loadFragment(fragment);
                } else if (position == 3) {
                    // Position 3 leaves the current fragment and toolbar title in place and only
                    // starts the browser activity.
                    startActivity(new Intent(MainActivity.this, HomeBrowserActivity.class));
                }

            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting a tab runs the same branch, so a fresh fragment instance replaces
                // the current one.
                onTabSelect(position);
            }
        });

    }


    /**
     * Returns false only for a null argument. commitAllowingStateLoss lets the replace run even
     * after the activity has saved its state, with that fragment change possibly lost on restore.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }


    /// Now Request Permission
    public void checkPermission() {
        // Stores true when access exists; nothing in this class writes false, so the flag stays
        // true once set.
        if (isReadStorageAllowed()) {
            savePermissionCheck("savepermission", true);

        } else {
            requestStoragePermission();
        }
    }

    private boolean isReadStorageAllowed() {
        // True when either READ or WRITE storage is granted, matching the check in onCreate.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {

        // Both permissions go in one request, and the result array follows this order, so index 0
        // is READ.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_MEDIA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_READ_MEDIA:
                // Only index 0, the READ result, decides the outcome; an empty result array, as
                // from a cancelled request, falls through to the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePermissionCheck("savepermission", true);
                    loadFragment(new Folders());
                    Toast.makeText(MainActivity.this, "Permission Granted Now You Can Read The Storage", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(MainActivity.this, R.string.notpermission, Toast.LENGTH_LONG).show();

                }
        }
    }

    /**
     * apply writes in the background, but the new value is visible at once to getPermissionCheck
     * through the same preferences file.
     */
    private void savePermissionCheck(String s, boolean b) {
        SharedPreferences sharedpreferences =
                getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(s, b);
        editor.apply();
    }

    public boolean getPermissionCheck(String s) {
        SharedPreferences sharedpreferences = getSharedPreferences("Permissioncheck", Context.MODE_PRIVATE);
        // Missing keys read as false.
        return sharedpreferences.getBoolean(s, false);


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onBackPressed() {

        // Back starts the splash activity and finishes this one rather than simply closing the
        // screen.
        startActivity(new Intent(MainActivity.this, ActivitySplashone.class));
        finish();
    }

}
