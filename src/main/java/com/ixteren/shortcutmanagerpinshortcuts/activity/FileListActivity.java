/*
 * Browses the device's storage one directory at a time and sends a tapped file on to the shortcut
 * screen with a generic file icon. The path label holds the current directory: loadDirectory
 * writes it, getParentPath reads it back, and tapping it opens the menu for switching storage.
 * navigationDepth counts the folders entered by tapping, so back climbs that many levels before
 * leaving the screen.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import adapter.FileListAdapter;

import files.FileComparator;
import files.FileManager;
import files.SortType;

import helper.PathMenuClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileListActivity extends AppCompatActivity implements FileListAdapter.OnFileClickListener {

    public RecyclerView recyclerView;
    public TextView pathView;
    public ImageView backButton;

    public FileListAdapter adapter;
    public FileManager storageHelper;

    /**
     * Chooses which of the two storage items the path menu shows; it starts false.
     */
    public boolean isExternalStorage;
    /**
     * Raised on each folder tap and lowered on each back step; at zero, back leaves the screen.
     */
    public int navigationDepth;

    public static Activity currentActivity;

    public FileListActivity() {
        isExternalStorage = false;
        navigationDepth = 0;
    }

    @Override
    public void onBackPressed() {
        // While the user is inside a folder they opened, back goes up one level instead of closing
        // the screen.
        if (navigationDepth > 0) {
            navigationDepth--;
            String parentPath = getParentPath();
            loadDirectory(parentPath);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);

        recyclerView = findViewById(R.id.recycler);
        pathView = findViewById(R.id.path);
        backButton = findViewById(R.id.img_back);

        storageHelper = new FileManager(getApplicationContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new FileListAdapter(getApplicationContext());
        // The adapter calls onFileClick on this activity for each tapped entry.
        adapter.fileClickListener = this;  // Pass 'this' as the OnFileClickListener
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStoragePopupMenu();
            }
        });

        String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        loadDirectory(externalStoragePath);  // Load the initial directory
    }

    /**
     * Only one storage item is made visible: with isExternalStorage false the external item shows
     * and the internal one is hidden, and the reverse when it is true.
     */
    private void showStoragePopupMenu() {
        PopupMenu popupMenu = new PopupMenu(this, pathView);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.path_menu, popupMenu.getMenu());

        MenuItem internalStorageItem = popupMenu.getMenu().findItem(R.id.go_internal);
        internalStorageItem.setVisible(isExternalStorage);

        MenuItem externalStorageItem = popupMenu.getMenu().findItem(R.id.go_external);
        externalStorageItem.setVisible(!isExternalStorage);

        popupMenu.show();

        popupMenu.setOnMenuItemClickListener(new PathMenuClickListener(this));
    }


    /**
     * Shows a directory's entries sorted by name, with hidden entries dropped. An unreadable path
     * or a non-directory makes listFiles return null, which shows an empty list.
     */
    public final void loadDirectory(String path) {
        // The label is written first because getParentPath takes the current directory from it.
        pathView.setText(path);

        File directory = new File(path);
        File[] files = directory.listFiles();
        // Arrays.asList is fixed-size but backed by the array, so it can still be sorted in place.
        List<File> fileList = (files != null) ? Arrays.asList(files) : null;

        List<File> filteredList = new ArrayList<>();  // Filtered list to store non-hidden files

        if (fileList != null) {

            // Sorting before filtering keeps the shown entries in name order.
            Collections.sort(fileList, new FileComparator(SortType.NAME));

            for (int i = 0; i < fileList.size(); i++) {
                if (!fileList.get(i).isHidden()) {
                    filteredList.add(fileList.get(i));
                }
            }
        }

        adapter.fileList = filteredList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Cuts the label text at its last separator: "/storage/emulated/0/Download" gives
     * "/storage/emulated/0", and "/storage", whose only separator is at index 0, gives the empty
     * string.
     */
    public final String getParentPath() {
        String currentPath = pathView.getText().toString();
        int lastSeparatorIndex = currentPath.lastIndexOf(File.separator);
        if (lastSeparatorIndex >= 0) {
            return currentPath.substring(0, lastSeparatorIndex);
        }
        return pathView.getText().toString();  // Return current path if no parent
    }


    @Override
    public void onFileClick(File file) {
        // Entering a folder raises the depth that onBackPressed unwinds.
        if (file.isDirectory()) {
            navigationDepth++;
            loadDirectory(file.getAbsolutePath());
        } else {
            // A file gets the bundled generic icon, whatever its content.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.file_ic);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            Intent intent = new Intent(FileListActivity.this, CreateShortcutActivity.class);
            intent.putExtra("TYPE", "file");
            intent.putExtra("NAME", file.getName());
            intent.putExtra("VALUE", file.getAbsolutePath());
            intent.putExtra("BITMAP", stream.toByteArray());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            currentActivity = FileListActivity.this;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A closed screen is no longer kept reachable through the static field.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
