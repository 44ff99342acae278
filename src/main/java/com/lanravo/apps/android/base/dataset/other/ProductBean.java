/*
 * Models one shop item as sent by the server and converts it to and from fastjson objects.
 * fromJson reads each wire key into a field, filling a few defaults and rewriting the picture URL,
 * and toJsonObject writes the fields back under the same keys; parseJSON and toJSONStr wrap these
 * two for strings. Derived getters then combine the fields: platform decides the item type and
 * storage key, and the price, discount, reward and reimbursement amounts give the final price, the
 * new-user price and the award totals. Local list state such as page and reimburse is set by
 * callers and never serialized.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品对象
 */
public class ProductBean implements IConvertAble, Serializable {

	private String headImageS; // 商品头像图片高清
	private String categoryId; // 商品类别id
	private String uuid; // 商品id
	private String title; // 标题
	private String goodsId; // 商品id
	private String dTitle; // 标题描述
	private String sTitle; // 主图标题
	private String pic; // 原始图片地址
	private String cid; // 商品类型
	private double orgPrice; // 原价
	private double price; // 价格
	private double commissionNum; // 返利百分比
	private String isTmall; // 1：天猫
	private int salesNum; // 销量
	private String dsr; // 服务评分
	private String sellerId; // 卖家id
	private String commissionJihua; // 佣金
	private String commissionQueqiao;
	private String introduce; // 说明
	private String quanId; // 劵id
	/**
	 * Kept as an int. fromJson truncates the wire number, so 5.9 becomes 5 and 0.5 becomes 0,
	 * which makes hasCoupon false.
	 */
	private int quanPrice; // 劵面值
	private long quanTime; // 时间戳
	private String quanSurplus; // 剩余库存
	private String quanReceive; // 立刻领取次数
	private String quanCondition; // 使用条件
	private String quanLink; // 链接
	private String quanMLink; // m系链接
	private String aliClick;
	private String id; // 数据id
	private String commission; // 佣金
	private String queSiteId;
	private String jihuaShenhe;
	private int topIdx; // 是否置顶位或者置顶idx
	private String banner; // 属于banner上信息
	private String sImageUrl;
	private String imageUrl;
	private long createTime; // 创建时间
	private boolean disabled; // 是否禁用
	private double ratio;
	private int idx; // 商品索引
	private int sourceType; // 数据源来源类型
	private int weight; // 权重
	private String taoToken; // token
	private boolean freePost; // 是否包邮
	private int accountId;
	private String tags; // 标签
	private boolean isNew; // 是否是最新的
	/**
	 * These three start as empty strings, but fromJson replaces them with null whenever their
	 * keys are absent.
	 */
	private String videoS = "";
	private int like; // 点赞数
	private String shopNameS = ""; // 店铺名
	private String shopIconS = ""; // 店铺图标
	private boolean guessYouLikeB; // 猜你喜欢
	private double groupPriceD; // 团购价

	private String itemId; // 平台商品id（淘宝 itemId），空时用 GoodsID
	private String platform; // taobao、tmall、jd、pdd
	/**
	 * Built by fromJson as a copy of the wire array's elements; null when the key is absent.
	 */
	private ArrayList<Object> labels; // 平台标签（京东自营等）
	/**
	 * Read from reward_d; getRebate returns it and getAwardAmount adds it to reimburseAmount.
	 */
	private double reward; // 购买返利
	private double shareReward; // 分享赚
	private double reimburseAmount; // 报销金额
	/**
	 * Subtracted from price in getNewUserPrice.
	 */
	private double shareNewUserReimburseAmount; // 分享给新人的首单报销
	/**
	 * Subtracted from price in getFinalPrice.
	 */
	private double discount; // 淘礼金等直降金额
	private boolean juhuasuan; // 聚划算
	/**
	 * Starts true, so a new, unparsed bean counts as regular; fromJson keeps true when the key is
	 * missing.
	 */
	private boolean regularItem = true; // 普通商品（非特供）
	private boolean rebateItem; // 返利商品
	private String jdUrl; // 京东推广链接
	private String customLink; // 指定的购买链接

	// 以下为本地状态，不写入 JSON
	private int page; // 所在列表的页
	private boolean reimburse; // 以报销券购买
	private boolean fromBargain; // 从砍价进入
	private boolean taoAward; // 绑定了淘礼金奖励
	/**
	 * The only local flag that starts true; fromJson and toJsonObject never touch it.
	 */
	private boolean couponShown = true;
	private boolean displayed;
	private boolean marked;
	private int countDown;
	private String buyLink;

	/**
	 * Wire keys differ from field names, e.g. Title, GoodsID, Org_Price, New. They must stay
	 * identical to the keys read in fromJson, or a toJSONStr/parseJSON round trip drops those
	 * fields.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		obj.put("headImage_s", headImageS);
		obj.put("uuid", uuid);
		obj.put("categoryId", categoryId);
		obj.put("Title", title);
		obj.put("GoodsID", goodsId);
		obj.put("D_title", dTitle);
		obj.put("sTitle", sTitle);
		// Writes pic as stored, so a URL that fromJson gave an https: prefix goes out with that
		// prefix.
		obj.put("Pic", pic);
		obj.put("Cid", cid);
		obj.put("Org_Price", orgPrice);
		obj.put("Price", price);
		obj.put("CommissionNum", commissionNum);
		obj.put("IsTmall", isTmall);
		obj.put("Sales_num", salesNum);
		obj.put("Dsr", dsr);
		obj.put("SellerID", sellerId);
		obj.put("Commission_jihua", commissionJihua);
		obj.put("Commission_queqiao", commissionQueqiao);
		obj.put("Introduce", introduce);
		obj.put("Quan_id", quanId);
		// Written as an int, so a fractional coupon value read earlier comes back as a whole
		// number.
		obj.put("Quan_price", quanPrice);
		obj.put("Quan_time", quanTime);
		obj.put("Quan_surplus", quanSurplus);
		obj.put("Quan_receive", quanReceive);
		obj.put("Quan_condition", quanCondition);
		obj.put("Quan_link", quanLink);
		obj.put("Quan_m_link", quanMLink);
		obj.put("ali_click", aliClick);
		obj.put("ID", id);
		obj.put("Commission", commission);
		obj.put("Que_siteid", queSiteId);
		obj.put("Jihua_shenhe", jihuaShenhe);
		obj.put("topIdx", topIdx);
		obj.put("banner", banner);
		obj.put("sImageUrl", sImageUrl);
		obj.put("imageUrl", imageUrl);
		obj.put("createTime", createTime);
		obj.put("disabled", disabled);
		obj.put("idx", idx);
		obj.put("ratio", ratio);
		obj.put("weight", weight);
		obj.put("TaoToken", taoToken);
		obj.put("accountId", accountId);
		obj.put("freePost", freePost);
		obj.put("video_s", videoS);
		obj.put("like", like);
		obj.put("shopName_s", shopNameS);
		obj.put("shopIcon_s", shopIconS);
		obj.put("sourceType", sourceType);
		obj.put("guessYouLike_b", guessYouLikeB);
		obj.put("groupPrice_d", groupPriceD);
		obj.put("tags", tags);
		obj.put("New", isNew);
		obj.put("itemId", itemId);
		obj.put("platform", platform);
		// The list itself is put here; fastjson serializes it as a JSON array.
		obj.put("labels", labels);
		obj.put("reward_d", reward);
		obj.put("shareReward_d", shareReward);
		obj.put("reimburseAmount_d", reimburseAmount);
		obj.put("shareNewUserReimburseAmount_d", shareNewUserReimburseAmount);
		obj.put("discount_d", discount);
		obj.put("juhuasuan_b", juhuasuan);
		// Always written, so false survives a round trip; without the key, fromJson would read it
		// back as true.
		obj.put("regularItem_b", regularItem);
		obj.put("rebate_b", rebateItem);
		obj.put("jdUrl_s", jdUrl);
		obj.put("customLink_s", customLink);
		return obj;
	}

	@Override
	public String toJSONStr() {
		return toJsonObject().toJSONString();
	}

	/**
	 * The string must hold a JSON object; the same per-field rules as fromJson apply.
	 */
	@Override
	public void parseJSON(String json) {
		JSONObject jsonObject = JSONObject.parseObject(json);
		fromJson(jsonObject);
	}

	/**
	 * Overwrites every wire-backed field, so a missing key resets that field to null, 0 or false
	 * instead of keeping its old value. CommissionNum and regularItem_b are the exceptions, with
	 * defaults of 10 and true. Local state such as page keeps its value. The object must not be
	 * null.
	 */
	public void fromJson(JSONObject object) {
		this.setHeadImageS(object.getString("headImage_s"));
		this.setUuid(object.getString("uuid"));
		this.setCategoryId(object.getString("categoryId"));
		this.setTitle(object.getString("Title"));
		this.setGoodsId(object.getString("GoodsID"));
		this.setDTitle(object.getString("D_title"));
		this.setSTitle(object.getString("sTitle"));
		String picUrl = object.getString("Pic");
		// protocol-relative image URLs get an explicit https scheme
		if (picUrl != null && picUrl.startsWith("//")) {
			picUrl = "https:" + picUrl;
		}
		this.setPic(picUrl);
		this.setCid(object.getString("Cid"));
		this.setOrgPrice(object.getDoubleValue("Org_Price"));
		this.setPrice(object.getDoubleValue("Price"));

		// getDouble gives null for a missing or null key, which selects the default 10. A present
		// value is used as given, 0 included, so 2.5 stays 2.5.
		Double convertVar = object.getDouble("CommissionNum");
		this.setCommissionNum(convertVar == null ? 10 : object.getDoubleValue("CommissionNum"));
		this.setIsTmall(object.getString("IsTmall"));
		this.setSalesNum(object.getIntValue("Sales_num"));
		this.setDsr(object.getString("Dsr"));
		this.setSellerId(object.getString("SellerID"));
		this.setCommissionJihua(object.getString("Commission_jihua"));
		this.setCommissionQueqiao(object.getString("Commission_queqiao"));
		this.setIntroduce(object.getString("Introduce"));
		this.setQuanId(object.getString("Quan_id"));
		// The wire value is read as a double and cast, truncating toward zero: 5.9 becomes 5.
		this.setQuanPrice((int) object.getDoubleValue("Quan_price"));
		this.setQuanTime(object.getLongValue("Quan_time"));
		this.setQuanSurplus(object.getString("Quan_surplus"));
		this.setQuanReceive(object.getString("Quan_receive"));
		this.setQuanCondition(object.getString("Quan_condition"));
		// Quan_link goes to quanLink through setCouponUrl, whose name differs from both the key
		// and the field.
		this.setCouponUrl(object.getString("Quan_link"));
		this.setQuanMLink(object.getString("Quan_m_link"));
		this.setAliClick(object.getString("ali_click"));
		this.setId(object.getString("ID"));
		this.setCommission(object.getString("Commission"));
		this.setQueSiteId(object.getString("Que_siteid"));
		this.setJihuaShenhe(object.getString("Jihua_shenhe"));
		this.setTopIdx(object.getIntValue("topIdx"));
		this.setBanner(object.getString("banner"));
		this.setSImageUrl(object.getString("sImageUrl"));
		this.setImageUrl(object.getString("imageUrl"));
		this.setCreateTime(object.getLongValue("createTime"));
		this.setDisabled(object.getBooleanValue("disabled"));
		// idx is stored through setIndex and read back by getIndex.
		this.setIndex(object.getIntValue("idx"));
		double ratio = object.getDoubleValue("ratio");
		this.setRatio(ratio);
		this.setWeight(object.getIntValue("weight"));
		this.setTaoToken(object.getString("TaoToken"));
		this.setAccountId(object.getIntValue("accountId"));
		this.setFreePost(object.getBooleanValue("freePost"));
		this.setVideoS(object.getString("video_s"));
		this.setLike(object.getIntValue("like"));
		this.setShopNameS(object.getString("shopName_s"));
		this.setShopIconS(object.getString("shopIcon_s"));
		this.setSourceType(object.getIntValue("sourceType"));
		this.setGuessYouLikeB(object.getBooleanValue("guessYouLike_b"));
		this.setGroupPriceD(object.getDoubleValue("groupPrice_d"));
		this.setTags(object.getString("tags"));
		this.setNew(object.getBooleanValue("New"));
		this.itemId = object.getString("itemId");
		this.platform = object.getString("platform");
		JSONArray labelArray = object.getJSONArray("labels");
		// A new ArrayList is filled with the array's elements, so later changes to labels do not
		// touch the parsed object.
		this.labels = labelArray == null ? null : new ArrayList<Object>(labelArray);
		this.reward = object.getDoubleValue("reward_d");
		this.shareReward = object.getDoubleValue("shareReward_d");
		this.reimburseAmount = object.getDoubleValue("reimburseAmount_d");
		this.shareNewUserReimburseAmount = object.getDoubleValue("shareNewUserReimburseAmount_d");
		this.discount = object.getDoubleValue("discount_d");
		this.juhuasuan = object.getBooleanValue("juhuasuan_b");
		// An item counts as regular unless the key says otherwise.
		this.regularItem = !object.containsKey("regularItem_b") || object.getBooleanValue("regularItem_b");
		this.rebateItem = object.getBooleanValue("rebate_b");
		// jdUrl and customLink are stored as given, without the https rewrite applied to Pic.
		this.jdUrl = object.getString("jdUrl_s");
		this.customLink = object.getString("customLink_s");
	}

	/**
	 * Source types 50 and 51. 50 also matches isSpecialSourceC, so these checks do not exclude
	 * each other.
	 */
	public boolean isSpecialSourceA() {
		return sourceType == 51 || sourceType == 50;
	}

	/**
	 * Source types 70 and 71; 71 also matches isSpecialSourceC.
	 */
	public boolean isSpecialSourceB() {
		return sourceType == 70 || sourceType == 71;
	}

	/**
	 * Source types 7, 50 and 71. This overlaps both checks above: 50 is in isSpecialSourceA and 71
	 * is in isSpecialSourceB.
	 */
	public boolean isSpecialSourceC() {
		return sourceType == 7 || sourceType == 50 || sourceType == 71;
	}

	/**
	 * True only for the exact string "1"; null, "0" or " 1" give false. getIsTmall returns the raw
	 * string.
	 */
	public boolean isTmall() {
		return isTmall != null && isTmall.equals("1");
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * Returns dTitle, read from the D_title key; the getter's name matches neither of them.
	 */
	public String getSubTitle() {
		return dTitle;
	}

	public void setDTitle(String dTitle) {
		this.dTitle = dTitle;
	}

	/**
	 * Returns pic after fromJson's https rewrite of protocol-relative URLs.
	 */
	public String getPicUrl() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Returns orgPrice, read from Org_Price; 0 when the key was missing.
	 */
	public double getOriginalPrice() {
		return orgPrice;
	}

	public void setOrgPrice(double orgPrice) {
		this.orgPrice = orgPrice;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Returns commissionNum, which fromJson sets to 10 when CommissionNum is missing.
	 */
	public double getCommissionRate() {
		return commissionNum;
	}

	public void setCommissionNum(double commissionNum) {
		this.commissionNum = commissionNum;
	}

	public String getIsTmall() {
		return isTmall;
	}

	public void setIsTmall(String isTmall) {
		this.isTmall = isTmall;
	}

	public int getSalesCount() {
		return salesNum;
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

	/**
	 * The coupon value after truncation to int; hasCoupon tests the same field.
	 */
	public int getCouponAmount() {
		return quanPrice;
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

	public String getCouponUrl() {
		return quanLink;
	}

	public void setCouponUrl(String quanLink) {
		this.quanLink = quanLink;
	}

	public void setQuanMLink(String quanMLink) {
		this.quanMLink = quanMLink;
	}

	public String getAliClick() {
		return aliClick;
	}

	public void setAliClick(String aliClick) {
		this.aliClick = aliClick;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTags() {
		return tags;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	public String getVideoS() {
		return videoS;
	}

	public void setQueSiteId(String queSiteId) {
		this.queSiteId = queSiteId;
	}

	public String getShopNameS() {
		return shopNameS;
	}

	public void setJihuaShenhe(String jihuaShenhe) {
		this.jihuaShenhe = jihuaShenhe;
	}

	public String getShopIconS() {
		return shopIconS;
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

	public void setIndex(int idx) {
		this.idx = idx;
	}

	public int getSourceType() {
		return sourceType;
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

	public boolean isFreePost() {
		return freePost;
	}

	public void setFreePost(boolean freePost) {
		this.freePost = freePost;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean aNew) {
		isNew = aNew;
	}

	public void setHeadImageS(String headImageS) {
		this.headImageS = headImageS;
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

	public double getGroupPriceDValue()
	{
		return groupPriceD;
	}

	public String getId() {
		return id;
	}

	/**
	 * The item's id on its platform: "itemId" when the server sent one, otherwise GoodsID.
	 */
	public String getItemId() {
		// Example: itemId "" and GoodsID "42" give "42". When both are null the result is null. A
		// value passed to setItemId is handled the same way.
		return itemId == null || itemId.length() == 0 ? goodsId : itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * 1 Taobao (Tmall included), 2 JD, 3 PDD, from the platform the server names.
	 */
	public int getItemType() {
		// JD is tested first. The match is exact and case-sensitive, so "JD", "taobao", "tmall",
		// null or any unknown platform all give 1.
		if (isJd()) return 2;
		if (isPdd()) return 3;
		return 1;
	}

	/**
	 * The key collects and history are stored under: item type and item id joined by "_", e.g.
	 * type 1 and item 123 give "1_123".
	 */
	public String getProductId() {
		// Example: platform "jd", an empty itemId and GoodsID "9" give "2_9". If neither id is
		// set, the id part is the text "null".
		return getItemType() + "_" + getItemId();
	}

	public boolean isJd() {
		return "jd".equals(platform);
	}

	public boolean isPdd() {
		return "pdd".equals(platform);
	}

	/**
	 * Taobao and Tmall items, and items whose platform is not given.
	 */
	public boolean isTaobao() {
		// True exactly when getItemType returns 1.
		return !isJd() && !isPdd();
	}

	public boolean isJuhuasuan() {
		return juhuasuan;
	}

	public boolean isRegularItem() {
		return regularItem;
	}

	/**
	 * Reads the rebate_b flag; the amount returned by getRebate comes from reward_d instead.
	 */
	public boolean isRebate() {
		return rebateItem;
	}

	public String getShortTitle() {
		return sTitle;
	}

	public String getThumbnailUrl() {
		return sImageUrl;
	}

	/**
	 * The picture chosen for the item on the home page, when there is one.
	 */
	public String getCoverImg() {
		return imageUrl;
	}

	public String getDescription() {
		return introduce;
	}

	public long getCouponEndTime() {
		return quanTime;
	}

	/**
	 * Returns the list object itself, so a change a caller makes to it also changes this bean and
	 * what toJsonObject writes.
	 */
	public List<Object> getLabels() {
		return labels;
	}

	/**
	 * What the buyer gets back for buying.
	 */
	public double getRebate() {
		return reward;
	}

	public double getShareReward() {
		return shareReward;
	}

	public double getReimburseAmount() {
		return reimburseAmount;
	}

	public void setReimburseAmount(double reimburseAmount) {
		this.reimburseAmount = reimburseAmount;
	}

	public double getShareNewUserReimburseAmount() {
		return shareNewUserReimburseAmount;
	}

	public double getDiscount() {
		return discount;
	}

	/**
	 * quanPrice is truncated on parse, so a wire value of 0.8 counts as no coupon.
	 */
	public boolean hasCoupon() {
		return quanPrice > 0;
	}

	public boolean hasAward() {
		return reward > 0;
	}

	/**
	 * Checks reimburseAmount, which setReimburseAmount can change after parsing.
	 */
	public boolean hasExtraAward() {
		return reimburseAmount > 0;
	}

	/**
	 * The rebate and the reimbursement together.
	 */
	public double getAwardAmount() {
		// Example: reward 1.5 and reimburseAmount 3 give 4.5. No floor at 0 is applied here,
		// unlike the two price methods below.
		return reward + reimburseAmount;
	}

	/**
	 * The price after the direct discount, never below 0.
	 */
	public double getFinalPrice() {
		// Example: price 20 and discount 5 give 15; a discount of 25 gives 0 rather than -5.
		return Math.max(0, price - discount);
	}

	/**
	 * The price a new user pays after the first-order reimbursement, never below 0.
	 */
	public double getNewUserPrice() {
		// Example: price 20 and shareNewUserReimburseAmount 8 give 12. It ignores discount, so it
		// does not build on getFinalPrice.
		return Math.max(0, price - shareNewUserReimburseAmount);
	}

	public String getJdUrl() {
		return jdUrl;
	}

	public String getCustomLink() {
		return customLink;
	}

	public void setBuyLink(String buyLink) {
		this.buyLink = buyLink;
	}

	public int getIndex() {
		return idx;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isReimburse() {
		return reimburse;
	}

	public void setReimburse(boolean reimburse) {
		this.reimburse = reimburse;
	}

	public boolean isFromBargain() {
		return fromBargain;
	}

	public void setFromBargain(boolean fromBargain) {
		this.fromBargain = fromBargain;
	}

	public void setTaoAward(boolean taoAward) {
		this.taoAward = taoAward;
	}

	public void setCouponShown(boolean couponShown) {
		this.couponShown = couponShown;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}
}
