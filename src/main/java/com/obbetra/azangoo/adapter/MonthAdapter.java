/*
 * Maps each adapter position to a header cell, a leading blank or a DayEntity from the list. The
 * only mutable state is the selected day of month, which taps, selectDay and clearSelectedDay
 * change and every rebind reads. Each cell is fully reset at bind time, so recycled cells carry
 * nothing over from their last position.
 */
package com.obbetra.azangoo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.entity.DayEntity;
import com.obbetra.azangoo.fragment.MonthFrag;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.Utils;
import com.obbetra.azangoo.widget.calendar.PersianDate;

import java.util.List;

/**
 * Month grid for a 7-column GridLayoutManager, columns Saturday to Friday: one row of weekday
 * names, then days.get(0).getDayOfWeek() blank cells, then one cell per day of the month (the
 * layout of Utils.getMonthDays). A tap selects the day, tells MonthFrag.onClickItem and the
 * ItemClickDateListener; a long press calls MonthFrag.onLongClickItem. Today, holidays, the
 * selected day and days with a personal event are marked.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {

    public interface ItemClickDateListener {
        void onItemClickDateListener(View v, PersianDate pd);
    }

    /**
     * Serves as both the number of header cells at the top and the column count this position
     * layout assumes.
     */
    private static final int WEEK_DAYS = 7;

    private final Context context;
    private final MonthFrag monthFrag;
    private final List<DayEntity> days;
    private final String[] weekDayNames;
    private final Utils utils;
    private final Typeface font;
    private ItemClickDateListener itemClickDateListener;
    // day of month of the selected cell, -1 when none
    private int selectedDay = -1;

    public MonthAdapter(Context context, MonthFrag monthFrag, List<DayEntity> days) {
        this.context = context;
        this.monthFrag = monthFrag;
        this.days = days;
        this.weekDayNames = context.getResources().getStringArray(R.array.dayOfweek);
        this.utils = Utils.getInstance(context);
        this.font = AzangoApp.getAppFont(context);
    }

    public void setOnItemClickDateListener(ItemClickDateListener itemClickDateListener) {
        this.itemClickDateListener = itemClickDateListener;
    }

    /**
     * Marks a day by its day of month, not by position, and rebinds every cell so the old
     * highlight is also cleared.
     */
    public void selectDay(int dayOfMonth) {
        selectedDay = dayOfMonth;
        notifyDataSetChanged();
    }

    public void clearSelectedDay() {
        selectedDay = -1;
        notifyDataSetChanged();
    }

    /**
     * Gives the number of empty cells before day 1, which is the first day's grid column, 0 to 6.
     * An empty list gives 0, leaving only the header row.
     */
    private int blanks() {
        return days.isEmpty() ? 0 : days.get(0).getDayOfWeek();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_month_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A recycled holder may last have shown a header, a blank or another day. Every colour,
        // mark and listener is reset here, or a stale highlight or click handler could remain.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.eventMark.setVisibility(View.INVISIBLE);
        holder.dayNumber.setTypeface(font);
        holder.dayNumber.setTextColor(ContextCompat.getColor(context, R.color.cal_day_text));

        if (position < WEEK_DAYS) {
            // column 0 is Saturday; dayOfweek starts on Sunday
            String name = weekDayNames[(position + 6) % WEEK_DAYS];
            // Names longer than three characters are cut to their first three, to fit a cell.
            holder.dayNumber.setText(name.length() > 3 ? name.substring(0, 3) : name);
            holder.dayNumber.setTextSize(12);
            return;
        }
        // Example: with day 1 in column 3, positions 7 to 9 give indices -3 to -1 and stay blank.
        // Position 10 gives index 0, which is day 1.
        int index = position - WEEK_DAYS - blanks();
        holder.dayNumber.setTextSize(16);
        if (index < 0) {
            holder.dayNumber.setText("");
            return;
        }

        final DayEntity day = days.get(index);
        final PersianDate persianDate = day.getPersianDate();
        holder.dayNumber.setText(utils.formatNumber(persianDate.getDayOfMonth()));
        if (day.isHoliday()) {
            holder.dayNumber.setTextColor(ContextCompat.getColor(context, R.color.cal_holiday_text));
        }
        // Selection is checked before today, so the selected colour wins when both apply. The
        // holiday text colour is set independently of either background.
        if (persianDate.getDayOfMonth() == selectedDay) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.cal_selected_back));
        } else if (day.isToday()) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.cal_today_back));
        }
        if (day.isEventUser()) {
            holder.eventMark.setVisibility(View.VISIBLE);
        }

        // A tap first selects the day, which rebinds the whole grid. It then tells MonthFrag, and
        // then the optional listener with the tapped view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDay(persianDate.getDayOfMonth());
                monthFrag.onClickItem(persianDate);
                if (itemClickDateListener != null) {
                    itemClickDateListener.onItemClickDateListener(v, persianDate);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                monthFrag.onLongClickItem(persianDate);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the header row plus blanks plus days. For example, 7 + 3 + 30 = 40 cells.
        return WEEK_DAYS + blanks() + days.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dayNumber;
        final View eventMark;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            dayNumber = (TextView) itemView.findViewById(R.id.txtDayNumber);
            eventMark = itemView.findViewById(R.id.viewEventMark);
        }
    }
}
