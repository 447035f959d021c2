/*
 * Lists muezzin entries in a RecyclerView, each with a localized name and a play button. Tapping a
 * name looks the title up in the '&'-separated records of Muezzin.json and stores the matched
 * record and its filename in preferences. It then reports the row position to the
 * BtnClickListener. The play button previews sound/<filename>.mp3 through one MediaPlayer shared
 * by all rows, and playingItem records which row shows the pause icon.
 */
package com.obbetra.azangoo.adapter.settingPackage;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.objects.DownloadObject;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectMoazzenAdapter extends RecyclerView.Adapter<SelectMoazzenAdapter.ViewHolder>
{
	/**
	 * One player for all rows; it is null whenever nothing is loaded.
	 */
	private MediaPlayer player;
	private Context context;
	private AzangooSharedPrefs azangooSharedPrefs;
	private File folderDestination;
	private String path, name;
	/**
	 * Position of the row showing the pause icon, or -1 when no row does.
	 */
	private int playingItem = -1;
	private ArrayList<DownloadObject> storageList;
	private SelectMoazzenAdapter.BtnClickListener mClickListener = null;
	
	public SelectMoazzenAdapter (Context context, ArrayList<DownloadObject> storageList, SelectMoazzenAdapter.BtnClickListener itemListener)
	{
		this.context = context;
		this.storageList = storageList;
		this.mClickListener = itemListener;
		azangooSharedPrefs = new AzangooSharedPrefs(context);
		folderDestination = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/");
	}
	
	
	@Override
	public SelectMoazzenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemLayoutView = LayoutInflater.from(context)
				.inflate(R.layout.item_list_select_moazzen, parent, false);
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
		itemLayoutView.setLayoutParams(lp);
		return new SelectMoazzenAdapter.ViewHolder (itemLayoutView);
	}
	
	@Override
	public void onBindViewHolder(final SelectMoazzenAdapter.ViewHolder holder, final int position)
	{
		switch (azangooSharedPrefs.getChoosedLanguage())
		{
			case 0:
			case 1:
					holder.txtMoazzenName.setText(storageList.get(position).getFa_title());
				break;
			case 2:
			case 3:
				holder.txtMoazzenName.setText(storageList.get(position).getEn_title());
				break;

		}
		
		// The position is stored on the view and read back in the click handler as the value
		// passed to the listener.
		holder.txtMoazzenName.setTag(position);

		holder.txtMoazzenName.setTypeface(AzangoApp.getAppFont(context));
		holder.txtMoazzenName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The lookup uses the displayed text, so it matches whichever title language the
				// row shows.
				String title = holder.txtMoazzenName.getText().toString();
				azangooSharedPrefs.setNameMoazzen(setMp3Azan(title));
				if (mClickListener != null) mClickListener.onBtnClick((int) v.getTag());
			}
		});
		
		if (position == playingItem)
		{
			holder.playMoazzenName.setImageResource(R.drawable.pause);
		}
		else
		{
			holder.playMoazzenName.setImageResource(R.drawable.play);
		}
		
		holder.playMoazzenName.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Tapping while sound plays only stops it. Otherwise any finished player is
				// released first and this row starts, so at most one preview plays at a time.
				if (player != null && player.isPlaying())
				{
					stopSound();
				}
				else
				{
					stopSound();
					playSound(position);
				}
			}
		});
	}
	
	@Override
	public int getItemCount()
	{
		return storageList.size();
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private TextView txtMoazzenName;
		private ImageView playMoazzenName;
		
		public ViewHolder (View itemView)
		{
			super(itemView);
			playMoazzenName = (ImageView) itemView.findViewById(R.id.playMoazzenName);
			txtMoazzenName = (TextView) itemView.findViewById(R.id.txtMoazzenName);
		}
	}
	
	// Returns the matching JSON record, or "" if none matches or a record can't be parsed
	private String setMp3Azan(String title)
	{
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/Muezzin.json";
		// Java's split drops trailing empty strings, so "{A}&{B}&" yields two records. A title
		// matches fa_title, ar_title or en_title ignoring case, and on a match the record's
		// filename is also saved as the muezzin file.
		String[] dataArray = Utils.readDataFromFile(path).split("&");
		for (String aDataArray : dataArray)
		{
			try
			{
				JSONObject jsonObject = new JSONObject(aDataArray);
				if (jsonObject.getString("fa_title").equalsIgnoreCase(title) || jsonObject.getString("ar_title").equalsIgnoreCase(title) || jsonObject.getString("en_title").equalsIgnoreCase(title))
				{
					azangooSharedPrefs.setFileMuezzin(jsonObject.getString("filename"));
					return aDataArray;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				return "";
			}
		}
		
		return "";
	}

	private void playSound(int position)
	{
		File sound = new File(folderDestination, storageList.get(position).getFilename() + ".mp3");
		path = sound.getAbsolutePath();
		if ((path.equals("")) || (path == null) || (!sound.exists()))
		{
			// A missing file only shows this toast; playingItem and the icons stay as they were.
			Toast.makeText(context, "صوتی وجود ندارد\n صوت را دانلود کنید.", Toast.LENGTH_LONG).show();
		}
		else
		{
			// stopSound has just cleared player, so the null check below always passes and each
			// play builds a new player.
			stopSound();
			if (player == null)
			{
				player = new MediaPlayer();
				player.setVolume(azangooSharedPrefs.getVolume(), azangooSharedPrefs.getVolume());
				try
				{
					player.setDataSource(path);
					// prepare loads the file synchronously on the calling thread, before start is
					// called.
					player.prepare();
				} catch (IOException e)
				{
					// A file that can't be loaded is not played, and the row keeps its play icon.
					e.printStackTrace();
					player.release();
					player = null;
					return;
				}
				player.start();
			}
			// Rebinding after setting playingItem switches this row to the pause icon and every
			// other row back to play.
			playingItem = position;
			notifyDataSetChanged();
		}
	}
	
	
	public void stopSound()
	{
		if (player != null)
		{
			player.stop();
			player.release();
			player = null;
			playingItem = -1;
		}
		// Icons are refreshed even when no player existed, and playingItem of -1 leaves no row
		// showing pause.
		notifyDataSetChanged();
	}


	public interface BtnClickListener
	{
		void onBtnClick(int position);
	}
}
