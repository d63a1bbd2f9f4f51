/*
 * Backs the ratio gallery with a list of strings, each drawn as centred text one third of the
 * device width wide, so about three items fit across. addAll replaces the whole list and tells the
 * gallery to redraw. getView reuses item views through a holder stored in each view's tag.
 */
package com.dorvalia.castrol;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PagingAdapter extends BaseAdapter {

	private LayoutInflater infalter;
	private Context mContext;
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Set only by setSelected and read back by getSelection; starts at 0 and is separate from the
	 * Gallery's own selection.
	 */
	private int selected = 0;

	public PagingAdapter(Context context) {
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addAll(ArrayList<String> alldata) {
		try {
			// Clearing first makes each call replace the list rather than append to it. If alldata
			// is null the list is left empty and the change is still announced.
			data.clear();
			data.addAll(alldata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	public void setSelected(int index) {
		selected = index;
		notifyDataSetChanged();
	}

	public int getSelection() {
		return selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.paging_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvPagingNum = (TextView) convertView
					.findViewById(R.id.tvPagingNum);
			// The cast requires tvPagingNum's parent in paging_item to be a LinearLayout. Width
			// and gravity are set once per inflated view, and recycled views keep them.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.tvPagingNum
					.getLayoutParams();
			params.width = Utils.getDeviceWidth(mContext) / 3;
			params.gravity = Gravity.CENTER;
			viewHolder.tvPagingNum.setGravity(Gravity.CENTER);
			viewHolder.tvPagingNum.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			viewHolder.tvPagingNum.setText(data.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tvPagingNum;
	}
}
