/*
 * Collects a feedback form (name, email, phone, subject, message), validates it, and posts it as
 * JSON to a feedback server together with device and location details. onCreateView binds the
 * views, builds the subject picker dialog, snapshots the fields and then wires the listeners. The
 * send button re-snapshots the fields into shared strings, checks them and starts SendInfo.
 * SendInfo's background step reads those strings, the device fields filled by the onResume
 * callback, and the last saved location. Its result only decides which toast appears after the
 * progress dialog closes.
 */
package com.obbetra.azangoo.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.jaredrummler.android.device.DeviceName;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.LocationHistory;
import com.obbetra.azangoo.util.LocationHistoryList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectFrag extends BaseFragment {
    private EditText edtname, edtemail, edtphone, edttext;
    private CardView btnSend;
    private TextView txtSubject;

    private TextView txt_title;
    /**
     * Snapshot of the form taken by setString. SendInfo reads these on its background thread
     * instead of the views, so they must be refreshed before each send.
     */
    private String name, email, phone, text, subject;
    private Dialog dialogselectSubject;
    private TextView txtError, txtCriticism, txtAppreciation, txtOther;
    /**
     * The device fields stay null until the DeviceName callback in onResume runs; string
     * concatenation would then send them as the text null.
     */
    private String error, criticism, appreciation, other, codename, manufacturer, marketName, model, deviceName;
    private LocationHistoryList allHistores;
    private double mlat;
    private double mlong;
    /**
     * Rebuilt by locationHistory on every latitude or longitude call. It is null when the
     * preferences hold no history or reading them throws.
     */
    private ArrayList<LocationHistory> locationHistories;
    private Location location;
    private AzangooSharedPrefs azangooSharedPrefs;

    /**
     * check email is valid or not
     */
    public static final boolean isValidEmail(String email) {
        // Null or empty input fails here, before the matcher, so the pattern never sees an empty
        // string.
        if (email == null || email.isEmpty()) {
            return false;
        }
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_connect, container, false);
        // Order matters: onclick attaches listeners to views found by registerWidget and to option
        // views created by subjectDialog, so both must run before it.
        registerWidget(v);
        subjectDialog();
        setString();
        onclick();
        return v;
    }

    /**
     * find views to variables
     */
    private void registerWidget(View v) {
        edtname = v.findViewById(R.id.name);
        edtemail = v.findViewById(R.id.email);
        edtphone = v.findViewById(R.id.phone);
        edttext = v.findViewById(R.id.text);
        txtSubject = v.findViewById(R.id.subject);
        txt_title = v.findViewById(R.id.txt_title);
        btnSend = v.findViewById(R.id.send);
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
        txtSubject.setTypeface(AzangoApp.getAppFont(getActivity()));
        txt_title.setTypeface(AzangoApp.getAppFont(getActivity()));
        edtname.setTypeface(AzangoApp.getAppFont(getActivity()));
        edtemail.setTypeface(AzangoApp.getAppFont(getActivity()));
        edtphone.setTypeface(AzangoApp.getAppFont(getActivity()));
        edttext.setTypeface(AzangoApp.getAppFont(getActivity()));
    }

    /**
     * get all edittext to string
     */
    private void setString() {
        // Called once at creation and again on every send click, so the JSON reflects what was on
        // screen at the moment of that click.
        name = edtname.getText().toString();
        email = edtemail.getText().toString();
        phone = edtphone.getText().toString();
        text = edttext.getText().toString();
        subject = txtSubject.getText().toString();
    }

    /**
     * show dialog to select subject
     */
    public void subjectDialog() {
        dialogselectSubject = new Dialog(getActivity());
        // Android requires requestFeature before content is set, so this call must come before
        // setContentView.
        dialogselectSubject.getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        dialogselectSubject.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogselectSubject.setContentView(R.layout.dialog_select_subject);
        // The option views live in the dialog's layout, so they are looked up on the dialog, not
        // on the fragment view.
        txtError = dialogselectSubject.findViewById(R.id.txtError);
        txtCriticism = dialogselectSubject.findViewById(R.id.txtCriticism);
        txtAppreciation = dialogselectSubject.findViewById(R.id.txtAppreciation);
        txtOther = dialogselectSubject.findViewById(R.id.txtOther);
        txtError.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtCriticism.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtAppreciation.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtOther.setTypeface(AzangoApp.getAppFont(getActivity()));
    }

    /**
     * on click of all views
     */
    private void onclick() {
        txtSubject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same dialog instance, built once in onCreateView, is reused on every tap.
                dialogselectSubject.show();

            }
        });

        edttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoard(true, getActivity(), edttext);
            }
        });
        txtError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option closes the dialog and copies its own label into the subject view,
                // which setString later reads as the subject.
                dialogselectSubject.dismiss();
                error = txtError.getText().toString();
                txtSubject.setText(error);
            }
        });
        txtCriticism.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogselectSubject.dismiss();
                criticism = txtCriticism.getText().toString();
                txtSubject.setText(criticism);
            }
        });
        txtAppreciation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogselectSubject.dismiss();
                appreciation = txtAppreciation.getText().toString();
                txtSubject.setText(appreciation);
            }
        });
        txtOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogselectSubject.dismiss();
                other = txtOther.getText().toString();
                txtSubject.setText(other);
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields still hold creation-time values until refreshed here, so this call
                // must come before checkForm and SendInfo.
                setString();
                //check name not empty, valid email and text not empty, and if all ok send info
                if (checkForm(name, email, phone, text)) {
                    new SendInfo().execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Device info is requested again on each resume. The callback fills the five device fields
        // asynchronously, so a send made before it finishes uses whatever they held.
        super.onResume();
        //get phone info
        DeviceName.with(getActivity()).request(new DeviceName.Callback() {
            @Override
            public void onFinished(DeviceName.DeviceInfo info, Exception error) {
                manufacturer = info.manufacturer; // "Samsung"
                marketName = info.marketName; // "Galaxy S8+"
                model = info.model; // "SM-G955W"
                codename = info.codename; // "dream2qlteue"
                deviceName = info.getName(); // "Galaxy S8+" or if marketName is empty then model
                Log.e(manufacturer + "," + marketName + "," + model + "," + codename + "," + deviceName, "model");

            }
        });
    }

    /**
     * check name not empty, valid email and text not empty
     */
    private boolean checkForm(String name, String email, String phone, String text) {
        // Checks run name, then email, then message, and stop at the first failure, so at most one
        // toast shows; phone may be anything, including empty.
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), "فیلد نام را پر کنید..", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!isValidEmail(email)) {
            Toast.makeText(getActivity(), "ایمیل شما نادرست است..", Toast.LENGTH_LONG).show();
            return false;
        }
        if (text.isEmpty()) {
            Toast.makeText(getActivity(), "فیلد نظر دهی را پر کنید..", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public String getSui() {
        // Returns the platform's ANDROID_ID for this device; it is sent as user_sui.
        String uuid = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return uuid;
    }

    public double latitude() {
        // Reloads the history from preferences and takes the last entry as the current place; for
        // example, with three saved places the third one's latitude is sent.
        locationHistory();
        if (locationHistories != null && !locationHistories.isEmpty()) {
            LocationHistory locationHistory = locationHistories.get(locationHistories.size() - 1);
            location = locationHistory.getLocation();
            mlat = location.getLatitude();
            return mlat;
        }
        // With no saved history the coordinate is sent as 0.0 rather than failing the request.
        return 0.0;
    }

    public double langitude() {
        locationHistory();
        if (locationHistories != null && !locationHistories.isEmpty()) {
            LocationHistory locationHistory = locationHistories.get(locationHistories.size() - 1);
            location = locationHistory.getLocation();
            mlong = location.getLongitude();
            return mlong;
        }
        return 0.0;
    }

    /**
     * get location history from shared preferences
     */
    public void locationHistory() {
        allHistores = null;
        // Any failure while reading preferences is logged and treated the same as having no
        // history.
        try {
            allHistores = azangooSharedPrefs.getAllHistores();
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationHistories = allHistores != null ? allHistores.getLocationHistories() : null;
    }

    /**
     * get application version name
     */
    private String getVersionName() {
        PackageInfo info = null;
        try {
            info = getActivity().
                    getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionName;
    }

    public static void showKeyBoard(boolean show, Context context,
                                    EditText tbxSearch) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard attaches to this field; hiding uses the
        // field's window token instead.
        if (show) {
            tbxSearch.requestFocus();
            imm.showSoftInput(tbxSearch, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(tbxSearch.getWindowToken(), 0);
        }
    }

    /**
     * send request for sending data
     */
    class SendInfo extends AsyncTask<Void, Void, String> {
        /**
         * Created when the task is constructed on the UI thread, bound to the activity present at
         * that moment.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the wait dialog is showing while the
            // request is in flight.
            progressDialog.setMessage(getResources().getString(R.string.pleaseWait));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // getSui, latitude and langitude run here on the background thread, each reading
                // the activity or preferences at send time.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "set_comment");
                jsonObject.put("name", name);
                jsonObject.put("email", email);
                jsonObject.put("mobile", phone);
                jsonObject.put("subject", subject);
                jsonObject.put("content", text);
                jsonObject.put("user_sui", getSui());
                jsonObject.put("user_lat", latitude());
                jsonObject.put("user_long", langitude());
                jsonObject.put("user_platform", "android");
                jsonObject.put("user_platform_ver", Build.VERSION.RELEASE);
                jsonObject.put("user_app", "Azangoo");
                jsonObject.put("user_app_ver", getVersionName());
                // Sent as five comma-separated parts in this fixed order: manufacturer,
                // marketName, model, codename, deviceName.
                jsonObject.put("user_device", manufacturer + "," + marketName + "," + model + "," + codename + "," + deviceName);

                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The system property azangoo.feedback.url replaces the server (e.g. a local one).
                HttpPost httpPost = new HttpPost(System.getProperty("azangoo.feedback.url", "https://feedback.example/comments/"));
                // The JSON text is the raw request body, encoded as UTF8 and labelled as JSON.
                httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF8"));
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, max-age=0");
                httpPost.setHeader("Cache-Control", "post-check=0, pre-check=0");
                httpPost.setHeader("Pragma", "no-cache");
                String requestString = jsonObject.toString();
                Log.d("request", requestString);
                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httpPost);
                Log.e("info", "ersalshod");

                // Reads the whole response body into the debug log and returns it; a failed
                // request returns null.
                String body = streamToString(response.getEntity().getContent());
                Log.d("response", body);
                // The connection manager is shut down only after the body has been read in full.
                httpclient.getConnectionManager().shutdown();
                return body;

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            } catch (MalformedURLException malformedUrlException) {
                malformedUrlException.printStackTrace();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
            // Reached only when one of the caught exceptions occurs; onPostExecute reports this
            // null as no network.
            return null;
        }

        private String streamToString(InputStream is) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                // readLine drops line terminators, so lines are joined with no separator: a body
                // with the lines ok and done becomes okdone.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is));

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

            } catch (IOException e) {
                // A read error midway returns whatever was gathered so far, possibly empty, but
                // never null.
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // The dialog's context outlives the fragment, which may be detached by now.
            Context context = progressDialog.getContext();
            // Any non-null result, even an empty body, counts as sent; only null selects the
            // no-network message.
            Toast.makeText(context, context.getString(result != null ? R.string.sending : R.string.noNet), Toast.LENGTH_LONG).show();
        }
    }
}
