/*
 * A Volley string request whose body is built from getParams as two form fields, package_name and
 * app_version, both taken from the context's own package. Responses and errors go to the listeners
 * passed to the constructor.
 */
package helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.toolbox.StringRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registration request: POSTs this install's package name and app version as form fields.
 */
public class GcmRegisterRequest extends StringRequest {

    public Context context;

    public GcmRegisterRequest(Context context, int method, String url,
                              GcmResponseListener listener, GcmErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.context = context;
    }

    @Override
    protected Map<String, String> getParams() {
        // A LinkedHashMap keeps package_name ahead of app_version in the encoded body.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package_name", context.getPackageName());
        try {
            params.put("app_version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package; a failure is rethrown unchecked rather
            // than sending the body without a version.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
