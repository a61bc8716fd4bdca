/*
 * Feeds a two-column grid of discounted sales to a ListView, putting each pair of consecutive list
 * entries into one row. getCount halves the size and rounds up, and getItem returns null past the
 * end. getView hides any cell that gets null, so an odd-sized list ends with a single card. Each
 * card shows a struck-through original price beside the discount price, and a heart whose selected
 * state follows whether the sale has a like id. Taps on the heart go to the listener from
 * setCollect; taps on the card open the sale and log an fdx9_click event carrying the sale's
 * order.
 */
package com.minetix.jpy.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minetix.jpy.LowSale;
import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.Images;
import com.minetix.jpy.UI.CollectImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class FDX9PageAdapter extends BaseAdapter {

	private Context context;
	private List<LowSale> list;

	/**
	 * One listener for all hearts; it gets the sale from the heart's tag and is copied onto each
	 * heart when its row is bound.
	 */
	private View.OnClickListener collect;
	/**
	 * Card image height in pixels from AppConfig, taken once at construction.
	 */
	private int height;

	public FDX9PageAdapter(Context context, List<LowSale> list) {
		super();
		this.context = context;
		this.list = list;
		height = AppConfig.getAppConfig(this.context).getFdx9ImageHeight();
	}

	@Override
	public int getCount() {
		// Rows are entries divided by two, rounded up: 7 entries give 3 + 1 = 4 rows, and a null
		// list gives none.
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
	public LowSale getItem(int position) {
		// Indexes entries directly; an index past the end returns null so getView can hide the
		// cell instead of failing.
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
		// Only a new row is inflated and wired up; a recycled one carries its ViewHolder in its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fdx9_page_item, null);
			holder = new ViewHolder();
			holder.item_1 = (LinearLayout) convertView
					.findViewById(R.id.fdx9_page_item_1);
			holder.item_2 = (LinearLayout) convertView
					.findViewById(R.id.fdx9_page_item_2);
			holder.title_1 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_title_1);
			holder.title_2 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_title_2);
			holder.image_1 = (ImageView) convertView
					.findViewById(R.id.fdx9_page_item_image_1);
			LinearLayout.LayoutParams linearParams_1 = (LinearLayout.LayoutParams) holder.image_1
					.getLayoutParams();
			// The image height is fixed here, once per inflated row, and survives recycling with
			// the layout params.
			linearParams_1.height = height;
			holder.image_1.setLayoutParams(linearParams_1);
			holder.image_2 = (ImageView) convertView
					.findViewById(R.id.fdx9_page_item_image_2);
			LinearLayout.LayoutParams linearParams_2 = (LinearLayout.LayoutParams) holder.image_2
					.getLayoutParams();
			linearParams_2.height = height;
			holder.image_2.setLayoutParams(linearParams_2);
			holder.price_1 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_price_1);
			// Strike-through is ORed into the existing paint flags, so the other flags stay; it is
			// done once because the paint stays with the view.
			holder.price_1.getPaint().setFlags(holder.price_1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.price_2 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_price_2);
			holder.price_2.getPaint().setFlags(holder.price_2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.dPrice_1 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_discount_price_1);
			holder.dPrice_2 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_discount_price_2);
			holder.likeNum_1 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_like_num_1);
			holder.likeNum_2 = (TextView) convertView
					.findViewById(R.id.fdx9_page_item_like_num_2);
			holder.collect_1 = (CollectImageView) convertView
					.findViewById(R.id.fdx9_page_item_collect_1);
			// The heart drawable is set once; only its selected state changes per bind.
			holder.collect_1.setImageResource(R.drawable.love_s);
			holder.collect_2 = (CollectImageView) convertView
					.findViewById(R.id.fdx9_page_item_collect_2);
			holder.collect_2.setImageResource(R.drawable.love_s);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row n binds entries 2n and 2n+1; in a 7-entry list, row 3 gets entry 6 and null.
		LowSale lowSale_1 = this.getItem(position * 2);
		LowSale lowSale_2 = this.getItem(position * 2 + 1);
		if (lowSale_1 == null) {
			// INVISIBLE keeps the empty cell's space in the row's layout.
			holder.item_1.setVisibility(View.INVISIBLE);
		} else {
			// Restores a cell hidden while this recycled row showed a short last row.
			if (holder.item_1.getVisibility() == View.INVISIBLE) {
				holder.item_1.setVisibility(View.VISIBLE);
			}
			// A new listener per bind ties the card to the sale it shows now.
			holder.item_1.setOnClickListener(new FDX9PageItemOnClickListener(
					lowSale_1));
			// The postage flag puts a free-shipping tag before the title.
			if (lowSale_1.getLowSaleIsPostage()) {
				holder.title_1.setText("【包邮】" + lowSale_1.getLowSaleTitle());
			} else {
				holder.title_1.setText(lowSale_1.getLowSaleTitle());
			}
			// The image is fetched by URL through the shared cache, with a placeholder until it
			// loads.
			Images.getCache(context).load(lowSale_1.getLowSaleImageUrl())
					.placeholder(R.drawable.empty_s).into(holder.image_1);
			holder.price_1.setText("￥" + lowSale_1.getLowSalePrice());
			holder.dPrice_1.setText("￥" + lowSale_1.getLowSaleDiscountPrice());
			holder.likeNum_1.setText(lowSale_1.getLowSaleLikeNum().toString());
			// Both states are set because a recycled heart may still show the previous sale's
			// state.
			if (lowSale_1.getLowSaleLikeId() != null) {
				holder.collect_1.setSelected(true);
			} else {
				holder.collect_1.setSelected(false);
			}
			// The tag is how the shared collect listener learns which sale was tapped.
			holder.collect_1.setTag(lowSale_1);
			holder.collect_1.setOnClickListener(collect);
		}
		// The second cell mirrors the first for entry 2n+1.
		if (lowSale_2 == null) {
			holder.item_2.setVisibility(View.INVISIBLE);
		} else {
			if (holder.item_2.getVisibility() == View.INVISIBLE) {
				holder.item_2.setVisibility(View.VISIBLE);
			}
			holder.item_2.setOnClickListener(new FDX9PageItemOnClickListener(
					lowSale_2));
			if (lowSale_2.getLowSaleIsPostage()) {
				holder.title_2.setText("【包邮】" + lowSale_2.getLowSaleTitle());
			} else {
				holder.title_2.setText(lowSale_2.getLowSaleTitle());
			}
			Images.getCache(context).load(lowSale_2.getLowSaleImageUrl())
					.placeholder(R.drawable.empty_s).into(holder.image_2);
			holder.price_2.setText("￥" + lowSale_2.getLowSalePrice());
			holder.dPrice_2.setText("￥" + lowSale_2.getLowSaleDiscountPrice());
			holder.likeNum_2.setText(lowSale_2.getLowSaleLikeNum().toString());
			if (lowSale_2.getLowSaleLikeId() != null) {
				holder.collect_2.setSelected(true);
			} else {
				holder.collect_2.setSelected(false);
			}
			holder.collect_2.setTag(lowSale_2);
			holder.collect_2.setOnClickListener(collect);
		}
		return convertView;
	}

	public void setNewData(List<LowSale> list) {
		// Only a different list object triggers a refresh; a list changed in place and passed
		// again needs notifyDataSetChanged from the caller.
		if (this.list != list) {
			this.list = list;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Cached lookups for both cards of a row, stored as the row's tag.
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

	private class FDX9PageItemOnClickListener implements View.OnClickListener {

		private LowSale lowSale;
		/**
		 * The sale's order, copied when the listener is built and sent with the click event.
		 */
		private int itemId;

		public FDX9PageItemOnClickListener(LowSale lowSale) {
			this.lowSale = lowSale;
			this.itemId = lowSale.getLowSaleOrder();
		}

		@Override
		public void onClick(View v) {
			ActProxy.startWeb(context, lowSale.getLowSaleUrl(),
					lowSale.getLowSaleImageUrl(), lowSale.getLowSaleTitle());
			// A sale with order 7 is logged as fdx9_click with item set to "7".
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("item", String.valueOf(itemId));
			MobclickAgent.onEvent(context, "fdx9_click", map);
		}
	}

	/**
	 * Read by getView at bind time, so set it before the grid is shown.
	 */
	public void setCollect(View.OnClickListener collect) {
		this.collect = collect;
	}
}
