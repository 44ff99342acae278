package com.lanravo.apps.android.base.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.utils.ToastUtils;

/**
 * A fragment with an optional presenter, set up the way BaseUI sets up a screen: the content view
 * is created and bound, then the presenter, the data and the views; the presenter follows the
 * fragment's resume, pause, state and destruction.
 */
public abstract class BaseFragment<T extends IPresenter> extends Fragment implements IExtendedView {

    protected T presenter;

    private SVProgressHUD progressHud;

    protected T createPresenter(Bundle savedInstanceState) {
        return null;
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        presenter = createPresenter(savedInstanceState);
        initData(savedInstanceState);
        initViews(savedInstanceState);
        if (presenter != null) {
            presenter.onInit(savedInstanceState);
        }
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    public void saveState(Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.onSaveState(savedInstanceState);
        }
    }

    public void restoreState(@Nullable Bundle savedInstanceState) {
        if (presenter != null && savedInstanceState != null) {
            presenter.onRestoreState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    public final CustomApplication getCustomApplication() {
        return getActivity() == null ? null : (CustomApplication) getActivity().getApplication();
    }

    @Override
    public void showToast(String text) {
        if (getContext() != null) {
            ToastUtils.show(getContext().getApplicationContext(), text);
        }
    }

    @Override
    public void showProgress(String text) {
        dismissProgress();
        if (getActivity() != null) {
            progressHud = new SVProgressHUD(getActivity());
            progressHud.a(text);
        }
    }

    @Override
    public void dismissProgress() {
        if (progressHud != null) {
            progressHud.f();
            progressHud = null;
        }
    }

    @Override
    public Intent getIntent() {
        return getActivity() == null ? null : getActivity().getIntent();
    }
}
