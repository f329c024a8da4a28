package helper;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.StringRequest;

/**
 * Gets the error of the registration (no connection, unknown host, refused by the server) and
 * logs it.
 */
public class GcmErrorListener implements StringRequest.ErrorListener {

    public Context context;

    public GcmErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(Exception error) {
        Log.e("GcmRegister", "registration of " + context.getPackageName() + " failed: " + error);
    }
}
