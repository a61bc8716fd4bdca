/*
 * Lists the stored low-price items (LowSale) for one day in a pull-to-refresh list whose header
 * shows a frame animation and a status text. onResume loads the current day and, if nothing is
 * stored, falls back one day and starts a refresh. A pull calls onRefresh, which fetches the list
 * over HTTP, saves it through DBProxy and reloads. The field time holds the day the list shows and
 * is shared by onResume, upData, the refresh result and the collect listener, so they all reload
 * the same day. Clicking an item's collect icon toggles its liked state in the database and
 * reports to the activity with BaseFragmentCallBack messages.
 */
package com.minetix.jpy.Fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minetix.jpy.Adapter.FDX9PageAdapter;
import com.minetix.jpy.LowSale;
import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.AppException;
import com.minetix.jpy.Tools.CTools;
import com.minetix.jpy.Tools.FDXHttp;
import com.minetix.jpy.UI.CollectImageView;
import com.minetix.jpy.UI.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 9块9
 */

public class Fdx9Fragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView pullToRefreshListView;
    private FDX9PageAdapter fdx9PageAdapter;
    private View headerView;
    private View footView;
    private TextView textView;
    private ImageView imageView;
    private AnimationDrawable animationDrawable;
    /**
     * Milliseconds from CTools.getLongTime, possibly moved back one day; every reload passes it to
     * getLowSaleFromDay.
     */
    private long time;
    private BaseFragmentCallBack baseFragmentCallBack;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        baseFragmentCallBack = (BaseFragmentCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_page, container, false);

        headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
        footView = inflater.inflate(R.layout.pull_to_refresh_foot, null);

        textView = (TextView) headerView.findViewById(R.id.text);
        imageView = (ImageView) headerView.findViewById(R.id.pull_header_image);
        // The header image's background must be an AnimationDrawable or this cast fails; onResume
        // and onstatechange start and stop it.
        animationDrawable = (AnimationDrawable) imageView.getBackground();

        fdx9PageAdapter = new FDX9PageAdapter(getActivity(), null);
        fdx9PageAdapter.setCollect(new collectOnClickListener());
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.main_page_pull_to_refresh);
        pullToRefreshListView.addRefreshView(headerView);
        pullToRefreshListView.addFootView(footView);
        pullToRefreshListView.setAdapter(fdx9PageAdapter);
        pullToRefreshListView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        time = CTools.getLongTime();
        List<LowSale> list = getData(time);
        // Example: if getLongTime gives T and nothing is stored for that day, time becomes T minus
        // 86,400,000 ms (one day), that day is shown and clickRefresh starts fetching new data.
        // The int product 1000*60*60*24 fits in an int.
        if (list.size() <= 0) {
            time -= 1000 * 60 * 60 * 24;
            pullToRefreshListView.clickRefresh();
            animationDrawable.start();
            list = getData(time);
        }
        fdx9PageAdapter.setNewData(list);
    }

    private List<LowSale> getData(long time) {
        return DBProxy.getdbProxy().getLowSaleFromDay(time);
    }

    @Override
    public void upData(int key) {
        super.upData(key);
        if (key == 0) {
            // Only key 0 reloads, using the same day; other keys just go to BaseFragment.
            fdx9PageAdapter.setNewData(getData(time));
        }
    }

    @Override
    public void onRefresh() {
        // The server gets seconds, while the database query uses milliseconds.
        long nowTime = CTools.getLongTime() / 1000;
        FDXHttp.getLowSaleList(String.valueOf(nowTime), new FDXHttp.FDXResponseListener(getActivity()) {
            @Override
            protected void result(JSONObject jsonObject) {
                try {
                    DBProxy.getdbProxy().saveNewLowSale(jsonObject);
                    // The saved items carry the current time, so the list now shows today, as the
                    // home page does after its refresh.
                    time = CTools.getLongTime();
                    fdx9PageAdapter.setNewData(getData(time));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("item", "success");
                    MobclickAgent.onEvent(getActivity(), "fdx9_refresh", map);
                } catch (JSONException e) {
                    // On bad JSON a toast is shown and the list is not reloaded.
                    AppException.json(e).makeToast(getActivity());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                pullToRefreshListView.refreshEnd();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", "count");
                MobclickAgent.onEvent(getActivity(), "fdx9_refresh", map);
            }
        });
    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onstatechange(int state) {
        // Every state sets the header text. Only DONE and REFRESH_OVER stop the frame animation,
        // and only PULL_To_REFRESH starts it.
        switch (state) {
            case PullToRefreshListView.DONE:
                animationDrawable.stop();
                textView.setText("下拉刷新");
                break;
            case PullToRefreshListView.PULL_To_REFRESH:
                animationDrawable.start();
                textView.setText("下拉刷新");
                break;
            case PullToRefreshListView.RELEASE_To_REFRESH:
                textView.setText("松开刷新");
                break;
            case PullToRefreshListView.REFRESHING:
                textView.setText("正刷新中");
                break;
            case PullToRefreshListView.REFRESH_OVER:
                animationDrawable.stop();
                textView.setText("刷新完毕");
                break;
            default:
                break;
        }
    }

    private class collectOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CollectImageView collectImageView = (CollectImageView) v;
            LowSale lowSale = (LowSale) v.getTag();
            // The icon's selected state mirrors the liked state: a selected icon is cleared and
            // its item deleted, otherwise it is selected, the item saved and the icon position
            // sent.
            if (v.isSelected()) {
                v.setSelected(false);
                //cancel  collect
                DBProxy.getdbProxy().delLikeSale(lowSale);
            } else {
                //add collect
                v.setSelected(true);
                DBProxy.getdbProxy().saveLikeSale(lowSale);
                float x = collectImageView.getNowX();
                float y = collectImageView.getNowY();
                Message msg = new Message();
                // The icon's current coordinates are truncated to int to fit arg1 and arg2 of the
                // what 996 message.
                msg.arg1 = (int) x;
                msg.arg2 = (int) y;
                msg.what = 996;
                baseFragmentCallBack.callBack(msg);
                //友盟点击统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", "fdx9");
                MobclickAgent.onEvent(getActivity(), "like_click", map);
            }
            // what 999 goes to the activity after every click, for both adding and removing.
            Message message = new Message();
            message.what = 999;
            baseFragmentCallBack.callBack(message);
            // Reloads the same day so the adapter rebuilds its rows with the new liked state.
            fdx9PageAdapter.setNewData(getData(time));
        }
    }
}
