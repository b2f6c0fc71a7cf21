package com.dorlara.vidplay.Activitys;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.vidplay.DataHideMAinn.SettingPreferences;
import com.dorlara.vidplay.R;

/**
 * Chooses the sort mode of the folder screen: name, duration, size or date.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final RadioGroup radioGroup = findViewById(R.id.rg_sort);
        // The buttons stand in mode order, so a button's index is its mode.
        radioGroup.check(radioGroup.getChildAt(SettingPreferences.getFolderInAllvideos(this, "FolderInAllvideos")).getId());
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SettingPreferences.setFolderInAllvideos(SettingActivity.this, "FolderInAllvideos",
                        group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
}
