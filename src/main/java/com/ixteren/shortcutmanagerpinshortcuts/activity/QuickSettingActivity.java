/*
 * Shows a list of system settings and, when one is tapped, opens the shortcut screen with that
 * setting's title, value and icon. Titles and values come from two string-array resources and the
 * icons from the setting_icon_pack asset folder. All three are indexed by the tapped position, so
 * they must line up item for item.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import adapter.QuickSettingAdapter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import utils.RecyclerItemClickListener;

public class QuickSettingActivity extends AppCompatActivity {

    public static Activity currentActivity;
    public ImageView backButton;
    /**
     * Parallel to values: titles[i] is shown, and values[i] is passed as the shortcut value for
     * the same row.
     */
    public String titles[];
    public String values[];
    public RecyclerView recyclerView;
    public QuickSettingAdapter settingsAdapter;
    /**
     * File names listed from the setting_icon_pack asset folder; it stays null if listing fails,
     * and a tap then throws inside the try and does nothing.
     */
    public String[] iconFileNames;

    @Override
    public void onBackPressed() {
        // finish runs after the dispatcher so the screen closes whatever the dispatcher does.
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_setting);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        titles = getResources().getStringArray(R.array.settings);
        values = getResources().getStringArray(R.array.settingsvalue);
        try {
            iconFileNames = getAssets().list("setting_icon_pack");
        } catch (Exception e) {
            e.toString();
        }
        recyclerView = findViewById(R.id.recycler_view_settings);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the three arrays that onItemClick later indexes by the same
        // position.
        settingsAdapter = new QuickSettingAdapter(this, titles, values, iconFileNames);
        recyclerView.setAdapter(settingsAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // The icon is read from assets, decoded and re-encoded as PNG, so it leaves
                    // this screen as a BITMAP byte array like the icons sent by the other screens.
                    InputStream is = getAssets().open("setting_icon_pack/" + iconFileNames[position]);
                    Bitmap iconBitmap = BitmapFactory.decodeStream(is);
                    is.close();

                    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                    iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
                    byte[] bytes = bStream.toByteArray();

                    String name = titles[position];
                    String value = values[position];

                    Intent intent = new Intent(QuickSettingActivity.this, CreateShortcutActivity.class);
                    // TYPE quick_setting marks these extras apart from the application, activities
                    // and file extras that the other screens send.
                    intent.putExtra("TYPE", "quick_setting");
                    intent.putExtra("NAME", name);
                    intent.putExtra("VALUE", value);
                    intent.putExtra("BITMAP", bytes);
                    startActivity(intent);
                } catch (Exception e) {
                    e.toString();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }

        }));
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            currentActivity = QuickSettingActivity.this;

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
