/*
 * Feeds a two-column grid of collected sales to a ListView, where each list row shows two cards
 * taken from consecutive entries of one list. getCount halves the list size and rounds up, and
 * getView maps row n to entries 2n and 2n+1 through getItem, which returns null past the end so
 * that cell is hidden. Tapping a card hands the sale to ActProxy.startWeb and logs a Umeng
 * analytics event. The heart icon forwards to the listener given to setCollect, which is read each
 * time a row is bound. setNewData swaps in another list and refreshes the view.
 */
package com.minetix.jpy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minetix.jpy.LikeSale;
import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.Images;
import com.minetix.jpy.UI.CollectImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CollectPageAdapter extends BaseAdapter {

	private Context context;
	private List<LikeSale> list;

	/**
	 * Shared by every heart icon in the grid, which finds its sale through the icon's tag; getView
	 * copies the current value onto each heart, so rows bound before setCollect keep the old one.
	 */
	private View.OnClickListener collect;
	/**
	 * Image height in pixels, read once from AppConfig through the same getter the FDX9 grid uses.
	 */
	private int height;

	public CollectPageAdapter(Context context, List<LikeSale> list) {
		super();
		this.context = context;
		this.list = list;
		height = AppConfig.getAppConfig(this.context).getFdx9ImageHeight();
	}

	@Override
	public int getCount() {
		// Counts rows, not entries: 5 sales give 5 / 2 = 2 plus 1 for the remainder, so 3 rows,
		// the last holding only entry 4; a null list gives 0 rows.
		int count = 0;
		if (this.list != null) {
			count = this.list.size() / 2;
			if (this.list.size() % 2 > 0) {
				count++;
			}
		}
		return count;
	}

	@Override
	public LikeSale getItem(int position) {
		// Takes an entry index, not a row; an index at or past the end yields null, which getView
		// reads as an empty cell.
		if (position >= this.list.size()) {
			return null;
		} else {
			return this.list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings back its
		// ViewHolder through the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.collect_page_item, null);
			holder = new ViewHolder();
			holder.item_1 = (LinearLayout) convertView
					.findViewById(R.id.collect_page_item_1);
			holder.item_2 = (LinearLayout) convertView
					.findViewById(R.id.collect_page_item_2);
			holder.title_1 = (TextView) convertView
					.findViewById(R.id.collect_page_item_title_1);
			holder.title_2 = (TextView) convertView
					.findViewById(R.id.collect_page_item_title_2);
			holder.image_1 = (ImageView) convertView
					.findViewById(R.id.collect_page_item_image_1);
			LinearLayout.LayoutParams linearParams_1 = (LinearLayout.LayoutParams) holder.image_1
					.getLayoutParams();
			// The height is applied once per inflated row, since a recycled row keeps these layout
			// params.
			linearParams_1.height = height;
			holder.image_1.setLayoutParams(linearParams_1);
			holder.image_2 = (ImageView) convertView
					.findViewById(R.id.collect_page_item_image_2);
			LinearLayout.LayoutParams linearParams_2 = (LinearLayout.LayoutParams) holder.image_2
					.getLayoutParams();
			linearParams_2.height = height;
			holder.image_2.setLayoutParams(linearParams_2);
			holder.price_1 = (TextView) convertView
					.findViewById(R.id.collect_page_item_price_1);
			holder.price_2 = (TextView) convertView
					.findViewById(R.id.collect_page_item_price_2);
			holder.dPrice_1 = (TextView) convertView
					.findViewById(R.id.collect_page_item_discount_price_1);
			holder.dPrice_2 = (TextView) convertView
					.findViewById(R.id.collect_page_item_discount_price_2);
			holder.likeNum_1 = (TextView) convertView
					.findViewById(R.id.collect_page_item_like_num_1);
			holder.likeNum_2 = (TextView) convertView
					.findViewById(R.id.collect_page_item_like_num_2);
			holder.collect_1 = (CollectImageView) convertView
					.findViewById(R.id.collect_page_item_collect_1);
			// Every entry here is a collected sale, so each heart gets this drawable and is marked
			// selected on every bind.
			holder.collect_1.setImageResource(R.drawable.love_s);
			holder.collect_2 = (CollectImageView) convertView
					.findViewById(R.id.collect_page_item_collect_2);
			holder.collect_2.setImageResource(R.drawable.love_s);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row n shows entries 2n and 2n+1; for a five-entry list, row 2 gets entry 4 and null.
		LikeSale likeSale_1 = this.getItem(position * 2);
		LikeSale likeSale_2 = this.getItem(position * 2 + 1);
		if (likeSale_1 == null) {
			// INVISIBLE rather than GONE, so the empty cell keeps its space in the row.
			holder.item_1.setVisibility(View.INVISIBLE);
		} else {
			// A recycled row may have hidden this cell while showing a short last row, so it is
			// made visible again.
			if (holder.item_1.getVisibility() == View.INVISIBLE) {
				holder.item_1.setVisibility(View.VISIBLE);
			}
			// A new click listener is built on each bind, so the card opens the sale it shows now
			// and not one from before recycling.
			holder.item_1.setTag(likeSale_1.getLikeSaleUrl());
			// 添加监听器
			holder.item_1
					.setOnClickListener(new CollectPageItemOnClickListener(
							likeSale_1));
			// When the postage flag is set, a free-shipping tag goes in front of the title.
			if (likeSale_1.getLikeSaleIsPostage()) {
				holder.title_1
						.setText("【包邮】" + likeSale_1.getLikeSaleTitle());
			} else {
				holder.title_1.setText(likeSale_1.getLikeSaleTitle());
			}
			// Loads the picture by URL through the shared image cache, showing the placeholder
			// until it arrives.
			Images.getCache(context).load(likeSale_1.getLikeSaleImageUrl())
					.placeholder(R.drawable.empty_s).into(holder.image_1);
			holder.price_1.setText("￥" + likeSale_1.getLikeSalePrice());
			holder.dPrice_1.setText("￥"
					+ likeSale_1.getLikeSaleDiscountPrice());
			holder.likeNum_1.setText(likeSale_1.getLikeSaleLikeNum().toString());
			holder.collect_1.setSelected(true);
			// The tag carries the sale to the shared collect listener.
			holder.collect_1.setTag(likeSale_1);
			holder.collect_1.setOnClickListener(collect);
		}
		// The second cell repeats the first cell's steps for entry 2n+1.
		if (likeSale_2 == null) {
			holder.item_2.setVisibility(View.INVISIBLE);
		} else {
			if (holder.item_2.getVisibility() == View.INVISIBLE) {
				holder.item_2.setVisibility(View.VISIBLE);
			}
			holder.item_2
					.setOnClickListener(new CollectPageItemOnClickListener(
							likeSale_2));
			if (likeSale_2.getLikeSaleIsPostage()) {
				holder.title_2
						.setText("【包邮】" + likeSale_2.getLikeSaleTitle());
			} else {
				holder.title_2.setText(likeSale_2.getLikeSaleTitle());
			}
			Images.getCache(context).load(likeSale_2.getLikeSaleImageUrl())
					.placeholder(R.drawable.empty_s).into(holder.image_2);
			holder.price_2.setText("￥" + likeSale_2.getLikeSalePrice());
			holder.dPrice_2.setText("￥"
					+ likeSale_2.getLikeSaleDiscountPrice());
			holder.likeNum_2.setText(likeSale_2.getLikeSaleLikeNum().toString());
			holder.collect_2.setSelected(true);
			holder.collect_2.setTag(likeSale_2);
			holder.collect_2.setOnClickListener(collect);
		}
		return convertView;
	}

	public void setNewData(List<LikeSale> list) {
		// Compared by reference: passing the same list again after changing it in place does not
		// refresh, so the caller must then call notifyDataSetChanged itself.
		if (this.list != list) {
			this.list = list;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Cached view lookups for both cards of one row, kept in the row's tag.
	 */
	private static class ViewHolder {
		private LinearLayout item_1;
		private LinearLayout item_2;
		private TextView title_1;
		private TextView title_2;
		private ImageView image_1;
		private ImageView image_2;
		private TextView price_1;
		private TextView price_2;
		private TextView dPrice_1;
		private TextView dPrice_2;
		private TextView likeNum_1;
		private TextView likeNum_2;
		private CollectImageView collect_1;
		private CollectImageView collect_2;
	}

	private class CollectPageItemOnClickListener implements View.OnClickListener {

		/**
		 * The sale that was shown when the row was bound.
		 */
		private LikeSale likeSale;

		public CollectPageItemOnClickListener(LikeSale likeSale) {
			this.likeSale = likeSale;
		}

		@Override
		public void onClick(View v) {
			// Passes the sale's URL, image and title to ActProxy.startWeb, then records a
			// collect_click event with no extra values.
			ActProxy.startWeb(context, likeSale.getLikeSaleUrl(),
					likeSale.getLikeSaleImageUrl(), likeSale.getLikeSaleTitle());
			MobclickAgent.onEvent(context, "collect_click");
		}
	}

	/**
	 * Set this before the list draws, because getView reads the field at bind time.
	 */
	public void setCollect(View.OnClickListener collect) {
		this.collect = collect;
	}
}
