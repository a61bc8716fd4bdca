/*
 * Feeds the home carousel: each FlowImage in the list becomes one page. The page shows the image's
 * img address loaded through the shared image cache, with the empty drawable until it arrives.
 * Tapping the picture opens the item's url in the in-app web page and passes img and title on for
 * sharing.
 */
package com.minetix.jpy.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.Images;
import com.minetix.jpy.UI.ViewFlow.FlowImage;

import java.util.List;

/**
 * 首页轮播图片：每张图片一页，点击打开图片的链接
 */
public class lunboImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as the caller's own list object, so later changes to it show up in getCount.
     */
    private List<FlowImage> list;

    public lunboImageAdapter(Context context, List<FlowImage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FlowImage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lunbo_image_item, parent, false);
        }
        final FlowImage flowImage = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
        Images.getCache(context).load(flowImage.img).placeholder(R.drawable.empty).into(imageView);
        // The listener is set on every call, so a reused convertView opens the link of its current
        // item rather than the one it was first built for.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActProxy.startWeb(context, flowImage.url, flowImage.img, flowImage.title);
            }
        });
        return convertView;
    }
}
