/*
 * Drives the detail screen for one diffuser. Four control panels (mist, light, timer and scent)
 * share one Device model and one SDK device handle, and the tab buttons decide which panel is
 * visible. initView builds the panels for the device's productId. initData then creates the handle
 * and registers this class as its listener, so pushed data points arrive in onDpUpdate, which
 * merges them into the model and re-renders every panel. Each onResume refreshes the name, checks
 * for an upgrade and requests the countdown. A one-time guide overlay highlights the settings
 * button and the four tabs.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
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
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseScentView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseTimeView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.BaseView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.ControlViewGetter;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.MistView;
import com.syrerex.diffuser.UI.Home.AImpl.ViewControl.ScentView;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceCommand;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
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

/**
 * Serves as the device listener for the SDK handle. Tab click routing and the listener callbacks
 * all act on the same Device instance that the constructor receives.
 */
public class DeviceDetailImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements OnItemClickListener, IDevListener {

    /**
     * Model shared with all four panels and with the settings and update screens. onDpUpdate,
     * loadDeviceInfo and onStatusChanged write into it in place.
     */
    private Device device;
    /**
     * Null until initData runs, which is why getCountDown checks it.
     */
    private ITuyaDevice mDevice;

    private BaseMistView mistView;
    private BaseLightView lightView;
    private BaseTimeView timeView;//定时view
    private BaseScentView scentView;

    /**
     * Panel that is currently visible. Each tab switch hides this one before showing its target.
     */
    private BaseView curTabView;
    /**
     * Tab button that is currently selected. It is tracked apart from curTabView, so the button
     * highlight and the visible panel are moved separately.
     */
    View lastView;

    public DeviceDetailImpl(Activity mActivity, Context context, Device device) {
        super(mActivity, context, false);
        this.device = device;
    }

    /**
     * 检查是否有新版本的对话框
     */
    StyledDialog versionDialog;

    @Override
    public void initView() {
        mTitleType1.setTitle(device.deviceName);
        mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.mipmap.nav_btn_deviceset_nor));
        mTitleType1.setRightImageVisibility(View.VISIBLE);
        mTitleType1.setRightVisibility(View.VISIBLE);
        findViewById(R.id.titleLine).setVisibility(View.GONE);

        // Each getter picks a panel implementation by productId and binds it to its own
        // sub-layout. onDpUpdate later casts two of them to MistView and ScentView for one
        // product.
        mistView = ControlViewGetter.getMistView(getContext(), this, findViewById(R.id.subMistLayout), device.productId);
        lightView = ControlViewGetter.getLightView(getContext(), this, findViewById(R.id.subLightLayout), device.productId);
        timeView = ControlViewGetter.getTimeView(getContext(), this, findViewById(R.id.subTimeLayout), device.productId);
        scentView = ControlViewGetter.getScentView(getContext(), this, findViewById(R.id.subScentLayout), device.productId);

        mistView.setData(device);
        lightView.setData(device);
        timeView.setData(device);
        scentView.setData(device);

        // Mist is the starting tab, which matches curTabView and the selected btnTabMist below.
        mistView.setVisible(true);
        lightView.setVisible(false);
        timeView.setVisible(false);
        scentView.setVisible(false);

        curTabView = mistView; // 当前选中

        lastView = findViewById(R.id.btnTabMist);
        lastView.setSelected(true);

        //引导页
        if (!AppManager.getInstance(mApplication.getApplicationContext()).getBoolean("device_detail_guide_view_shown")) {
            // The guide is shown only while the stored flag is false, and the flag is written only
            // after the guide is built. The 1000 ms delay runs initGuideView after the screen is
            // laid out, because it reads the tabs' on-screen rectangles, and those do not hold
            // their final positions before layout.
            findViewById(R.id.btnTabMist).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initGuideView();
                    AppManager.getInstance(mApplication.getApplicationContext()).putBoolean("device_detail_guide_view_shown", true);
                }
            }, 1000);
        }
    }

    /**
     * 初始化设备详情页引导蒙层
     */
    private void initGuideView() {
        // A ViewStub can be inflated only once, because inflating replaces it in the hierarchy.
        // The stored flag checked in initView keeps later visits from running this method again.
        final ViewStub viewStub = findViewById(R.id.stub_detail_guide);
        viewStub.inflate();
        final UserGuideView userGuideView = findViewById(R.id.guide_view);
        final TextView btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip hides the whole guide layout rather than stepping through the remaining
                // highlights.
                findViewById(R.id.guide_layout).setVisibility(View.GONE);
            }
        });

        //监听高亮回调
        userGuideView.setOnHighlightLeftListener(new UserGuideView.OnHighlightLeftListener() {
            @Override
            public void onHighlightLeft(int position) {
                //position 为 1 时不显示跳过按钮
                if (position == 1) {
                    btn_skip.setVisibility(View.GONE);
                } else {
                    btn_skip.setVisibility(View.VISIBLE);
                }
            }
        });

        userGuideView.setTouchOutsideDismiss(true);


        // Insertion order sets the order in which highlights appear: settings button, then the
        // mist, light, time and scent tabs. Rect keys compare by coordinates, so two views with
        // identical rectangles would collapse into one entry.
        LinkedHashMap<Rect, View> highlightList = new LinkedHashMap<>();


        ImageView iv_title_right = findViewById(R.id.iv_title_right);
        ImageButton btnTabMist = findViewById(R.id.iconTabMist);
        ImageButton btnTabLight = findViewById(R.id.iconTabLight);
        ImageButton btnTabTime = findViewById(R.id.iconTabTime);
        ImageButton btnTabScent = findViewById(R.id.iconTabScent);


        //顶部设置按钮
        final FrameLayout view_guide_0 = (FrameLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_home_0, null);
        TextView txt_guide = view_guide_0.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide, getString(R.string.hint_click_device_info), 20, getString(R.string.hint_click_device_info_highlight));

        // The three tab hints share layout_guide_device_detail_0 and differ only in their text and
        // in the item layout added into view_guide. The scent hint uses
        // layout_guide_device_detail_1 instead.
        final LinearLayout view_guide_1 = (LinearLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_0, null);
        TextView txt_guide_1 = view_guide_1.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_1, getString(R.string.hint_click_switch_mist), 20,
                getString(R.string.hint_click_switch_mist_highlight_1),
                getString(R.string.hint_click_switch_mist_highlight_2));
        FrameLayout view_content_1 = view_guide_1.findViewById(R.id.view_guide);
        view_content_1.addView(LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_item_mist, null));

        final LinearLayout view_guide_2 = (LinearLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_0, null);
        TextView txt_guide_2 = view_guide_2.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_2, getString(R.string.hint_click_switch_light), 20,
                getString(R.string.hint_click_switch_light_highlight));
        FrameLayout view_content_2 = view_guide_2.findViewById(R.id.view_guide);
        view_content_2.addView(LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_item_light, null));

        final LinearLayout view_guide_3 = (LinearLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_0, null);
        TextView txt_guide_3 = view_guide_3.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_3, getString(R.string.hint_click_switch_time), 20,
                getString(R.string.hint_click_switch_time_highlight));
        FrameLayout view_content_3 = view_guide_3.findViewById(R.id.view_guide);
        view_content_3.addView(LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_item_time, null));

        final RelativeLayout view_guide_4 = (RelativeLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_1, null);
        TextView txt_guide_4 = view_guide_4.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), txt_guide_4, getString(R.string.hint_click_switch_scent), 20,
                getString(R.string.hint_click_switch_scent_highlight_1),
                getString(R.string.hint_click_switch_scent_highlight_2));
        FrameLayout view_content_4 = view_guide_4.findViewById(R.id.view_guide);
        view_content_4.addView(LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_device_detail_item_scent, null));


        // Holds five entries, one for each of the five map entries, and is passed to
        // showHighlights as it is.
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(1);
        arrayList.add(1);
        arrayList.add(1);
        arrayList.add(1);
        arrayList.add(1);
        //设置要显示的箭头
        userGuideView.setArrowDownRight(R.mipmap.icon_arrow_down);
        userGuideView.setArrowDownCenter(R.mipmap.icon_arrow_down);
        userGuideView.setArrowDownLeft(R.mipmap.icon_arrow_down);

        userGuideView.setArrowUpRight(R.mipmap.icon_arrow_up);
        userGuideView.setArrowUpCenter(R.mipmap.icon_arrow_up);
        userGuideView.setArrowUpLeft(R.mipmap.icon_arrow_up);
        //设置完毕后调用：initArrows()
        userGuideView.initArrows();


        // Each Rect is filled in place from the view's current screen position. The same object is
        // then the key for both the map and setTipOffset below, so both calls must use the same
        // instances.
        Rect highlightRect_0 = new Rect();
        iv_title_right.getGlobalVisibleRect(highlightRect_0);
        highlightList.put(highlightRect_0, view_guide_0);

        Rect highlightRect_1 = new Rect();
        btnTabMist.getGlobalVisibleRect(highlightRect_1);
        highlightList.put(highlightRect_1, view_guide_1);

        Rect highlightRect_2 = new Rect();
        btnTabLight.getGlobalVisibleRect(highlightRect_2);
        highlightList.put(highlightRect_2, view_guide_2);

        Rect highlightRect_3 = new Rect();
        btnTabTime.getGlobalVisibleRect(highlightRect_3);
        highlightList.put(highlightRect_3, view_guide_3);

        Rect highlightRect_4 = new Rect();
        btnTabScent.getGlobalVisibleRect(highlightRect_4);
        highlightList.put(highlightRect_4, view_guide_4);

        //每一个高亮区域提示框的偏移量
        userGuideView.setTipOffset(highlightRect_0, DensityUtil.dp2px(mApplication.getApplicationContext(), 10));
        userGuideView.setTipOffset(highlightRect_1, -DensityUtil.dp2px(mApplication.getApplicationContext(), 15));
        userGuideView.setTipOffset(highlightRect_2, -DensityUtil.dp2px(mApplication.getApplicationContext(), 15));
        userGuideView.setTipOffset(highlightRect_3, -DensityUtil.dp2px(mApplication.getApplicationContext(), 15));
        userGuideView.setTipOffset(highlightRect_4, -DensityUtil.dp2px(mApplication.getApplicationContext(), 15));

        userGuideView.showHighlights(highlightList, arrayList);
    }


    @Override
    public void onResume() {
        super.onResume();
        // All three calls run on every resume, so returning from settings or from an update screen
        // refreshes the title and checks for upgrades again.
        loadDeviceInfo();
        checkVersion();
        getCountDown();
    }

    private void getCountDown() {
        // Returns quietly while the handle has not been created.
        if (null == mDevice) {
            return;
        }
        // The data point id depends on productId. The callback carries no value and only logs
        // success or failure.
        mDevice.getDp(DeviceCommand.getDpCountDownLeft(device.productId), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Logger.e("getCountDown failed", LogLevel.COMMON);
            }

            @Override
            public void onSuccess() {
                Logger.d("getCountDown success", LogLevel.COMMON);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the mist panel is released. Unregistering the listener stops device callbacks from
        // reaching this page once it is gone.
        mistView.release();
        mDevice.unRegisterDevListener();
        super.onDestroy();
    }

    private void checkVersion() {
        // versionDialog holds the last upgrade prompt. While that prompt is still on screen a new
        // check is skipped, so repeated resumes do not stack prompts.
        if (versionDialog != null && versionDialog.isShowing()) {
            return;
        }
        mPresenter.checkVersion(device.deviceId, new SuccessCallback<UpgradeInfoBean>() {
            @Override
            public void onSuccess(UpgradeInfoBean upgradeInfoBean) {
                showVersionDialog(upgradeInfoBean);
            }
        });
    }

    private void showVersionDialog(UpgradeInfoBean upgradeInfoBean) {
        // The prompt appears only when the upgrade type is 2 (forced) and the status is 1 (new
        // version). For any other value, or a null result, no dialog is shown.
        if (upgradeInfoBean != null
                && upgradeInfoBean.getUpgradeType() == 2
                && upgradeInfoBean.getUpgradeStatus() == 1) {
            // The dialog cannot be closed by touching outside it. Its single button, reported as
            // BUTTON_LEFT, opens the update screen for this device and closes this page.
            versionDialog = showOneBtnDialog(getString(R.string.uc_app_update), getContext().getString(R.string.device_update_find_new, upgradeInfoBean.getVersion()), getString(R.string.device_update_update_now))
                    .setOutsideCancelable(false)
                    .setLeftListener(new MessageDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(int type, StyledDialog dialog) {
                            if (type == StyledDialog.BUTTON_LEFT) {
                                DeviceUpdateDialogActivity.go(getActivity(), device);
                                finish();
                            }
                        }
                    });
            versionDialog.showDialog();
        }
    }

    private void loadDeviceInfo() {
        // The fetched name goes into the shared Device as well as the title, so screens later
        // opened with this Device see it. A null result leaves both unchanged.
        mPresenter.getDevice(device.deviceId, new SuccessCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (deviceBean != null) {
                    device.deviceName = deviceBean.name;
                    mTitleType1.setTitle(deviceBean.name);
                }
            }
        });
    }

    @Override
    public void setListener() {
        // All five clicks go to onClick below, which switches on the view id.
        setOnClick(R.id.btnTabMist, this);
        setOnClick(R.id.btnTabLight, this);
        setOnClick(R.id.btnTabTime, this);
        setOnClick(R.id.btnTabScent, this);
        setOnClick(R.id.ll_title_right, this);
    }

    @Override
    public void initData() {
        // Must run after initView, because it hands the handle to the panels created there.
        // Registering this object routes SDK callbacks to onDpUpdate, onRemoved and
        // onStatusChanged.
        mDevice = TuyaHomeSdk.newDeviceInstance(device.deviceId);
        mDevice.registerDevListener(this);
        mistView.setDevice(mDevice);
        lightView.setDevice(mDevice);
        timeView.setDevice(mDevice);
        scentView.setDevice(mDevice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTabMist:
                // For mist, the explicit deselect and select that follow repeat what selectView
                // has already done, so only the mist button ends up selected.
                selectView(v);
                lastView.setSelected(false);
                v.setSelected(true);
                // Clicking the tab that is already shown changes nothing. Otherwise the visible
                // panel is hidden before the new one is shown and recorded.
                if (curTabView != mistView) {
                    curTabView.setVisible(false);
                    mistView.setVisible(true);
                    curTabView = mistView;
                }
                break;
            case R.id.btnTabLight:
                selectView(v);
                if (curTabView != lightView) {
                    curTabView.setVisible(false);
                    lightView.setVisible(true);
                    curTabView = lightView;
                }
                break;
            case R.id.btnTabTime:
                selectView(v);
                if (curTabView != timeView) {
                    curTabView.setVisible(false);
                    timeView.setVisible(true);
                    curTabView = timeView;
                }
                break;
            case R.id.btnTabScent:
                selectView(v);
                if (curTabView != scentView) {
                    curTabView.setVisible(false);
                    scentView.setVisible(true);
                    curTabView = scentView;
                }
                break;

            case R.id.ll_title_right:
                // Opens the settings screen with the shared Device.
                DeviceSetActivity.go(getActivity(), device);
                break;
            default:
                break;
        }
    }

    private void selectView(View v) {
        // Moves the selected state from the previous button to v. A repeat click on the same
        // button does nothing.
        if (lastView != v) {
            lastView.setSelected(false);
            v.setSelected(true);
            lastView = v;
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK closes this page, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // The pushed data-point string is merged into the model first, so every panel below
        // renders from the updated values.
        device.synDpValue(dpStr);

        // 更新data
        mistView.setData(device);
        lightView.setData(device);
        timeView.setData(device);
        scentView.setData(device);

        // The fault value is compared as text. 1 and 3 show different mist fault messages and 2
        // shows the scent fault, each hiding the other kind. Any other value hides both, and all
        // of this applies only to the one productId checked. The casts depend on that product
        // using MistView and ScentView.
        switch (String.valueOf(device.getValue(DeviceCommand.getDpFault(device.productId)))){
            case "1":
                if (DeviceConstants.product_id_007.equals(device.productId)){
                    ((MistView) mistView).showFaultTxt(R.string.fault_no_water);
                    ((ScentView) scentView).hideFaultTxt();
                }
                break;
            case "2":
                if (DeviceConstants.product_id_007.equals(device.productId)){
                    ((ScentView) scentView).showFaultTxt();
                    ((MistView) mistView).hideFaultTxt();
                }
                break;
            case "3":
                if (DeviceConstants.product_id_007.equals(device.productId)){
                    ((MistView) mistView).showFaultTxt(R.string.fault_chk_tank);
                    ((ScentView) scentView).hideFaultTxt();
                }
                break;
            // Reached for any other text, including the "null" that String.valueOf gives for a
            // null value.
            default:
                if (DeviceConstants.product_id_007.equals(device.productId)){
                    ((ScentView) scentView).hideFaultTxt();
                    ((MistView) mistView).hideFaultTxt();
                }
                break;
        }
    }

    @Override
    public void onRemoved(String devId) {
        // Warns the user, opens the home screen and closes this page once the device has been
        // removed.
        String content = getContext().getResources().getString(R.string.device_has_removed);
        CustomToast.makeText(getContext(), content, Toast.LENGTH_LONG, CustomToast.TYPE_WARNING).show();
        Intent intent = new Intent(getContext(), HomeActivity.class);
        getContext().startActivity(intent);
        finish();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Keeps the shared model's online flag current; nothing on this screen is redrawn.
        if (device != null) {
            device.isOnline = online;
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }
}
