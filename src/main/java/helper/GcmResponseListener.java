package helper;

import android.content.Context;
import android.util.Log;

import d1.h_2;

/**
 * Gets the server's answer to the registration and logs it.
 */
public class GcmResponseListener implements h_2.Listener {

    public Context context;

    public GcmResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        Log.i("GcmRegister", "registered " + context.getPackageName() + ": " + response);
    }
}
