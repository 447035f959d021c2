/*
 * Lists the qaza reminder sounds with a tick on the selected one and a play button on each row
 * that previews its sound. Positions 0 to 2 map to three raw sounds through getQazaAzanVoiceId and
 * back through getQazaVoicePosition, so the two switches must keep the same order. A single
 * MediaPlayer serves all rows, and playingItem names the row that shows the pause image.
 */
package com.obbetra.azangoo.adapter.settingPackage;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;

public class VoiceQazaAdapter extends BaseAdapter {

    private Context context;
    private String[] items_voice_qaza;
    /**
     * -1 means no row is playing.
     */
    private int playingItem=-1;
    private int selectedItem=0;
    private MediaPlayer mMediaPlayer;

    public VoiceQazaAdapter(Context context, String[] items_voice_qaza,int id) {
        this.context = context;
        this.items_voice_qaza = items_voice_qaza;
        // The id is a raw resource id; any id other than the three listed maps to position 0.
        this.selectedItem=getQazaVoicePosition(id);
    }

    @Override
    public int getCount() {
        return items_voice_qaza.length;
    }

    @Override
    public Object getItem(int i) {
        return items_voice_qaza[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh reminder row is inflated on each call, and the recycled view passed in is
        // ignored.
        view = inflater.inflate(R.layout.item_list_remind_azan, viewGroup, false);

        TextView list_txt_remind_voice = (TextView) view.findViewById(R.id.list_txt_remind_azan);
        list_txt_remind_voice.setText(items_voice_qaza[position]);
        list_txt_remind_voice.setTypeface(AzangoApp.getAppFont(context));

        ImageView right_tick = (ImageView) view.findViewById(R.id.right_setting_tick_remind);
        ImageView playMoazzenName = (ImageView) view.findViewById(R.id.playRemind);


        if (position == selectedItem) {
            right_tick.setVisibility(View.VISIBLE);
        }

        if (position == playingItem) {
            playMoazzenName.setImageResource(R.drawable.btn_pause);
        }

        // The handler keeps the position this row was built for. A tap while a sound plays only
        // stops it; otherwise this row's sound starts.
        playMoazzenName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    stopSound();
                } else {
                    stopSound();
                    playSound(position);
                }
            }
        });

        return view;
    }

    public void stopSound() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playingItem = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * stopSound leaves mMediaPlayer null, so the player created next is the only one, and the list
     * is notified so this row shows the pause image.
     */
    private void playSound(int position) {
        stopSound();
        mMediaPlayer = MediaPlayer.create(context, getQazaAzanVoiceId(position));
        mMediaPlayer.start();
        playingItem = position;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the tick moves only at the next redraw.
     */
    public void setSelectedItemQaza(int position) {
        selectedItem = position;
    }

    /**
     * Any position outside 0 to 2 falls back to the first reminder sound.
     */
    public int getQazaAzanVoiceId(int pos){
        switch (pos) {
            case 0:
                return R.raw.a_qazavoice;
            case 1:
                return R.raw.g_qazavoice;
            case 2:
                return R.raw.alarm1;
        }
        return R.raw.a_qazavoice;
    }

    public int getQazaVoicePosition(int id){

        switch (id) {
            case R.raw.a_qazavoice:
                return 0;
            case R.raw.g_qazavoice:
                return 1;
            case R.raw.alarm1:
                return 2;
        }
        return 0;
    }
}
