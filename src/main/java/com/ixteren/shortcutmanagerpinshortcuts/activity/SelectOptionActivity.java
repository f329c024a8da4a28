/*
 * Offers six kinds of shortcut source and opens the screen for the chosen one. Each option's click
 * handler stores a code in selectedOption and calls openSelectedScreen, which maps the code to a
 * screen. The contacts and files options do so only from the permission-granted callback, so a
 * denial leaves the user here. The apps and activities options open the same list screen and
 * differ only by the AppState.showActivities value they set first.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import java.util.List;

import permission.PermissionHelper;
import permission.PermissionListener;

import utils.AppState;

public class SelectOptionActivity extends AppCompatActivity {

    public static Activity currentActivity;
    /**
     * Codes: 0 closes this screen, 1 apps, 2 contacts, 3 apps, 4 files, 5 quick settings, 6
     * website.
     */
    public int selectedOption = 0;

    public ImageView applicationOption;
    public ImageView contactsOption;
    public ImageView activitiesOption;
    public ImageView filesOption;
    public ImageView quickSettingOption;
    public ImageView websiteOption;

    @Override
    public void onBackPressed() {
        // Code 0 makes openSelectedScreen finish this screen instead of opening another.
        selectedOption = 0;
        openSelectedScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_option);

        applicationOption = findViewById(R.id.lay_application);
        contactsOption = findViewById(R.id.lay_contacts);
        activitiesOption = findViewById(R.id.lay_activities);
        filesOption = findViewById(R.id.lay_files);
        quickSettingOption = findViewById(R.id.lay_quick_setting);
        websiteOption = findViewById(R.id.lay_website);

        applicationOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so ApplicationListActivity creates app shortcuts; the flag is static and
                // would otherwise keep the value from an earlier activities choice.
                AppState.showActivities = false;
                selectedOption = 1;
                openSelectedScreen();
            }
        });

        contactsOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new helper is built on each tap, and its permissions and listener are set
                // before request is called.
                PermissionHelper permissionHelper = new PermissionHelper(SelectOptionActivity.this, null);
                permissionHelper.permissions = new String[]{Manifest.permission.READ_CONTACTS};
                permissionHelper.listener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        selectedOption = 2;
                        openSelectedScreen();
                    }

                    // On denial selectedOption is left as it was and no screen opens.
                    @Override
                    public void onPermissionDenied(List<String> list) {
                    }
                };
                permissionHelper.request();
            }
        });

        activitiesOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set so ApplicationListActivity lists an app's activities instead of creating an
                // app shortcut.
                AppState.showActivities = true;
                selectedOption = 3;
                openSelectedScreen();
            }
        });

        filesOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper permissionHelper = new PermissionHelper(SelectOptionActivity.this, null);
                // Both storage permissions are requested together; the file browser opens only
                // when the helper reports them granted.
                permissionHelper.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                permissionHelper.listener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        selectedOption = 4;
                        openSelectedScreen();
                    }

                    @Override
                    public void onPermissionDenied(List<String> list) {
                    }
                };
                permissionHelper.request();

            }
        });

        quickSettingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 5;
                openSelectedScreen();
            }
        });

        websiteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 6;
                openSelectedScreen();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        currentActivity = SelectOptionActivity.this;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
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
     * Starts the screen for the current code and leaves the code as it is; each click handler sets
     * it just before calling, and a code outside 0 to 6 does nothing.
     */
    public final void openSelectedScreen() {
        Intent intent = null;
        switch (selectedOption) {
            case 0: {
                finish();
                // Zero for both animations closes the screen without a transition.
                overridePendingTransition(0, 0);
                break;
            }

            case 1: {
                intent = new Intent(SelectOptionActivity.this, ApplicationListActivity.class);
                startActivity(intent);
                break;
            }

            case 2: {
                intent = new Intent(SelectOptionActivity.this, AllContactActivity.class);
                startActivity(intent);
                break;
            }

            // Same screen as code 1; the difference is the AppState.showActivities value set
            // before this call.
            case 3: {
                intent = new Intent(SelectOptionActivity.this, ApplicationListActivity.class);
                startActivity(intent);
                break;
            }

            case 4: {
                intent = new Intent(SelectOptionActivity.this, FileListActivity.class);
                startActivity(intent);
                break;
            }

            case 5: {
                intent = new Intent(SelectOptionActivity.this, QuickSettingActivity.class);
                startActivity(intent);
                break;
            }

            case 6: {
                intent = new Intent(SelectOptionActivity.this, WebsiteActivity.class);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }
}
