/*
 * Carries a member's page as plain fields filled through setters; only the user and the article
 * list can be read back, while follow and the three counts have setters alone. Nothing is parsed
 * here, and each field stays at its Java default until set.
 */
package com.lanravo.apps.android.base.dataset.community;

import java.util.List;

/**
 * A member's page: who it is, the counts of follows, followers and likes, and the first articles.
 */
public class UserMainInfoBean {
    private UserBean user;
    private boolean follow;
    private int followCount;
    private int followerCount;
    private int likeCount;
    private List<ArticleBean> articles;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }
}
