/*
 * Holds the data of one article page as plain fields with getters and setters. Nothing here parses
 * JSON or checks values, so each field keeps its Java default (null, 0 or false) until a caller
 * sets it. mainProduct and products are separate fields, and no code here keeps mainProduct equal
 * to the first entry of products, so the code that fills the bean has to do that.
 */
package com.lanravo.apps.android.base.dataset.community;

import com.lanravo.apps.android.base.dataset.other.ProductBean;

import java.util.List;

/**
 * An article page: the article, its content blocks, its products (the first one is the main
 * product), the author, who read it lately, and the reader's like, collect and follow.
 */
public class ArticleDetailBean {
    private String id;
    private String pic;
    private String desc;
    private String title;
    private int likeCount;
    private int collectCount;
    private int commentCount;
    private int viewCount;
    /**
     * Kept apart from contentItems and typed as SwipeArticleItem rather than BaseArticleItem.
     */
    private SwipeArticleItem topSwipeItem;
    /**
     * getContentItems returns this list itself, not a copy, so a change made through it shows up
     * in the bean.
     */
    private List<BaseArticleItem> contentItems;
    private ProductBean mainProduct;
    private List<ProductBean> products;
    private long createTime;
    private long updateTime;
    /**
     * liked and collected hold the reader's own state and are changed through their setters.
     * likeCount is a separate field and is not adjusted when liked changes.
     */
    private boolean liked;
    private boolean collected;
    private boolean follow;
    private UserBean user;
    /**
     * The setter keeps the caller's list as given, without copying it.
     */
    private List<UserBean> recentUsers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setTopSwipeItem(SwipeArticleItem topSwipeItem) {
        this.topSwipeItem = topSwipeItem;
    }

    public List<BaseArticleItem> getContentItems() {
        return contentItems;
    }

    public void setContentItems(List<BaseArticleItem> contentItems) {
        this.contentItems = contentItems;
    }

    public ProductBean getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(ProductBean mainProduct) {
        this.mainProduct = mainProduct;
    }

    public List<ProductBean> getProducts() {
        return products;
    }

    /**
     * The caller's list is stored as given, and mainProduct is not updated from it.
     */
    public void setProducts(List<ProductBean> products) {
        this.products = products;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setRecentUsers(List<UserBean> recentUsers) {
        this.recentUsers = recentUsers;
    }
}
