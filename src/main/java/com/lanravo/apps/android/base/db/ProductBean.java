package com.lanravo.apps.android.base.db;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;

/**
 * A product record that round-trips through fastjson. The JSON keys differ from the field names in
 * case and spelling (for example "Org_Price" and "headImage_s"). toJsonObject and fillFromJson
 * must use the same key for each field, or the value is lost on the way back.
 */
public class ProductBean implements IConvertAble, Serializable {

    private String headImage;//头像
    private String videoS;
    private String uuid;//uuid
    private String categoryId;//所属分类id
    private String title;//标题
    private String goodsId;//商品id
    private String dTitle;//副标题
    private String sTitle;//简短标题
    private String pic;//商品图
    private String cid;
    private double orgPrice;//原价
    private double price;
    private double commissionNum;
    private String isTmall;
    private int salesNum;//销量
    private String dsr;
    private String sellerId;
    private String commissionJihua;//计划佣金
    private String commissionQueqiao;
    private String introduce;
    private String quanId;
    private int quanPrice;
    private long quanTime;
    private String quanSurplus;
    private String quanReceive;
    private String quanCondition;
    private String quanLink;
    private String quanMLink;
    private String aliClick;
    private String itemId;
    private String commission;  //佣金
    private String queSiteId;
    private String jihuaShenhe;  //计划审核
    private int topIdx;
    private String banner;
    private String sImageUrl;
    private String imageUrl;
    private long createTime;
    private boolean disabled;
    private int idx;
    private double ratio;
    private int weight;
    private String taoToken;   //口令
    private int accountId;   //关联用户id
    private boolean freePost;
    private int like;
    private String shopNameS;   //店铺名
    private String shopIconS;   //店铺icon
    private int sourceType;
    private boolean guessYouLikeB;
    private double groupPriceD;
    private boolean isNew;

    /**
     * These three start as "" instead of null, so a bean that was never filled writes empty
     * strings for them. fillFromJson overwrites them with whatever the JSON holds, including null
     * when a key is absent.
     */
    public ProductBean() {
        super();
        videoS = "";
        shopNameS = "";
        shopIconS = "";
    }

    /**
     * Writes every field under its wire key. Any key renamed here must be renamed in fillFromJson
     * too.
     */
    public JSONObject toJsonObject() {
        JSONObject jo = new JSONObject();
        jo.put("headImage_s", headImage);
        jo.put("uuid", uuid);
        jo.put("categoryId", categoryId);
        jo.put("Title", title);
        jo.put("GoodsID", goodsId);
        jo.put("D_title", dTitle);
        jo.put("sTitle", sTitle);
        jo.put("Pic", pic);
        jo.put("Cid", cid);
        jo.put("Org_Price", orgPrice);
        jo.put("Price", price);
        jo.put("CommissionNum", commissionNum);
        jo.put("IsTmall", isTmall);
        jo.put("Sales_num", salesNum);
        jo.put("Dsr", dsr);
        jo.put("SellerID", sellerId);
        jo.put("Commission_jihua", commissionJihua);
        jo.put("Commission_queqiao", commissionQueqiao);
        jo.put("Introduce", introduce);
        jo.put("Quan_id", quanId);
        jo.put("Quan_price", quanPrice);
        jo.put("Quan_time", quanTime);
        jo.put("Quan_surplus", quanSurplus);
        jo.put("Quan_receive", quanReceive);
        jo.put("Quan_condition", quanCondition);
        jo.put("Quan_link", quanLink);
        jo.put("Quan_m_link", quanMLink);
        jo.put("ali_click", aliClick);
        jo.put("ID", itemId);
        jo.put("Commission", commission);
        jo.put("Que_siteid", queSiteId);
        jo.put("Jihua_shenhe", jihuaShenhe);
        jo.put("topIdx", topIdx);
        jo.put("banner", banner);
        jo.put("sImageUrl", sImageUrl);
        jo.put("imageUrl", imageUrl);
        jo.put("createTime", createTime);
        jo.put("disabled", disabled);
        jo.put("idx", idx);
        jo.put("ratio", ratio);
        jo.put("weight", weight);
        jo.put("TaoToken", taoToken);
        jo.put("accountId", accountId);
        jo.put("freePost", freePost);
        jo.put("video_s", videoS);
        jo.put("like", like);
        jo.put("shopName_s", shopNameS);
        jo.put("shopIcon_s", shopIconS);
        jo.put("sourceType", sourceType);
        jo.put("guessYouLike_b", guessYouLikeB);
        jo.put("groupPrice_d", groupPriceD);
        jo.put("New", isNew);
        return jo;
    }

    @Override
    public String toJSONStr() {
        return toJsonObject().toJSONString();
    }

    @Override
    public void parseJSON(String jsonStr) {
        JSONObject jo = JSONObject.parseObject(jsonStr);
        fillFromJson(jo);
    }


    /**
     * Missing keys do not throw. Strings become null, and numbers and booleans become 0 or false.
     * The one exception is CommissionNum, which has its own default below.
     */
    public void fillFromJson(JSONObject jo) {
        setHeadImage(jo.getString("headImage_s"));
        setUuid(jo.getString("uuid"));
        setCategoryId(jo.getString("categoryId"));
        setTitle(jo.getString("Title"));
        setGoodsId(jo.getString("GoodsID"));
        setDTitle(jo.getString("D_title"));
        setSTitle(jo.getString("sTitle"));
        String picUrl = jo.getString("Pic");
        if (picUrl != null && picUrl.startsWith("//")) {
            picUrl = "https:" + picUrl;
        }
        setPic(picUrl);
        setCid(jo.getString("Cid"));
        setOrgPrice(jo.getDoubleValue("Org_Price"));
        setPrice(jo.getDoubleValue("Price"));
        // getDouble returns null when the key is absent or null, and then 10 is used instead of 0.
        // A value that is present, even 0, is kept as is.
        setCommissionNum(jo.getDouble("CommissionNum") == null ? 10 : jo.getDoubleValue("CommissionNum"));
        setIsTmall(jo.getString("IsTmall"));
        setSalesNum(jo.getIntValue("Sales_num"));
        setDsr(jo.getString("Dsr"));
        setSellerId(jo.getString("SellerID"));
        setCommissionJihua(jo.getString("Commission_jihua"));
        setCommissionQueqiao(jo.getString("Commission_queqiao"));
        setIntroduce(jo.getString("Introduce"));
        setQuanId(jo.getString("Quan_id"));
        // Read as a double and then cast, so the fraction is dropped toward zero, e.g. 5.9 becomes
        // 5. This also accepts a value sent as "5.0" that an int read would not expect.
        setQuanPrice((int)jo.getDoubleValue("Quan_price"));
        // Stored as received; the code applies no unit or time-zone conversion.
        setQuanTime(jo.getLongValue("Quan_time"));
        setQuanSurplus(jo.getString("Quan_surplus"));
        setQuanReceive(jo.getString("Quan_receive"));
        setQuanCondition(jo.getString("Quan_condition"));
        setQuanLink(jo.getString("Quan_link"));
        setQuanMLink(jo.getString("Quan_m_link"));
        setAliClick(jo.getString("ali_click"));
        setItemId(jo.getString("ID"));
        setCommission(jo.getString("Commission"));
        setQueSiteId(jo.getString("Que_siteid"));
        setJihuaShenhe(jo.getString("Jihua_shenhe"));
        setTopIdx(jo.getIntValue("topIdx"));
        setBanner(jo.getString("banner"));
        setSImageUrl(jo.getString("sImageUrl"));
        setImageUrl(jo.getString("imageUrl"));
        setCreateTime(jo.getLongValue("createTime"));
        setDisabled(jo.getBooleanValue("disabled"));
        setIdx(jo.getIntValue("idx"));
        setRatio(jo.getIntValue("ratio"));
        setWeight(jo.getIntValue("weight"));
        setTaoToken(jo.getString("TaoToken"));
        setAccountId(jo.getIntValue("accountId"));
        setFreePost(jo.getBooleanValue("freePost"));
        setVideoS(jo.getString("video_s"));
        setLike(jo.getIntValue("like"));
        setShopNameS(jo.getString("shopName_s"));
        setShopIconS(jo.getString("shopIcon_s"));
        setSourceType(jo.getIntValue("sourceType"));
        setGuessYouLikeB(jo.getBooleanValue("guessYouLike_b"));
        setGroupPriceD(jo.getDoubleValue("groupPrice_d"));
        setNew(jo.getBooleanValue("New"));
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setDTitle(String dTitle) {
        this.dTitle = dTitle;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOrgPrice(double orgPrice) {
        this.orgPrice = orgPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCommissionNum(double commissionNum) {
        this.commissionNum = commissionNum;
    }

    public void setIsTmall(String isTmall) {
        this.isTmall = isTmall;
    }

    public void setSalesNum(int salesNum) {
        this.salesNum = salesNum;
    }

    public void setDsr(String dsr) {
        this.dsr = dsr;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setCommissionJihua(String commissionJihua) {
        this.commissionJihua = commissionJihua;
    }

    public void setCommissionQueqiao(String commissionQueqiao) {
        this.commissionQueqiao = commissionQueqiao;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setQuanId(String quanId) {
        this.quanId = quanId;
    }

    public void setQuanPrice(int quanPrice) {
        this.quanPrice = quanPrice;
    }

    public void setQuanTime(long quanTime) {
        this.quanTime = quanTime;
    }

    public void setQuanSurplus(String quanSurplus) {
        this.quanSurplus = quanSurplus;
    }

    public void setQuanReceive(String quanReceive) {
        this.quanReceive = quanReceive;
    }

    public void setQuanCondition(String quanCondition) {
        this.quanCondition = quanCondition;
    }

    public void setQuanLink(String quanLink) {
        this.quanLink = quanLink;
    }

    public void setQuanMLink(String quanMLink) {
        this.quanMLink = quanMLink;
    }

    public void setAliClick(String aliClick) {
        this.aliClick = aliClick;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setQueSiteId(String queSiteId) {
        this.queSiteId = queSiteId;
    }

    public void setJihuaShenhe(String jihuaShenhe) {
        this.jihuaShenhe = jihuaShenhe;
    }

    public void setTopIdx(int topIdx) {
        this.topIdx = topIdx;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setSImageUrl(String sImageUrl) {
        this.sImageUrl = sImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setTaoToken(String taoToken) {
        this.taoToken = taoToken;
    }

    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public void setFreePost(boolean freePost) {
        this.freePost = freePost;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The field is isNew, but both the setter and the JSON key ("New") leave out the "is".
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setVideoS(String videoS) {
        this.videoS = videoS;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setShopNameS(String shopNameS) {
        this.shopNameS = shopNameS;
    }

    public void setShopIconS(String shopIconS) {
        this.shopIconS = shopIconS;
    }

    public void setGuessYouLikeB(boolean guessYouLikeB) {
        this.guessYouLikeB = guessYouLikeB;
    }

    public void setGroupPriceD(double groupPriceD) {
        this.groupPriceD = groupPriceD;
    }
}
