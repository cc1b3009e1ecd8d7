/*
 * A dialog fragment that edits the time of a Calendar. getInstance stores the calendar in the
 * arguments; onCreateDialog restores it from saved state if present, otherwise from the arguments,
 * and opens a picker on its hour and minute. A chosen time is written into that calendar and
 * forwarded to the host activity if it implements OnTimeSetListener, and onSaveInstanceState keeps
 * it across recreation.
 */
package com.dallevia.android.ui.fragments.carrier;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	private static final String EXTRA_CALENDAR = "extra_calendar";
	private static final String CALENDAR_SAVED_STATE = "calendar_saved_state";

	private Calendar mCalendar;
	private OnTimeSetListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without a listening host, picks only change the stored calendar.
		if (activity instanceof OnTimeSetListener) {
			mListener = (OnTimeSetListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Saved state takes priority so the time last chosen survives recreation.
			mCalendar = (Calendar) savedInstanceState.getSerializable(CALENDAR_SAVED_STATE);
		} else {
			mCalendar = (Calendar) getArguments().getSerializable(EXTRA_CALENDAR);
		}

		// HOUR_OF_DAY is 0 to 23 either way; the device setting only decides whether the picker
		// shows 12- or 24-hour form.
		return new CloudTimePickerDialog(getActivity(), this, mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Only hour and minute change; the date and seconds stay, and the listener gets this same
		// calendar object.
		mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		mCalendar.set(Calendar.MINUTE, minute);

		if (mListener != null) {
			mListener.onTimeSet(mCalendar);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CALENDAR_SAVED_STATE, mCalendar);
	}

	public static DialogFragment getInstance(Calendar calendar) {
		DialogFragment fr = new TimePickerFragment();

		Bundle args = new Bundle();
		args.putSerializable(EXTRA_CALENDAR, calendar);
		fr.setArguments(args);

		return fr;
	}

	public interface OnTimeSetListener {
		public void onTimeSet(Calendar calendar);
	}

	public static class CloudTimePickerDialog extends TimePickerDialog {

		public CloudTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack, int hour, int minute, boolean is24HoursFormat) {
			super(context, callBack, hour, minute, is24HoursFormat);
		}

		@Override
		protected void onStop() {
			// intentionally does not call super.onStop()
		}

	}
}
