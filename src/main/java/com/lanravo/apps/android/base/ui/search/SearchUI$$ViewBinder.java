/*
 * Wires the search screen's views into a SearchUI instance and releases them again. The bind
 * method looks up each view by resource id in the given source through the ButterKnife finder,
 * casts it to the declared field type and stores it in the target's package-private field. The
 * description strings name the field in the error raised when a view is absent or has the wrong
 * type. Bind must run before SearchUI touches any of these fields, and unbind clears the same
 * sixteen references so the views are no longer held.
 */
package com.lanravo.apps.android.base.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.widgets.AutoWrapLayout;
import com.lanravo.apps.android.base.widgets.RatioImageView;

/**
 * The bound T extends SearchUI lets the binder assign SearchUI's package-private fields directly,
 * which only works while both classes share this package.
 */
public class SearchUI$$ViewBinder<T extends SearchUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails binding
   * outright instead of leaving a null field behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.actionbar_search_icon, "field 'actionbarSearchIcon'");
    target.actionbarSearchIcon = finder.castView(view, R.id.actionbar_search_icon, "field 'actionbarSearchIcon'");
    view = finder.findRequiredView(source, R.id.actionbar_search_content, "field 'actionbarSearchContent'");
    target.actionbarSearchContent = finder.castView(view, R.id.actionbar_search_content, "field 'actionbarSearchContent'");
    view = finder.findRequiredView(source, R.id.actionbar_search_btn, "field 'actionbarSearchBtn'");
    target.actionbarSearchBtn = finder.castView(view, R.id.actionbar_search_btn, "field 'actionbarSearchBtn'");
    view = finder.findRequiredView(source, R.id.actionbar_search_clip, "field 'actionbarSearchClip'");
    target.actionbarSearchClip = finder.castView(view, R.id.actionbar_search_clip, "field 'actionbarSearchClip'");
    view = finder.findRequiredView(source, R.id.ui_search_typeContainer, "field 'typeContainer'");
    target.typeContainer = finder.castView(view, R.id.ui_search_typeContainer, "field 'typeContainer'");
    view = finder.findRequiredView(source, R.id.ui_search_hot_img, "field 'hotImg'");
    target.hotImg = finder.castView(view, R.id.ui_search_hot_img, "field 'hotImg'");
    view = finder.findRequiredView(source, R.id.ui_search_hot_container, "field 'hotContainer'");
    target.hotContainer = finder.castView(view, R.id.ui_search_hot_container, "field 'hotContainer'");
    view = finder.findRequiredView(source, R.id.ui_search_hot_tips, "field 'hotTips'");
    target.hotTips = finder.castView(view, R.id.ui_search_hot_tips, "field 'hotTips'");
    // The two split views are stored without castView because their fields are declared as plain
    // View, so no narrowing is needed.
    view = finder.findRequiredView(source, R.id.ui_search_hot_split, "field 'hotSplit'");
    target.hotSplit = view;
    view = finder.findRequiredView(source, R.id.ui_search_hot_content, "field 'hotContent'");
    target.hotContent = finder.castView(view, R.id.ui_search_hot_content, "field 'hotContent'");
    view = finder.findRequiredView(source, R.id.ui_search_history_tips, "field 'historyTips'");
    target.historyTips = finder.castView(view, R.id.ui_search_history_tips, "field 'historyTips'");
    view = finder.findRequiredView(source, R.id.ui_search_history_split, "field 'historySplit'");
    target.historySplit = view;
    view = finder.findRequiredView(source, R.id.ui_search_history_content, "field 'historyContent'");
    target.historyContent = finder.castView(view, R.id.ui_search_history_content, "field 'historyContent'");
    view = finder.findRequiredView(source, R.id.ui_search_history_clear, "field 'historyClear'");
    target.historyClear = finder.castView(view, R.id.ui_search_history_clear, "field 'historyClear'");
    view = finder.findRequiredView(source, R.id.ui_search_suggestList, "field 'searchSuggestList'");
    target.searchSuggestList = finder.castView(view, R.id.ui_search_suggestList, "field 'searchSuggestList'");
  }

  /**
   * Clears exactly the sixteen fields assigned in bind, in the same set, so nothing set there
   * stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.actionbarSearchIcon = null;
    target.actionbarSearchContent = null;
    target.actionbarSearchBtn = null;
    target.actionbarSearchClip = null;
    target.typeContainer = null;
    target.hotImg = null;
    target.hotContainer = null;
    target.hotTips = null;
    target.hotSplit = null;
    target.hotContent = null;
    target.historyTips = null;
    target.historySplit = null;
    target.historyContent = null;
    target.historyClear = null;
    target.searchSuggestList = null;
  }
}
