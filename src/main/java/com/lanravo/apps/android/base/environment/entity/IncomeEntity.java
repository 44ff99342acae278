/*
 * Holds a flat set of fields with getters and setters. Boxed fields stay null when unset, while
 * primitive fields default to 0 or false. Only two methods hold logic: findAward scans the awards
 * list for the first entry whose scoreType matches any given value, and hasAssets reports whether
 * scoreA or sortOrder is positive. Setters store lists and the samples array as passed, so the
 * entity shares them with whoever supplied them.
 */
package com.lanravo.apps.android.base.environment.entity;

import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.other.FriendAvatarData;

import java.util.List;

/**
 * There is no equals or hashCode, so two instances with identical fields are unequal under equals
 * and in hash-based collections.
 */
public class IncomeEntity {
    private String title;

    /**
     * As a boxed Integer this stays null when never set, and unboxing a null getCount result into
     * an int throws NullPointerException. The primitive fields instead read 0 or false.
     */
    private Integer count;

    private boolean enabled;

    private String remark;

    private String shareUrl;

    private boolean showTip;

    private String detailUrl;

    /**
     * amount and totalAmount are plain doubles with no rounding, so sums carry binary
     * floating-point error; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double amount;

    private boolean blocked;

    private boolean canWithdraw;

    private String tips;

    private double totalAmount;

    private int level;

    private float ratio;

    /**
     * No range is enforced on ratio, progress or rate: their setters accept negatives, large
     * values and NaN alike.
     */
    private float progress;

    private float rate;

    private boolean vip;

    private String nickname;

    private String phone;

    /**
     * findAward searches this list in its stored order. A null list makes findAward return null
     * rather than throw.
     */
    private List<AwardData> awards;

    private Long createTime;

    private Long updateTime;

    private Integer statusCode;

    private boolean hasPending;

    private boolean settled;

    private String orderSn;

    /**
     * The array is stored by reference, so writing to the caller's array after setSamples changes
     * this entity.
     */
    private float[] samples;

    private Integer channelType;

    private Float discount;

    private Integer extraCount;

    private Integer rank;

    private String coverUrl;

    private String iconUrl;

    private Integer typeCode;

    private Float weight;

    private Integer maxCount;

    private Integer quantity;

    private String tagA;
    private String tagB;
    private String tagC;

    /**
     * scoreA is the only score read by logic in this class: hasAssets counts it when it is
     * non-null and above 0.
     */
    private Float scoreA;
    private Float scoreB;
    private Float scoreC;
    private Float scoreD;
    private Float scoreE;

    private Boolean selected;
    /**
     * hasAssets also reads sortOrder: any positive value makes it return true, even when scoreA is
     * null.
     */
    private Integer sortOrder;

    private String shopName;

    private List<FriendAvatarData> friendAvatars;

    private List<FriendAvatarData> friendAvatarsExtra;

    private int bonusCount;

    private String userTag;
    private String partnerInfo;
    private String partnerTip;
    /**
     * As a primitive int this reads 0 until setBannerStatus is called.
     */
    private int bannerStatus;
    /** Set to make the me page rebuild once when this entity is replaced. */
    private boolean needReset;

    public void setBonusCount(int bonusCount) {
        this.bonusCount = bonusCount;
    }

    public void setFriendAvatarsExtra(List<FriendAvatarData> friendAvatarsExtra) {
        this.friendAvatarsExtra = friendAvatarsExtra;
    }

    public List<FriendAvatarData> getFriendAvatarsExtra() {
        return friendAvatarsExtra;
    }

    public void setFriendAvatars(List<FriendAvatarData> friendAvatars) {
        this.friendAvatars = friendAvatars;
    }

    public List<FriendAvatarData> getFriendAvatars() {
        return friendAvatars;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Float getScoreA() {
        return scoreA;
    }

    public void setScoreA(Float scoreA) {
        this.scoreA = scoreA;
    }

    public Float getScoreB() {
        return scoreB;
    }

    public void setScoreB(Float scoreB) {
        this.scoreB = scoreB;
    }

    public Float getScoreC() {
        return scoreC;
    }

    public void setScoreC(Float scoreC) {
        this.scoreC = scoreC;
    }

    public Float getScoreD() {
        return scoreD;
    }

    public void setScoreD(Float scoreD) {
        this.scoreD = scoreD;
    }

    public Float getScoreE() {
        return scoreE;
    }

    public void setScoreE(Float scoreE) {
        this.scoreE = scoreE;
    }

    public String getTagA() {
        return tagA;
    }

    public void setTagA(String tagA) {
        this.tagA = tagA;
    }

    public String getTagB() {
        return tagB;
    }

    public void setTagB(String tagB) {
        this.tagB = tagB;
    }

    public String getTagC() {
        return tagC;
    }

    public void setTagC(String tagC) {
        this.tagC = tagC;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer value) {
        rank = value;
    }

    public void setExtraCount(Integer value) {
        extraCount = value;
    }

    public Float getDiscount() {
        return discount;
    }

    public void setDiscount(Float value) {
        discount = value;
    }

    public Integer getChannelType() {
        return channelType;
    }

    public void setChannelType(Integer value) {
        channelType = value;
    }

    /**
     * Returns the stored array, not a copy, so writing an element of the result changes this
     * entity.
     */
    public float[] getSamples() {
        return samples;
    }

    public void setSamples(float[] samples) {
        this.samples = samples;
    }

    public List<AwardData> getAwards() {
        return awards;
    }

    /**
     * Stores the list itself, so later changes to the caller's list show up in findAward.
     */
    public void setAwards(List<AwardData> awards) {
        this.awards = awards;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isHasPending() {
        return hasPending;
    }

    public void setHasPending(boolean hasPending) {
        this.hasPending = hasPending;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Returns the first award whose score type matches any of the given types
    public AwardData findAward(int... scoreTypes) {
        // The guards return null for a missing list or a null varargs array. An empty argument
        // list also ends in null, because the inner loop never runs.
        if (awards == null || scoreTypes == null) return null;

        // The outer loop walks the awards, so the earliest matching award in the list wins, not
        // the first type in argument order. With awards [X of type 2, Y of type 5], findAward(5,
        // 2) returns X.
        for (AwardData item : awards)
            for (int type : scoreTypes)
                if (type == item.scoreType) return item;

        return null;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String value) {
        shareUrl = value;
    }

    public void setShowTip(boolean value) {
        showTip = value;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String value) {
        detailUrl = value;
    }

    public void setAmount(double value) {
        amount = value;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean value) {
        blocked = value;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean value) {
        canWithdraw = value;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String value) {
        tips = value;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double value) {
        totalAmount = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float value) {
        ratio = value;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        progress = value;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float value) {
        rate = value;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean value) {
        vip = value;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String value) {
        nickname = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        phone = value;
    }

    /** Whether the user has income or friends to show when there are no awards. */
    public boolean hasAssets() {
        // && binds tighter than ||, so each null check guards its own comparison and prevents a
        // NullPointerException on unboxing. With scoreA null and sortOrder 3 the result is true.
        // With scoreA 0.0 and sortOrder null it is false, and a NaN scoreA also counts as false.
        return scoreA != null && scoreA > 0 || sortOrder != null && sortOrder > 0;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(String partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public String getPartnerTip() {
        return partnerTip;
    }

    public void setPartnerTip(String partnerTip) {
        this.partnerTip = partnerTip;
    }

    /** 0 shows the banner to a user who is not a partner. */
    public int getBannerStatus() {
        // Returns 0 both after setBannerStatus(0) and when the setter was never called, so the two
        // cases cannot be told apart.
        return bannerStatus;
    }

    public void setBannerStatus(int bannerStatus) {
        this.bannerStatus = bannerStatus;
    }

    public boolean isNeedReset() {
        return needReset;
    }

    /**
     * As a primitive boolean this stays false unless it is set explicitly.
     */
    public void setNeedReset(boolean needReset) {
        this.needReset = needReset;
    }
}
