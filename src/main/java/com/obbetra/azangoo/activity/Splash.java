/*
 * Runs at launch. It asks for storage and location permissions and then, whether they are granted
 * or denied, chooses the phone or tablet main activity, orientation and background. On a launch
 * where no language has been picked yet, it shows a language list dialog; picking an entry stores
 * it, clears the flag and applies it. Either path ends in splashTimeOut, which opens the chosen
 * main activity after 500 ms and closes this one. setDialogLanguage must run before
 * setRecyclerView because the list view is looked up inside the dialog.
 */
package com.obbetra.azangoo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.ListLanguageAdapter;
import com.obbetra.azangoo.util.ActivityMultiLanguage;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.RuntimeRationale;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class Splash extends ActivityMultiLanguage {
	private Handler handler;
	private Runnable runnable;
	/**
	 * Set in init before any path can reach splashTimeOut, whose runnable reads it to build the
	 * launch intent.
	 */
	private Class<? extends Activity> MainClass;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private String[] permision;
	private AzangooSharedPrefs azangooSharedPrefs;
	private Dialog dialogLanguage;
	private LinearLayoutManager layoutManager;
	private String[] languageNames;
	private ListLanguageAdapter listLanguageAdapter;
	private RecyclerView recyclerView;
	private RelativeLayout layoutSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		handler = new Handler();

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		azangooSharedPrefs = new AzangooSharedPrefs(this);
		layoutSplash = (RelativeLayout) findViewById(R.id.layoutSplash);

		permision = new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.FOREGROUND_SERVICE,
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE };

		requestPermission(permision);
	}

	/**
	 * Both the granted and the denied callbacks call init, so startup continues whatever the user
	 * answers.
	 */
	private void requestPermission(String... permissions) {
		AndPermission.with(this).runtime().permission(permissions)
				.rationale(new RuntimeRationale())
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						init();
					}
				}).onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						init();
					}
				}).start();
	}

	private void init() {

		// The resource boolean chooses between the landscape tablet activity and the portrait
		// phone activity.
		if (getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			MainClass = MainTablet.class;
			layoutSplash.setBackgroundResource(R.drawable.splashtab);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			MainClass = Main.class;
			layoutSplash.setBackgroundResource(R.drawable.splash);
		}

		// The dialog may already be showing when setRecyclerView attaches the adapter; the list
		// fills in once the adapter is set.
		setDialogLanguage();
		setRecyclerView();
		onclickDialog();
	}

	private void checkPermission() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

		} else {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				if (!Settings.System.canWrite(this)) {

					requestPermissions(

					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.FOREGROUND_SERVICE },

					2909);
				}
			}
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP plus finish keeps Splash out of the back stack, so back from the
	 * main screen does not return here.
	 */
	private void splashTimeOut() {
		runnable = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Splash.this, MainClass);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		};

		// The Handler was created on the UI thread in onCreate, so the launch runs on the main
		// thread after the delay.
		handler.postDelayed(runnable, 500);
	}

	private void setDialogLanguage() {

		dialogLanguage = new Dialog(this);
		dialogLanguage.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialogLanguage.setContentView(R.layout.dialog_language);
		dialogLanguage.setCancelable(true);
		// With outside touches ignored, only the back key (through the cancel listener) or a pick
		// closes the dialog.
		dialogLanguage.setCanceledOnTouchOutside(false);
		// Back closes the dialog without a pick: the app goes on in the current language.
		dialogLanguage.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				splashTimeOut();
			}
		});

		recyclerView = (RecyclerView) dialogLanguage
				.findViewById(R.id.rcLanguage);

		// The flag is cleared only when a language is picked, so the dialog shows again on the
		// next launch (or recreation) until then.
		if (preferences.getBoolean("first", true)) {
			dialogLanguage.show();
		} else {
			splashTimeOut();
		}
	}

	private void setRecyclerView() {
		layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		languageNames = getResources().getStringArray(R.array.txtlanguage);
		listLanguageAdapter = new ListLanguageAdapter(getApplicationContext(),
				languageNames, new ListLanguageAdapter.OnClick() {
					@Override
					public void setOnClickListener(int position) {
						// The list position is stored as the language index, matching the order of
						// R.array.txtlanguage. dismiss, unlike cancel, does not fire the cancel
						// listener, so splashTimeOut is scheduled only once on this path.
						azangooSharedPrefs.setLanguage(position);
						editor.putBoolean("first", false);
						editor.commit();
						setLanguage();
						dialogLanguage.dismiss();
						splashTimeOut();
					}
				});

		recyclerView.setAdapter(listLanguageAdapter);
		listLanguageAdapter.notifyDataSetChanged();
	}

	private void onclickDialog() {

	}

}
