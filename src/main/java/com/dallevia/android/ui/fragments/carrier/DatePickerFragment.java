/*
 * A dialog fragment that edits the date of a Calendar. getInstance stores the calendar in the
 * arguments; onCreateDialog takes it from saved state when present, otherwise from the arguments,
 * and opens a picker on its year, month and day. A chosen date is written into that calendar and
 * passed on to the host activity if it implements OnDateSetListener, and onSaveInstanceState keeps
 * the calendar so a recreated dialog shows it.
 */
package com.dallevia.android.ui.fragments.carrier;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private static final String EXTRA_CALENDAR = "extra_calendar";
	private static final String CALENDAR_SAVED_STATE = "calendar_saved_state";

	private Calendar mCalendar;
	private OnDateSetListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that doesn't implement the listener gets no callback; picks then only change the
		// calendar.
		if (activity instanceof OnDateSetListener) {
			mListener = (OnDateSetListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Saved state wins so a recreated dialog shows the date last chosen rather than the
			// original argument.
			mCalendar = (Calendar) savedInstanceState.getSerializable(CALENDAR_SAVED_STATE);
		} else {
			mCalendar = (Calendar) getArguments().getSerializable(EXTRA_CALENDAR);
		}

		int year = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, matching what DatePickerDialog takes, so it passes through
		// unchanged.
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);

		return new CloudDatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Only year, month and day change; the time fields of the calendar are kept, and the
		// listener gets this same calendar object.
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);

		if (mListener != null) {
			mListener.onDateSet(mCalendar);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(CALENDAR_SAVED_STATE, mCalendar);
	}

	public static DialogFragment getInstance(Calendar calendar) {
		DialogFragment fr = new DatePickerFragment();

		Bundle args = new Bundle();
		args.putSerializable(EXTRA_CALENDAR, calendar);
		fr.setArguments(args);

		return fr;
	}

	public interface OnDateSetListener {
		public void onDateSet(Calendar calendar);
	}

	public static class CloudDatePickerDialog extends DatePickerDialog {

		public CloudDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onStop() {
			// intentionally does not call super.onStop()
		}

	}
}
