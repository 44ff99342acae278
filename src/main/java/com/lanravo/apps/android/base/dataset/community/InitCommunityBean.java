package com.lanravo.apps.android.base.dataset.community;

import java.util.List;

/**
 * The community tab's first answer: its topics and the first page of recommended articles.
 */
public class InitCommunityBean {
    private List<TopicListBean> topics;
    private List<ArticleListBean> recommendList;

    public List<TopicListBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicListBean> topics) {
        this.topics = topics;
    }

    public List<ArticleListBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<ArticleListBean> recommendList) {
        this.recommendList = recommendList;
    }
}
