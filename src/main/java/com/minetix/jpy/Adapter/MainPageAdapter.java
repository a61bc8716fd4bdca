/*
 * Feeds a one-column list of sales, optionally headed by a view the caller supplies at position 0.
 * The flow flag is true whenever that view is non-null; it adds one to getCount and shifts getItem
 * down by one, so the positions after the header match the list. getView returns the header itself
 * at position 0. Other positions get a sale card with title, image, an editor's-summary line,
 * prices, like count, category icon and a heart, and heart clicks go to the listener from
 * setCollect. setNewData replaces the list and the header together.
 */
package com.minetix.jpy.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Sale;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.Images;
import com.minetix.jpy.UI.CollectImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MainPageAdapter extends BaseAdapter {

	private Context context;
	private List<Sale> list;
	/**
	 * Derived from flowView; setFlow keeps the two in step.
	 */
	private boolean flow;
	private View flowView;

	private View.OnClickListener collect;
	/**
	 * Card image height from AppConfig's main-page value, read once.
	 */
	private int height;

	public MainPageAdapter(Context context, List<Sale> list, View flowView) {
		super();
		this.context = context;
		this.list = list;
		setFlow(flowView);
		height = AppConfig.getAppConfig(this.context).getMainImageHeight();
	}

	private void setFlow(View view) {
		this.flowView = view;
		if (this.flowView != null) {
			this.flow = true;
		} else {
			this.flow = false;
		}
	}

	@Override
	public int getCount() {
		// A header adds one position: three sales with a header give 4, without one give 3.
		if (this.list == null) {
			return 0;
		} else if (this.flow) {
			return this.list.size() + 1;
		} else {
			return this.list.size();
		}
	}

	@Override
	public Sale getItem(int position) {
		// With a header, position 1 maps to entry 0; position 0 belongs to the header and getView
		// does not ask for it.
		if (this.flow) {
			return this.list.get(position - 1);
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
		if (position == 0 && flow) {
			// The header's tag is cleared, so if the list hands it back as convertView the
			// null-tag check below inflates a fresh row instead of reusing the header.
			flowView.setTag(null);
			return flowView;
		}
		ViewHolder holder;
		// A null tag marks a view that is not a sale row, such as the header, so it is inflated
		// anew.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_page_item, null);
			holder = new ViewHolder();
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.main_page_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.main_page_item_title);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.main_page_item_icon);
			holder.image = (ImageView) convertView
					.findViewById(R.id.main_page_item_image);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image
					.getLayoutParams();
			// The height is applied once per inflated row and kept when the row is recycled.
			linearParams.height = height;
			holder.image.setLayoutParams(linearParams);
			holder.price = (TextView) convertView
					.findViewById(R.id.main_page_item_price);
			// Strike-through is added to the existing paint flags once, since the paint stays with
			// the recycled view.
			holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.dPrice = (TextView) convertView
					.findViewById(R.id.main_page_item_discount_price);
			holder.likeNum = (TextView) convertView
					.findViewById(R.id.main_page_item_likenum);
			holder.summary = (TextView) convertView
					.findViewById(R.id.main_page_item_summary);
			holder.collect = (CollectImageView) convertView
					.findViewById(R.id.main_page_item_collect);
			holder.collect.setImageResource(R.drawable.love);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Sale sale = this.getItem(position);
		// A new listener on every bind keeps the click tied to the sale now shown.
		holder.item.setOnClickListener(new MainPageItemOnClickListener(sale));

		// 设置标题
		if (sale.getSaleIsPostage()) {
			holder.title.setText("【包邮】" + sale.getSaleTitle());
		} else {
			holder.title.setText(sale.getSaleTitle());
		}
		// 加载图片
		Images.getCache(context).load(sale.getSaleImageUrl())
				.placeholder(R.drawable.empty).into(holder.image);
		SpannableStringBuilder builder = new SpannableStringBuilder("小编说："
				+ sale.getSaleSummary());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(0xFFFF6398);
		// Span 0 to 4 covers exactly the four characters of the prefix, so only the label is
		// coloured, not the summary.
		builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.summary.setText(builder);
		holder.collect.setTag(sale);
		// Both states are set because a recycled heart may still show the last sale's state.
		if (sale.getSaleLikeId() != null) {
			holder.collect.setSelected(true);
		} else {
			holder.collect.setSelected(false);
		}
		// 添加收藏监听器
		holder.collect.setOnClickListener(collect);
		// 加载价格等
		holder.price.setText("￥" + sale.getSalePrice());
		holder.dPrice.setText("￥" + sale.getSaleDiscountPrice());
		holder.likeNum.setText(sale.getSaleLikeNum().toString());

		// SALE_SHOE and SALE_BAG share the shoe-and-bag icon; other categories fall to default.
		switch (sale.getSaleCategory()) {
		case AppConfig.SALE_SHOE:
			holder.icon.setImageResource(R.drawable.shoe_and_bag_s);
			break;
		case AppConfig.SALE_MAN:
			holder.icon.setImageResource(R.drawable.man_s);
			break;
		case AppConfig.SALE_WOMEN:
			holder.icon.setImageResource(R.drawable.women_s);
			break;
		case AppConfig.SALE_BAG:
			holder.icon.setImageResource(R.drawable.shoe_and_bag_s);
			break;
		case AppConfig.SALE_ACCESSORY:
			holder.icon.setImageResource(R.drawable.accessory_s);
			break;
		case AppConfig.SALE_TOILETRY:
			holder.icon.setImageResource(R.drawable.toiletry_s);
			break;
		case AppConfig.SALE_HOME:
			holder.icon.setImageResource(R.drawable.home_s);
			break;
		default:
			// no icon, not the one a recycled row showed before
			holder.icon.setImageDrawable(null);
			break;
		}

		return convertView;
	}

	public void setNewData(List<Sale> list, View flowLayout) {
		// Header and list change only when a different list object is passed; a new header with
		// the same list is ignored.
		if (this.list != list) {
			this.list = list;
			this.setFlow(flowLayout);
			this.notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		private LinearLayout item;
		private TextView title;
		private ImageView icon;
		private ImageView image;
		private TextView price;
		private TextView dPrice;
		private TextView likeNum;
		private TextView summary;
		private CollectImageView collect;
	}

	private class MainPageItemOnClickListener implements View.OnClickListener {

		private Sale sale;
		private int itemId;

		public MainPageItemOnClickListener(Sale sale) {
			this.sale = sale;
			// The sale's order is captured here and logged as the item value of main_click.
			this.itemId = sale.getSaleOrder();
		}

		@Override
		public void onClick(View v) {
			ActProxy.startWeb(context, sale.getSaleUrl(),
					sale.getSaleImageUrl(), sale.getSaleTitle());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("item", String.valueOf(itemId));
			MobclickAgent.onEvent(context, "main_click", map);
		}
	}

	/**
	 * getView copies this onto each heart at bind time, so set it before the list draws.
	 */
	public void setCollect(View.OnClickListener collect) {
		this.collect = collect;
	}
}
