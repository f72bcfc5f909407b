/*
 * Gives fragments the same pattern as the activity base. onAttach keeps the host as an Activity,
 * and onCreateView inflates getContentViewId without attaching it, binds ButterKnife to it and
 * calls initView; onDestroyView unbinds. findViewById and the loading and toast helpers depend on
 * mView and mActivity, so they assume those callbacks have already run.
 */
package com.galronix.app.lib.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galronix.app.lib.ui.UIHelper.T;
import com.galronix.app.lib.ui.qumui.Tip;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        mActivity = (Activity) context;
    }

    protected View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // false leaves attaching the view to the fragment manager.
        mView = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, mView);
        initView(savedInstanceState);
        return mView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getContentViewId();

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        // Releases the view bindings when the view is destroyed, while the fragment itself may
        // live on and create a new view later.
        unbinder.unbind();
        super.onDestroyView();
    }

    protected <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    public void startRequest(String... str) {
        Tip.showLoading(mActivity, str);
    }

    public void stopRequest() {
        Tip.dismiss();
    }

    public void showToast(String str) {
        T.showShort(mActivity, str);
    }

    public void showToast(int resId) {
        showToast(getResources().getString(resId));
    }


}
