/*
 * Shows the entries at the top of external storage in a four-column grid and acts on a tapped
 * entry. onCreate fixes the orientation. registerWidget then reads the names in the storage root
 * into one list, setupRecycler hands that same list to Mp3ListAdapter, and listener handles taps
 * by grid position. A name containing ".mp3" is copied into a "sound" folder at the storage root.
 * Any other name is passed as the "file" extra to Mp3list2, which lists that folder. The click
 * handler reads the same list object that the adapter shows, so a grid position maps straight to a
 * name.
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
import android.widget.Toast;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.Mp3ListAdapter;
import com.obbetra.azangoo.listener.RecyclerItemClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Mp3list1 extends AppCompatActivity {

    private RecyclerView mListView;
    private Mp3ListAdapter mAdapter;
    private List<String> flLst;
    /**
     * The external storage root, where both the listing and the copy source start.
     */
    private File parentFolder;
    private List<String> fileNameList;
    private String folderName;
    private GridLayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3);

        // The isTablet resource flag picks the orientation: landscape when it is true, portrait
        // otherwise.
        if (getResources().getBoolean(R.bool.isTablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: setupRecycler needs the mListView and fileNameList that registerWidget
        // sets, and listener attaches its touch handler to that mListView.
        registerWidget();

        setupRecycler();

        listener();
    }

    public void registerWidget() {

        mListView = (RecyclerView) findViewById(R.id.list_mp3);

        parentFolder = Environment.getExternalStorageDirectory();
        // parentFolder must be assigned first, because the listing reads it.
        fileNameList = getFileListfromSDCard();
    }

    public void setupRecycler() {
        layoutManager = new GridLayoutManager(this, 4);

        mListView.setLayoutManager(layoutManager);

        mListView.setHasFixedSize(true);

        mAdapter = new Mp3ListAdapter(this, fileNameList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This method was implemented to reading File from SDcard
     */
    private List<String> getFileListfromSDCard() {

        String state = Environment.getExternalStorageState();

        // A fresh list is built on every call. If storage is not mounted, the root is not a
        // directory or listFiles returns null, the list stays empty and the grid shows nothing.
        // Only bare names are kept, in the order listFiles returns them.
        flLst = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(state) && parentFolder.isDirectory()) {
            File[] files = parentFolder.listFiles();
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
        mListView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // flLst and fileNameList are the same list, so both reads give the name of the
                // tapped entry.
                folderName = flLst.get(position);
                if (fileNameList.get(position).contains(".mp3")) {
                    try {
                        // Copies the tapped entry of the storage root into the sound folder under
                        // the same name, e.g. tapping "azan.mp3" writes sound/azan.mp3.
                        copyDirectory(parentFolder, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/"), position);
                        Toast.makeText(Mp3list1.this, getResources().getString(R.string.addToList), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        // A failed copy is only logged, and no toast is shown.
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(Mp3list1.this, Mp3list2.class);
                    intent.putExtra("file", folderName);
                    startActivity(intent);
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
        // For a directory source, pos picks one child from sourceLocation.list(). It matches the
        // tapped item only while list() gives names in the same order as the listFiles() call that
        // filled the grid. Only that one child is copied, by recursing with it as the new source.
        if (sourceLocation.isDirectory()) {

            // exists is checked first because mkdirs returns false for a directory that is already
            // there.
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                throw new IOException("Cannot create dir " + targetLocation.getAbsolutePath());
            }

            String[] children = sourceLocation.list();
            copyDirectory(new File(sourceLocation, children[pos]),
                    new File(targetLocation, children[pos]), pos);
        } else {
            File directory = targetLocation.getParentFile(); //Get the folder from the full path

            if (directory != null && !directory.exists() && !directory.mkdirs()) {

                throw new IOException("Cannot create dir " + directory.getAbsolutePath());
            }

            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(targetLocation);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream and otherwise at least one byte, so a
            // 2500-byte file copies as 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
}
