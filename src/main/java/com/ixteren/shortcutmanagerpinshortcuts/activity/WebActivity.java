/*
 * Shows the privacy policy in a WebView with JavaScript enabled, loaded from a fixed https
 * address. Load errors appear as a toast with the WebView's description. http and https links stay
 * inside the WebView, and any other scheme is handed to whichever app handles ACTION_VIEW.
 */
package com.ixteren.shortcutmanagerpinshortcuts.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixteren.shortcutmanagerpinshortcuts.R;

public class WebActivity extends AppCompatActivity {
    public WebView wv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        this.wv = findViewById(R.id.wvPrivacyPolicy);
        WebSettings websettings = this.wv.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            // Links that are not http(s) are handed to other apps
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    WebActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
                // True is returned even when no app was found, so the WebView never tries to load
                // a non-http URL itself.
                return true;
            }
        });
        this.wv.loadUrl("https://privacy-policy.example/");
    }

    @Override
    public void onBackPressed() {
        // With no callbacks registered, the dispatcher falls back to the activity's default back
        // handling, which finishes it.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
