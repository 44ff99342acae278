package com.lanravo.apps.android.base.ui.arrangebrand;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IExtendedView;
import com.lanravo.apps.android.base.core.IMethod;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;

import java.util.List;

/**
 * Pairs the side that handles topic actions with the view that renders topics, products, videos
 * and the title, and closes when there is no topic.
 */
public interface IArrangeBrandContract {
    interface Method extends IMethod {
        /**
         * Receives the tapped topic together with the state record taken for it.
         */
        void onTopicAction(TopicBean topic, StateRecord stateRecord);
    }

    interface View extends IExtendedView {
        void showTopic(TopicBean topic, CommonMobileCountBody stateBody);
        void showProduct(ProductBean product, CommonMobileCountBody stateBody);
        void showVideoDialog(String videoUrl, String previewUrl);
        void showTopics(List<TopicBean> topics);
        void showTitle(String title);
        void close();
    }
}
