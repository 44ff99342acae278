/*
 * Supplies a pager with four page views that the constructor builds once and keeps for the
 * adapter's life: two ShouYePager instances, a ToatlSearch and a MePager, in that page order.
 * instantiateItem and destroyItem attach those same views and load or release their images, except
 * page 0, which only takes focus. onWindowFocus and unregisterEventBus let the host forward events
 * to the pagers that handle them.
 */
package com.lanravo.apps.android.adapter;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.apps.android.base.ui.main.pagers.MePager;
import com.lanravo.apps.android.pager.ShouYePager;
import com.lanravo.apps.android.pager.ToatlSearch;
import com.lanravo.apps.android.util.PicassoUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyViewPagerAdapter extends SimplePagerAdapter {
    /**
     * The index in this list is the page position, so the add order in the constructor fixes which
     * page shows where.
     */
    private List<View> mPagers = new CopyOnWriteArrayList<>();

    public TextView sexText;
    public LinearLayout content;
    public LinearLayout textView;
    public View weiXin;

    //首页
    public ShouYePager shouYePager;
    //推荐
    public ToatlSearch tuiJian;
    public ProgressBar progressBar;
    // 品牌
    public ShouYePager pinPai;
    //个人中心
    public MePager mePager2;

    public AppCompatActivity activity;

    public MyViewPagerAdapter(AppCompatActivity activity) {
        this.activity = activity;
        shouYePager = new ShouYePager(this.activity, 1, null, null);
        mPagers.add(shouYePager.mRoot);

        tuiJian = new ToatlSearch(this.activity);
        mPagers.add(tuiJian.mRoot);

        pinPai = new ShouYePager(this.activity, 5, null, null);
        mPagers.add(pinPai.mRoot);

        mePager2 = new MePager(this.activity);
        mPagers.add(mePager2.rootView);
    }

    @Override
    public int getCount() {
        return mPagers != null ? mPagers.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mPagers.get(position));
        // The cast needs every page root to be a ViewGroup, and the same view object is returned
        // as the page key.
        ViewGroup v = (ViewGroup) mPagers.get(position);

        if (position != 0) {
            PicassoUtil.loadImages(v, activity);
        } else {
            v.requestFocus();
        }
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        ViewGroup v = (ViewGroup) object;

        // Images are never loaded for page 0 in instantiateItem, so only the other pages release
        // them here.
        if (position != 0) {
            PicassoUtil.releaseImages(v);
        }
    }

    public void onWindowFocus() {
        shouYePager.windowFocus();
        tuiJian.windowFocus();
        pinPai.windowFocus();
    }


    public void unregisterEventBus() {
        shouYePager.unregisterEventBus();
        pinPai.unregisterEventBus();
    }
}
