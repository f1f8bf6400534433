/*
 * Drives the home screen: it sets up the title bar and a vertical device list, then fills the list
 * from the presenter each time the screen resumes and whenever the network comes back. Each
 * fetched DeviceBean is wrapped in a Device and handed to HomeDeviceAdapter, and the data and
 * empty views are swapped to match. The first time a non-empty list appears, a guide overlay is
 * scheduled that reads positions from the first row's views. Tapping a row opens the detail screen
 * for two product ids and offers removal through the Tuya SDK for any other. onDestroy unregisters
 * the adapter's device listener before the base teardown.
 */
package com.syrerex.diffuser.UI.Home.AImpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.Other.BaseRecyclerAdapter;
import com.android.commonbase.Utils.manager.AppManager;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.android.commonbase.Utils.tools.ClickUtil;
import com.android.commonbase.Utils.tools.DensityUtil;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AModel.Device;
import com.syrerex.diffuser.UI.Home.AModel.DeviceConstants;
import com.syrerex.diffuser.UI.Home.APresenter.HomePresenter;
import com.syrerex.diffuser.UI.Home.Adapter.HomeDeviceAdapter;
import com.syrerex.diffuser.UI.Home.DeviceChooseActivity;
import com.syrerex.diffuser.UI.Home.DeviceDetailActivity;
import com.syrerex.diffuser.UI.Setting.SettingActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.syrerex.diffuser.Utils.CommonUtil.TextSpanUtil;
import com.syrerex.diffuser.Utils.View.userguideview.UserGuideView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * loadDeviceList casts mPresenter to HomePresenter, so T must be a HomePresenter at runtime or
 * that call throws ClassCastException.
 */
public class HomeImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements BaseRecyclerAdapter.OnItemClickListener {
    RecyclerView mRecyclerView;
    private HomeDeviceAdapter adapter;
    private View dataView;
    private View noDataView;

    public HomeImpl(Activity activity, Context context) {
        super(activity, context, false);
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The right title icon is the settings button; setListener routes its clicks to onClick,
        // which opens SettingActivity.
        mTitleType1.setRightVisibility(View.VISIBLE);
        mTitleType1.setLeftVisibility(View.GONE);
        mTitleType1.hideView(R.id.titleLine);
        mTitleType1.setRightDrawable(getContext().getResources().getDrawable(R.mipmap.home_nav_btn_setting_nor));
        dataView = findViewById(R.id.dataView);
        noDataView = findViewById(R.id.noDataView);
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //需要动画的话可以设置setItemAnimator
        if (mRecyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The adapter gets this screen and the presenter, and row taps come back through
        // onItemClick via the listener set below.
        adapter = new HomeDeviceAdapter(getContext(), this, mPresenter);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The home id comes back asynchronously in loadHome's callback, so the adapter may hold no
        // home id for a short time after initView.
        loadHome();
        loadAppVersion();
    }

    //引导页
    private void initGuideView() {
        // Once a ViewStub is inflated it is removed from the layout, so a later call gets null
        // here and returns before building a second guide.
        ViewStub viewStub = findViewById(R.id.stub_home_guide);
        if (viewStub == null) {
            return;
        }
        viewStub.inflate();
        final UserGuideView guideView = findViewById(R.id.guide_view);
        final TextView btnSkip = findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.guide_layout).setVisibility(View.GONE);
            }
        });
        btnSkip.setVisibility(View.VISIBLE);
        // The skip button is hidden while the guide reports highlight index 1 and shown for any
        // other index.
        guideView.setOnHighlightLeftListener(new UserGuideView.OnHighlightLeftListener() {
            @Override
            public void onHighlightLeft(int index) {
                if (index == 1) {
                    btnSkip.setVisibility(View.GONE);
                } else {
                    btnSkip.setVisibility(View.VISIBLE);
                }
            }
        });
        guideView.setTouchOutsideDismiss(true);
        // LinkedHashMap iterates in insertion order, so the three tips stay paired with rect0,
        // rect1 and rect2 in the same order as the highlight areas and the position list. Rect
        // compares by coordinates, so two views reporting identical rectangles would leave only
        // two entries.
        LinkedHashMap<Rect, View> overlays = new LinkedHashMap<>();

        //准备工作
        View root = mRecyclerView.getChildAt(0);

        // All three anchors come from the first list row, which is why this runs only from the
        // non-empty branch of loadDeviceList and after a delay.
        ImageView checkImg = root.findViewById(R.id.checkImg);
        CardView cardView = root.findViewById(R.id.card_view);
        ImageView moreIv = root.findViewById(R.id.moreIv);

        //设置三个引导文字提示

        // 1 一键开机/一键关机
        FrameLayout frameLayout0 = (FrameLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_home_0, null);
        TextView textView0 = frameLayout0.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), textView0, getString(R.string.hint_easy_turn_on), 20, getString(R.string.txt_easy_turn_on));

        // 2 点击首页设备项
        FrameLayout frameLayout1 = (FrameLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_home_0, null);
        TextView textView1 = frameLayout1.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), textView1, getString(R.string.hint_click_home_item), 20, getString(R.string.hint_click_home_item_highlight));
        // The text view's own LayoutParams object is given a fixed 198dp width, converted to
        // pixels, and the same object is then set on the enclosing frame.
        ViewGroup.LayoutParams lp = textView1.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtil.dip2px(mApplication.getApplicationContext(), 198);
        frameLayout1.setLayoutParams(lp);

        // 3 点击设备进行设置
        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(mApplication.getApplicationContext()).inflate(R.layout.layout_guide_home_1, null);
        TextView textView2 = linearLayout2.findViewById(R.id.txt_guide);
        TextSpanUtil.setHighlightText(getContext(), textView2, getString(R.string.hint_click_device_info), 20, getString(R.string.hint_click_device_info_highlight));

        //设置提示展示的位置
        ArrayList<Integer> arrayList = new ArrayList<>();
        // One value per tip, in the same order the tips are put into overlays.
        arrayList.add(1);
        arrayList.add(0);
        arrayList.add(1);

        //设置显示的箭头图片
        guideView.setArrowDownRight(R.mipmap.icon_arrow_down);
        guideView.setArrowDownCenter(R.mipmap.icon_arrow_down);
        guideView.setArrowDownLeft(R.mipmap.icon_arrow_down);
        guideView.setArrowUpRight(R.mipmap.icon_arrow_up_right);
        guideView.setArrowUpCenter(R.mipmap.icon_tap_up);
        guideView.setArrowUpLeft(R.mipmap.icon_arrow_up);

        Rect rect0 = new Rect();
        // getGlobalVisibleRect fills the rect with the screen coordinates of the part of the view
        // that is visible, which is what the guide highlights.
        checkImg.getGlobalVisibleRect(rect0);
        overlays.put(rect0, frameLayout0);

        Rect rect1 = new Rect();
        cardView.getGlobalVisibleRect(rect1);
        overlays.put(rect1, frameLayout1);

        Rect rect2 = new Rect();
        moreIv.getGlobalVisibleRect(rect2);
        overlays.put(rect2, linearLayout2);
        // The highlight areas are added in the same order as the overlay entries, so highlight n
        // lines up with tip n.
        guideView.addHighlightArea(rect0, 20);
        guideView.addHighlightArea(rect1, 20);
        guideView.addHighlightArea(rect2, 20);
        guideView.showTips(overlays, arrayList);
    }

    @Override
    public void setListener() {
        // Both ids are routed to onClick, where a fast-click check runs first.
        setOnClick(R.id.iv_title_right, this);
        setOnClick(R.id.addDeviceBtn, this);
    }

    @Override
    public void onResume() {
        // Running on every resume means both the list and the greeting are refreshed whenever this
        // screen returns to the foreground.
        super.onResume();
        loadDeviceList();
        loadUserInfo();
    }

    @Override
    public void onNetworkStateChange(boolean isConnected) {
        // Only a reconnect triggers a reload; losing the network leaves the current list on
        // screen.
        if (isConnected) {
            loadDeviceList();
        }
    }

    //获取home的id
    private void loadHome() {
        mPresenter.checkGetFamily(new SuccessCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Only the success path is handled here, so the adapter's home id is set only
                // after a successful family lookup.
                adapter.setHomeId(homeBean.getHomeId());
            }
        });

    }

    //加载用户信息
    private void loadUserInfo() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // The greeting becomes the nickname, a comma and space, then the welcome string; a null
        // user or an empty nickname falls back to the welcome string alone.
        if (user != null && !TextUtils.isEmpty(user.getNickName())) {
            setText(R.id.wellcomeNameTv, user.getNickName() + ", " + getString(R.string.home_welcome));
        } else {
            setText(R.id.wellcomeNameTv, getString(R.string.home_welcome));
        }
    }

    //加载设备列表
    private void loadDeviceList() {
        ((HomePresenter) mPresenter).getDeviceList(new SuccessCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> deviceBeans) {
                // A null or empty result hides the list and shows the empty view, and in that case
                // the guide is never scheduled.
                if (deviceBeans != null && deviceBeans.size() > 0) {
                    // Wrapping keeps the SDK order, so adapter position i is deviceBeans[i].
                    List<Device> deviceList = new ArrayList<Device>();
                    for (int i = 0; i < deviceBeans.size(); i++) {
                        deviceList.add(new Device(deviceBeans.get(i)));
                    }
                    adapter.setDataList(deviceList);
                    dataView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    //判断首页引导页是否展示
                    //未展示过时，延迟获取子View控件并展示引导页，同时修改标记
                    if (!AppManager.getInstance(mApplication.getApplicationContext()).getBoolean("home_guide_view_shown")) {
                        // The 1000 ms delay gives the RecyclerView time to lay out its rows before
                        // initGuideView reads child 0.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initGuideView();
                                // The flag is written only after the delayed run, so resuming
                                // twice within that second can post two runs; the second returns
                                // early at the ViewStub check.
                                AppManager.getInstance(mApplication.getApplicationContext()).putBoolean("home_guide_view_shown", true);
                            }
                        }, 1000);
                    }
                } else {
                    dataView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before the id is checked.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_title_right:
                startActivity(SettingActivity.class);
                break;
            case R.id.addDeviceBtn:
                startActivity(DeviceChooseActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Row taps use a longer 2000 ms window than the title and add buttons.
        if (ClickUtil.isFastClickWithin(2000)) return;

        Device device = adapter.getItem(position);
        // Defaulting to an empty id sends a null device or a missing product id to the removal
        // dialog branch.
        String productId = "";
        if (device != null && device.productId != null) {
            productId = device.productId;
        }

        // Only the two listed product ids open the detail screen; every other id, including empty,
        // gets the removal dialog.
        if (!TextUtils.isEmpty(productId) && (productId.equals(DeviceConstants.product_id_007) || productId.equals(DeviceConstants.product_id_019))) {
            DeviceDetailActivity.go(getActivity(), device);
        } else {
            // The dialog has an empty title and one button wired as the left listener; touches
            // outside do not dismiss it, so the user must press the button.
            showOneBtnDialog("", getString(R.string.home_device_delete_tip), getString(R.string.common_ok)).setLeftListener(new MessageDialog.ButtonClickListener() {
                @Override
                public void onClickListener(int which, StyledDialog dialog) {
                    removeDevice(device);
                }
            }).setOutsideCancelable(false).showDialog();
        }
    }

    //删除设备
    private void removeDevice(final Device device) {
        // The SDK device handle is created from the id, and removal completes asynchronously in
        // one of the two callbacks below.
        ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(device.deviceId);
        tuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                showToastTips(getString(R.string.home_device_delete_retry), false);
            }

            @Override
            public void onSuccess() {
                showToastTips(getString(R.string.home_device_delete_success), true);
                // The row is removed only after the SDK reports success; on error the list stays
                // unchanged and a retry message is shown.
                adapter.removeItem(device);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The adapter's device listener is unregistered while the adapter is still reachable,
        // before the base class tears down.
        adapter.unregisterTuyaDevListener();
        super.onDestroy();
    }
}
