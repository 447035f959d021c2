/*
 * Sends a refreshed Firebase messaging token to a push server. When the token changes,
 * onTokenRefresh reads the new token and hands it to an AsyncTask. The task builds a JSON body
 * with the token, the device's ANDROID_ID and the app's version name, then posts it on a
 * background thread. The response body is read into a string and logged. Failures are only
 * printed, so a failed upload is not retried here.
 */
package com.obbetra.azangoo.widget.FairBaseCloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Refers to the service itself; getVersion in the inner task uses it to reach the package
     * manager.
     */
    private Context context=this;

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("ContentValues", "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }


    /**
     * Persist token to third-party servers.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
         // Each call creates a new task instance, because an AsyncTask can execute only once; a
         // second refresh during a pending upload sends a second request.
         new SendTokenId().execute(token);
    }


    /**
     * Takes the token as its first parameter and yields null, so onPostExecute receives nothing to
     * act on.
     */
    class SendTokenId extends AsyncTask<String, Void, String>
    {
        public SendTokenId() {

        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Fields of the registration body; sui carries the device ID from getSui and
                // version the installed version name.
                JSONObject dataObj = new JSONObject();

                dataObj.put("application","azangoo");
                dataObj.put("platform","android");
                dataObj.put("sui",getSui());
                dataObj.put("token",params[0]);
                dataObj.put("type","gcm_token");
                dataObj.put("version",getVersion());


                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://push.example/ws/index.php");
                String json ="";
                json = dataObj.toString();
                // Encodes the JSON as UTF-8 so non-ASCII values keep their bytes; the Content-type
                // header below declares the body as JSON.
                StringEntity se = new StringEntity(json, "UTF8");
                httpPost.setEntity(se);
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setHeader("Cache-Control","no-store, no-cache, must-revalidate, max-age=0");
                httpPost.setHeader("Cache-Control","post-check=0, pre-check=0");
                httpPost.setHeader("Pragma","no-cache");

                Log.d("request", "sending token registration");
                HttpResponse response = httpClient.execute(httpPost);
                Log.e("token","ersalshod");
                response.getStatusLine().getStatusCode();

               // The body has to be read before the connection manager is shut down on the next
               // line, since shutdown releases the connection the stream reads from.
               String res= streamToString(response.getEntity().getContent());
                httpClient.getConnectionManager().shutdown();
                Log.d("response", res);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Returns null in every path, including after a successful post.
            return null;
        }

        /**
         * Joins lines without separators, so a multi-line response is logged as one line; on a
         * read error it returns the text gathered so far.
         */
        private String streamToString(InputStream is) {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder response = new StringBuilder();
            try {
                while((line = rd.readLine()) != null) {
                    response.append(line);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return response.toString();
        }



        @Override
        protected void onPostExecute(String result) {


        }
        /**
         * Reads the Settings.Secure ANDROID_ID through the outer service's content resolver; it
         * identifies the device in the request.
         */
        public String getSui(){
            return Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        /**
         * Returns the installed versionName, or an empty string if the package lookup throws
         * NameNotFoundException.
         */
        public String getVersion(){
            String versionName="";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            return versionName;
        }
    }

}
