/*
 * Binds the views of ServiceUI's layout to its fields, and clears them again. bind looks up each
 * of the eleven ids in the given source and assigns the result to the field of the same name, cast
 * to that field's type. unbind sets every one of those fields back to null. The assignments touch
 * the fields directly, so those fields must stay non-private and in this package. Any new @Bind
 * field in ServiceUI needs a matching line in both methods.
 */
package com.lanravo.apps.android.base.ui.service;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ServiceUI$$ViewBinder<T extends ServiceUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // inflated layout. A missing view therefore surfaces at bind time rather than as a later
        // null dereference.
        view = finder.findRequiredView(source, R.id.helpContainer, "field 'helpContainer'");
        // helpContainer is declared as a plain View, so it is assigned without a cast.
        target.helpContainer = view;
        view = finder.findRequiredView(source, R.id.ui_service_headPic, "field 'headPic'");
        // castView converts to the field's declared type and reports the field name if the view's
        // class does not match.
        target.headPic = finder.castView(view, R.id.ui_service_headPic, "field 'headPic'");
        view = finder.findRequiredView(source, R.id.ui_service_nickName, "field 'nickName'");
        target.nickName = finder.castView(view, R.id.ui_service_nickName, "field 'nickName'");
        view = finder.findRequiredView(source, R.id.ui_service_topContainer, "field 'topContainer'");
        target.topContainer = finder.castView(view, R.id.ui_service_topContainer, "field 'topContainer'");
        view = finder.findRequiredView(source, R.id.ui_service_wxNumber, "field 'wxNumber'");
        target.wxNumber = finder.castView(view, R.id.ui_service_wxNumber, "field 'wxNumber'");
        view = finder.findRequiredView(source, R.id.ui_service_copyBtn, "field 'copyBtn'");
        target.copyBtn = finder.castView(view, R.id.ui_service_copyBtn, "field 'copyBtn'");
        view = finder.findRequiredView(source, R.id.ui_service_saveBtn, "field 'saveBtn'");
        target.saveBtn = finder.castView(view, R.id.ui_service_saveBtn, "field 'saveBtn'");
        view = finder.findRequiredView(source, R.id.ui_service_copyOfficialBtn, "field 'copyOfficialBtn'");
        target.copyOfficialBtn = finder.castView(view, R.id.ui_service_copyOfficialBtn, "field 'copyOfficialBtn'");
        view = finder.findRequiredView(source, R.id.ui_service_refreshHandler, "field 'refreshHandler'");
        target.refreshHandler = finder.castView(view, R.id.ui_service_refreshHandler, "field 'refreshHandler'");
        view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
        target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    }

    @Override
    public void unbind(T target) {
        // Releasing the references lets the views be collected; any use of these fields after
        // unbind sees null.
        target.helpContainer = null;
        target.headPic = null;
        target.nickName = null;
        target.topContainer = null;
        target.wxNumber = null;
        target.copyBtn = null;
        target.saveBtn = null;
        target.copyOfficialBtn = null;
        target.refreshHandler = null;
        target.actionbarBack = null;
        target.actionbarTitle = null;
    }
}
