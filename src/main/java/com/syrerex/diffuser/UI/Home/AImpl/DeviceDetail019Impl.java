/*
 * Runs the detail screen for one Tuya diffuser device, with mist, light and time control panels
 * that the tab buttons switch between. initView builds the three panels for the device's product
 * id and shows mist first, and initData then creates the SDK device handle, registers this class
 * as its listener and hands the handle to each panel, so initData relies on the panels that
 * initView built. Each onResume refreshes the device name, checks for a firmware upgrade and
 * requests the countdown data point. Data point pushes arrive in onDpUpdate, which merges them
 * into the shared Device model, re-feeds all three panels and toggles a fault hint. A guide
 * overlay is shown one second after first opening, controlled by a stored flag.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.commonbase.Utils.Dialog.dialogs.CustomToast;
import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.Other.BaseRecyclerAdapter.OnItemClickListener;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.manager.AppManager;
import com.android.commonbase.Utils.tools.DensityUtil;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseLightView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseMistView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseTimeView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.ControlViewGetter;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.DeviceSetActivity;
import com.syrerex.diffuser.UI.Home.DeviceUpdateDialogActivity;
import com.syrerex.diffuser.UI.Home.HomeActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.Utils.CommonUtil.TextSpanUtil;
import com.syrerex.diffuser.Utils.View.userguideview.UserGuideView;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DeviceDetail019Impl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements OnItemClickListener, IDevListener {
    /**
     * Model shared with all three panels: loadDeviceInfo updates its name, onDpUpdate its data
     * point values and onStatusChanged its online flag.
     */
    private Device device;
    private BaseMistView mistView;
    private BaseLightView lightView;
    private BaseTimeView timeView;


    /**
     * Tab button currently marked selected; it starts as the mist tab button and is swapped by
     * selectView.
     */
    View lastView;


    /**
     * Panel currently shown; onClick hides it before showing another, so one panel is shown at a
     * time.
     */
    private BaseView curTabView;

    /**
     * Null until initData runs; getCountDown skips its request while it is null.
     */
    private ITuyaDevice mDevice;


    /**
     * Only stores the model; no SDK work happens until initData.
     */
    public DeviceDetail019Impl(Activity mainContext, Context context, Device device) {
        super(mainContext, context, false);
        this.device = device;
    }


    @Override
    public void initView() {
        mTitleType1.setTitle(device.deviceName);
        mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.mipmap.nav_btn_deviceset_nor));
        mTitleType1.setRightImageVisibility(View.VISIBLE);
        mTitleType1.setRightVisibility(View.VISIBLE);
        findViewById(R.id.titleLine).setVisibility(View.GONE);
        // ControlViewGetter picks each panel by product id and binds it to its sub-layout; setData
        // fills the panels from the current model before any SDK handle exists.
        mistView = ControlViewGetter.getMistView(getContext(), this, findViewById(R.id.subMistLayout), device.productId);
        lightView = ControlViewGetter.getLightView(getContext(), this, findViewById(R.id.subLightLayout), device.productId);
        timeView = ControlViewGetter.getTimeView(getContext(), this, findViewById(R.id.subTimeLayout), device.productId);
        mistView.setData(device);
        lightView.setData(device);
        timeView.setData(device);
        // Mist is the default tab; curTabView and lastView are set to match it so the first tab
        // switch hides the right panel and deselects the right button.
        mistView.setVisible(true);
        lightView.setVisible(false);
        timeView.setVisible(false);
        curTabView = mistView;
        lastView = findViewById(R.id.btnTabMist);
        lastView.setSelected(true);


        //初始展示引导视图
        if (!AppManager.getInstance(mApplication.getApplicationContext()).getBoolean("device_detail_guide_view_shown_019")) {
            findViewById(R.id.btnTabMist).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGuideView();
                    AppManager.getInstance(mApplication.getApplicationContext()).putBoolean("device_detail_guide_view_shown_019", true);
                }
            }, 1000);

        }


    }

    private void initGuideView() {
        // A ViewStub can be inflated only once, since inflate removes it from its parent; the
        // stored flag keeps this method to a single call per install.
        ViewStub viewStub = findViewById(R.id.stub_detail_guide);
        viewStub.inflate();
        UserGuideView userGuideView = findViewById(R.id.guide_view);
        final TextView btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip hides the whole guide layout at once rather than moving to the next hint.
                findViewById(R.id.guide_layout).setVisibility(View.GONE);
            }
        });
        userGuideView.setOnHighlightLeftListener(new UserGuideView.OnHighlightLeftListener() {
            @Override
            public void onHighlightLeft(int index) {
                // Skip is hidden while the guide reports highlight index 1 and shown for every
                // other index.
                btn_skip.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            }
        });
        userGuideView.setTouchOutsideDismiss(true);
        // LinkedHashMap keeps insertion order, so the hints are handed over in the sequence
        // settings icon, mist, light, time; Rect compares by coordinates, so two views with
        // identical rectangles would collapse into one entry.
        LinkedHashMap<Rect, View> map = new LinkedHashMap<>();
        ImageView iv_title_right = findViewById(R.id.iv_title_right);
        ImageButton iconTabMist = findViewById(R.id.iconTabMist);
        ImageButton iconTabLight = findViewById(R.id.iconTabLight);
        ImageButton iconTabTime = findViewById(R.id.iconTabTime);


        // Each hint view pairs a text, with its highlighted phrases and the size value 20, with a
        // frame that holds a preview item.
        FrameLayout layout0 = (FrameLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_home_0, null);
        TextView txt_guide_0 = layout0.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_0,
                getString(R.string.hint_click_device_info),
                20,
                getString(R.string.hint_click_device_info_highlight));

        // The text view's own LayoutParams object is edited and then also set on layout0, so both
        // carry a width of 198 dp and a wrap-content height.
        ViewGroup.LayoutParams params = txt_guide_0.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dip2px(mApplication.getApplicationContext(), 198);
        layout0.setLayoutParams(params);


        // The same container layout is inflated again at the light step, which gives the mist and
        // light hints separate instances; each gets its own preview item in its view_guide frame.
        LinearLayout layout_detail_0 = (LinearLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_0, null);
        TextView txt_guide_1 = layout_detail_0.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_1,
                getString(R.string.hint_click_switch_mist),
                20,
                getString(R.string.hint_click_switch_mist_highlight_1),
                getString(R.string.hint_click_switch_mist_highlight_2));
        FrameLayout layout = layout_detail_0.findViewById(R.id.view_guide);

        LayoutInflater inflater = LayoutInflater.from(mApplication.getApplicationContext());
        View mistGuideItem = inflater.inflate(R.layout.layout_guide_device_detail_item_mist, null);
        layout.addView(mistGuideItem);

        LinearLayout layout_detail_1 = (LinearLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_0, null);
        TextView txt_guide_2 = layout_detail_1.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_2,
                getString(R.string.hint_click_switch_light_019),
                20,
                getString(R.string.hint_click_switch_light_highlight));
        FrameLayout layout2 = layout_detail_1.findViewById(R.id.view_guide);
        View lightGuideItem = inflater.inflate(R.layout.layout_guide_device_detail_item_light_019, null);
        layout2.addView(lightGuideItem);


        // The time hint uses a different container layout from the mist and light hints.
        RelativeLayout layout_detail_2 = (RelativeLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_1, null);
        TextView txt_guide_3 = layout_detail_2.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_3,
                getString(R.string.hint_click_switch_time),
                20,
                getString(R.string.hint_click_switch_time_highlight));
        FrameLayout layout3 = layout_detail_2.findViewById(R.id.view_guide);
        View timeGuideItem = inflater.inflate(R.layout.layout_guide_device_detail_item_time_019, null);
        layout3.addView(timeGuideItem);

        // Four entries, one per map entry in the same order, all with value 1.
        ArrayList<Integer> gravityList = new ArrayList<>();
        gravityList.add(1);
        gravityList.add(1);
        gravityList.add(1);
        gravityList.add(1);

        // Arrow drawables have to be set before loadArrows reads them.
        userGuideView.setArrowDownRight(R.mipmap.icon_arrow_down);
        userGuideView.setArrowDownCenter(R.mipmap.icon_arrow_down);
        userGuideView.setArrowDownLeft(R.mipmap.icon_arrow_down);
        userGuideView.setArrowUpRight(R.mipmap.icon_arrow_up);
        userGuideView.setArrowUpCenter(R.mipmap.icon_arrow_up);
        userGuideView.setArrowUpLeft(R.mipmap.icon_arrow_up);
        userGuideView.loadArrows();
        // Rectangles are taken in screen coordinates at this moment, which is why this runs from
        // the delayed callback rather than directly in initView.
        Rect rect_title_right = new Rect();
        iv_title_right.getGlobalVisibleRect(rect_title_right);
        map.put(rect_title_right, layout0);
        Rect rect1 = new Rect();
        iconTabMist.getGlobalVisibleRect(rect1);
        map.put(rect1, layout_detail_0);
        Rect rect2 = new Rect();
        iconTabLight.getGlobalVisibleRect(rect2);
        map.put(rect2, layout_detail_1);
        Rect rect3 = new Rect();
        iconTabTime.getGlobalVisibleRect(rect3);
        map.put(rect3, layout_detail_2);


        // Offsets are keyed by the same Rect instances used in the map; the settings hint is
        // shifted by +10 dp and each tab hint by -15 dp, converted to pixels.
        userGuideView.setHintOffset(rect_title_right, DensityUtil.dip2px(mApplication.getApplicationContext(), 10));
        userGuideView.setHintOffset(rect1, -DensityUtil.dip2px(mApplication.getApplicationContext(), 15));
        userGuideView.setHintOffset(rect2, -DensityUtil.dip2px(mApplication.getApplicationContext(), 15));
        userGuideView.setHintOffset(rect3, -DensityUtil.dip2px(mApplication.getApplicationContext(), 15));

        userGuideView.showGuide(map, gravityList);
    }


    @Override
    public void onResume() {
        // Runs on every return to the screen, so a name changed in DeviceSetActivity appears in
        // the title afterwards.
        super.onResume();
        //刷新设备信息
        loadDeviceInfo();
        checkVersion();
        getCountDown();

    }

    private void getCountDown() {
        if (mDevice==null) return;
        // The callback only logs success or failure and carries no value; reported values reach
        // this class through onDpUpdate.
        mDevice.getDp(DeviceCommand.getDpCountDownLeft(device.productId), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                Logger.error("getCountDown failed", LogLevel.DEFAULT);
            }

            @Override
            public void onSuccess() {
                Logger.debug("getCountDown success", LogLevel.DEFAULT);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the mist panel and detaches this listener from the SDK handle before the base
        // class tears down.
        mistView.release();
        mDevice.unRegisterDevListener();
        super.onDestroy();
    }

    /**
     * Kept so checkVersion can skip while a dialog is showing, instead of stacking a new one on
     * each resume.
     */
    StyledDialog versionDialog;

    private void checkVersion() {
        if (versionDialog != null && versionDialog.isShowing()) {
            return;
        }
        mPresenter.checkVersion(device.deviceId, new SuccessCallback<UpgradeInfoBean>() {
            @Override
            public void onSuccess(UpgradeInfoBean bean) {
                showVersionDialog(bean);
            }
        });
    }

    private void showVersionDialog(UpgradeInfoBean bean) {
        //仅在升级类型为 2 且升级状态为 1（有新版本）时弹出升级提示
        if (bean == null || bean.getUpgradeType() != 2
                || bean.getUpgradeStatus() != 1) {
            return;
        }
        // Touching outside does not cancel the dialog; its only action opens the update screen for
        // this device and closes this one.
        versionDialog = showOneBtnDialog(getString(R.string.uc_app_update)
                , getContext().getString(R.string.device_update_find_new,
                        bean.getVersion()), getString(R.string.device_update_update_now))
                .setOutsideCancelable(false)
                .setLeftListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(int id, StyledDialog dialog) {
                        if (id==StyledDialog.BUTTON_LEFT){
                            DeviceUpdateDialogActivity.go(getActivity(),device);
                            finish();
                        }
                    }
                });
        versionDialog.showDialog();
    }


    private void loadDeviceInfo() {
        // A null bean is ignored, so the title keeps its previous name.
        mPresenter.getDevice(device.deviceId, new SuccessCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean bean) {
                if (bean != null) {
                    device.deviceName = bean.name;
                    mTitleType1.setTitle(bean.name);
                }
            }
        });
    }

    @Override
    public void setListener() {
        // The scent tab receives clicks but its case in onClick does nothing.
        setOnClick(R.id.btnTabMist, this);
        setOnClick(R.id.btnTabLight, this);
        setOnClick(R.id.btnTabTime, this);
        setOnClick(R.id.btnTabScent, this);
        setOnClick(R.id.ll_title_right, this);
    }

    @Override
    public void initData() {
        // One handle per device id; the panels get this same handle, and this class receives its
        // callbacks.
        mDevice = TuyaHomeSdk.newDeviceInstance(device.deviceId);
        mDevice.registerDevListener(this);
        mistView.setDevice(mDevice);
        lightView.setDevice(mDevice);
        timeView.setDevice(mDevice);
    }

    /**
     * Changes the highlight only when a different button is tapped, and keeps lastView pointing at
     * the selected one.
     */
    private void selectView(View newView) {
        if (lastView != newView) {
            lastView.setSelected(false);
            newView.setSelected(true);
            lastView = newView;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTabMist:
                // selectView has already made view the lastView, so the next two lines act on the
                // same view and leave it selected.
                selectView(view);
                lastView.setSelected(false);
                view.setSelected(true);
                if (curTabView != mistView) {
                    curTabView.setVisible(false);
                    mistView.setVisible(true);
                    curTabView = mistView;
                }

                break;
            case R.id.btnTabLight:
                selectView(view);
                if (curTabView != lightView) {
                    curTabView.setVisible(false);
                    lightView.setVisible(true);
                    curTabView = lightView;
                }
                break;
            case R.id.btnTabTime:
                selectView(view);
                if (curTabView != timeView) {
                    curTabView.setVisible(false);
                    timeView.setVisible(true);
                    curTabView = timeView;
                }
                break;
            case R.id.btnTabScent:

                break;
            case R.id.ll_title_right:
                // Opens device settings; a RESULT_OK coming back is handled in onActivityResult.
                DeviceSetActivity.go(getActivity(), device);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code that returns RESULT_OK closes this screen.
        if (resultCode == Activity.RESULT_OK) {//退出此界面
            finish();

        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        Logger.debug("onDpUpdate " + " devId:" + devId + "   dpStr:" + dpStr, LogLevel.DEFAULT);
        // The data point string is merged into the model, then all three panels are refreshed
        // whatever tab is shown, so hidden panels are current when switched to.
        device.synDpValue(dpStr);
        mistView.setData(device);
        lightView.setData(device);
        timeView.setData(device);
        // String.valueOf turns a missing value into "null"; only the exact text "1" shows the
        // hint, so an Integer 1 shows it, while true or null hides it.
        String fault = String.valueOf(device.getValue(DeviceCommand.getDpFault(device.productId)));
        findViewById(R.id.txt_fault_hint_019).setVisibility("1".equals(fault) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onRemoved(String devId) {
        // When the device is removed, the user sees a warning toast, the home screen is started
        // and this screen closes.
        String text = getContext().getResources().getString(R.string.device_has_removed);
        CustomToast.makeText(getContext(), text,
                Toast.LENGTH_LONG, CustomToast.TYPE_WARNING)
                .show();
        Intent intent = new Intent(getContext(), HomeActivity.class);
        getContext().startActivity(intent);
        finish();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Only the online flag changes; the panels are not refreshed here.
        if (device != null) {
            device.isOnline = online;
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }
}
