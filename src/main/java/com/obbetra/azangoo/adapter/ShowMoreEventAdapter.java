/*
 * Lists EventDay entries with their event text, day number and month name, lets the user delete
 * one, and filters the list by text. Two lists are kept: showMoreEventObjects is what the
 * RecyclerView shows, and arraylist is a copy taken in the first constructor that filter rebuilds
 * from. A delete removes the entry from the database by month and day and from both lists, cancels
 * the personal event alarm broadcast, and sets a flag that sendBol reports to the host.
 */
package com.obbetra.azangoo.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.objects.EventDay;
import com.obbetra.azangoo.widget.calendar.service.PersonalEventBrodcast;

import java.util.ArrayList;

public class ShowMoreEventAdapter extends RecyclerView.Adapter<ShowMoreEventAdapter.ViewHolder> {

    /**
     * showMoreEventObjects is the caller's own list and is changed in place by delete and filter;
     * arraylist holds the full set that filtering draws from.
     */
    private ArrayList<EventDay> showMoreEventObjects, arraylist;
    private Context context;
    private String[] month;
    private DbHelper db;
    private boolean isEvent;

    public ShowMoreEventAdapter(Context context, ArrayList<EventDay> showMoreEventObjects) {
        this.context = context;
        this.showMoreEventObjects = showMoreEventObjects;
        // Month names are read once from a string array resource; binding maps month 1 to index 0
        // through month 12 to index 11.
        month = context.getResources().getStringArray(R.array.monthNameShamsi);
        db = new DbHelper(context);
        arraylist = new ArrayList<>();
        this.arraylist.addAll(showMoreEventObjects);
        this.isEvent = false;
    }

    /**
     * Sets only the context and the flag; month, db and both lists stay null, so binding,
     * counting, deleting and filtering all rely on the other constructor.
     */
    public ShowMoreEventAdapter(Context context, boolean isEvent) {
        this.context = context;
        this.isEvent = isEvent;
    }

    @NonNull
    @Override
    public ShowMoreEventAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_list_more_event, parent, false);
        return new ShowMoreEventAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.personEvent.setText(showMoreEventObjects.get(position).getEvent());
        holder.dayEvent.setText(String.valueOf(showMoreEventObjects.get(position).getDay()));
        // A month outside 1 to 12 matches no case and leaves the month text as the layout or an
        // earlier bind set it.
        switch (showMoreEventObjects.get(position).getMonth()) {
            case 1:
                holder.monthEvent.setText(month[0]);
                break;
            case 2:
                holder.monthEvent.setText(month[1]);
                break;
            case 3:
                holder.monthEvent.setText(month[2]);
                break;
            case 4:
                holder.monthEvent.setText(month[3]);
                break;
            case 5:
                holder.monthEvent.setText(month[4]);
                break;
            case 6:
                holder.monthEvent.setText(month[5]);
                break;
            case 7:
                holder.monthEvent.setText(month[6]);
                break;
            case 8:
                holder.monthEvent.setText(month[7]);
                break;
            case 9:
                holder.monthEvent.setText(month[8]);
                break;
            case 10:
                holder.monthEvent.setText(month[9]);
                break;
            case 11:
                holder.monthEvent.setText(month[10]);
                break;
            case 12:
                holder.monthEvent.setText(month[11]);
                break;
        }

        holder.deleteEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "delete", Toast.LENGTH_LONG).show();
                // The database delete is keyed only by month and day, not by the event text.
                db.deleteUserEvents(showMoreEventObjects.get(position).getMonth(),showMoreEventObjects.get(position).getDay());
                // remove(int) returns the removed EventDay, which List.remove(Object) then finds
                // in arraylist by equals, so a later filter does not bring the deleted entry back.
                arraylist.remove(showMoreEventObjects.remove(position));

                notifyItemRemoved(position);
                notifyItemRangeChanged(position, showMoreEventObjects.size());
                notifyDataSetChanged();

                // The broadcast PendingIntent is rebuilt with the same target class, action and
                // request code 110110. AlarmManager.cancel removes alarms whose PendingIntent
                // matches these, so it cancels one that was scheduled with the same values.
                Intent alarmIntent = new Intent(context, PersonalEventBrodcast.class);
                alarmIntent.setAction("com.obbetra.azangoo.notification.personalEvent");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 110110, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);

                // Once any row is deleted the flag stays true for the life of the adapter, and
                // sendBol exposes it to the host.
                isEvent = true;
            }
        });
    }

    public boolean sendBol(){
        return isEvent;
    }

    @Override
    public int getItemCount() {
        return showMoreEventObjects.size();
    }

    /**
     * A case-insensitive substring test on the event text; an empty query restores every entry
     * from arraylist. For example, "Party" becomes "party" and keeps an event named "birthday
     * party". The shown list is cleared first because the loop refills that same list object.
     */
    public void filter(String text) {
        text = text.toLowerCase();
        showMoreEventObjects.clear();
        if (text.length() == 0) {
            showMoreEventObjects.addAll(arraylist);
        } else {
            for (EventDay listItem : arraylist) {
                if (listItem.getEvent().toLowerCase().contains(text)) {
                    showMoreEventObjects.add(listItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView personEvent;
        TextView dayEvent;
        TextView monthEvent;
        ImageView deleteEvent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.personEvent = (TextView) itemView.findViewById(R.id.personEvent);
            this.dayEvent = (TextView) itemView.findViewById(R.id.dayEvent);
            this.monthEvent = (TextView) itemView.findViewById(R.id.monthEvent);
            this.deleteEvent = (ImageView) itemView.findViewById(R.id.deleteEvent);
        }
    }
}
