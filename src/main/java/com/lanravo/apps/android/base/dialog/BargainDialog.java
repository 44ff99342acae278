/*
 * Shows a friend's request to cut a product's price and lets the user help. initViews fills the
 * views from awardData.bargainCutInfo and wires the buttons. The first click on the main button
 * hides the dialog, shows progress on the hosting BaseUI and sends a DoBargainRequest carrying
 * state id "s_0" and this dialog's stateRecord. The response arrives in onBargainCallback, which
 * re-shows the dialog, switches the handler view to Success or Failure and sets bargainDone. After
 * that, the same button reports the award through Callback.onBargainDone and dismisses.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dataset.award.BargainAwardData;
import com.lanravo.apps.android.base.dataset.award.BargainCutInfo;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.entity.IncomeEntity;
import com.lanravo.apps.android.base.environment.module.HttpModule;
import com.lanravo.apps.android.base.environment.module.UserModule;
import com.lanravo.apps.android.base.extended.callback.IntervalClickListener;
import com.lanravo.apps.android.base.request.DoBargainRequest;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;
import com.lanravo.apps.android.util.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

public class BargainDialog extends BaseActionDialog {

    /**
     * Receives onBargainDone when a finished bargain is reported, and onClose when the close
     * button is pressed.
     */
    private final Callback callback;
    /**
     * Source of everything displayed. initViews reads bargainCutInfo and its productBean without
     * null checks, so both must be present before the views are built.
     */
    private final BargainAwardData awardData;
    private final boolean showUserTips;

    private ImageView closeBtn;
    private RatioImageView picView;
    private TextView titleView;
    private CircleImageView userPicView;
    private TextView userTipsView;
    private TextView nameView;
    private TextView tipsView;
    private TextView priceView;
    private TextView orgPriceView;
    private RefreshHandlerView handlerView;
    private TextView btnView;
    private TextView successTips;
    private TextView failureTips;
    private TextView timeView;
    /**
     * Starts false and becomes true only in onBargainCallback, after a successful response while a
     * current IncomeEntity exists. It switches btnView's click from sending the request to
     * reporting the award and dismissing.
     */
    private boolean bargainDone;

    public BargainDialog(@NonNull Activity context, BargainAwardData awardData, boolean showUserTips, Callback callback) {
        super(context);
        this.awardData = awardData;
        this.showUserTips = showUserTips;
        this.callback = callback;
        // Outside touches do not dismiss the dialog. Unlike BecomeAgentDialog,
        // setCancelable(false) is not called here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_bargain);

        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        picView = (RatioImageView) findViewById(R.id.pic);
        titleView = (TextView) findViewById(R.id.title);
        userPicView = (CircleImageView) findViewById(R.id.userPic);
        userTipsView = (TextView) findViewById(R.id.userTips);
        nameView = (TextView) findViewById(R.id.name);
        tipsView = (TextView) findViewById(R.id.tips);
        priceView = (TextView) findViewById(R.id.price);
        orgPriceView = (TextView) findViewById(R.id.orgPrice);
        handlerView = (RefreshHandlerView) findViewById(R.id.handler);
        btnView = (TextView) findViewById(R.id.btn);
        successTips = (TextView) findViewById(R.id.successTips);
        failureTips = (TextView) findViewById(R.id.failureTips);
        timeView = (TextView) findViewById(R.id.time);

        final BargainCutInfo bargainCutInfo = awardData.bargainCutInfo;
        final ProductBean productBean = bargainCutInfo.productBean;

        // Asks StringUtils.getSizedImageUrl for a 300-sized picture URL and shows the square
        // placeholder until the image loads.
        PicassoUtils.display(PicassoUtils.load(StringUtils.getSizedImageUrl(productBean.getPicUrl(), 300, true)).placeholder(R.drawable.img_placeholder_square), picView);

        String title = productBean.getShortTitle();
        // TextUtils.isEmpty treats both null and "" as empty, so either case falls back to the
        // full title.
        if (TextUtils.isEmpty(title)) {
            title = productBean.getTitle();
        }
        titleView.setText(title);

        PicassoUtils.display(PicassoUtils.load(bargainCutInfo.avatarPath).placeholder(R.drawable.img_placeholder_circle), userPicView);

        nameView.setText(String.format(Locale.CHINA, "好友%s请您帮忙砍价", bargainCutInfo.nickName));

        // Shown price = product price minus the total already cut. For example, a price of 99.0
        // with totalPrice 20.0 displays formatPrice(79.0).
        priceView.setText(StringUtils.formatPrice(productBean.getPrice() - bargainCutInfo.totalPrice));

        // setFlags replaces every existing paint flag with strike-through only. That is why
        // anti-aliasing is switched back on in the next line.
        orgPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orgPriceView.getPaint().setAntiAlias(true);
        orgPriceView.getPaint().setTypeface(Typeface.DEFAULT);
        String orgPriceTips;
        // A zero coupon amount labels the struck price as the plain store price; any other amount
        // labels it as the after-coupon price. isTmall() picks the store name in both cases.
        if (productBean.getCouponAmount() == 0) {
            orgPriceTips = productBean.isTmall() ? "天猫价" : "淘宝价";
        } else {
            orgPriceTips = productBean.isTmall() ? "天猫券后价" : "淘宝券后价";
        }
        orgPriceView.setText(String.format(Locale.CHINA, "%s%s", orgPriceTips, StringUtils.formatPrice(productBean.getPrice())));

        if (showUserTips) {
            userTipsView.setVisibility(View.VISIBLE);
        } else {
            userTipsView.setVisibility(View.GONE);
        }

        timeView.setText(String.format(Locale.CHINA, "助力截止至 : %s", DateUtils.formatDate(awardData.bargainCutInfo.endTime)));

        btnView.setOnClickListener(new IntervalClickListener() {
            @Override
            public void onClickAction(View v) {
                // After a completed bargain, the award comes from findAward(84, 86) cast to
                // BargainAwardData. dismiss() runs even when there is no current IncomeEntity, in
                // which case the callback is skipped.
                if (bargainDone) {
                    IncomeEntity ie = UserModule.getCurrentIncome();
                    if (ie != null) {
                        callback.onBargainDone((BargainAwardData) ie.findAward(84, 86));
                    }
                    dismiss();
                } else {
                    // Without a BaseUI the click has no effect at all.
                    BaseUI h = getUi();
                    if (h != null) {
                        // The dialog is hidden rather than dismissed, so onBargainCallback can
                        // bring it back with reshow().
                        hide();
                        h.showProgress("请稍后");
                        DoBargainRequest r = new DoBargainRequest();
                        // "s_0" is the same id the generated binder uses for the onBargainCallback
                        // observer.
                        r.setStateId("s_0");
                        r.setStateRecord(stateRecord);
                        r.mode = bargainCutInfo.mode;
                        r.bargainId = bargainCutInfo.uuid;
                        r.unionId = bargainCutInfo.unionId;
                        // getCurrentUser() is used without a null check, so a logged-in user is
                        // assumed here.
                        r.scanUnionId = UserModule.getCurrentUser().getUnionId();
                        HttpModule.newCall(r);
                    }
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClose();
                dismiss();
            }
        });
        // Starts the handler view in the "Invite" state; onBargainCallback later switches it to
        // "Success" or "Failure".
        handlerView.showState("Invite");
    }

    /**
     * If the BaseUI is gone, nothing happens: the progress is not dismissed and the dialog stays
     * hidden. On success, the deadline is hidden and the JSON "status" decides what is shown.
     * fastjson's getIntValue gives 0 for a missing key, so a body without status also shows
     * Success. When success is false, only errMsg is toasted.
     */
    @BindObserver
    public void onBargainCallback(boolean success, JSONObject jo, String errMsg) {
        BaseUI h = getUi();
        if (h != null) {
            h.dismissProgress();
            reshow();
            if (success) {
                timeView.setVisibility(View.GONE);
                if (jo.getIntValue("status") == 0) {
                    handlerView.showState("Success");
                    successTips.setText(jo.getString("message"));
                } else {
                    handlerView.showState("Failure");
                    failureTips.setText(jo.getString("message"));
                }
                final IncomeEntity e = UserModule.getCurrentIncome();
                if (e != null) {
                    // Set for any successful response, whatever the status, so the button becomes
                    // the invite-your-own-friends action and the next click reports the award.
                    bargainDone = true;
                    btnView.setText("我也要邀请好友砍价");
                    ((BargainAwardData) e.findAward(84, 86)).cutStatus = 0;
                    // Runs right after the cached award's cutStatus has been reset to 0.
                    UserModule.getInstance().notifyLoaded();
                }
            } else {
                h.showToast(errMsg);
            }
        }
    }

    /**
     * Implemented by the caller. onBargainDone may receive null if findAward finds nothing,
     * because the cast result is passed through unchecked.
     */
    public interface Callback {

        void onBargainDone(BargainAwardData bargainAwardData);

        void onClose();

    }

}
