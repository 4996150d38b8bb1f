/*
 * Lists saved location points with their name and a ring icon, recycling rows through a ViewHolder
 * tag. Tapping the icon toggles the point's status between NONE and VIBRATE and saves the edited
 * point through updatePoint.
 */
package com.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovia.wifi.wifilockphone.R;
import com.model.Point;

import java.util.ArrayList;

public class PointsAdapter extends ArrayAdapter<Point> {

	private Context mContext;

	public PointsAdapter(Context context, ArrayList<Point> _point) {
		super(context, R.layout.item_point, _point);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Point point = getItem(position);

		ViewHolder viewHolder; // view lookup cache stored in tag

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_point, parent, false);

			viewHolder.name = (TextView) convertView.findViewById(R.id.tvName);
			viewHolder.imv_ringtone = (ImageView) convertView.findViewById(R.id.imv_ring);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.name.setText(point.mName);

		// Only VIBRATE shows ic_ring; every other status, SILENCE_CALL included, shows the normal
		// ringtone icon. mStatusRingtones must be non-null.
		if (point.mStatusRingtones.equals(PhoneStatus.VIBRATE))
			viewHolder.imv_ringtone.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ring));
		else
			viewHolder.imv_ringtone.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ringtones));

		// The tag is reset on every bind, so a recycled row's click handler reads the position it
		// currently shows.
		viewHolder.imv_ringtone.setTag(position);

		viewHolder.imv_ringtone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView im = (ImageView) v;

				int location = (Integer) im.getTag();
				Point _p = getItem(location);
				if (_p.mStatusRingtones.equals(PhoneStatus.NONE)) {
					Constant.LogI("-----click imageview--vibrate---");
					_p.mStatusRingtones = PhoneStatus.VIBRATE;
					im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ring));
				} else {
					Constant.LogI("-----click imageview---none--");
					_p.mStatusRingtones = PhoneStatus.NONE;
					im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ringtones));
				}

				// updatePoint is called on a new, empty Point, and the edited item is passed in as
				// its argument.
				Point pp = new Point();
				pp.updatePoint(mContext, _p);
			}
		});
		// Return the completed view to render on screen
		return convertView;
	}

	// View lookup cache
	private static class ViewHolder {

		TextView name;
		ImageView imv_ringtone;
	}
}
