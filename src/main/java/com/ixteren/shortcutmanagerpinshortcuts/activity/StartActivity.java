/*
 * Acts as the app's home screen. On creation it asks for any missing runtime permissions in one
 * batch and, on vivo devices, may show a permission dialog. It wires five buttons: shortcut
 * creation, the store page, a share sheet, the privacy-policy screen and a developer page. Store
 * and web launches catch ActivityNotFoundException and show a toast, and the privacy and more-apps
 * buttons first check isNetworkAvailable. Pressing back opens a rating dialog instead of leaving,
 * and its exit button closes the task's activities.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import listener.AllowClickListener;

import util.ImageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppCompatActivity {
    /**
     * Static and public, so every instance shares one value. onCreate only reads it, and while it
     * is false the whole vivo dialog block is skipped.
     */
    public static Boolean showAutoDialog = Boolean.TRUE;
    public ImageView createButton, rateButton, shareButton, privacyButton, moreButton;
    /**
     * Set to the vivo launcher's package and permission activity in onCreate; on every other brand
     * they stay null.
     */
    public String launcherPackage, launcherActivity;

    // Writes the banner to the external cache and shares it together with the store link
    public static void shareImage(StartActivity activity) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.banner);
        // The name is fixed, so each share overwrites the previous image.png in the external cache
        // directory.
        File file = new File(activity.getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // The stream is flushed and closed before the chooser starts, so the file is fully
            // written when the receiving app reads it.
            stream.flush();
            stream.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            // From API 23 the file is exposed through a FileProvider whose authority is the
            // package name plus ".provider", which must match a provider declared in the manifest;
            // older versions pass a plain file URI. For example,
            // com.ixteren.shortcutmanagerpinshortcuts gives the authority
            // com.ixteren.shortcutmanagerpinshortcuts.provider.
            intent.putExtra(Intent.EXTRA_STREAM,
                    Build.VERSION.SDK_INT >= 23
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file) : Uri.fromFile(file));
            activity.startActivity(Intent.createChooser(intent, "Share Image using"));
        } catch (Exception e) {
            // Any failure, such as an I/O error or an unknown provider authority, is rethrown
            // unchecked and propagates out of the calling click listener.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Runtime permissions only exist from API 23; below it this block is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            List<String> message = new ArrayList<>();
            // addPermission queues each permission that is not yet granted. When it returns false
            // (no rationale to show), a label is added to message.
            if (!addPermission(permissions, "android.permission.READ_EXTERNAL_STORAGE"))
                message.add("Read Storage");
            if (!addPermission(permissions, "android.permission.WRITE_EXTERNAL_STORAGE"))
                message.add("Write Storage");
            if (!addPermission(permissions, "android.permission.ACCESS_WIFI_STATE"))
                message.add("Access Wifi State");
            if (!addPermission(permissions, "android.permission.READ_CONTACTS"))
                message.add("Access Wifi State");
            if (!addPermission(permissions, "INSTALL_SHORTCUT_PERMISSION"))
                message.add("Install Shortcut");
            if (!addPermission(permissions, "ACTION_INSTALL_SHORTCUT"))
                message.add("Install Shortcut");
            // All missing permissions go out in one request with code 124. Nothing is requested
            // when every check passed.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 124);
            }
        }
        // The dialog is built on every creation but shown only on vivo devices whose saved
        // skipMessage is not "checked".
        if (showAutoDialog.booleanValue()) {
            String manufacturer = Build.MANUFACTURER;
            View view = LayoutInflater.from(this).inflate(R.layout.auto_dialog, null);
            // The value defaults to "NOT checked" when the preference was never written, so the
            // dialog appears on a first launch.
            String check = getSharedPreferences("auto", MODE_PRIVATE).getString("skipMessage", "NOT checked");
            Dialog builder = new Dialog(this);
            // A transparent window background lets the inflated layout draw its own shape instead
            // of the default dialog frame.
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // It must be requested before setContentView, otherwise the platform throws.
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(view);
            ((TextView) view.findViewById(R.id.tvptext)).setText("Your device requires additional permission to work.");
            CheckBox checkBox = view.findViewById(R.id.skip);
            ((TextView) view.findViewById(R.id.tvallow)).setOnClickListener(new AllowClickListener(this, builder, check, checkBox));
            // Xiaomi (by manufacturer) and Letv or Honor (by brand) are ruled out first. Of the
            // rest, only vivo gets launcher values and the dialog. For example, a vivo phone with
            // skipMessage "NOT checked" shows the dialog, while a Honor phone shows nothing.
            if (!manufacturer.equalsIgnoreCase("Xiaomi") && !Build.BRAND.equalsIgnoreCase("Letv") && !Build.BRAND.equalsIgnoreCase("Honor")) {
                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                    this.launcherPackage = "com.bbk.launcher2";
                    this.launcherActivity = "com.bbk.launcher2.installshortcut.PurviewActivity";
                    if (!check.equals("checked")) {
                        builder.show();
                    }
                } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
                }
            }
        }
        // Each id must exist in activity_start; otherwise findViewById returns null and the
        // setOnClickListener calls below throw a NullPointerException.
        this.createButton = findViewById(R.id.lay_create);
        this.rateButton = findViewById(R.id.rate);
        this.shareButton = findViewById(R.id.share);
        this.privacyButton = findViewById(R.id.privacy);
        this.moreButton = findViewById(R.id.more);
        this.createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StartActivity.this.startActivity(new Intent(StartActivity.this, SelectOptionActivity.class));
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    StartActivity.this.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From API 23, without read-storage permission this tap only requests it with code
                // 3 and nothing is shared on this tap. Below API 23, or once it is granted, the
                // banner is shared at once.
                if (Build.VERSION.SDK_INT >= 23
                        && StartActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (StartActivity.this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        StartActivity.this.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 3);
                    }
                } else {
                    StartActivity.shareImage(StartActivity.this);
                }
            }
        });
        this.privacyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without an active connection the privacy screen is not opened at all, because it
                // loads its page from the web.
                if (StartActivity.this.isNetworkAvailable())
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                else
                    Toast.makeText(StartActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StartActivity.this.isNetworkAvailable()) {
                    try {
                        StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText(StartActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true when no request is needed (below API 23 or already granted). Otherwise it
     * appends the permission to permissionsList and returns shouldShowRequestPermissionRationale.
     * That is false on a first request or after the user asked not to be asked again, so only then
     * does onCreate add a message label.
     */
    @SuppressLint({"WrongConstant"})
    public final boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Super is not called, so back never closes this screen by itself. A new rating dialog is
     * built on each press, and exit or close decide what happens next.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.backdlg);
        // The animation style is set before show so that it applies when the dialog appears and
        // disappears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        ImageView exit = dialog.findViewById(R.id.exit);
        ImageView smile_1 = dialog.findViewById(R.id.smile_1);
        ImageView smile_2 = dialog.findViewById(R.id.smile_2);
        ImageView smile_3 = dialog.findViewById(R.id.smile_3);
        ImageView smile_4 = dialog.findViewById(R.id.smile_4);
        ImageView smile_5 = dialog.findViewById(R.id.smile_5);
        ImageView close = dialog.findViewById(R.id.close);
        // Like a star rating, smile N is meant to highlight smiles up to N and reset the rest. For
        // example, tapping smile 2 enables 1 and 2 and disables 3 to 5. Smiles 1 and 2 only change
        // images.
        smile_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_1);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_2);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_3);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_4);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_5);
            }
        });
        smile_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_2);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_1);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_3);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_4);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_5);
            }
        });
        // From smile 3 up, the tap also opens this app's store page, with a toast if no store app
        // can take the market URI.
        smile_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_3);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_1);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_2);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.disable, smile_4);
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.disable));
                String url = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        smile_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_4);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_1);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_2);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_3);
                smile_5.setImageDrawable(getResources().getDrawable(R.drawable.disable));
                String url = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        smile_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_5);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_1);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_2);
                ImageHelper.setDrawable(StartActivity.this, R.drawable.enable, smile_4);
                smile_3.setImageDrawable(getResources().getDrawable(R.drawable.enable));
                String url = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity finishes this activity and every activity below it in the task
                // with the same affinity, so the app's stack closes rather than just this screen.
                finishAffinity();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing only hides the dialog and leaves the user on this screen.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns false when there is no active network. A network that is still connecting counts as
     * available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
