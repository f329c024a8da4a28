/*
 * Reads every phone-number row of the contacts provider, sorted by display name, and shows each as
 * a name-over-number line with one shared contact icon. Tapping a row opens CreateShortcutActivity
 * with the type "call", that row's name and number, and the icon as PNG bytes. The names, numbers
 * and display-row lists are filled together in one pass, so one position indexes all three. The
 * static currentActivity points at the screen last resumed and is cleared when that screen is
 * destroyed.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import adapter.LabelListAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import utils.RecyclerItemClickListener;

/**
 * Lists the phone numbers of the contacts, sorted by name. Tapping one sends the name, the number
 * and a contact icon's PNG bytes to the next screen.
 */
public class AllContactActivity extends AppCompatActivity {

    /**
     * Set in onResume. It is cleared in onDestroy only while it still points at this instance, so
     * an older screen closing does not wipe a newer screen's value.
     */
    public static Activity currentActivity;
    public List<String> names = new ArrayList<>();
    public List<String> numbers = new ArrayList<>();
    public Bitmap contactIcon;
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
        ((TextView) findViewById(R.id.txt_title)).setText("Select Contact");

        // Only contacts with a phone number have rows here; one row per number.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME + " ASC");
        // Display strings for the adapter, one per number, so a contact with two numbers gives two
        // rows with the same name.
        List<String> rows = new ArrayList<>();
        // If the query returns null, all three lists stay empty and the screen shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
                numbers.add(cursor.getString(1));
                // Column indexes 0 and 1 follow the projection order above: display name, then
                // number.
                rows.add(cursor.getString(0) + "\n" + cursor.getString(1));
            }
            cursor.close();
        }

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        contactIcon = BitmapFactory.decodeResource(getResources(), R.drawable.contact_ic);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new LabelListAdapter(rows, contactIcon));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The icon is compressed again at each tap. PNG is lossless, so the quality value
                // 100 has no effect on it.
                ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                contactIcon.compress(Bitmap.CompressFormat.PNG, 100, bStream);

                Intent intent = new Intent(AllContactActivity.this, CreateShortcutActivity.class);
                intent.putExtra("TYPE", "call");
                intent.putExtra("NAME", names.get(position));
                intent.putExtra("VALUE", numbers.get(position));
                intent.putExtra("BITMAP", bStream.toByteArray());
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
        currentActivity = AllContactActivity.this;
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
