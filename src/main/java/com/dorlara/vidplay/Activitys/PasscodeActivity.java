/*
 * Runs in one of two modes, chosen once in onCreate by the "isLogin" flag of the "checkbox"
 * preferences. In set mode the OK button saves the PIN, question and answer and closes the screen.
 * In PIN mode a matching PIN hides the PIN layout and fills the list from the hidden folder. A tap
 * on a row hands its file to unhideVideo, which moves the file back using the "oldPath" list kept
 * by Preferences, then rebuilds the list. hiddenFiles and the row names are filled together, so a
 * row's position is the index of its file.
 */
package com.dorlara.vidplay.Activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlara.vidplay.AllMediaCllass.Model_Video;
import com.dorlara.vidplay.AllMediaCllass.MoveFolder;
import com.dorlara.vidplay.DataHideMAinn.Preferences;
import com.dorlara.vidplay.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * With no PIN yet, sets the PIN with a security question and answer and stores "isLogin" in the
 * "checkbox" preferences. With a PIN, the right one shows the hidden videos; a tap on one moves
 * it back to the path recorded in "oldPath".
 */
public class PasscodeActivity extends AppCompatActivity {
    SharedPreferences prefs;
    Preferences preferences;
    EditText edit_pin, edit_question, edit_answer;
    ListView list_hidden;
    /**
     * Hidden videos are read from .MyGallery/video under external storage, and only the direct
     * entries of that directory are listed.
     */
    File hiddenFolder = new File(Environment.getExternalStorageDirectory() + File.separator + ".MyGallery" + "/video/");
    ArrayList<File> hiddenFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        prefs = getSharedPreferences("checkbox", MODE_PRIVATE);
        preferences = new Preferences(getApplicationContext());
        edit_pin = findViewById(R.id.edit_pin);
        edit_question = findViewById(R.id.edit_question);
        edit_answer = findViewById(R.id.edit_answer);
        list_hidden = findViewById(R.id.list_hidden);
        // The flag is read once and captured as final, so saving a PIN does not switch this screen
        // to PIN mode; the next opening of the screen does.
        final boolean isLogin = prefs.getBoolean("isLogin", false);
        TextView tv_title = findViewById(R.id.tv_passcode_title);
        tv_title.setText(isLogin ? "Enter Pin" : "Please Set Pin Lock & Security Question");
        if (isLogin) {
            edit_question.setVisibility(View.GONE);
            edit_answer.setVisibility(View.GONE);
        }
        Button btn_ok = findViewById(R.id.btn_passcode_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = edit_pin.getText().toString().trim();
                if (isLogin) {
                    // With no stored pin, getString gives null and equals is false. An empty entry
                    // never matches either, because set mode refuses an empty PIN.
                    if (pin.equals(prefs.getString("pin", null))) {
                        findViewById(R.id.layout_pin).setVisibility(View.GONE);
                        showHiddenVideos();
                    } else {
                        Toast.makeText(PasscodeActivity.this, "Wrong Pin", Toast.LENGTH_SHORT).show();
                    }
                } else if (pin.isEmpty()) {
                    Toast.makeText(PasscodeActivity.this, "Please Enter Pin", Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously before finish, so the next opening of this
                    // screen reads "isLogin" as true.
                    prefs.edit().putString("pin", pin)
                            .putString("question", edit_question.getText().toString())
                            .putString("answer", edit_answer.getText().toString())
                            .putBoolean("isLogin", true).commit();
                    Toast.makeText(PasscodeActivity.this, "Pin Set Successfully", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        list_hidden.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                unhideVideo(hiddenFiles.get(position));
            }
        });
    }

    public void showHiddenVideos() {
        hiddenFiles.clear();
        ArrayList<String> names = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, and the list is then
        // shown empty.
        File[] files = hiddenFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                hiddenFiles.add(file);
                names.add(file.getName());
            }
        }
        list_hidden.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * Moves the hidden file back to the recorded path with its name, adds it to the media store
     * and forgets the path.
     */
    public void unhideVideo(File hidden) {
        ArrayList<String> oldPaths = preferences.getListString("oldPath");
        for (String oldPath : oldPaths) {
            // Matching is by file name alone, so the first recorded path whose name equals the
            // hidden file's name is used.
            if (new File(oldPath).getName().equals(hidden.getName())) {
                try {
                    FileUtils.moveFile(hidden, new File(oldPath));
                    // The duration left with the media-store row; 0 keeps the duration sort working.
                    Model_Video video = new Model_Video();
                    video.setStr_duration("0");
                    MoveFolder.addToMediaStore(getApplicationContext(), video, new File(oldPath));
                    // Removing an entry during the for-each works only because break follows at
                    // once, so the loop never advances over the changed list. On IOException the
                    // path stays recorded and the file stays hidden.
                    oldPaths.remove(oldPath);
                    preferences.putListString("oldPath", oldPaths);
                    Toast.makeText(this, "Video Moved Back", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // The list is rebuilt after every tap, matched or not, so the rows and hiddenFiles stay
        // aligned with the folder.
        showHiddenVideos();
    }
}
