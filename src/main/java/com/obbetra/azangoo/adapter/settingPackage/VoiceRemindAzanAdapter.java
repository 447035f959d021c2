/*
 * Shows the names of the reminder voices in a list, puts a tick on the selected row and lets each
 * row preview its sound through one shared MediaPlayer. Each row's play button toggles playback.
 * stopSound and playSound update playingItem and then call notifyDataSetChanged, so every row is
 * redrawn with the right play or pause icon. A list position is tied to a raw sound resource by
 * getRemindAzanVoiceId, and the constructor uses the reverse mapping to turn the saved voice id
 * back into the ticked position.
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

public class VoiceRemindAzanAdapter extends BaseAdapter {
    String[] txt_string_voice_remind;
    Context context;
    /**
     * Index of the ticked row. The constructor sets it, and setSelectedItemRemind changes it
     * later.
     */
    private int selectedItem = 0;
    private MediaPlayer mMediaPlayer;
    /**
     * Index of the row whose sound is playing, or -1 when nothing plays; getView compares against
     * it to show the pause icon.
     */
    private int playingItem = -1;
    public VoiceRemindAzanAdapter(Context context, String[] txt_string_voice_remind,int selecteRemindVoiceId) {

        this.context = context;
        this.txt_string_voice_remind = txt_string_voice_remind;
        // Turns the saved resource id into a list position, so an id outside the three known
        // sounds ticks row 0.
        selectedItem = getRemindAzanVoicePosition(selecteRemindVoiceId);
    }

    @Override
    public int getCount() {
        return txt_string_voice_remind.length;
    }

    @Override
    public Object getItem(int position) {
        return txt_string_voice_remind[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so the tick and the
        // pause icon only ever need to be switched on, never reset.
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.item_list_remind_azan, parent, false);
        TextView txt_azan = rowView.findViewById(R.id.list_txt_remind_azan);
        txt_azan.setText(txt_string_voice_remind[position]);
        txt_azan.setTypeface(AzangoApp.getAppFont(context));
        ImageView tick = rowView.findViewById(R.id.right_setting_tick_remind);

        final ImageView play = rowView.findViewById(R.id.playRemind);
        if (position == selectedItem) {
            tick.setVisibility(View.VISIBLE);
        }
        if (position==playingItem)
            play.setImageResource(R.drawable.btn_pause);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any sound is playing, a tap on any row's button only stops it. For
                // example, with row 0 playing, tapping row 2 stops the sound and starts nothing.
                if(mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    stopSound();
                } else {

                    // A player that has finished is no longer playing but is still held, so it is
                    // released here before the new sound starts.
                    stopSound();
                    playSound(position);
                }
            }
        });
        return rowView;
    }

    /**
     * Releases the shared player and clears playingItem. The list is redrawn even when nothing was
     * playing.
     */
    public void stopSound() {
        if(mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            playingItem = -1;
        }
        notifyDataSetChanged();
    }

    private void playSound(final int position) {
        stopSound();  // Stop previous sound, if any.
        int resourceId = getRemindAzanVoiceId(position);
        mMediaPlayer = MediaPlayer.create(context, resourceId);
        mMediaPlayer.start();
        playingItem = position;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw the list, so the tick moves only after the next notifyDataSetChanged or
     * other refresh.
     */
    public void setSelectedItemRemind(int position) {
        selectedItem = position;
    }

    /**
     * Position 0 maps to rabana, 1 to rabana_sali and 2 to alarm4. Any other position falls back
     * to rabana, so position 5 gives the same sound as 0. The order must match the order of the
     * name array.
     */
    public int getRemindAzanVoiceId(int position){
        int RemindVoiceId=R.raw.rabana;
        switch (position){
            case 0:
                RemindVoiceId=R.raw.rabana;
                break;
            case 1:
                RemindVoiceId=R.raw.rabana_sali;
                break;
            case 2:
                RemindVoiceId=R.raw.alarm4;
                break;
        }
        return RemindVoiceId;
    }

    /**
     * Reverse of getRemindAzanVoiceId; an unknown id returns position 0.
     */
    public int getRemindAzanVoicePosition(int voiceId){
        int position=0;
        switch (voiceId){
            case R.raw.rabana:
                position=0;
                break;
            case R.raw.rabana_sali:
                position=1;
                break;
            case R.raw.alarm4:
                position=2;
                break;
        }
        return position;
    }
}
