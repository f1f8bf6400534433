/*
 * Abstract fragment base whose only contract is the initView hook.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public abstract void initView();
}
