/*
 * Renders the home page's new-user frame from a NewUserFrameBeanBag in three stacked regions. The
 * head picture is shown or hidden by its URL. A content area switches refreshHandler between a
 * single image and a login layout with two award halves. A container is rebuilt on each bind,
 * either as a three-column product grid with header and banner or as a single task card. The
 * constructor creates the click listeners once, and each one reads the current beanBag or view
 * tags when clicked. Every click is reported through the shared callback with a fixed area code.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.award.ReimburseAwardData;
import com.lanravo.apps.android.base.dataset.award.TaoAwardData;
import com.lanravo.apps.android.base.dataset.brand.DynamicChannelBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.brand.VideoTopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.tools.SpanBuilder;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.NewUserFrameBeanBag;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;
import com.lanravo.apps.android.base.widgets.SplitSquareLinearLayout;

import java.util.List;
import java.util.Locale;

public class NewUserFrameViewHolder extends BaseGoodsViewHolder {

    @Bind(R.id.view_home_new_user_headPic)
    RatioImageView headPic;

    @Bind(R.id.view_home_new_user_contentContainer)
    View          contentContainer;

    @Bind(R.id.view_home_new_user_refreshHandler)
    RefreshHandlerView refreshHandler;

    @Bind(R.id.view_home_new_user_videoPic)
    ImageView videoPic;

    @Bind(R.id.container)
    LinearLayout container;

    /**
     * Created once in the constructor and attached to freshly found or inflated views on each
     * bindData call, so recycled rows reuse the same instances.
     */
    private View.OnClickListener channelClickListener;
    private View.OnClickListener awardClickListener;
    private View.OnClickListener bannerClickListener;
    private View.OnClickListener productClickListener;
    private View.OnClickListener taskClickListener;

    /**
     * Replaced on every bindData; the listeners read it at click time, so bindData must have run
     * before any click is handled.
     */
    private NewUserFrameBeanBag beanBag;

    public NewUserFrameViewHolder(ViewGroup parent, final IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_new_user_frame), callback);
        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head picture reports the holder's own item view type, unlike the other
                // areas, which use fixed codes 17 to 22.
                callback.onClick(getItemViewType(), beanBag.getNewUserFrame());
            }
        });

        // Code 17 marks a channel image click and sends the channel bean of the bag bound at click
        // time.
        channelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(17, beanBag.getDynamicChannel());
            }
        };

        awardClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 18 is sent with no data, so the left award, the right award and the
                // background image cannot be told apart by the receiver.
                callback.onClick(18);
            }
        };

        videoPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(19, beanBag.getVideoTopic());
            }
        });

        bannerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(20, beanBag.getTopic());
            }
        };

        productClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 21 sends the topic, the ProductBean stored as the view's default tag and
                // the award stored under R.id.dataId, both set while building the grid.
                callback.onClick(21,
                        beanBag.getTopic(),
                        v.getTag(),
                        v.getTag(R.id.dataId));
            }
        };

        taskClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 22 sends the award that bindData set as the task card's tag.
                callback.onClick(22, v.getTag());
            }
        };
    }

    public void bindData(NewUserFrameBeanBag data) {
        beanBag = data;

        // Read before the content area is handled; a null bonus award hides the whole container at
        // the end of the method.
        AwardData awardDto = beanBag.getBonusAward();

        if (TextUtils.isEmpty(data.getNewUserFrame().getImgUrl())) {
            headPic.setVisibility(View.GONE);
        } else {
            headPic.setVisibility(View.VISIBLE);
            callback.loadImage(data.getNewUserFrame().getImgUrl(), null, headPic);
        }

        DynamicChannelBean channel = beanBag.getDynamicChannel();

        // Looks up the picture for the bag's label, then falls back to the entry keyed "0"; if
        // neither exists, the content area is hidden.
        DynamicChannelBean.ChannelPictureBean channelPic = channel.getChannelPicture(data.getLabel());

        if (channelPic == null) {
            channelPic = channel.getChannelPicture("0");
        }

        // A bag that reports isReady also hides the content area, even when a picture exists.
        if (channelPic == null || data.isReady()) {
            contentContainer.setVisibility(View.GONE);
        } else {

            contentContainer.setVisibility(View.VISIBLE);

            List<AwardData> awards = beanBag.getAwards();

            // If the first award carries a new-user background image, that image alone fills the
            // content area; null or empty award lists always take this first branch.
            if (awards == null || awards.size() == 0 || TextUtils.isEmpty(awards.get(0).newUserBgImage)) {

                // The login layout needs at least two awards and a login picture; otherwise the
                // single channel image is shown.
                if (awards == null || awards.size() < 2 || TextUtils.isEmpty(channelPic.getLoginPic())) {

                    // showChild returns the refreshHandler child with the given id, which is used
                    // here as the image view.
                    ImageView imgView = (ImageView) refreshHandler.showChild(R.id.view_home_new_user_img);

                    imgView.setOnClickListener(channelClickListener);

                    // An enabled bag shows the received-red-package picture in place of the
                    // ordinary channel picture.
                    if (data.isEnabled()) {
                        callback.loadImage(channelPic.getReceivedRedPackagePic(), R.drawable.img_placeholder, imgView);
                    } else {
                        callback.loadImage(channelPic.getChannelPic(), R.drawable.img_placeholder, imgView);
                    }

                } else {

                    String loginPicUrl = channelPic.getLoginPic();

                    View loginView = refreshHandler.showChild(R.id.view_home_new_user_login);
                    ImageView imageView = (ImageView) loginView.findViewById(R.id.view_home_new_user_login_img);
                    imageView.setOnClickListener(channelClickListener);

                    // The branch condition guarantees at least two awards, so indexes 0 and 1
                    // exist; any further awards are not shown.
                    AwardData awardDtoLeft = awards.get(0);

                    loginView.findViewById(R.id.view_home_new_user_login_left).setOnClickListener(awardClickListener);

                    ((TextView) loginView.findViewById(R.id.view_home_new_user_login_left_price)).setText(StringUtils.formatPrice(awardDtoLeft.value));

                    ((TextView) loginView.findViewById(R.id.view_home_new_user_login_left_tips)).setText(awardDtoLeft.tips);

                    AwardData awardDtoRight = awards.get(1);

                    loginView.findViewById(R.id.view_home_new_user_login_right).setOnClickListener(awardClickListener);

                    ((TextView) loginView.findViewById(R.id.view_home_new_user_login_right_price)).setText(StringUtils.formatPrice(awardDtoRight.value));

                    ((TextView) loginView.findViewById(R.id.view_home_new_user_login_right_tips)).setText(awardDtoRight.tips);

                    callback.loadImage(loginPicUrl, R.drawable.img_placeholder, imageView);
                }

                // The video picture is loaded only in this branch; in the background-image branch
                // below, videoPic is left as it was.
                VideoTopicBean videoTopic = beanBag.getVideoTopic();

                callback.loadImage(videoTopic.getImgUrl(), R.drawable.img_placeholder, videoPic);
            } else {
                AwardData awardDto2 = awards.get(0);

                ImageView imgView = (ImageView) refreshHandler.showChild(R.id.view_home_new_user_img);
                // Clicking the award background image goes to the award listener, not the channel
                // listener.
                imgView.setOnClickListener(awardClickListener);

                callback.loadImage(awardDto2.newUserBgImage, R.drawable.img_placeholder, imgView);
            }
        }

        // The container is emptied first because a recycled holder would otherwise keep the rows
        // from its previous bind.
        container.removeAllViews();
        if (awardDto != null) {
            TopicBean topic = beanBag.getTopic();

            View view;

            // The grid is built for a Tao award, for any done bag, or for a reimburse award whose
            // cutStatus is 0. A reimburse award with a nonzero cutStatus gets the task card. Any
            // other award type leaves the container empty but visible.
            if (awardDto instanceof TaoAwardData || beanBag.isDone() || ((awardDto instanceof ReimburseAwardData) && ((ReimburseAwardData) awardDto).cutStatus == 0)) {
                RatioImageView header = new RatioImageView(container.getContext());
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                header.setRatio(0.23733333f);
                callback.loadImage(PicassoUtils.load(R.drawable.img_new_user_header).fit(), header);
                container.addView(header);

                // Captured once because the loop below tests it for every product.
                boolean isTaoAward = awardDto instanceof TaoAwardData;

                List<ProductBean> products = topic.getProducts();
                // Integer division drops leftover products: 7 products give 2 rows, and items 6
                // onward are not shown.
                int rowCount = products.size() / 3;

                // A background color that fails to parse is ignored and leaves the container's
                // previous background in place.
                try {
                    int backgroundColor = Color.parseColor(topic.getBackgroundColor());
                    container.setBackgroundColor(backgroundColor);
                } catch (Exception e) {
                }

                // The gap between items is 5dp; rows get 3dp vertical padding and 6dp horizontal
                // padding.
                int margin = MeasureUtils.dpToPx(5f);
                int padding = MeasureUtils.dpToPx(3f);

                for (int i = 0; i < rowCount; i++) {

                    SplitSquareLinearLayout splice = new SplitSquareLinearLayout(container.getContext(), null);
                    splice.setPadding(padding * 2, padding, padding * 2, padding);
                    splice.setGap(margin);
                    splice.setSplitCount(3);

                    // add splice item
                    int itemCount = 3;
                    // Each row takes three consecutive products starting at i*3; row 1, for
                    // example, uses products 3, 4 and 5.
                    for (int position = i * 3; itemCount > 0; position++, itemCount--) {

                        ProductBean good = products.get(position);

                        // The product beans themselves are modified here: Tao awards mark them as
                        // Tao items, and other awards hide their coupon. Done bags leave the flags
                        // untouched.
                        if (!beanBag.isDone()) {
                            if (isTaoAward) {
                                good.setTaoAward(true);
                            } else {
                                good.setCouponShown(false);
                            }
                        }

                        view = ViewUtils.inflate(splice, R.layout.view_new_user_good_item);

                        RatioImageView pic = (RatioImageView) view.findViewById(R.id.pic);
                        TextView picPriceSign = (TextView) view.findViewById(R.id.picPriceSign);
                        TextView picPrice = (TextView) view.findViewById(R.id.picPrice);
                        TextView picOrgPrice = (TextView) view.findViewById(R.id.picOrgPrice);

                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView price = (TextView) view.findViewById(R.id.price);
                        TextView orgPrice = (TextView) view.findViewById(R.id.orgPrice);

                        final String priceStr;
                        String oldPriceStr;

                        // Discounted price per case. Done subtracts the coupon amount, Tao
                        // subtracts the product discount, and otherwise the award's maximum coupon
                        // price is subtracted. Reaching the last case means, by the grid
                        // condition, that the award is a ReimburseAwardData with cutStatus 0.
                        if (beanBag.isDone()) {
                            priceStr = StringUtils.formatPrice(good.getPrice() - good.getCouponAmount());
                        } else if (awardDto instanceof TaoAwardData) {
                            priceStr = StringUtils.formatPrice(good.getPrice() - good.getDiscount());
                        } else {
                            priceStr = StringUtils.formatPrice(good.getPrice() - ((ReimburseAwardData) awardDto).reimburseCutInfo.maxCouponPrice);
                        }

                        oldPriceStr = StringUtils.formatPrice(good.getOriginalPrice());

                        // setFlags replaces the whole flag set, so anti-aliasing is turned back on
                        // right after adding the strike-through.
                        picOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        picOrgPrice.getPaint().setAntiAlias(true);
                        picOrgPrice.getPaint().setTypeface(Typeface.DEFAULT);

                        orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        orgPrice.getPaint().setAntiAlias(true);
                        orgPrice.getPaint().setTypeface(Typeface.DEFAULT);

                        loadProductImage(good, pic);

                        // A zero price hides the separate currency sign and shows the amount
                        // followed by a small "元" suffix at 10sp.
                        if (priceStr.equals("0")) {
                            picPriceSign.setVisibility(View.GONE);

                            picPrice.setText(
                                    new SpanBuilder()
                                            .append(priceStr)
                                            .appendStyled("元", null, MeasureUtils.spToPx(10f))
                                            .build());
                        } else {
                            picPrice.setText(priceStr);
                        }

                        price.setText(priceStr);
                        orgPrice.setText(oldPriceStr);

                        // The overlay's original price carries a ¥ prefix, while the plain
                        // orgPrice field shows the bare number.
                        picOrgPrice.setText(String.format(Locale.CHINA, "¥%s", oldPriceStr));

                        // The short title is preferred, and the full title is used when it is
                        // empty.
                        String titleStr = good.getShortTitle();
                        if (TextUtils.isEmpty(titleStr)) {
                            titleStr = good.getTitle();
                        }
                        title.setText(titleStr);

                        // productClickListener reads both tags, so the product and award must be
                        // set on each inflated item.
                        view.setTag(good);
                        view.setTag(R.id.dataId, awardDto);
                        view.setOnClickListener(productClickListener);

                        splice.addView(view);
                    }

                    container.addView(splice);
                }

                // add banner
                RatioImageView banner = new RatioImageView(container.getContext());
                // The banner goes after all product rows and sends code 20 with the topic when
                // clicked.
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                banner.setRatio(0.16533333f);
                banner.setOnClickListener(bannerClickListener);
                callback.loadImage(topic.getImgUrl(), R.drawable.img_placeholder_home_banner, banner);
                container.addView(banner);
            } else if (awardDto instanceof ReimburseAwardData && ((ReimburseAwardData) awardDto).cutStatus != 0) {
                    // The task card for a reimburse award in progress is tagged with the award for
                    // taskClickListener.
                    view = ViewUtils.inflate(container, R.layout.view_award_task_item_pic);
                    view.setOnClickListener(taskClickListener);
                    view.setTag(awardDto);

                    RatioImageView pic = (RatioImageView) view.findViewById(R.id.awardImage);
                    // The "{cutStatus}" placeholder in the job image URL is replaced with the
                    // current status; a cutStatus of 2 turns ".../{cutStatus}.png" into
                    // ".../2.png". The image goes straight through PicassoUtils rather than the
                    // callback.
                    PicassoUtils.display(PicassoUtils.load(awardDto.jobImage.replace("{cutStatus}", String.valueOf(((ReimburseAwardData) awardDto).cutStatus))).fit().placeholder(R.drawable.img_placeholder), pic);

                    TextView finishTaskNum = (TextView) view.findViewById(R.id.finishTaskNum);
                    // A count of zero hides the badge; any other count is shown as text.
                    if (awardDto.finishedTasks == 0) {
                        finishTaskNum.setVisibility(View.GONE);
                    } else {
                        finishTaskNum.setText(String.valueOf(awardDto.finishedTasks));
                        finishTaskNum.setVisibility(View.VISIBLE);
                    }

                    container.addView(view);
            }

            // Made visible whenever an award exists, even if neither branch added children.
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Prefers the cover image and falls back to the product picture URL when the cover is empty.
     */
    private void loadProductImage(ProductBean good, ImageView imgView) {
        String url = good.getCoverImg();
        if (TextUtils.isEmpty(url)) {
            url = good.getPicUrl();
        }
        callback.loadImage(url, R.drawable.img_placeholder_square, imgView);
    }
}
