package com.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovia.wifi.wifilockphone.R;
import com.model.LockSchedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows each lock schedule as a row with its start and end time, a checkbox labelled with its day,
 * and an icon for its action, and writes user edits straight back through updateLockSchedule. A
 * fresh row is inflated on every call, so no state from a recycled view carries over between
 * positions. Both click handlers find their schedule from the position stored in the view's tag,
 * because the lockSchedule field is overwritten by every getView call. Unchecking a row also
 * clears the shared select-all checkbox.
 */
public class LockScheduleAdapter extends ArrayAdapter<LockSchedule> {
	private Context mContext;
	LockSchedule lockSchedule;
	CheckBox cb_active_click;

	public LockScheduleAdapter(Context context, ArrayList<LockSchedule> _lock_schedule) {
		super(context, R.layout.item_lock_by_schedule, _lock_schedule);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return super.getCount();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		lockSchedule = getItem(position);
		ViewHolder viewHolder = new ViewHolder();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.item_lock_by_schedule, parent, false);

		viewHolder.imv_ringtone = (ImageView) view.findViewById(R.id.imv_ring);
		viewHolder.tv_start_time_value = (TextView) view.findViewById(R.id.tv_start_time_value);
		viewHolder.tv_end_time_value = (TextView) view.findViewById(R.id.tv_end_time_value);
		viewHolder.cb_active = (CheckBox) view.findViewById(R.id.cb_active);

		viewHolder.tv_start_time_value.setText(lockSchedule.mStartTime);
		viewHolder.tv_end_time_value.setText(lockSchedule.mEndTime);
		try {

			SimpleDateFormat parser = new SimpleDateFormat("HH:mm");

			Date start_time = parser.parse(lockSchedule.mStartTime);
			Date end_time = parser.parse(lockSchedule.mEndTime);
			// Red marks a range whose start is later than its end, such as 22:00 to 06:00; equal
			// times stay uncolored. An unparsable time is ignored and leaves the default colors.
			if (start_time.after(end_time)) {
				Constant.LogI(position + "----st:" + lockSchedule.mStartTime + "----et:" + lockSchedule.mEndTime);
				Constant.LogE("----->*********Set text is red**************");
				viewHolder.tv_start_time_value.setTextColor(Color.RED);
				viewHolder.tv_end_time_value.setTextColor(Color.RED);
			}
		} catch (ParseException e) {

		}

		viewHolder.cb_active.setText(Constant.Indent+lockSchedule.mDate);
		if (lockSchedule.mActive.equals(Flag.ON))
			viewHolder.cb_active.setChecked(true);
		else
			viewHolder.cb_active.setChecked(false);
		viewHolder.cb_active.setTextColor(Color.parseColor("#696969"));
			
		// Positions 5 and 6 override the grey label color; the choice follows list position only,
		// not the schedule's day.
		if(position==5){
			viewHolder.cb_active.setTextColor(Color.parseColor("#800000"));
		}
		if(position==6){
			viewHolder.cb_active.setTextColor(Color.RED);
		}
		// The position is kept in the tag so the click handler reads the row it was bound to, not
		// the shared lockSchedule field.
		viewHolder.cb_active.setTag(position);
		if (lockSchedule.mStatus.equals(PhoneStatus.SILENCE_CALL))
			viewHolder.imv_ringtone.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_silence));
		else if (lockSchedule.mStatus.equals(PhoneStatus.VIBRATE))
			viewHolder.imv_ringtone.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ring));
		else
			viewHolder.imv_ringtone.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ringtones));
		viewHolder.imv_ringtone.setTag(position);

		viewHolder.cb_active.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox c = (CheckBox) v;

				int location = (Integer) c.getTag();
				LockSchedule _lockSchedule = getItem(location);
				// At click time the checkbox already shows its new state, so checked means the
				// user just turned the schedule on.
				if (c.isChecked()) {
					_lockSchedule.mActive = Flag.ON;
					Constant.LogI("---checkbox click-on--p:" + location);
				}

				else {
					_lockSchedule.mActive = Flag.OFF;
					// Constant.cb_active_all must be non-null here.
					if(Constant.cb_active_all.isChecked())Constant.cb_active_all.setChecked(false);
					Constant.LogI("---checkbox click---off--p:" + location);

				}
				_lockSchedule.updateLockSchedule();
			}
		});
		// Each tap cycles the status NONE → SILENCE_CALL → VIBRATE → NONE; any other value, such
		// as END_CALL, falls to the last branch and becomes NONE. The icon is swapped in place
		// without refreshing the list.
		viewHolder.imv_ringtone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView im = (ImageView) v;

				int location = (Integer) im.getTag();
				LockSchedule _lockSchedule = getItem(location);
				if (_lockSchedule.mStatus.equals(PhoneStatus.NONE)) {
					Constant.LogI("-----click imageview--none---");
					_lockSchedule.mStatus = PhoneStatus.SILENCE_CALL;
					im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_silence));
				} else if (_lockSchedule.mStatus.equals(PhoneStatus.SILENCE_CALL)) {
					Constant.LogI("-----click imageview---silence--");
					_lockSchedule.mStatus = PhoneStatus.VIBRATE;
					im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ring));
				} else {
					Constant.LogI("-----click imageview---ring--");
					_lockSchedule.mStatus = PhoneStatus.NONE;
					im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ringtones));
				}
				_lockSchedule.updateLockSchedule();

			}
		});
		return view;
	}

	private class ViewHolder {
		TextView tv_start_time_value, tv_end_time_value;
		ImageView imv_ringtone;
		CheckBox cb_active;
	}

}
