package com.belsavex.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsavex.ehome.R;

/**
 * Spinner of the household role (在家庭中的角色) on the owner registration and approval screens.
 * Entry 0 is the prompt; an entry's item id is its position, so id 0 means "no role chosen" and
 * the callers send id - 1 as "roles". Names come from R.array.identity_roles.
 */
public class IdentityAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String[] roles;

	public IdentityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		roles = context.getResources().getStringArray(R.array.identity_roles);
	}

	@Override
	public int getCount() {
		return roles.length;
	}

	@Override
	public Object getItem(int position) {
		return roles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent,
				android.R.layout.simple_spinner_dropdown_item);
	}

	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		((TextView) convertView).setText(roles[position]);
		return convertView;
	}
}
