/*
 * Supplies one RecyclerView item per month for a Material date picker. Positions map to months
 * through m() on the constraints' firstPage month, the count comes from the constraints, and item
 * ids come from the month, so ids stay stable. Each bound item gets a MonthGridAdapter for its
 * month, and clicks on cells inside the month go to the shared OnDayClickListener. The fullscreen
 * check sets both the fixed item height and whether the month title is shown.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialCalendarGridView;
import com.google.android.material.datepicker.Month;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {

    @NonNull public final CalendarConstraints calendarConstraints;
    public final DateSelector<?> dateSelector;
    public final MonthCalendar.OnDayClickListener listener;
    /**
     * Item height used only in fullscreen: MAXIMUM_WEEKS day rows plus one extra day row. For
     * instance, 6 rows with a day height of 48 give 288, plus 48 = 336.
     */
    public final int itemHeight;

    public MonthAdapter(@NonNull Context context, DateSelector<?> dateSelector, @NonNull CalendarConstraints calendarConstraints, MonthCalendar.OnDayClickListener listener) {
        Month firstPage = calendarConstraints.i();
        Month lastPage = calendarConstraints.f();
        Month currentPage = calendarConstraints.h();
        // Requires firstPage <= currentPage <= lastPage by compareTo; equal months pass because
        // only a result above zero throws.
        if (firstPage.compareTo(currentPage) > 0) {
            throw new IllegalArgumentException("firstPage cannot be after currentPage");
        } else if (currentPage.compareTo(lastPage) > 0) {
            throw new IllegalArgumentException("currentPage cannot be after lastPage");
        } else {
            this.itemHeight = MonthGridAdapter.MAXIMUM_WEEKS * MonthCalendar.getDayHeight(context) + (DateRangePicker.isFullscreen(context) ? MonthCalendar.getDayHeight(context) : 0);
            this.calendarConstraints = calendarConstraints;
            this.dateSelector = dateSelector;
            this.listener = listener;
            // RecyclerView refuses this once an observer is registered, so it is set in the
            // constructor; getItemId supplies the ids.
            super.setHasStableIds(true);
        }
    }

    /**
     * Static accessor used by the click listener created in onBindViewHolder.
     */
    public static MonthCalendar.OnDayClickListener getListener(MonthAdapter adapter) {
        return adapter.listener;
    }

    @NonNull
    public Month getMonth(int position) {
        // Same position-to-month mapping as onBindViewHolder and getItemId, so the title, grid and
        // id of a position always refer to one month.
        return this.calendarConstraints.i().m(position);
    }

    @NonNull
    public CharSequence getMonthTitle(int position) {
        return this.getMonth(position).k();
    }

    public int getMonthPosition(@NonNull Month month) {
        return this.calendarConstraints.i().n(month);
    }

    @Override
    @NonNull
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        LinearLayout monthLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(com.google.android.material.R.layout.mtrl_calendar_month_labeled, parent, false);
        if (DateRangePicker.isFullscreen(parent.getContext())) {
            // Fullscreen items get the fixed itemHeight so every month takes the same height;
            // other items keep the layout's own params.
            monthLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight));
            // The boolean decides title visibility in the holder, so only fullscreen items show
            // the month title.
            return new MonthViewHolder(monthLayout, true);
        }
        return new MonthViewHolder(monthLayout, false);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        Month month = this.calendarConstraints.i().m(position);
        holder.titleView.setText(month.k());
        // findViewById on the grid returns the grid itself when its id matches month_grid.
        MaterialCalendarGridView monthGrid = (MaterialCalendarGridView)holder.gridView.findViewById(com.google.android.material.R.id.month_grid);
        // Reuse the grid's adapter when it already shows this month
        if (monthGrid.getAdapter() != null && month.equals(monthGrid.getAdapter().month)) {
            monthGrid.getAdapter().notifyDataSetChanged();
        } else {
            MonthGridAdapter adapter = new MonthGridAdapter(month, this.dateSelector, this.calendarConstraints);
            // The column count is set before the adapter so the first layout already uses it.
            monthGrid.setNumColumns(month.j);
            monthGrid.setAdapter(adapter);
        }

        // The listener is replaced on every bind; clicks where withinMonth is false are ignored
        // and reach no listener.
        monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (monthGrid.getAdapter().withinMonth(position)) {
                    MonthAdapter.getListener(MonthAdapter.this).onDayClick(monthGrid.getAdapter().getItem(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.calendarConstraints.g();
    }

    @Override
    public long getItemId(int position) {
        // The id is derived from the month rather than the position, so a month keeps its id
        // wherever it sits.
        return this.calendarConstraints.i().m(position).l();
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final MaterialCalendarGridView gridView;

        public MonthViewHolder(@NonNull LinearLayout monthLayout, boolean isLandscape) {
            super(monthLayout);
            this.titleView = (TextView)monthLayout.findViewById(com.google.android.material.R.id.month_title);
            ViewCompat.q0(this.titleView, true);
            this.gridView = (MaterialCalendarGridView)monthLayout.findViewById(com.google.android.material.R.id.month_grid);
            // The title stays hidden unless the flag is true, although onBindViewHolder still sets
            // its text.
            if (!isLandscape) {
                this.titleView.setVisibility(View.GONE);
            }
        }
    }
}
