package helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;

/**
 * Gets the server's answer to the registration and logs it.
 */
public class GcmResponseListener implements StringRequest.Listener {

    public Context context;

    public GcmResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        Log.i("GcmRegister", "registered " + context.getPackageName() + ": " + response);
    }
}
