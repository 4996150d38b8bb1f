/*
 * Adapts the list of blocked contacts to item_contact rows that show only each contact's number. A
 * row is inflated, and its TextView cached in a ViewHolder tag, only when convertView is null;
 * otherwise the cached holder is reused and only its text is rebound.
 */
package com.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvovia.wifi.wifilockphone.R;
import com.model.Contact;

import java.util.ArrayList;

public class ContactsAdapter extends ArrayAdapter<Contact> {

	public ContactsAdapter(Context context, ArrayList<Contact> _contact) {
		super(context, R.layout.item_contact, _contact);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Contact c = getItem(position);

		ViewHolder viewHolder; // view lookup cache stored in tag

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_contact, parent, false);

			viewHolder.numberphone = (TextView) convertView.findViewById(R.id.tv_numberphone);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.numberphone.setText(c.mNumberphone);

		return convertView;
	}

	// View lookup cache
	private static class ViewHolder {

		TextView numberphone;
	}

}
