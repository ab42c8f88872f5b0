/*
 * Builds and sends one POST through a single Volley queue shared by the whole app. send records
 * mode, url and callback, tells the provider onItemRemoved(mode), and then fills requestParams
 * from the package, stored preferences, extraParams, locale, app version, device id and time. It
 * derives app_secret_key as an MD5 hex of time, device id and a digest of the signing certificate,
 * and queues an ApiRequest. The response and error listeners read mode and callback from this
 * object when the reply arrives, so a second send on the same instance changes what an earlier
 * reply reports to.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.analytics.AppPrefs;
import app.api.callback.ModelProvider;
import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;

public class ApiRequester {
    /** One queue, with its cache and network threads, serves every request of the app. */
    public static RequestQueue queue;

    public Context context;

    public ModelProvider callback;

    /**
     * Caller-supplied pairs that send merges into the body; entries with an empty or null key or
     * value are skipped.
     */
    public HashMap<String, String> extraParams;
    /**
     * Form body returned by ApiRequest.getParams, filled by putParam and never cleared here, so a
     * reused requester keeps keys from earlier sends.
     */
    public HashMap<String, String> requestParams;
    public HashMap<String, String> pendingParams;

    /**
     * Kept so the listeners can hand it back to the provider with the result.
     */
    public int mode;
    public String url;

    public ApiRequester(Context context, ModelProvider callback) {
        this.extraParams = new HashMap<>();
        this.requestParams = new HashMap<>();
        this.pendingParams = new HashMap<>();
        this.context = context;
        this.callback = callback;
    }

    /**
     * Overwrites any earlier value for the same key; a later put wins.
     */
    public void putParam(String paramField, String paramVal) {
        try {
            if (requestParams != null) {
                requestParams.put(paramField, paramVal);
            }
            if (pendingParams != null) {
            }
        } catch (Exception e) {
        }
    }

    public void send(String url, int mode, ModelProvider callback) {
        this.mode = mode;
        this.url = url;
        this.callback = callback;
        // The provider hears of the mode before any params are gathered or the request is queued.
        this.callback.onItemRemoved(mode);

        /* app analytics preference */
        String userId = "";
        String secretKey = "";

        AppPrefs sp = AppPrefs.getInstance(context);
        String user_agent = System.getProperty("http.agent");
        if (null != sp.prefs) {
            // Null when no user id is stored, and the emptiness check below then skips user_id.
            userId = sp.prefs.getString("u_id", null);
        }
        /* adding app analytics data in request params */

        this.putParam("pkg_name", context.getPackageName());
        if (!AppUtils.isEmptyOrNull(userId)) {
            this.putParam("user_id", userId);
        }

        /*adding extra params*/
        if (null != this.extraParams) {
            // Extras are put after pkg_name and user_id, so an extra with either name replaces
            // them.
            for (String key : this.extraParams.keySet()) {
                if (!AppUtils.isEmptyOrNull(key)) {
                    try {
                        String value = this.extraParams.get(key);
                        if (!AppUtils.isEmptyOrNull(value)) {
                            putParam(key, value);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Each stored value is sent only when non-empty; these puts come after the extras, so they
        // override extras of the same name.
        if(sp.prefs!=null){
            String deactiveCatId = sp.prefs.getString("deactivate_category_id", null);
            if (!TextUtils.isEmpty(deactiveCatId)) {
                putParam("deactivate_cat_ids", deactiveCatId);
            }
        }



        if(sp.prefs!=null){
            String countryId = sp.prefs.getString("country_id", null);
            if (!TextUtils.isEmpty(countryId)) {
                putParam("country_id", countryId);
            }
        }



        if(sp.prefs!=null){
            String countryCode = sp.prefs.getString("country_code", null);
            if(!TextUtils.isEmpty(countryCode)) {
                putParam("country_code", countryCode);
            }
        }







        try {
            this.putParam("pkg_name", this.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //adding country_code_local
        try {
            // An empty locale country, as with a language-only locale, is sent as Unknown.
            String country = this.context.getResources().getConfiguration().locale.getCountry();
            if (AppUtils.isEmptyOrNull(country)) {
                country = "Unknown";
            }
            this.putParam("country_code_local", country);
        } catch (Exception e) {
        }

        try {
            this.putParam("appVersion",this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            // versionCode is an int turned into text by concatenation, e.g. 42 becomes "42".
            this.putParam("version_code",this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode+"");
        }
        catch (Exception e){
            e.printStackTrace();
        }


        /* device's information */
        String serialNumber = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The same ANDROID_ID value is also part of the secret key input below.
        this.putParam("user_device_serial_no",serialNumber);

        long time = Calendar.getInstance().getTimeInMillis();
        // The millisecond value sent here is the one hashed below, so both fields describe one
        // moment.
        this.putParam("time_in_millis",time + "");


        String appKey = null;
        try{
            // Only the first signature is digested because the loop breaks after one; on any
            // failure appKey stays null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),64);
            for(Signature signature: info.signatures){
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                appKey = new String(Base64.encode(md.digest(),0)).trim();
                break;
            }
        }catch(PackageManager.NameNotFoundException e){
            Log.e("name not found",e.toString());
        }catch(NoSuchAlgorithmException e){
            Log.e("no such an algorithm",e.toString());
        }catch(Exception e){
            Log.e("exception",e.toString());
        }

        String concatString = "";
        // String concatenation writes a null part as "null", e.g. time 1000, serial "ab" and no
        // appKey give "1000abnull".
        concatString +=time+serialNumber+appKey;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(concatString.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking with 0xFF makes each byte non-negative, e.g. byte -1 becomes ff and 10
                // becomes a, padded to 0a, so the 16 MD5 bytes give 32 hex characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            secretKey = hexString.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // If MD5 is unavailable the key stays the empty string set at the top.
        this.putParam("app_secret_key",secretKey);

        // Created on the first send and kept in the static field for every later requester, with
        // its disk cache in a volley folder under the app cache dir.
        if (queue == null) {
            BasicNetwork stack = new BasicNetwork(new HurlStack());
            // Instantiate the cache
            File cacheDir = new File(context.getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cacheDir), stack);
            // Start the queue once: one cache dispatcher and the network dispatchers, each on its
            // own thread.
            queue.start();
        }
        ApiRequest request = new ApiRequest(this, Request.Method.POST, url, new StringResponseListener(this), new ErrorResponseListener(this));
        // 5000 ms first timeout and up to 2 retries; with backoff multiplier 1.0 each retry adds
        // its own timeout again, giving 5000, 10000, then 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 2, 1.0f));

        // Send the request.
        queue.add(request);
    }
}
