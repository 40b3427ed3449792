package com.prinetra.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;

import mvp.MvpPresenter;

/**
 * Base of the MVP screens. onCreate attaches the presenter, sets the content (through data
 * binding when isBinding), then runs initStateLayout, initViews, initListener and initData in that
 * order. A screen with layout id 0 sets no content.
 */
public abstract class MvpActivity<V, P extends MvpPresenter<V>> extends AppCompatActivity {
    public P presenter;
    public Activity activity;

    public abstract P initPresenter();

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    public int getLayoutId() {
        return 0;
    }

    public boolean isBinding() {
        return false;
    }

    public void initListener() {
    }

    public void initStateLayout() {
    }

    public abstract <T extends ViewDataBinding> T getContentViewByBinding(int layoutId);

    public void setContentViewByBinding(int layoutId) {
        if (layoutId != 0) {
            getContentViewByBinding(layoutId);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (isBinding()) {
                setContentViewByBinding(layoutId);
            } else {
                setContentView(layoutId);
            }
        }
        initStateLayout();
        initViews(savedInstanceState);
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public Activity getThisActivity() {
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return this;
    }

    public void gotoActivity(Class<?> clazz) {
        gotoActivity(clazz, false, null);
    }

    public void gotoActivity(Class<?> clazz, boolean finish) {
        gotoActivity(clazz, finish, null);
    }

    public void gotoActivity(Class<?> clazz, boolean finish, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /** Finishes on the next turn of the main loop, so a startActivity that follows still runs. */
    public void finishPost() {
        getWindow().getDecorView().post(this::finish);
    }
}
