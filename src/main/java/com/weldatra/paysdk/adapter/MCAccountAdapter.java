/*
 * Backs a list view with a list of account strings. The count, the item and the id all come
 * straight from positions in that list, and each row shows one account in a text view found by
 * resource name.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.paysdk.utils.MCHInflaterUtils;

import java.util.ArrayList;

/**
 * 登录框下拉的历史账号列表
 */
public class MCAccountAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> accounts;

	public MCAccountAdapter(Context context, ArrayList<String> accounts) {
		this.context = context;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an account when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates the row only when no recycled view is offered. A recycled row is reused and
		// just gets new text, so no holder is kept and the control lookup runs on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					MCHInflaterUtils.getLayout(context, "item_mch_account"), parent, false);
		}
		TextView account = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "tv_mch_account"));
		account.setText(accounts.get(position));
		return convertView;
	}
}
