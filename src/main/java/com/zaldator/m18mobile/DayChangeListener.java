package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.asiabasehk.mcalendarview.CalendarDay;
import com.asiabasehk.mcalendarview.DayView;

/**
 * Called when one day's selected state changes in the calendar view.
 */
public interface DayChangeListener {
  /**
   * Notify the change of a DayView.
   *
   * @param dayView the DayView.
   * @param day  the CalendarDay.
   * @param selected selected or not.
   */
  void onDayChanged(@NonNull DayView dayView, @NonNull CalendarDay day, boolean selected);
}
