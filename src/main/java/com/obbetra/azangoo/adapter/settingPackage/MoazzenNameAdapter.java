/*
 * Lists voice names with a tick on the selected one and a play button on each row that previews
 * its sound. Positions and raw sound resources are linked by two switches that must stay in the
 * same order: getAzanVoiceId maps positions 0 to 8 to sounds, and getAzanVoicePosition maps them
 * back. One MediaPlayer is shared by all rows, and playingItem records which row plays so that row
 * shows the pause image. stopSound is public so the host can release the player.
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

public class MoazzenNameAdapter extends BaseAdapter {

    private Context context;
    private String[] items_moazzen_name;
    /**
     * selectedItem is a row position, set from a raw resource id in the constructor and later by
     * setSelectedItem; playingItem is -1 while nothing plays.
     */
    private int selectedItem = 0;
    private int playingItem = -1;
    private MediaPlayer mMediaPlayer;

    public MoazzenNameAdapter(Context context, String[] items_moazzen_name, int id) {
        this.context = context;
        this.items_moazzen_name = items_moazzen_name;
        this.selectedItem=getAzanVoicePosition(id);
    }

    @Override
    public int getCount() {
        return items_moazzen_name.length;
    }

    @Override
    public Object getItem(int position) {
        return items_moazzen_name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup view_group) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.item_list_moazzen, view_group, false);

        TextView txtMoazzenName = (TextView) view.findViewById(R.id.txtMoazzenName);
        txtMoazzenName.setText(items_moazzen_name[position]);
        txtMoazzenName.setTypeface(AzangoApp.getAppFont(context));

        final ImageView right_tick = (ImageView) view.findViewById(R.id.tickMoazzenName);
        final ImageView playMoazzenName = (ImageView) view.findViewById(R.id.playMoazzenName);

        // Only the selected row sets its tick visible; other rows keep the visibility the layout
        // gives them.
        if (position == selectedItem) {
            right_tick.setVisibility(View.VISIBLE);
        }

        if (position == playingItem)
            playMoazzenName.setImageResource(R.drawable.btn_pause);

        // A tap while any sound plays only stops it, even when the tap is on another row;
        // otherwise the tap starts this row's sound. For example, with row 2 playing, one tap on
        // row 5 stops the sound and a second tap starts row 5.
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
        // The list is notified even when nothing was playing, so every row redraws its play or
        // pause image.
        notifyDataSetChanged();
    }

    /**
     * stopSound runs first so that at most one player exists; the new player is created from this
     * position's raw sound and started at once.
     */
    private void playSound(int position) {
        stopSound();
        if (mMediaPlayer == null) {
            mMediaPlayer=MediaPlayer.create(context,getAzanVoiceId(position));
            mMediaPlayer.start();
        }
        playingItem = position;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the tick moves only at the next redraw, such as after a play or
     * stop.
     */
    public void setSelectedItem(int position) {
        selectedItem = position;
    }
    /**
     * Any position outside 0 to 8 falls back to the same sound as position 0.
     */
    public int getAzanVoiceId(int pos){
        switch (pos) {
            case 0:
                return R.raw.aghati;
            case 1:
                return R.raw.jafari;
            case 2:
                return R.raw.kazemzadeh;
            case 3:
                return R.raw.moazzenzadeh;
            case 4:
                return R.raw.rezaeeyan;
            case 5:
                return R.raw.tookhi;
            case 6:
                return R.raw.sharif;
            case 7:
                return R.raw.soundone;
            case 8:
                return R.raw.soundtwo;
        }
        return R.raw.aghati;
    }

    /**
     * Inverse of getAzanVoiceId; an unlisted id returns 0, which selects the first row.
     */
    public int getAzanVoicePosition(int id){

        switch (id) {
            case R.raw.aghati:
                return 0;
            case R.raw.jafari:
                return 1;
            case R.raw.kazemzadeh:
                return 2;
            case R.raw.moazzenzadeh:
                return 3;
            case R.raw.rezaeeyan:
                return 4;
            case R.raw.tookhi:
                return 5;
            case R.raw.sharif:
                return 6;
            case R.raw.soundone:
                return 7;
            case R.raw.soundtwo:
                return 8;
        }
        return 0;
    }
}
