/*
 * Takes a shortcut target passed in by the launching intent (a type, a name, a value and an icon
 * as bytes), lets the user rename it and edit its icon, then asks the launcher to pin a shortcut
 * for it. Icon editing works on three bitmaps: originalBitmap as decoded for reset, sourceBitmap
 * as the base each edit reads, and editedBitmap as the preview and the icon that gets pinned.
 * Picking an asset icon or a gallery image, or moving the corner slider, replaces sourceBitmap and
 * reruns applyColorMatrix with the stored contrast, brightness and saturation, while the hue
 * slider renders sourceBitmap through an offscreen OpenGL pass instead. The done button builds a
 * PinShortcutInfo whose intent depends on the type string, registers a result receiver, requests
 * the pin through PinShortcutHelper and closes the screen after either outcome.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import adapter.IconAdapter;

import base.BaseActivity;

import glfilter.FilterRenderer;
import glfilter.HueFilter;
import glfilter.ImageFilter;
import glfilter.PixelBuffer;
import glfilter.RendererCleanupRunnable;
import glfilter.Rotation;
import glfilter.ScaleType;
import glfilter.SetFilterRunnable;

import listener.RecyclerItemClickListener;

import receiver.ShortcutResultReceiver;

import shortcuts.PinShortcutHelper;
import shortcuts.PinShortcutInfo;

import util.StringBuilderHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

/**
 * Last screen of the shortcut flow. onCreate must run first, because it reads the intent extras
 * and wires every listener that the fields below depend on.
 */
public class CreateShortcutActivity extends BaseActivity {

    // Shortcut data from the intent
    public String shortcutType = null;
    /**
     * Read from the "NAME" extra. It is the default label and, for most types, the base of the
     * shortcut id. For "activities" it is the fully qualified activity class name.
     */
    public String targetName = null;
    /**
     * Read from the "VALUE" extra. Its meaning depends on shortcutType: a package name, a phone
     * number, a file path, an intent action or a URI string.
     */
    public String shortcutValue = null;

    // For setting Icon and Name
    public boolean backPressed = false;
    /**
     * originalBitmap keeps the icon decoded from the intent so reset can restore it. editedBitmap
     * is the result of the latest edit; it is shown in iconView and handed to IconCompat when
     * pinning.
     */
    public Bitmap originalBitmap,editedBitmap;

    public ImageView backButton;
    public ImageView doneButton;
    public ImageView iconView;

    public EditText shortcutNameEdit;

    public ImageView changeIconButton, editButton;
    public LinearLayout toggleLayout;

    public RecyclerView iconRecyclerView;
    /**
     * File names listed under the "ic pack" assets folder, indexed by the grid position the user
     * taps. It stays null if listing the folder throws.
     */
    public String[] iconAssetNames = null;

    public ScrollView editScrollView;
    public SeekBar contrastSeekBar,brightnessSeekBar,saturationSeekBar,hueSeekBar,cornerSeekBar;

    /**
     * Base image that the colour edits read. Asset picks, gallery picks and corner rounding
     * replace it, and the contrast, brightness and saturation listeners never change it.
     */
    public Bitmap sourceBitmap;

    /**
     * Neutral defaults, which match the seek bar positions used by reset: progress 10 gives
     * contrast 1.0, progress 50 gives brightness 0 and progress 256 gives saturation 1.0.
     */
    public float brightnessOffset = 0,
            contrastScale  = 1.0F,
            saturationScale = 1.0F;

    /**
     * Gate read by every seek bar listener. Reset clears it while it moves the bars
     * programmatically so that no preview is recomputed during the reset.
     */
    public boolean updatingPreview = true;
    public ImageView resetButton;

    @Override
    public void onBackPressed() {
        // Closes only this screen and suppresses the exit animation with a zero transition.
        backPressed = true;
        if(!backPressed){
            if (SelectOptionActivity.currentActivity != null) {
                SelectOptionActivity.currentActivity.finish();
            }
            if (ApplicationListActivity.currentActivity != null) {
                ApplicationListActivity.currentActivity.finish();
            }
            if (AllContactActivity.currentActivity != null) {
                AllContactActivity.currentActivity.finish();
            }
            if (AppActivititesListActivity.currentActivity != null) {
                AppActivititesListActivity.currentActivity.finish();
            }
            if (QuickSettingActivity.currentActivity != null) {
                QuickSettingActivity.currentActivity.finish();
            }
            if (WebsiteActivity.activeInstance != null) {
                WebsiteActivity.activeInstance.finish();
            }
            if (FileListActivity.currentActivity != null) {
                FileListActivity.currentActivity.finish();
            }
        }
        finish();
        overridePendingTransition(0, 0);

    }

    // OnCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shortcut1);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onclick) {
                onBackPressed();
            }
        });

        doneButton = findViewById(R.id.img_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onclick) {
                // The click runs inside an anonymous listener, so the outer activity and the
                // application context are captured once here. The application context is what the
                // shortcut and the receiver registration use.
                CreateShortcutActivity activity = CreateShortcutActivity.this;
                Context context = getApplicationContext();

                try
                {
                    // Stays null when pinning is unsupported or when shortcutType matches none of
                    // the six branches. In those cases nothing is requested further down, but the
                    // screen still closes.
                    PinShortcutInfo shortcut = null;

                    // Shortcut Application
                    if (shortcutType.equalsIgnoreCase("application"))
                    {
                        // Check Shortcut Pinned Supported or Unsupported
                        if(!PinShortcutHelper.isRequestPinShortcutSupported(context))
                        {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // shortcutValue is a package name here. If that package has no launch
                            // intent, getLaunchIntentForPackage returns null and the Intent copy
                            // constructor throws; the generic catch logs this and the screen
                            // closes without pinning.
                            Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage(shortcutValue));

                            String shortcutId;
                            // The id comes from targetName plus a random two- or three-digit
                            // suffix, so "Camera" can become "Camera57".
                            shortcutId = createShortcutId(targetName);
                            shortcut = new PinShortcutInfo();
                            shortcut.context = context;
                            shortcut.id = shortcutId;

                            shortcut.intents = new Intent[]{intent};
                                shortcut.label = shortcutNameEdit.getText().toString();
                            shortcut.icon = IconCompat.createWithBitmap(editedBitmap);

                            // The checks run after the shortcut object is filled in. A throw lands
                            // in the catch, so an empty name shows that message, pins nothing and
                            // closes the screen.
                            if (TextUtils.isEmpty(shortcut.label)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            if (shortcut.intents == null || shortcut.intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                        }
                    }

                    // Shortcut Call
                    else if (shortcutType.equalsIgnoreCase("call"))
                    {
                        // Check Create Shortcutt Device Support or Not
                        if (!PinShortcutHelper.isRequestPinShortcutSupported(context)) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();

                        } else {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call. A value of 5551234 gives the URI "tel:5551234".
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + shortcutValue));

                            // Launcher shortcuts start the intent from outside any task, so
                            // NEW_TASK is set. CLEAR_TOP drops activities that sit above an
                            // existing instance of the target.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            String id = activity.createShortcutId(activity.targetName);
                            shortcut = new PinShortcutInfo();
                            shortcut.context = context;
                            shortcut.id = id;
                            shortcut.intents = new Intent[]{intent};
                            shortcut.label = shortcutNameEdit.getText().toString();
                            shortcut.icon = IconCompat.createWithBitmap(editedBitmap);

                            // Same label and intent checks as the application branch, with the
                            // same result: an empty name shows the message and pins nothing.
                            if (TextUtils.isEmpty(shortcut.label)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            if (shortcut.intents == null || shortcut.intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                        }
                    }

                    // Shortcut File
                    else if (shortcutType.equalsIgnoreCase("file"))
                    {
                        // Check Create Shortcutt Device Support or Not
                        if (!PinShortcutHelper.isRequestPinShortcutSupported(context)) {
                            Toast.makeText(activity, "" , Toast.LENGTH_SHORT).show();

                        } else {
                            // Shortcut File
                            File fp = new File(shortcutValue);
                            // Uri.fromFile always yields a "file" scheme, so the MIME type below
                            // is resolved from the file extension.
                            Uri path = Uri.fromFile(fp);

                            String mimeType;
                            if (path.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                                ContentResolver cr = getApplicationContext().getContentResolver();
                                mimeType = cr.getType(path);
                            } else {
                                // The extension is lowercased before the lookup, so
                                // "/sdcard/Report.PDF" is looked up as "pdf". An unknown extension
                                // leaves mimeType null, and the intent then carries only the data
                                // URI.
                                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(path.toString());
                                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // setDataAndType is used because calling setData and setType
                            // separately clears the other value.
                            intent.setDataAndType(path, mimeType);

                            String id = activity.createShortcutId(activity.targetName);
                            shortcut = new PinShortcutInfo();
                            shortcut.context = context;
                            shortcut.id = id;
                            shortcut.intents = new Intent[]{intent};
                            shortcut.label = shortcutNameEdit.getText().toString();
                            shortcut.icon = IconCompat.createWithBitmap(editedBitmap);

                            if (TextUtils.isEmpty(shortcut.label)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            if (shortcut.intents == null || shortcut.intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                        }
                    }

                    // QK Settings
                    else if (shortcutType.equalsIgnoreCase("quick_setting"))
                    {
                        // Check Shortcut Pinned Supported or Unsupported
                        if (!PinShortcutHelper.isRequestPinShortcutSupported(context)) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        } else {
                            // shortcutValue is used as an intent action string, with no data or
                            // component, so the system resolves whichever activity handles that
                            // action.
                            Intent intent = new Intent(shortcutValue);

                            // Intent for creating Shortcut
                            String id = activity.createShortcutId(activity.targetName);
                            shortcut = new PinShortcutInfo();
                            shortcut.context = context;
                            shortcut.id = id;
                            shortcut.intents = new Intent[]{intent};
                            shortcut.label = shortcutNameEdit.getText().toString();
                            shortcut.icon = IconCompat.createWithBitmap(editedBitmap);

                            if (TextUtils.isEmpty(shortcut.label)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            if (shortcut.intents == null || shortcut.intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                        }
                    }

                    // Shortcut for Activity
                    else if (shortcutType.equalsIgnoreCase("activities")) {
                        // Check Create Shortcutt Device Support or Not
                        if (!PinShortcutHelper.isRequestPinShortcutSupported(context)) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        } else {
                            // Store Packagename selected by User
                            String packagename = shortcutValue;

                            // Store Activity Name selected by User
                            String actname = targetName;

                            // Intent of Shortcut
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            // Explicit component: shortcutValue supplies the package and
                            // targetName supplies the full class name, so the shortcut opens that
                            // exact activity.
                            intent.setComponent(new ComponentName(packagename, actname));

                            // Unlike the application, call, file and quick-setting branches, this
                            // id is built from the edited label rather than targetName.
                            String id = activity.createShortcutId(shortcutNameEdit.getText().toString());
                            shortcut = new PinShortcutInfo();
                            shortcut.context = context;
                            shortcut.id = id;
                            shortcut.intents = new Intent[]{intent};
                            shortcut.label = shortcutNameEdit.getText().toString();
                            shortcut.icon = IconCompat.createWithBitmap(editedBitmap);
                            if (TextUtils.isEmpty(shortcut.label)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            if (shortcut.intents == null || shortcut.intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                        }
                    }

                    // Shortcut Website
                    else if (shortcutType.equalsIgnoreCase("website"))
                    {

                        // Check Shortcut Pinned Supported or Unsupported
                        if (!PinShortcutHelper.isRequestPinShortcutSupported(context))
                        {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The whole value is parsed as a URI and opened with ACTION_VIEW, so
                            // whichever app handles its scheme (usually a browser for http) opens
                            // it.
                            intent.setData(Uri.parse(shortcutValue));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // Intent for creating Shortcut
                            String id = activity.createShortcutId(shortcutNameEdit.getText().toString());
                            // The id here is also built from the edited label, and the flags above
                            // match those of the call branch.
                            shortcut = new PinShortcutInfo();
                            shortcut.context = context;
                            shortcut.id = id;
                            shortcut.intents = new Intent[]{intent};
                            shortcut.label = shortcutNameEdit.getText().toString();
                            shortcut.icon = IconCompat.createWithBitmap(editedBitmap);
                            if (TextUtils.isEmpty(shortcut.label)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            }
                            if (shortcut.intents == null || shortcut.intents.length == 0) {
                                throw new IllegalArgumentException("Shortcut must have an intent");
                            }
                        }
                    }


                    // The receiver is registered before the pin request so that the launcher's
                    // confirmation broadcast, sent through the PendingIntent below, has a
                    // listener. It is handed this activity.
                    context.registerReceiver(
                            new ShortcutResultReceiver(activity),
                            new IntentFilter("test_action"));
                    // The PendingIntent wraps a broadcast of the same "test_action" action that
                    // the receiver filters on. Request code 123 and flags 0 identify this
                    // PendingIntent.
                    PendingIntent intent = PendingIntent.getBroadcast(
                            context, 123, new Intent("test_action"), 0);

                    if (shortcut != null)
                    {
                        // The IntentSender is what the launcher fires once the user accepts the
                        // pin, which routes the result to ShortcutResultReceiver.
                        PinShortcutHelper.requestPinShortcut(context, shortcut, intent.getIntentSender());
                    }
                } catch (IllegalArgumentException e) {
                    // Validation failures from the branches above surface here as a toast with
                    // their message. Any other exception is only printed.
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on every path (success, unsupported device, validation failure, other
                // exception), so the screen always closes after the done tap.
                finish();
            }
        });

        // Cotent Sharing
        iconView = findViewById(R.id.img_icon);
        // Opens a content picker filtered to images. Request code 123 is the one onActivityResult
        // checks for.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onclick) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 123);
            }
        });
        shortcutNameEdit = findViewById(R.id.edit_shortcut_name);
        shortcutType = getIntent().getStringExtra("TYPE");
        targetName = getIntent().getStringExtra("NAME");
        shortcutValue = getIntent().getStringExtra("VALUE");

        // For Setting ICON
        byte[] byteArray = getIntent().getByteArrayExtra("BITMAP");
        // If the "BITMAP" extra is missing, reading its length throws and all three bitmaps stay
        // null. If the bytes cannot be decoded, decodeByteArray returns null without throwing,
        // which leads to the same null bitmaps.
        try {
            // Set Icon
            originalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            // All three references point at the same decoded bitmap until an edit assigns a new
            // one.
            sourceBitmap = originalBitmap;
            editedBitmap = originalBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            originalBitmap = null;
            sourceBitmap = null;
            editedBitmap = null;
        }
        if(originalBitmap != null){
            iconView.setImageBitmap(originalBitmap);
        }
        if(shortcutType.equalsIgnoreCase("activities")) {
            // For activities only the simple class name is shown, so
            // "com.example.app.MainActivity" becomes "MainActivity". A name without a dot is kept
            // whole, since lastIndexOf returns -1 and the substring starts at 0.
            shortcutNameEdit.setText(targetName.substring(targetName.lastIndexOf('.') + 1, targetName.length()));
        }
        else{
            shortcutNameEdit.setText(targetName);
        }

        // Reset Button
        resetButton = findViewById(R.id.img_reset);
        // Restores the decoded icon as both base and result, which undoes asset picks, gallery
        // picks, rounding and hue. It also puts the colour values back to neutral.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onclick) {
                editedBitmap = originalBitmap;
                sourceBitmap = originalBitmap;
                iconView.setImageBitmap(originalBitmap);

                contrastScale  = 1.0F;
                brightnessOffset = 0F;
                saturationScale = 1.0F;

                // Reset All SeekBars
                updatingPreview = false;
                // These positions map back to the neutral values through the listeners' formulas
                // (10 gives 1.0, 50 gives 0, 256 gives 1.0). The listeners skip work because
                // updatingPreview is false, and the corner bar returns to radius 0.
                contrastSeekBar.setProgress(10);
                brightnessSeekBar.setProgress(50);
                saturationSeekBar.setProgress(256);
                hueSeekBar.setProgress(150);
                cornerSeekBar.setProgress(0);
                updatingPreview = true;

                // The reset button is shown only after an asset icon is picked, and it hides
                // itself again here.
                resetButton.setVisibility(View.GONE);
            }
        });

        // For setting Icon
        changeIconButton = findViewById(R.id.txt_change_icon);
        editButton = findViewById(R.id.txt_edit);
        toggleLayout = findViewById(R.id.ll);

        // Change Icon Button
        changeIconButton.setOnClickListener(new View.OnClickListener() {
            // Shows the asset icon grid and hides the edit controls. The toggle background
            // switches to the left-selected drawable.
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                toggleLayout.setBackground(getResources().getDrawable(R.drawable.box_left));

                iconRecyclerView.setVisibility(View.VISIBLE);
                editScrollView.setVisibility(View.GONE);
            }
        });

        // Edit Button
        editButton.setOnClickListener(new View.OnClickListener() {
            // The mirror of the change-icon toggle: it shows the slider panel, hides the grid and
            // selects the right-hand background.
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                toggleLayout.setBackground(getResources().getDrawable(R.drawable.box_right));
                iconRecyclerView.setVisibility(View.GONE);
                editScrollView.setVisibility(View.VISIBLE);
            }
        });

        // Icon RecyclerView
        iconRecyclerView = findViewById(R.id.recycler_view_icon);
        // Five icons per row. The touch listener reads iconAssetNames only when an item is tapped,
        // so filling the array further down is soon enough.
        iconRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        iconRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, iconRecyclerView, new RecyclerItemClickListener.ClickListener() {
            @Override
            public void onItemLongClick(View v, int pos) {}

            @Override
            public void onItemClick(View v, int pos) {
                try {
                    // The tapped asset becomes the new base, and the current colour settings are
                    // reapplied to it so that the slider positions stay in effect. Any failure,
                    // including a null name array, is swallowed and leaves the preview unchanged.
                    InputStream is = getAssets().open("ic pack/" + iconAssetNames[pos]);
                    sourceBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    editedBitmap = applyColorMatrix(contrastScale, brightnessOffset, saturationScale);
                    iconView.setImageBitmap(editedBitmap);
                    resetButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.toString();
                }
            }
        }));

        // Setting Assets Image Array
        try {
            // Lists the file names in the "ic pack" assets folder. The same array feeds both the
            // adapter and the click lookup, so grid positions match name indexes.
            iconAssetNames = getAssets().list("ic pack");
        } catch (Exception e) {
            e.toString();
        }

        // Linking
        iconRecyclerView.setAdapter(new IconAdapter(this, iconAssetNames));
        editScrollView = findViewById(R.id.scrollView_edit);

        // Setting Edit Items
        contrastSeekBar = findViewById(R.id.contrast_seekbar);
        // Each of the three colour listeners below updates one stored value and recomputes from
        // sourceBitmap. Earlier colour edits are never compounded, because every pass starts from
        // the unedited base.
        brightnessSeekBar = findViewById(R.id.brightness_seekbar);
        saturationSeekBar = findViewById(R.id.saturation_seekbar);
        hueSeekBar = findViewById(R.id.hue_seekbar);
        cornerSeekBar = findViewById(R.id.corner_seekbar);

        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(updatingPreview) {
                    // Scales the progress by 0.1, so progress 15 gives a contrast factor of 1.5
                    // and progress 10 gives 1.0.
                    contrastScale = progress * .1F;
                    editedBitmap = applyColorMatrix(contrastScale, brightnessOffset, saturationScale);
                    if (editedBitmap != null)
                        iconView.setImageBitmap(editedBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(updatingPreview) {
                    // Maps progress linearly onto a channel offset: progress 0 gives -255, 50
                    // gives 0 and 100 gives 255.
                    brightnessOffset = progress * 5.1F - 255F;
                    editedBitmap = applyColorMatrix(contrastScale, brightnessOffset, saturationScale);
                    if (editedBitmap != null)
                        iconView.setImageBitmap(editedBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(updatingPreview) {
                    // Divides the progress by 256, so progress 128 gives saturation 0.5 (half
                    // colour) and 256 gives 1.0 (unchanged).
                    saturationScale = progress * 1F/256;
                    editedBitmap = applyColorMatrix(contrastScale, brightnessOffset, saturationScale);
                    if (editedBitmap != null)
                        iconView.setImageBitmap(editedBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if(updatingPreview) {

                    ScaleType mScaleType = ScaleType.CENTER_CROP;
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

                    // reqGlEsVersion packs the major version into the upper 16 bits, so 0x20000
                    // means ES 2.0. Lower versions throw from inside the listener.
                    final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
                    if (!supportsEs2) {
                        throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
                    }

                    ImageFilter imageFilter = new ImageFilter();

                    FilterRenderer mGPUImage = new FilterRenderer(imageFilter);
                    // The hue pass starts from sourceBitmap, not editedBitmap, so its result does
                    // not include the contrast, brightness and saturation settings.
                    mGPUImage.setImageBitmap(sourceBitmap, false);

                    ImageFilter hueFilter = new HueFilter(progress);
                    mGPUImage.runOnDraw(
                            new SetFilterRunnable(mGPUImage, hueFilter));

                    // The renderer that actually draws is built on hueFilter. Its flip settings
                    // are copied from the first renderer, and it uses normal rotation and
                    // centre-crop scaling.
                    FilterRenderer mGPUImage1 = new FilterRenderer(hueFilter);
                    Rotation rotation = Rotation.NORMAL;

                    mGPUImage1.flipHorizontal = mGPUImage.flipHorizontal;
                    mGPUImage1.flipVertical = mGPUImage.flipVertical;
                    mGPUImage1.rotation = rotation;
                    mGPUImage1.adjustImageScaling();
                    mGPUImage1.scaleType = mScaleType;

                    // Drawing on PixelBuffer
                    PixelBuffer mPixelBuffer = new PixelBuffer(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    // The offscreen buffer has the same size as the source, so the pixels read
                    // back map one-to-one onto a bitmap of the source's dimensions.
                    mPixelBuffer.renderer = mGPUImage1;

                    // Surface setup runs only when the current thread's name matches the buffer's
                    // recorded owner thread. Otherwise the mismatch is logged and nothing is set
                    // up.
                    if (!Thread.currentThread().getName().equals(mPixelBuffer.threadOwner)) {
                        Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
                    }else {
                        mPixelBuffer.renderer.onSurfaceCreated(mPixelBuffer.gl, mPixelBuffer.eglConfig);
                        mPixelBuffer.renderer.onSurfaceChanged(mPixelBuffer.gl, mPixelBuffer.width, mPixelBuffer.height);
                    }

                    mGPUImage1.setImageBitmap(sourceBitmap, false);
                    // Drawing on Bitmap
                    Bitmap mCurrentBitmap = null;
                    // mCurrentBitmap stays null if no renderer is set or if the thread check
                    // fails. In that case editedBitmap is later set to null and the preview keeps
                    // its previous image.
                    if (mPixelBuffer.renderer == null) {
                        Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
                    } else if (Thread.currentThread().getName().equals(mPixelBuffer.threadOwner)) {
                        mPixelBuffer.renderer.onDrawFrame(mPixelBuffer.gl);
                        mPixelBuffer.renderer.onDrawFrame(mPixelBuffer.gl);

                        int[] mBitmapBuffer = new int[mPixelBuffer.width * mPixelBuffer.height];
                        IntBuffer mCurrentRGBA = IntBuffer.allocate(mPixelBuffer.width * mPixelBuffer.height);
                        // Reads the whole framebuffer as RGBA bytes, packed four to an int, into a
                        // buffer of width times height ints.
                        mPixelBuffer.gl.glReadPixels(0, 0, mPixelBuffer.width, mPixelBuffer.height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, mCurrentRGBA);

                        int[] mArray = mCurrentRGBA.array();
                        int i, j;

                        // Flip rows vertically while copying the pixels
                        for (i = 0; i < mPixelBuffer.height; i++) {
                            // glReadPixels returns rows bottom-up. Writing row i to row height-1-i
                            // turns the image upright; with height 4, GL row 0 lands in bitmap row
                            // 3.
                            for (j = 0; j < mPixelBuffer.width; j++) {
                                mBitmapBuffer[(mPixelBuffer.height- i - 1) * mPixelBuffer.width + j] = mArray[i * mPixelBuffer.width + j];
                            }
                        }
                        mPixelBuffer.bitmap = Bitmap.createBitmap(mPixelBuffer.width, mPixelBuffer.height, Bitmap.Config.ARGB_8888);
                        mPixelBuffer.bitmap.copyPixelsFromBuffer(IntBuffer.wrap(mBitmapBuffer));

                        mCurrentBitmap = mPixelBuffer.bitmap;

                    } else {
                        Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
                    }

                    // Teardown: the filter is destroyed, a cleanup task is queued, and two more
                    // frames are drawn before the EGL surface, context and display are released in
                    // that order.
                    hueFilter.destroy();
                    mGPUImage1.runOnDraw(new RendererCleanupRunnable(mGPUImage1));
                    mPixelBuffer.renderer.onDrawFrame(mPixelBuffer.gl);
                    mPixelBuffer.renderer.onDrawFrame(mPixelBuffer.gl);

                    // The context is unbound from the thread first, then the surface and context
                    // are destroyed, then the display connection is terminated.
                    mPixelBuffer.egl.eglMakeCurrent(mPixelBuffer.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                    mPixelBuffer.egl.eglDestroySurface(mPixelBuffer.eglDisplay, mPixelBuffer.eglSurface);
                    mPixelBuffer.egl.eglDestroyContext(mPixelBuffer.eglDisplay, mPixelBuffer.eglContext);
                    mPixelBuffer.egl.eglTerminate(mPixelBuffer.eglDisplay);

                    mGPUImage.runOnDraw(
                            new SetFilterRunnable(mGPUImage, hueFilter));
                    if (sourceBitmap != null) {
                        mGPUImage.setImageBitmap(sourceBitmap, false);
                    }

                    // The hue result replaces the preview and the icon to be pinned. The next
                    // colour or corner move rebuilds from sourceBitmap and so drops this hue.
                    editedBitmap = mCurrentBitmap;
                    if (editedBitmap != null)
                        iconView.setImageBitmap(editedBitmap);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cornerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(updatingPreview) {
                    Bitmap roundedBitmap = null;
                    // Rounding starts from sourceBitmap, which an earlier move may already have
                    // rounded. Corners already cut stay transparent when the radius is lowered.
                    Bitmap icons = sourceBitmap;
                    // Draws an opaque rounded rectangle as a mask, then draws the source with
                    // SRC_IN, so source pixels are kept only inside the mask and the corners
                    // become transparent. Only the mask colour's full alpha matters to SRC_IN.
                    try
                    {
                        roundedBitmap = Bitmap.createBitmap(icons.getWidth(), icons.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(roundedBitmap);

                        final int color = 0xff424242;
                        final Paint paint = new Paint();
                        final Rect rect = new Rect(0, 0, icons.getWidth(), icons.getHeight());
                        final RectF rectF = new RectF(rect);
                        // The progress value is used directly as the corner radius in pixels, so
                        // progress 20 on a 192x192 icon cuts a 20-pixel arc from each corner.
                        final float roundPx = progress;

                        paint.setAntiAlias(true);
                        // Clears the new bitmap to fully transparent so that the area outside the
                        // rounded rectangle has zero alpha.
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(color);
                        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                        canvas.drawBitmap(icons, rect, rect, paint);

                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }

                    // If rounding threw, roundedBitmap is null, so sourceBitmap becomes null and
                    // the preview is left unchanged. Otherwise the rounded source goes through the
                    // current colour settings once, as every other edit does.
                    sourceBitmap = roundedBitmap;

                    if (sourceBitmap != null) {
                        editedBitmap = applyColorMatrix(contrastScale, brightnessOffset, saturationScale);
                        iconView.setImageBitmap(editedBitmap);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public Uri pickedImageUri;
    public Bitmap pickedBitmap;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, including a cancelled pick,
        // shows the "not picked" toast.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            // The chosen image replaces the base and gets the current colour settings. If the
            // stream is not a decodable image, pickedBitmap is null, applyColorMatrix returns null
            // and the preview is cleared.
            try {
                pickedImageUri = data.getData();
                InputStream in = getContentResolver().openInputStream(pickedImageUri);
                pickedBitmap = BitmapFactory.decodeStream(in);
                in.close();
                sourceBitmap = pickedBitmap ;
                editedBitmap = applyColorMatrix(contrastScale, brightnessOffset, saturationScale);
                iconView.setImageBitmap(editedBitmap);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
            super.onResume();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Returns a new bitmap the size of sourceBitmap, or null if any step throws, for example when
     * sourceBitmap is null. The result is built in two passes over the same canvas.
     */
    public final Bitmap applyColorMatrix(
            final float contrast, final float brightness, final float saturation) {
        try{
        // Row-major 4x5 matrix: each of R, G and B is multiplied by contrast and then shifted by
        // brightness, with alpha left unchanged. With contrast 1.5 and brightness -25, a channel
        // value of 100 becomes 125, and results are clamped to 0..255.
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0
                });

        Bitmap ret = Bitmap.createBitmap(sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), sourceBitmap.getConfig());

        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        // setSaturation overwrites the whole matrix, so this second pass applies only saturation
        // to the result of the first: 0 gives greyscale and 1 leaves colour unchanged.
        cm.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(ret, 0, 0, paint);

        return ret;

    } catch (Exception ex) {
            ex.printStackTrace();
    }
        return null;
    }

    public String createShortcutId(String shortcutId)
    {
        // Appends a random number from 10 to 100 (nextInt(91) yields 0..90, then 10 is added), so
        // "Camera" can become "Camera10" or "Camera100". Only 91 suffixes exist for any one name.
        return StringBuilderHelper.startWith(shortcutId).append(new Random().nextInt(91) + 10).toString();
    }
}
