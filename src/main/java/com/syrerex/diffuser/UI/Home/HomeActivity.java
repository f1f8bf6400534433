/*
 * Main screen: init turns off swipe-back, creates HomeImpl and HomePresenter, and initialises.
 * Pressing back once shows a hint, and a second press within two seconds finishes every activity
 * in ActivityStack. Destroying this screen releases the SDK set up in AppApplication.
 */
package com.syrerex.diffuser.UI.Home;

import android.view.KeyEvent;
import android.widget.Toast;

import com.android.commonbase.MvpBase.UIBase.ActivityStack;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.HomeImpl;
import com.syrerex.diffuser.UI.Home.APresenter.HomePresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;
import com.syrerex.diffuser.Utils.tuya.TuyaHelper;

//主界面
public class HomeActivity extends BaseNormalActivity {

    /**
     * Time of the last back press that showed the hint; it starts at 0, so the first press always
     * shows the hint.
     */
    private long mExitTime;

    @Override
    public void init() {
        getSwipeBackLayout().setEnableGesture(false); //屏蔽主界面滑动
        mImpl = new HomeImpl<>(this, this);
        mPresenter = new HomePresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with TuyaHelper.initSdk in AppApplication.onCreate.
        TuyaHelper.releaseSdk();
    }


    //防连按退出App
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event of a back press counts; repeat events from holding the key
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // For example, a press at 10000 ms after one at 9000 ms is 1000 ms apart, so the app
        // exits; a press at 12500 ms would only show the hint and reset the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, getResources().getString(R.string.common_system_exit), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            ActivityStack.getInstance().finishAllActivities();
            finish();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home;
    }
}
