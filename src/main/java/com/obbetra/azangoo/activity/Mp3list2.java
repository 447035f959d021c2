/*
 * Lists the entries of one folder under external storage, named by the "file" extra, in a
 * four-column grid, and copies a tapped MP3 into the "sound" folder at the storage root.
 * registerWidget resolves the folder and builds the name list, and setupRecycler shows that list
 * through MusicListAdapter. onCreate swaps in an empty-state view when the list is empty, and
 * listener handles taps by position. Every tapped name is stored through AzangooSharedPrefs. After
 * a successful copy, a JSON record for the file is written into Muezzin.json in the sound folder
 * through Utils.saveDataOnFile. Names without ".mp3" only get a not-supported toast.
 */
package com.obbetra.azangoo.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.MusicListAdapter;
import com.obbetra.azangoo.listener.RecyclerItemClickListener;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mp3list2 extends AppCompatActivity {


    private RecyclerView list_music;
    private MusicListAdapter mAdapter;
    /**
     * The same list object as fileNameList; the click handler reads tapped names from it.
     */
    private List<String> flLst;
    private List<String> fileNameList;
    private GridLayoutManager layoutManager;

    private Intent intent;
    private String folderName;
    /**
     * The folder being listed and the copy source: the storage root plus the received name.
     */
    private File childFolder;
    private TextView text_name;
    private String name;
    private TextView empty;
    private AzangooSharedPrefs azangooSharedPrefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        if (getResources().getBoolean(R.bool.isTablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: the empty check below reads fileNameList and the views that
        // registerWidget finds, so it must run after registerWidget.
        registerWidget();

        setupRecycler();

        listener();
        // An empty list covers unmounted storage, a missing folder or a folder with no entries. In
        // that case the grid is hidden and the empty message is shown instead.
        if (fileNameList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            list_music.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            list_music.setVisibility(View.VISIBLE);
        }
        // Shows the folder name received from Mp3list1 as the title.
        text_name.setText(name);
    }

    public void registerWidget() {
        intent = getIntent();
        name = intent.getStringExtra("file");

        list_music = (RecyclerView) findViewById(R.id.list_music);
        text_name = (TextView) findViewById(R.id.text_name);
        empty = (TextView) findViewById(R.id.empty);

        // String concatenation turns a missing "file" extra into a literal "null" path segment.
        // Unless a folder with that name exists, isDirectory is false and the list stays empty.
        childFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name);
        fileNameList = getFileListfromSDCard();
        azangooSharedPrefs = new AzangooSharedPrefs(this);
    }

    public void setupRecycler() {
        layoutManager = new GridLayoutManager(this, 4);

        list_music.setLayoutManager(layoutManager);

        list_music.setHasFixedSize(true);

        mAdapter = new MusicListAdapter(this, fileNameList);
        list_music.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This method was implemented to reading File from SDcard
     */
    private List<String> getFileListfromSDCard() {

        String state = Environment.getExternalStorageState();

        // A fresh list is built on each call. It stays empty when storage is not mounted,
        // childFolder is not a directory or listFiles returns null.
        flLst = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(state) && childFolder.isDirectory()) {
            File[] files = childFolder.listFiles();
            if (files != null) {
                for (File fl : files) {
                    flLst.add(fl.getName());
                }
            }
        }
        return flLst;
    }

    public void listener() {
        /**
         * This RecyclerItemClick  was implemented to moving from another list and copy File in SDCard
         */
        list_music.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                folderName = flLst.get(position);
                // Stored for every tap, before the MP3 check, so a name that is not an MP3 is
                // saved as well.
                azangooSharedPrefs.setMp3name(folderName);
                // The target folder for copies, shared with Mp3list1; it also holds Muezzin.json.
                File child = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/");

                if (fileNameList.get(position).contains(".mp3")) {
                    // Built from the bare name only, so getName below returns that same name; only
                    // its text is used.
                    File file = new File(fileNameList.get(position));

                    try {
                        // If the copy throws, the JSON step and the toast are skipped, so a record
                        // is written and reported only after a completed copy.
                        copyDirectory(childFolder, child, position);
                        Toast.makeText(Mp3list2.this, getResources().getString(R.string.addToList), Toast.LENGTH_SHORT).show();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // replace removes every ".mp3" in the name, e.g. "azan.mp3" becomes
                            // "azan". All the title and file name fields below get that one value.
                            String name = file.getName().replace(".mp3", "");
                            jsonObject.put("fa_title", name);
                            jsonObject.put("ar_title", name);
                            jsonObject.put("en_title", name);
                            jsonObject.put("filename", name);
                            jsonObject.put("is_shia", name);
                            jsonObject.put("n_filename", name);
                            jsonObject.put("url", "");
                            // Each record is the JSON text of the object followed by "&".
                            String mDataContent = jsonObject.toString() + "&";
                            // The record is written into child, the sound folder. A JSONException
                            // is only logged, which leaves the copied file without a record.
                            Utils.saveDataOnFile(child, "Muezzin.json", mDataContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown for any name without ".mp3", folders included, because this screen
                    // does not open subfolders.
                    Toast.makeText(Mp3list2.this, getResources().getString(R.string.fileNotSoppurt), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onItemLongPress(View childView, int position) {
            }
        }));
    }

    /**
     * This method was implemented to copy File
     */
    public void copyDirectory(File sourceLocation, File targetLocation, int pos)
            throws IOException {
        // pos picks one child of sourceLocation.list(), so list() must give names in the same
        // order as the listFiles() call behind the grid. Only that child is copied, by recursing
        // with it as the new source.
        if (sourceLocation.isDirectory()) {

            // exists is checked first because mkdirs returns false for a directory that already
            // exists.
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            copyDirectory(new File(sourceLocation, children[pos]),
                    new File(targetLocation, children[pos]), pos);
        } else {
            File directory = targetLocation.getParentFile(); //Get the folder from the full path

            // The parent folder is created when needed so that FileOutputStream can create the
            // target. FileOutputStream replaces any existing file with that name.
            if (directory != null && !directory.exists() && !directory.mkdirs()) {
                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1, e.g. 2500 bytes go as 1024, 1024
            // and 452.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();

        }
    }
}
