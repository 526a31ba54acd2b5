/*
 * Feeds a list of Link objects to a drawer list, one row per link showing its URL, title and
 * favicon. Rows use the holder pattern: the ViewHolder is attached as the view tag on first
 * inflation and read back when Android hands over a recycled view. The row at selectedItem gets a
 * highlight drawable and extra left padding. Callers change it through setSelectedItem, which does
 * not refresh the list, so they must trigger the refresh themselves.
 */
package com.torlaza.falconbrowser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.torlaza.falconbrowser.R;
import com.torlaza.falconbrowser.models.Link;

import java.util.ArrayList;

public class DrawerAdapter  extends BaseAdapter {

	private ArrayList<Link> listLink;
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;
	private AQuery query;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedItem is called.
	 */
	private int selectedItem;

	public DrawerAdapter(Context context,ArrayList<Link> listLink) {
		super();
		this.listLink = listLink;
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listLink.size();
	}

	@Override
	public Object getItem(int position) {
		return listLink.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}


	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_layout, parent, false);
			holder = new ViewHolder();
			holder.tvLink = (TextView) convertView.findViewById(R.id.tvLink);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ivFavIcon = (ImageView) convertView.findViewById(R.id.ivFavIcon);
			holder.pBar =  (ImageView) convertView.findViewById(R.id.pBarDrawer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, hiding the row's progress image while starting its background
		// animation.
		loadAnimation(holder.pBar);
		query = new AQuery(convertView);
		if (listLink.get(position).getFavicon() != null) {
			query.id(holder.ivFavIcon).image(listLink.get(position).getFavicon());
		} else {
			holder.ivFavIcon.setImageResource(R.drawable.favicon_default);
		}
		holder.tvLink.setText(listLink.get(position).getUrl());
		holder.tvTitle.setText(listLink.get(position).getTitle());
		// Both branches set background and padding because a recycled view may still carry the
		// highlight from an earlier position.
		if (position == selectedItem) {
			convertView.setBackgroundResource(R.drawable.button_highlight);
			convertView.setPadding(convertView.getResources().getDimensionPixelOffset(R.dimen.tablist_padding),
					convertView.getResources().getDimensionPixelOffset(R.dimen.tablist_padding_topbottom),
					0,
					convertView.getResources().getDimensionPixelOffset(R.dimen.tablist_padding_topbottom));

		} else {
			convertView.setBackgroundColor(Color.WHITE);
			convertView.setPadding(0,
					convertView.getResources().getDimensionPixelOffset(R.dimen.tablist_padding_topbottom),
					0,
					convertView.getResources().getDimensionPixelOffset(R.dimen.tablist_padding_topbottom));
		}
		return convertView;
	}

	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}

	/**
	 * The image's background must be an AnimationDrawable, otherwise the cast fails.
	 */
	private void loadAnimation(ImageView pbar) {
		pbar.setVisibility(View.GONE);
		AnimationDrawable myAnimation = (AnimationDrawable)pbar.getBackground();
		myAnimation.start();
	}

	class ViewHolder {
		private TextView tvLink;
		private TextView tvTitle;
		private ImageView ivFavIcon;
		private ImageView pBar;
	}
}
