/*
 * The preview activity: it builds its presenter with a PicPreviewMethod, finds the ViewPager in
 * its layout, and, when the presenter asks, either installs an adapter over the URIs or finishes.
 */
package com.lanravo.apps.android.base.ui.picpreview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;

import java.util.List;

public class PicPreviewUI extends BaseUI implements IPicPreviewContract.View {

    private ViewPager pager;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        return createPicPreviewPresenter(savedInstanceState);
    }

    /**
     * A subclass can override this to supply a different presenter.
     */
    protected PicPreviewPresenter createPicPreviewPresenter(Bundle savedInstanceState) {
        return new PicPreviewPresenter(this, new PicPreviewMethod(getCustomApplication()));
    }

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_picpreview);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.pager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showPictures(int pageIndex, List<Uri> uris) {

        // Keeps up to six pages on each side instantiated, so their entries stay in the adapter's
        // map and can receive save results.
        pager.setOffscreenPageLimit(6);
        pager.setAdapter(new PicPreviewPageAdapter((PicPreviewPresenter) presenter, uris));

        // An index past the end leaves the pager on its first page.
        if (pageIndex < uris.size()) {
            pager.setCurrentItem(pageIndex);
        }

    }

    @Override
    public void setSaveResult(int index, boolean success) {
        PicPreviewPageAdapter adapter = (PicPreviewPageAdapter) pager.getAdapter();
        // Before showPictures has run there is no adapter, and the result is ignored.
        if (adapter != null) {
            adapter.notifySaveResult(success, index);
        }
    }
}
