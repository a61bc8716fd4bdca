/*
 * Shows sale items for a chosen category in a pull-to-refresh list, with an optional auto-playing
 * image carousel that the adapter gets as a header view. onResume loads the current day with a
 * one-day fallback, upData switches the category, and onRefresh starts two HTTP requests at once,
 * one for sales and one for carousel images. Each request sets its own flag in onStart and clears
 * it in onEnd, and mainRefreshEnd reloads the list and rebuilds the carousel only once both flags
 * are false. The fields time and category together choose what getData reads, and every reload
 * goes through it.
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

import com.minetix.jpy.Adapter.MainPageAdapter;
import com.minetix.jpy.Adapter.lunboImageAdapter;
import com.minetix.jpy.Proxy.DBProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Sale;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.AppException;
import com.minetix.jpy.Tools.CTools;
import com.minetix.jpy.Tools.FDXHttp;
import com.minetix.jpy.UI.CollectImageView;
import com.minetix.jpy.UI.PullToRefreshListView;
import com.minetix.jpy.UI.ViewFlow.CircleFlowIndicator;
import com.minetix.jpy.UI.ViewFlow.FlowImage;
import com.minetix.jpy.UI.ViewFlow.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页 最新分类等
 */

public class MainFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView pullToRefreshListView;
    private MainPageAdapter mainPageAdapter;
    private TextView textView;
    private ImageView imageView;
    private View headerView;
    private View footView;
    private AnimationDrawable animationDrawable;
    /**
     * Starts at 0 until upData sets it; getData compares it with AppConfig category constants.
     */
    private int category;
    private long time;

    private BaseFragmentCallBack baseFragmentCallBack;
    private View flowView;
    /**
     * saleRefresh and flowRefresh are true while their request runs; mainRefreshEnd waits until
     * both are false.
     */
    private boolean saleRefresh = false;
    private boolean flowRefresh = false;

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
        animationDrawable = (AnimationDrawable) imageView.getBackground();

        // Null when no carousel images are stored; the adapter then gets null as its header.
        flowView = getFlowView();
        mainPageAdapter = new MainPageAdapter(getActivity(), null, flowView);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.main_page_pull_to_refresh);
        mainPageAdapter.setCollect(new collectOnClickListener());
        pullToRefreshListView.addRefreshView(headerView);
        pullToRefreshListView.addFootView(footView);
        pullToRefreshListView.setAdapter(mainPageAdapter);
        pullToRefreshListView.setOnRefreshListener(this);

        return view;
    }

    /**
     * Builds a new carousel from the image list stored in AppConfig, or returns null when that
     * list is null or empty. The side buffer equals the image count, and auto-play starts with a
     * 4500 span.
     */
    private View getFlowView() {
        List<FlowImage> flowImages = AppConfig.getAppConfig(getActivity()).getFlowImage();
        int sideBufferNum = 0;
        View lunboView = null;
        if (flowImages != null) {
            // Example: three stored images give a side buffer of 3 and a carousel; a null or empty
            // list leaves sideBufferNum at 0 and returns null.
            sideBufferNum = flowImages.size();
        }
        if (sideBufferNum > 0) {
            lunboView = LayoutInflater.from(getActivity()).inflate(R.layout.lunbo, null);

            ViewFlow viewFlow = (ViewFlow) lunboView.findViewById(R.id.lunbo_viewflow);
            viewFlow.setAdapter(new lunboImageAdapter(getActivity(), flowImages));
            viewFlow.setmSideBuffer(sideBufferNum); // 实际图片张数
            viewFlow.setFlowListener(new ViewFlow.FlowListener() {
                // While the carousel is moving, the list is put in mode CLOSE and the activity gets
                // 995 with arg1 0. endFlow restores mode OPEN and sends arg1 1.
                @Override
                public void startFlow() {
                    //刷新模式 上拉加载禁止
                    pullToRefreshListView.setMode(PullToRefreshListView.CLOSE);
                    Message msg = new Message();
                    msg.what = 995;
                    msg.arg1 = 0;
                    baseFragmentCallBack.callBack(msg);
                }

                @Override
                public void endFlow() {
                    //刷新模式 上拉加载正常
                    pullToRefreshListView.setMode(PullToRefreshListView.OPEN);
                    Message msg = new Message();
                    msg.what = 995;
                    msg.arg1 = 1;
                    baseFragmentCallBack.callBack(msg);
                }
            });
            CircleFlowIndicator indic = (CircleFlowIndicator) lunboView.findViewById(R.id.lunbo_viewflowindic);
            viewFlow.setFlowIndicator(indic);
            viewFlow.setTimeSpan(4500);
            viewFlow.startAutoFlowTimer();// 启动自动播放
        }
        return lunboView;
    }

    @Override
    public void onResume() {
        super.onResume();
        time = CTools.getLongTime();
        List<Sale> list = getData(time);
        // When the current day has no sales, the previous day (time minus 86,400,000 ms) is shown
        // and a refresh is triggered.
        if (list.size() <= 0) {
            time -= 1000 * 60 * 60 * 24;
            pullToRefreshListView.clickRefresh();
            animationDrawable.start();
            list = getData(time);
        }
        // flowView is passed each time so the adapter keeps the carousel header.
        mainPageAdapter.setNewData(list, flowView);
    }

    /**
     * 这个key是更具分类name 传过来的
     *
     * @param key 0为全部
     */
    @Override
    public void upData(int key) {
        // Must be set before getData runs, because getData reads category.
        category = key;
        // Reloads the day that the list shows (today, or the fallback day while nothing newer is
        // stored), then scrolls to the top.
        mainPageAdapter.setNewData(getData(time), flowView);
        pullToRefreshListView.setSelection(0);
        super.upData(key);
    }

    public List<Sale> getData(long time) {
        List<Sale> salelist;
        // SALE_ALL queries all categories. SALE_SHOE_AND_BAG queries the two categories SALE_SHOE
        // and SALE_BAG in one call. Any other value is passed as a single category.
        if (category == AppConfig.SALE_ALL) {
            salelist = DBProxy.getdbProxy().getSaleFromDay(time);
        } else if (category == AppConfig.SALE_SHOE_AND_BAG) {
            // The two category values are joined by a comma into one argument.
            salelist = DBProxy.getdbProxy().getSaleFromDay(time, AppConfig.SALE_SHOE + "," + AppConfig.SALE_BAG);

        } else {
            salelist = DBProxy.getdbProxy().getSaleFromDay(time, String.valueOf(category));
        }
        return salelist;
    }

    @Override
    public void onRefresh() {
        // Sent to the server in seconds.
        long nowTime = CTools.getLongTime() / 1000;
        FDXHttp.getSaleList(String.valueOf(nowTime), new FDXHttp.FDXResponseListener(getActivity()) {

            @Override
            public void onStart() {
                super.onStart();
                saleRefresh = true;
            }

            @Override
            protected void result(JSONObject jsonObject) {
                try {
                    // No reload here; mainRefreshEnd reloads once both requests have ended.
                    DBProxy.getdbProxy().saveNewSale(jsonObject);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("item", "success");
                    MobclickAgent.onEvent(getActivity(), "main_refresh", map);
                } catch (JSONException e) {
                    AppException.json(e).makeToast(getActivity());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                saleRefresh = false;
                mainRefreshEnd();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", "count");
                MobclickAgent.onEvent(getActivity(), "main_refresh", map);
            }
        });
        // Stored time of the last carousel update in milliseconds, sent as seconds.
        long lastTime = AppConfig.getAppConfig(getActivity()).getFlowImageTime();
        FDXHttp.getFlowImage(String.valueOf(lastTime / 1000), new FDXHttp.FDXResponseListener(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                flowRefresh = true;
            }

            @Override
            protected void result(JSONObject jsonObject) {
                try {
                    // Updates only when the response is non-empty and success is not 101; getInt
                    // throws JSONException if "success" is missing, which the catch below turns
                    // into a toast.
                    if (jsonObject.length() > 0 && jsonObject.getInt("success") != 101) {
                        String lunbo = jsonObject.getString("imageList");
                        // Stored whatever its length, but only a non-empty value moves the stored
                        // time forward.
                        AppConfig.getAppConfig(getActivity()).setFlowImage(lunbo);
                        if (lunbo.length() > 0) {
                            // The next request asks only for images newer than now.
                            AppConfig.getAppConfig(getActivity()).setFlowImageTime(CTools.getLongTime());
                        }
                    }
                } catch (JSONException e) {
                    AppException.json(e).makeToast(getActivity());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                flowRefresh = false;
                mainRefreshEnd();
            }
        });
    }

    /**
     * Called from both onEnd handlers. Example: if sales end first, flowRefresh is still true and
     * nothing happens; when the images end, both flags are false, so time resets to now, the
     * carousel is rebuilt from stored images, the list reloads and the refresh state ends.
     */
    public void mainRefreshEnd() {
        if (!saleRefresh && !flowRefresh) {
            time = CTools.getLongTime();
            flowView = getFlowView();
            mainPageAdapter.setNewData(getData(time), flowView);
            pullToRefreshListView.refreshEnd();
        }
    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onstatechange(int state) {
        // Sets the header text for each state; DONE and REFRESH_OVER stop the animation and
        // PULL_To_REFRESH starts it.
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
            Sale sale = (Sale) v.getTag();
            // Same toggle as Fdx9Fragment's listener, but no what 999 message is sent after the
            // click.
            if (v.isSelected()) {
                v.setSelected(false);
                //cancel  collect
                DBProxy.getdbProxy().delLikeSale(sale);
            } else {
                //add collect
                v.setSelected(true);
                DBProxy.getdbProxy().saveLikeSale(sale);

                float x = collectImageView.getNowX();
                float y = collectImageView.getNowY();
                Message msg = new Message();
                msg.arg1 = (int) x;
                msg.arg2 = (int) y;
                msg.what = 996;
                baseFragmentCallBack.callBack(msg);
                //友盟点击统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item", "main");
                MobclickAgent.onEvent(getActivity(), "like_click", map);
            }
            // Reloads the current day and category so the row's liked state is redrawn from the
            // database.
            mainPageAdapter.setNewData(getData(time), flowView);
        }
    }
}
