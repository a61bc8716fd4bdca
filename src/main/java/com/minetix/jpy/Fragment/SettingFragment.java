/*
 * Settings screen with four rows: one clears the image cache, one opens messages, one checks for
 * an app update through the Umeng update agent, and one opens a recommend dialog for sharing the
 * app. The fragment is the click listener both for those rows and for the controls inside the
 * recommend dialog, so a single onClick switch dispatches every tap by view id. Each settings row
 * also logs a "setting_click" analytics event whose "item" value names the row. The dialog fields
 * carry state from one click to a later one: the update callback dismisses the loading dialog, and
 * the close button dismisses the recommend dialog built by an earlier click.
 */
package com.minetix.jpy.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minetix.jpy.Proxy.ActProxy;
import com.minetix.jpy.R;
import com.minetix.jpy.Tools.AppConfig;
import com.minetix.jpy.Tools.CTools;
import com.minetix.jpy.Tools.Images;
import com.minetix.jpy.Tools.Share;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Rows of the settings layout; each one forwards its click to onClick.
     */
    private RelativeLayout clear, message, update, recommend;
    /**
     * Close button inside the recommend dialog, looked up again from the dialog's layout each time
     * the dialog is built.
     */
    private Button recommendButton;
    /**
     * dialog is the loading dialog shared by the clear and update rows; the update callback
     * dismisses whatever it holds when the answer arrives. recommendDialog holds the most recently
     * built recommend dialog so its close button can dismiss it.
     */
    private Dialog dialog, recommendDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.setting_page, container, false);

        clear = (RelativeLayout) view.findViewById(R.id.setting_clear);
        message = (RelativeLayout) view.findViewById(R.id.setting_message);
        update = (RelativeLayout) view.findViewById(R.id.setting_update);
        recommend = (RelativeLayout) view.findViewById(R.id.setting_recommend);

        // All four rows share this fragment as listener, and onClick tells them apart by id.
        clear.setOnClickListener(this);
        message.setOnClickListener(this);
        update.setOnClickListener(this);
        recommend.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // A fresh map is made for every click; only the settings rows put an "item" key in it
        // before sending the analytics event, and the share and close cases leave it unused.
        Map<String, String> data = new HashMap<>();
        switch (v.getId()) {
            case R.id.setting_clear:
                // Images.cleanCache runs before the handler moves on, and the dialog is dismissed
                // right after it, ahead of the toast.
                dialog = CTools.createLoadingDialog(getActivity(), "清理中");
                dialog.show();
                Images.cleanCache();
                data.put("item", "clear");
                MobclickAgent.onEvent(getActivity(), "setting_click", data);
                dialog.dismiss();
                CTools.setToast(getActivity(), R.string.clear_data);
                break;
            case R.id.setting_message:
                // Opens the message screen through the activity proxy and logs the click; no
                // dialog is involved.
                ActProxy.startMessage(getActivity());
                data.put("item", "message");
                MobclickAgent.onEvent(getActivity(), "setting_click", data);
                break;
            case R.id.setting_update:
                dialog = CTools.createLoadingDialog(getActivity(), "查询中");
                dialog.show();
                // Auto-popup is off so the agent leaves the outcome to the listener below, which
                // chooses between the update dialog and a toast by status.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                // The listener is registered before forceUpdate so the check's answer reaches it;
                // it replaces any listener set earlier and is cleared in onDestroy.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // An answer that comes after the screen is gone (left or rotated) has
                        // nothing to show on, and the dialog went with its window.
                        if (getActivity() == null) {
                            return;
                        }
                        // Dismissed before the result is shown, so the loading dialog never stays
                        // over the update dialog or the toast.
                        dialog.dismiss();
                        // Statuses 0 and 2 both open the agent's update dialog with the returned
                        // info, and 1 and 3 show a toast; any other value only closes the loading
                        // dialog.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                                break;
                            case 1: // has no update
                                CTools.setToast(getActivity(), "已经是最新版本了哦~");
                                break;
                            case 2:
                                UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                                break;
                            case 3: // time out
                                CTools.setToast(getActivity(), "你的网络有问题哦，检查一下网络吧~");
                                break;
                        }
                    }
                });
                // Starts the check; the result comes back through onUpdateReturned, not as a
                // return value.
                UmengUpdateAgent.forceUpdate(getActivity());
                data.put("item", "update");
                MobclickAgent.onEvent(getActivity(), "setting_click", data);
                break;
            case R.id.setting_recommend:
                // A new dialog view is inflated on every tap of the row, with no parent because it
                // goes into a Dialog.
                View recommendView = LayoutInflater.from(getActivity()).inflate(R.layout.recommend, null);
                RelativeLayout recommendL = (RelativeLayout) recommendView.findViewById(R.id.recommend_L);
                LinearLayout shareQQ = (LinearLayout) recommendView.findViewById(R.id.recommend_share_qq);
                LinearLayout shareQZone = (LinearLayout) recommendView.findViewById(R.id.recommend_share_qzone);
                LinearLayout shareWx = (LinearLayout) recommendView.findViewById(R.id.recommend_share_wx);
                LinearLayout shareCircle = (LinearLayout) recommendView.findViewById(R.id.recommend_share_circle);
                recommendButton = (Button) recommendView.findViewById(R.id.recommend_button);

                // The four share buttons and the close button all route back into this same
                // onClick, where their ids pick the share target.
                shareQQ.setOnClickListener(this);
                shareQZone.setOnClickListener(this);
                shareWx.setOnClickListener(this);
                shareCircle.setOnClickListener(this);
                recommendButton.setOnClickListener(this);

                // Cancelable, so the back key also closes it, not only the close button.
                recommendDialog = new Dialog(getActivity(), R.style.recommend_dialog);
                recommendDialog.setCancelable(true);
                // 定义Dialog布局和参数
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                // Content is the recommend_L view with fill-parent width and height params.
                recommendDialog.setContentView(recommendL, lp);
                // 调用Dialog
                recommendDialog.show();
                data.put("item", "recommend");
                MobclickAgent.onEvent(getActivity(), "setting_click", data);
                break;
            case R.id.recommend_share_wx:
                // Each share case builds its payload from the same title string, an image from
                // AppConfig.FDX_APP_IMAGE_URL, the same content string and the same link, and
                // differs only in the Share builder and the target method; change all four
                // together to keep the shares alike.
                Share.getShare(getActivity()).shareWx(
                        Share.getWxData(
                                getString(R.string.share_title),
                                new UMImage(getActivity(), AppConfig.FDX_APP_IMAGE_URL),
                                getString(R.string.share_content),
                                "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=APP_ID&from=mqq&actionFlag=0&params=pname%3Dcom.minetix.jpy%26versioncode%3D3%26actionflag%3D0%26channelid%3D"
                        )
                );
                break;
            case R.id.recommend_share_circle:
                // Same payload as the Wx case, sent through getWxCircleData and shareWxCircle.
                Share.getShare(getActivity()).shareWxCircle(
                        Share.getWxCircleData(
                                getString(R.string.share_title),
                                new UMImage(getActivity(), AppConfig.FDX_APP_IMAGE_URL),
                                getString(R.string.share_content),
                                "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=APP_ID&from=mqq&actionFlag=0&params=pname%3Dcom.minetix.jpy%26versioncode%3D3%26actionflag%3D0%26channelid%3D"
                        )
                );
                break;
            case R.id.recommend_share_qq:
                // Same payload again, built by getQQData and sent by shareQQ.
                Share.getShare(getActivity()).shareQQ(
                        Share.getQQData(
                                getString(R.string.share_title),
                                new UMImage(getActivity(), AppConfig.FDX_APP_IMAGE_URL),
                                getString(R.string.share_content),
                                "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=APP_ID&from=mqq&actionFlag=0&params=pname%3Dcom.minetix.jpy%26versioncode%3D3%26actionflag%3D0%26channelid%3D"
                        )
                );
                break;
            case R.id.recommend_share_qzone:
                // Same payload again, built by getQZoneData and sent by shareQZone.
                Share.getShare(getActivity()).shareQZone(
                        Share.getQZoneData(
                                getString(R.string.share_title),
                                new UMImage(getActivity(), AppConfig.FDX_APP_IMAGE_URL),
                                getString(R.string.share_content),
                                "http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=APP_ID&from=mqq&actionFlag=0&params=pname%3Dcom.minetix.jpy%26versioncode%3D3%26actionflag%3D0%26channelid%3D"
                        )
                );
                break;
            case R.id.recommend_button:
                // This button exists only inside the recommend dialog, so recommendDialog has been
                // set by the time it is tapped; isShowing skips the dismiss when the dialog is
                // already closed.
                if (recommendDialog.isShowing()) {
                    recommendDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The update agent keeps its listener; let go of this screen's one.
        UmengUpdateAgent.setUpdateListener(null);
    }
}
