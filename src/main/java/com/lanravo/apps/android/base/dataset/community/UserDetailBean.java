package com.lanravo.apps.android.base.dataset.community;

import java.util.List;

/**
 * The signed-in user's own page: the counts and a page of the articles they commented on, with
 * the cursor of the next page (noMore when this was the last).
 */
public class UserDetailBean {
    private UserBean user;
    private int followCount;
    private int followerCount;
    private int likeCount;
    private int collectCount;
    private int total;
    private boolean noMore;
    private String cursor;
    private List<ArticleBean> articles;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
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

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }
}
