/*
 * Binds the four-topic frame's views from the layout to the holder's fields by resource id, and on
 * unbind sets those fields back to null. The description string passed with each id names the
 * field for the finder's error report.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.lanravo.apps.android.R;

public class FourTopicFrameViewHolder$$ViewBinder<T extends FourTopicFrameViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up with findRequiredView, so a layout missing one of these ids fails
    // right here at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.view_home_four_topic_frame_bigTopic, "field 'bigTopic'");
    target.bigTopic = finder.castView(view, R.id.view_home_four_topic_frame_bigTopic, "field 'bigTopic'");
    view = finder.findRequiredView(source, R.id.view_home_four_topic_frame_topicHandler, "field 'longTopicHandler'");
    target.longTopicHandler = finder.castView(view, R.id.view_home_four_topic_frame_topicHandler, "field 'longTopicHandler'");
    view = finder.findRequiredView(source, R.id.view_home_four_topic_frame_smallTopic, "field 'smallTopic'");
    target.smallTopic = finder.castView(view, R.id.view_home_four_topic_frame_smallTopic, "field 'smallTopic'");
    view = finder.findRequiredView(source, R.id.view_home_four_topic_frame_normalTopic, "field 'normalTopic'");
    target.normalTopic = finder.castView(view, R.id.view_home_four_topic_frame_normalTopic, "field 'normalTopic'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the holder stop referencing views it no longer owns.
    target.bigTopic = null;
    target.longTopicHandler = null;
    target.smallTopic = null;
    target.normalTopic = null;
  }
}
