/*
 * Lists the launchable apps installed on the device, sorted by label, with a search box. It hands
 * the tapped app to the next screen as a name, a package name and a PNG icon. onCreate wires the
 * views, stores the package manager in a static field and starts AppLoadTask. That task collects
 * the apps on a background thread, sorts them on the main thread and only then creates the
 * adapter. The search watcher filters allApplications into the adapter's list, and a tap reads
 * displayedApplications at the tapped position. AppState.showActivities, set by the option screen,
 * decides the title and whether a tap lists the app's activities or opens the shortcut screen.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import adapter.ApplicationListAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.AppState;
import utils.RecyclerItemClickListener;

public class ApplicationListActivity extends AppCompatActivity {

    /**
     * Full sorted result of the load, kept as the source that every search filters from.
     */
    public List<ApplicationInfo> allApplications = new ArrayList<>();
    /**
     * List handed to the adapter and indexed by tapped position; it stays empty until the load
     * task replaces it.
     */
    public List<ApplicationInfo> displayedApplications = new ArrayList<>();
    public ApplicationListAdapter adapter;
    /**
     * Static so the static helpers can use it; it is null until onCreate assigns it, which happens
     * before the load task starts.
     */
    public static PackageManager packageManager = null;
    public static Activity currentActivity;
    public RecyclerView recyclerView;
    public TextView titleView;
    public ImageView backButton;
    public EditText searchEditText;

    /**
     * Turns an app's launcher icon into a Bitmap, returning null when the package is not found or
     * the icon cannot be converted.
     */
    public static Bitmap getAppIconBitmap(PackageManager packageManager, String packageName) {
        Bitmap bitmap = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // From Android O the icon may be an AdaptiveIconDrawable, which has no bitmap of
                // its own, so it is drawn by hand below; any other drawable type leaves the result
                // null.
                Drawable icon = packageManager.getApplicationIcon(packageName);

                if (icon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else if (icon instanceof AdaptiveIconDrawable) {
                    Drawable backgroundDr = ((AdaptiveIconDrawable) icon).getBackground();
                    Drawable foregroundDr = ((AdaptiveIconDrawable) icon).getForeground();

                    Drawable[] drr = new Drawable[2];
                    drr[0] = backgroundDr;
                    drr[1] = foregroundDr;

                    // The background is layer 0 and the foreground layer 1, so the foreground is
                    // painted on top.
                    LayerDrawable layerDrawable = new LayerDrawable(drr);
                    // The bitmap takes the layer drawable's intrinsic size, and setBounds
                    // stretches the layers over the whole canvas before drawing.
                    bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(bitmap);
                    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    layerDrawable.draw(canvas);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Before O the cast assumes a BitmapDrawable; any other type throws
                // ClassCastException, which the catch turns into a null result.
                BitmapDrawable drawable = (BitmapDrawable) packageManager.getApplicationIcon(packageName);
                bitmap = drawable.getBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }


    /**
     * The fields are written in doInBackground, and the UI reads them only once onPostExecute has
     * built the adapter.
     */
    public class AppLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Each call builds a new list, so the two fields hold separate lists of the same apps,
            // and sorting or filtering one leaves the other as it was.
            allApplications = filterLaunchableApps(ApplicationListActivity.this, packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            displayedApplications = filterLaunchableApps(ApplicationListActivity.this, packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Labels are compared lowercased, so "Zoom" and "apple" compare as "zoom" and "apple"
            // and apple comes first. A raw compareTo would put "Zoom" first because 'Z' (90) is
            // below 'a' (97).
            Collections.sort(allApplications, new Comparator<ApplicationInfo>() {
                @Override
                public int compare(ApplicationInfo applicationInfo, ApplicationInfo t1) {
                    return applicationInfo.loadLabel(packageManager).toString().toLowerCase().compareTo(t1.loadLabel(packageManager).toString().toLowerCase());
                }
            });

            // The displayed list gets the same order, so its positions match what the user sees.
            Collections.sort(displayedApplications, new Comparator<ApplicationInfo>() {
                @Override
                public int compare(ApplicationInfo applicationInfo, ApplicationInfo t1) {
                    return applicationInfo.loadLabel(packageManager).toString().toLowerCase().compareTo(t1.loadLabel(packageManager).toString().toLowerCase());
                }
            });

            // The adapter exists only from here on; onTextChanged returns early while it is null.
            adapter = new ApplicationListAdapter(ApplicationListActivity.this, displayedApplications);
            recyclerView.setAdapter(adapter);
            // A query typed while the apps were loading is applied to the loaded list now.
            if (searchEditText.length() > 0) {
                // Setting the same text again fires the TextWatcher, which now finds the adapter;
                // setSelection then keeps the cursor at the end of the restored text.
                searchEditText.setText(searchEditText.getText().toString());
                searchEditText.setSelection(searchEditText.length());
            }

            super.onPostExecute(result);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);

        titleView = findViewById(R.id.txt_title);

        recyclerView = findViewById(R.id.recycler_view_app);
        // The flag is written by SelectOptionActivity just before it opens this screen.
        if (AppState.showActivities) {
            titleView.setText("Activities");
        } else {
            titleView.setText("Select App");
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // A tap reads displayedApplications at the tapped position, so that list must stay in the
        // order the adapter shows.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                try {
                    ApplicationInfo mapps = displayedApplications.get(position);

                    String packageName = mapps.packageName;

                    // If the icon comes back null, compress throws and the catch below absorbs it,
                    // so the tap opens nothing.
                    Bitmap bitmap = getAppIconBitmap(packageManager, packageName);

                    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect; the encoded
                    // bytes travel as the BITMAP extra.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
                    byte[] byteArray = bStream.toByteArray();

                    String name = mapps.loadLabel(packageManager).toString();

                    // In activities mode the app's activities are listed instead of creating an app shortcut
                    if (AppState.showActivities) {
                        // Both branches send the same four extras and differ only in the target
                        // screen and the TYPE value.
                        Intent intent = new Intent(ApplicationListActivity.this, AppActivititesListActivity.class);
                        intent.putExtra("TYPE", "activities");
                        intent.putExtra("NAME", name);
                        intent.putExtra("VALUE", packageName);
                        intent.putExtra("BITMAP", byteArray);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(ApplicationListActivity.this, CreateShortcutActivity.class);
                        intent.putExtra("TYPE", "application");
                        intent.putExtra("NAME", name);
                        intent.putExtra("VALUE", packageName);
                        intent.putExtra("BITMAP", byteArray);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.toString();
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // Assigned before the load task starts at the end of onCreate, since the task and
        // filterLaunchableApps both read this static field.
        packageManager = getPackageManager();

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchEditText = findViewById(R.id.edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Until the load has finished there is no list to filter; onPostExecute applies
                // the query then.
                if (adapter == null) {
                    return;
                }
                // Filtering always starts from the full list, so deleting characters widens the
                // result again.
                List<ApplicationInfo> appList = allApplications;
                // Matching is a lowercase substring test: "ma" keeps both "Maps" and "Gmail", and
                // an empty query keeps every app because every string contains "".
                String query = charSequence.toString().toLowerCase();
                ArrayList<ApplicationInfo> filteredApps = new ArrayList<>();

                for (ApplicationInfo app : appList) {
                    if (app.loadLabel(packageManager).toString().toLowerCase().contains(query)) {
                        filteredApps.add(app);
                    }
                }

                // The adapter's list is refilled in place and then redrawn.
                adapter.appList.clear();
                adapter.appList.addAll(filteredApps);
                adapter.notifyDataSetChanged();

                filteredApps.clear();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        new AppLoadTask().execute();

    }

    /**
     * Keeps only the apps the package manager can give a launch intent for, in input order; a
     * package whose lookup throws is logged and left out.
     */
    public static List<ApplicationInfo> filterLaunchableApps(ApplicationListActivity activity, List<ApplicationInfo> allApps) {
        List<ApplicationInfo> filteredApps = new ArrayList<>();

        for (int i = 0; i < allApps.size(); i++) {
            try {
                Intent intent = packageManager.getLaunchIntentForPackage(allApps.get(i).packageName);
                if (intent != null) {
                    filteredApps.add(allApps.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return filteredApps;
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Static, so it holds whichever instance resumed most recently, until it is destroyed.
            currentActivity = ApplicationListActivity.this;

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

    /**
     * finish runs after the dispatcher so the screen closes whatever the dispatcher does.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }
}
