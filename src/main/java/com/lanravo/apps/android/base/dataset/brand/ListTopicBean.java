/*
 * A topic that groups child topics in a list that is created on the first add.
 */
package com.lanravo.apps.android.base.dataset.brand;

import java.util.ArrayList;
import java.util.List;

public class ListTopicBean extends TopicBean {
    private List<TopicBean> subTopics;

    public void addSubTopic(TopicBean bean) {
        if (subTopics == null) {
            subTopics = new ArrayList<>();
        }

        subTopics.add(bean);
    }

    /**
     * Returns null until addSubTopic has run once.
     */
    public List<TopicBean> getSubTopics() {
        return subTopics;
    }
}
