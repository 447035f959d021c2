/*
 * Shows a list of downloadable muezzin recordings, each row with a name, a download button, a stop
 * button, a success mark and a progress bar. Clicking download starts that row's DownloadFileAsync
 * task. The adapter gives each task a target path under the external sound folder, the row's views
 * and a completion callback. When a download finishes, the callback appends the entry's metadata
 * as a JSON record to Muezzin.json in that folder, then unzips the downloaded file and deletes it.
 * Rows whose mp3 is already in the folder are shown as finished.
 */
package com.obbetra.azangoo.adapter.settingPackage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.objects.DownloadObject;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Decompress;
import com.obbetra.azangoo.util.DownloadFileAsync;
import com.obbetra.azangoo.util.Utils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter with one row per DownloadObject. Each row's download task lives in downloads at the
 * same index as its entry in downloadList.
 */
public class DownAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Paths in the sound folder whose path contains "azan"; getDataFromStorage appends to it and
	 * hide matches row filenames against it.
	 */
	private ArrayList<String> storageArrayList;
	private ArrayList<DownloadObject> downloadList;
	private AzangooSharedPrefs azangooSharedPrefs;
	private File folderDestination;
	private ArrayList<DownloadFileAsync> downloads;
	/**
	 * Scratch fields shared by all rows: setName overwrites nameFa, nameEn and shia, and hide
	 * overwrites filename and storageFile, so each holds only the values from the last row
	 * handled.
	 */
	private String filename, nameFa, nameEn, shia, storageFile;
	
	public DownAdapter (Context context, ArrayList<DownloadObject> downloadList)
	{
		this.context = context;
		this.downloadList = downloadList;
		azangooSharedPrefs = new AzangooSharedPrefs(context);
		storageArrayList = new ArrayList<String>();
		folderDestination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/");
		if (!folderDestination.exists())
		{
			folderDestination.mkdirs();
		}
		
		// downloads is filled once here with one task per entry. If downloadList changes size
		// later, get(position) no longer lines up or throws.
		downloads = new ArrayList<DownloadFileAsync>();
		for(DownloadObject downloadObject:downloadList)
		{
			downloads.add(new DownloadFileAsync(context));
		}
	}
	
	@Override
	public int getCount()
	{
		return downloadList.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return downloadList.get(position);
	}
	
	@Override
	public long getItemId(final int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new row view is inflated on every call instead of reusing convertView, so the
		// listeners and task wiring for this position are always rebuilt.
		View v = LayoutInflater.from(context).inflate(R.layout.item_list_download, parent, false);
		final TextView download_name = (TextView) v.findViewById(R.id.download_name);
		final ImageView download_stop = (ImageView) v.findViewById(R.id.download_stop);
		final ImageView download_image = (ImageView) v.findViewById(R.id.download_image);
		final ImageView download_success = (ImageView) v.findViewById(R.id.download_sucsec);
		final NumberProgressBar numberProgressBar = (NumberProgressBar) v.findViewById(R.id.number_progress_bar);
		setName(position);
		
		numberProgressBar.setProgress(0);
		
		download_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				downloadAndUnzipContent(downloads.get(position), downloadList.get(position).getUrl());
			}
		});
		
		download_stop.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Stopping cancels the running task and puts a new DownloadFileAsync at the same
				// index. The new task is then wired to this row's views again, so a later download
				// click runs the new task rather than the cancelled one.
				stopAsync(downloads.get(position));
				downloads.set(position, new DownloadFileAsync(context));
				setName(position);
				startAgain(downloads.get(position), download_stop, download_image);
				setAsynData(downloads.get(position), downloadList.get(position), download_image, download_success, download_stop, numberProgressBar);
			}
		});
		download_name.setText(setName(position));
		setAsynData(downloads.get(position), downloadList.get(position), download_image, download_success, download_stop, numberProgressBar);
		
		hide(position, download_image, download_success, numberProgressBar);
		return v;
	}
	
	/**
	 * Builds the row label from the localized title plus a sect tag: language choices 0 and 1 use
	 * fa_title, and 2 and 3 use en_title. The label is empty if is_shia is neither "yes" nor "no"
	 * in any case, or if the language is outside 0–3. Example: is_shia "YES" with language 2 and
	 * en_title "X" gives "X ( shia )".
	 */
	private String setName(int position)
	{
		
		String name = "";
		nameFa = downloadList.get(position).getFa_title();
		nameEn = downloadList.get(position).getEn_title();
		if (downloadList.get(position).getIs_shia().equalsIgnoreCase("yes"))
		{
			switch (azangooSharedPrefs.getChoosedLanguage())
			{
				case 0 :
				case 1 :
					shia = "شیعه";
					name = name + nameFa + " ( شیعه )";
					break;
				case 2 :
				case 3 :
					shia = "shia";
					name = name + nameEn + " ( shia )";
					break;
			}
		}
		else if (downloadList.get(position).getIs_shia().equalsIgnoreCase("no"))
		{
			switch (azangooSharedPrefs.getChoosedLanguage())
			{
				case 0 :
				case 1 :
					shia = "سنی";
					name = name + nameFa + " ( سنی )";
					break;
				case 2 :
				case 3 :
					shia = "sunni";
					name = name + nameEn + " ( sunni )";
					break;
			}
		}
		else
		{
			shia = "";
		}
		return name;
	}
	
	private void downloadAndUnzipContent(DownloadFileAsync download, String url)
	{
		
		download.executeContent(url);
	}
	
	private void stopAsync(DownloadFileAsync download)
	{
		download.cancel(true);
	}
	
	private void startAgain(DownloadFileAsync download, ImageView imageViewStop, ImageView imageViewDownload)
	{
		
		download.setImageViewStart(imageViewStop, imageViewDownload);
	}
	
	/**
	 * Points the task at sound/<filename> on external storage and hands it the row's views and
	 * progress bar. This must run before the task executes, and again whenever a task at an index
	 * is replaced.
	 */
	private void setAsynData(final DownloadFileAsync download, DownloadObject downloadObject, ImageView imageViewDownload, ImageView imageViewSuccess, final ImageView imageViewStop, NumberProgressBar numberProgressBar)
	{
		download.setDownloadLocation(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/" + downloadObject.getFilename());
		download.setDownloadObject(downloadObject);
		download.setImageViewDownload(imageViewDownload);
		download.setImageViewSuccess(imageViewSuccess);
		download.setImageViewStop(imageViewStop, imageViewDownload);
		download.setProgressBar(numberProgressBar);
		download.setCallback(new DownloadFileAsync.PostDownload()
		{
			@Override
			public void downloadDone(File file)
			{
				Log.i("ContentValues", "file download completed");
				DownloadObject entry = download.getDownloadObject();
				JSONObject infoObject = new JSONObject();
				String infoText = "";
				try
				{
					infoObject.put("fa_title", entry.getFa_title());
					infoObject.put("ar_title", entry.getAr_title());
					infoObject.put("en_title", entry.getEn_title());
					infoObject.put("filename", entry.getFilename());
					infoObject.put("is_shia", entry.getIs_shia());
					infoObject.put("n_filename", entry.getN_filename());
					// records in Muezzin.json are separated by '&'
					infoText = infoObject.toString() + "&";
					Utils.saveDataOnFile(folderDestination, "Muezzin.json", infoText);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

				// The JSON record is written first, then the downloaded file is unzipped and
				// deleted; a JSONException only skips the record and does not stop the unzip.
				Decompress unzip = new Decompress(context, file);
				unzip.unzip();
				if (file != null)
				{
					file.delete();
				}
				Log.i("ContentValues", "file unzip completed");
			}
		});
	}
	
	/**
	 * Marks a row as done when its filename plus ".mp3" equals, ignoring case, the last path
	 * segment of a stored path. Example: filename "azan12" becomes "azan12.mp3", which matches
	 * ".../sound/AZAN12.mp3", so the download icon and progress bar hide and the success mark
	 * shows.
	 */
	private void hide(int position, ImageView imageDownload, ImageView imageSuccess, NumberProgressBar numberProgressBar)
	{
		getDataFromStorage(folderDestination);
		if (downloadList.size() > 0)
		{
			filename = downloadList.get(position).getFilename() + ".mp3";
			for (int j = 0; j < storageArrayList.size(); j++)
			{
				String[] nameList = String.valueOf(storageArrayList.get(j)).split("/");
				storageFile = nameList[nameList.length - 1];
				if (filename.equalsIgnoreCase(storageFile))
				{
					imageDownload.setVisibility(View.INVISIBLE);
					numberProgressBar.setVisibility(View.INVISIBLE);
					imageSuccess.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}
	
	/**
	 * Appends rather than replaces, so every call adds each matching entry again. listFiles gives
	 * null when root is not a readable directory, and in that case nothing is added.
	 */
	public void getDataFromStorage(File root)
	{
		File[] files = root.listFiles();
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].toString().contains("azan"))
				{
					storageArrayList.add(files[i].toString());
				}
			}
		}
	}
	
}
