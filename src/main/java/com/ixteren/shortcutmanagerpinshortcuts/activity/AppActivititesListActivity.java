/*
 * Reads the target package from the VALUE extra and asks the package manager for its declared
 * activities, keeping the names of those marked exported in the order returned. The list shows the
 * icon decoded from the BITMAP extra on every row. A tap forwards TYPE, that row's activity name,
 * the package and the same icon bytes unchanged to CreateShortcutActivity. An unknown package is
 * logged and gives an empty list. currentActivity tracks the screen last resumed and is cleared by
 * that screen's onDestroy.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import adapter.LabelListAdapter;

import java.util.ArrayList;
import java.util.List;

import utils.RecyclerItemClickListener;

/**
 * Lists the activities of the package in VALUE that another app may start (the exported ones).
 * Tapping one sends its full class name, the package and the icon it was given to the next screen.
 */
public class AppActivititesListActivity extends AppCompatActivity {

    public static Activity currentActivity;
    public String type;
    public String packageName;
    /**
     * Kept as the received bytes, so each tap forwards them without re-encoding.
     */
    public byte[] iconBytes;
    public List<String> activityNames = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target_list);

        type = getIntent().getStringExtra("TYPE");
        packageName = getIntent().getStringExtra("VALUE");
        iconBytes = getIntent().getByteArrayExtra("BITMAP");
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("NAME"));

        try {
            // GET_ACTIVITIES is needed for the activities array to be filled at all; without that
            // flag the field stays null.
            ActivityInfo[] activities = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;
            // A package without activities has a null array.
            if (activities != null) {
                for (ActivityInfo info : activities) {
                    // info.name is the fully qualified class name, such as
                    // "com.example.app.MainActivity", and the next screen receives it as NAME.
                    if (info.exported) {
                        activityNames.add(info.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The icon bytes are decoded once here, and that one bitmap is shared by all rows.
        recyclerView.setAdapter(new LabelListAdapter(activityNames,
                BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length)));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AppActivititesListActivity.this, CreateShortcutActivity.class);
                // TYPE goes on as received: "activities".
                intent.putExtra("TYPE", type);
                intent.putExtra("NAME", activityNames.get(position));
                // VALUE keeps the package, so the next screen gets the package and the class as
                // separate extras.
                intent.putExtra("VALUE", packageName);
                intent.putExtra("BITMAP", iconBytes);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = AppActivititesListActivity.this;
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
