package helper;

import android.content.Context;
import android.util.Log;

import d1.h_2;

/**
 * Gets the error of the registration (no connection, unknown host, refused by the server) and
 * logs it.
 */
public class GcmErrorListener implements h_2.ErrorListener {

    public Context context;

    public GcmErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(Exception error) {
        Log.e("GcmRegister", "registration of " + context.getPackageName() + " failed: " + error);
    }
}
