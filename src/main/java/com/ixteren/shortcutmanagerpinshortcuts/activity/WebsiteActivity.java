/*
 * Collects a website URL and hands it to CreateShortcutActivity as a "website" shortcut request,
 * together with a built-in icon encoded as PNG bytes. An empty field only shows a toast and starts
 * nothing. The static activeInstance follows the currently resumed instance of this screen and is
 * cleared when that instance is destroyed.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteren.shortcutmanagerpinshortcuts.R;

import java.io.ByteArrayOutputStream;

public class WebsiteActivity extends AppCompatActivity {

    public EditText et;
    public ImageView okButton,backButton;

    /**
     * Static; each onResume replaces it with the instance being resumed, and onDestroy clears it.
     */
    public static Activity activeInstance;
    @Override
    public void onBackPressed() {
        // Unlike WebActivity, back here also finishes the activity after the back action.
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        backButton =  findViewById(R.id.img_back);
        et = findViewById(R.id.edit_text);
        okButton = findViewById(R.id.bt_ok);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow goes through onBackPressed, so it runs the dispatcher
                // and then finishes, just like the system back key.
                onBackPressed();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is decoded and compressed on every tap, before the URL is checked, so a
                // tap with an empty field still does this work.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.website_ic);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // The icon travels as a PNG byte array in the intent extra rather than as a Bitmap
                // object.
                byte[] byteArray = stream.toByteArray();

                String url = et.getText().toString();

                // Only a completely empty field is rejected; text made only of spaces is passed on
                // unchanged.
                if (url.equalsIgnoreCase("")){
                    Toast.makeText(WebsiteActivity.this, "Please enter url.",Toast.LENGTH_SHORT).show();
                }else {
                    // These four extras are the whole hand-off. The URL is sent exactly as typed,
                    // with no scheme added or validation done here.
                    Intent goCreate = new Intent(WebsiteActivity.this, CreateShortcutActivity.class);
                    goCreate.putExtra("TYPE","website");
                    goCreate.putExtra("NAME","Website");
                    goCreate.putExtra("VALUE",url);
                    goCreate.putExtra("BITMAP",byteArray);
                    startActivity(goCreate);
                }
            }
        });

    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // The field is assigned after super.onResume, so the most recently resumed instance
            // replaces any earlier one.
            activeInstance = this;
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
        if (activeInstance == this) {
            activeInstance = null;
        }
    }
}
