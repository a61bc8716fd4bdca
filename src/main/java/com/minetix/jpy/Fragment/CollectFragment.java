/*
 * Shows the stored liked items (LikeSale rows from DBProxy) in a list, with a separately inflated
 * placeholder shown while the list is empty. The adapter starts empty and is refilled from the
 * database on each onResume, on upData(0) and after each click on an item's collect control.
 * Clicks are passed to the hosting activity as Message objects through BaseFragmentCallBack, which
 * onAttach gets by casting the activity.
 */
package com.minetix.jpy.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minetix.jpy.Adapter.CollectPageAdapter;
import com.minetix.jpy.LikeSale;
import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.R;

import java.util.List;

/**
 * 我的收藏
 */

public class CollectFragment extends BaseFragment {
    private ListView listView;
    private CollectPageAdapter collectPageAdapter;
    private View empty;
    private BaseFragmentCallBack baseFragmentCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // BaseFragmentCallBack, and every callBack in this class uses this field.
        baseFragmentCallBack = (BaseFragmentCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collect_page, container, false);
        listView = (ListView) view.findViewById(R.id.collect_page_listview);

        collectPageAdapter = new CollectPageAdapter(getActivity(), null);
        collectPageAdapter.setCollect(new collectOnClickListener());

        // Inflated without a parent, so it is added to the list's parent below before setEmptyView
        // can show it; ListView only toggles the empty view's visibility.
        empty = inflater.inflate(R.layout.like_empty, null);
        RelativeLayout relativeLayout = (RelativeLayout) empty.findViewById(R.id.like_empty_button);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 997;
                baseFragmentCallBack.callBack(message);
            }
        });
        ViewGroup parentView = (ViewGroup) listView.getParent();
        parentView.addView(empty);
        listView.setEmptyView(empty);
        listView.setAdapter(collectPageAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        collectPageAdapter.setNewData(getData());
    }

    private List<LikeSale> getData() {
        return DBProxy.getdbProxy().getAllLikeSaleOrder();
    }

    @Override
    public void upData(int key) {
        super.upData(key);
        if (key == 0) {
            //刷新收藏页数据
            collectPageAdapter.setNewData(getData());
        }
    }

    private class collectOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LikeSale likeSale = (LikeSale) v.getTag();
            // A selected view means the item is liked, so the click deletes it; an unselected view
            // changes nothing in the database and the list is only reloaded.
            if (v.isSelected()) {
                //cancel  collect
                DBProxy.getdbProxy().delLikeSale(likeSale);
            }
            // Items of type "lowSale" also send what 998 to the activity, whether or not the item
            // was removed.
            if (likeSale.getLikeSaleType().equals("lowSale")) {
                Message message = new Message();
                message.what = 998;
                baseFragmentCallBack.callBack(message);
            }
            collectPageAdapter.setNewData(getData());
        }
    }
}
