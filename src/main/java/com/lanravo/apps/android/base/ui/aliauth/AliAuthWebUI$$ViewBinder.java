/*
 * Binds AliAuthWebUI's four views by resource id and clears them on unbind. Each lookup goes
 * through findRequiredView, so a layout missing one of these ids fails at bind time with the field
 * name in the message, instead of leaving a null field.
 */
package com.lanravo.apps.android.base.ui.aliauth;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class AliAuthWebUI$$ViewBinder<T extends AliAuthWebUI> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.actionbarBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'"), R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'");
        target.handlerView = (RefreshHandlerView) finder.castView((View) finder.findRequiredView(source, R.id.ui_alih5_handlerView, "field 'handlerView'"), R.id.ui_alih5_handlerView, "field 'handlerView'");
        target.webView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.ui_alih5_webView, "field 'webView'"), R.id.ui_alih5_webView, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the page's references to its views once they are no longer
        // bound.
        target.actionbarBack = null;
        target.actionbarTitle = null;
        target.handlerView = null;
        target.webView = null;
    }
}
