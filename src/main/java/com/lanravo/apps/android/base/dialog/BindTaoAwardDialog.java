/*
 * Shows a product inside a reward-style dialog. It fills a fixed layout from a ProductBean, sizes
 * the product panel from a density-based width, and hands the confirm tap to a Callback. The
 * constructor only stores the bean and the callback. The views are filled in initViews, an
 * override of BaseActionDialog, after the layout is inflated and ButterKnife has bound the fields.
 * Cancel only dismisses, while confirm passes the dialog to the callback and leaves closing it to
 * that callback.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

import java.util.Locale;

public class BindTaoAwardDialog extends BaseActionDialog {

    @Bind(R.id.bindHeader)
    ImageView bindHeader;

    @Bind(R.id.dialog_bind_tao_award_productPic)
    RatioImageView productPic;

    @Bind(R.id.dialog_bind_tao_award_productTitle)
    TextView productTitle;

    @Bind(R.id.dialog_bind_tao_award_productPrice)
    TextView productPrice;

    @Bind(R.id.dialog_bind_tao_award_productPriceTips)
    TextView productPriceTips;

    @Bind(R.id.dialog_bind_tao_award_productSaleCount)
    TextView saleCount;

    @Bind(R.id.dialog_bind_tao_award_productBrandIcon)
    ImageView brandIcon;

    @Bind(R.id.dialog_bind_tao_award_productTips)
    TextView ProductTips;

    @Bind(R.id.dialog_bind_tao_award_productCouponTxt)
    TextView couponTxt;


    @Bind(R.id.dialog_bind_tao_award_productContainer)
    ConstraintLayout productContainer;

    @Bind(R.id.dialog_bind_tao_award_cancel)
    TextView cancel;

    @Bind(R.id.dialog_bind_tao_award_confirm)
    TextView confirm;

    /**
     * Both are read in initViews and in the confirm listener; productBean must not be null, since
     * initViews dereferences it at once.
     */
    private final ProductBean productBean;
    private final Callback callback;

    public BindTaoAwardDialog(@NonNull Activity activity, ProductBean productBean, Callback callback) {
        super(activity);
        this.productBean = productBean;
        this.callback = callback;
    }

    @Override
    protected void initViews() {
        // The layout has to be set before ButterKnife.bind, because the binder looks up every
        // @Bind id inside it.
        setContentView(R.layout.dialog_bind_tao_award);
        ButterKnife.bind(this);
        PicassoUtils.display(PicassoUtils.load(productBean.getPicUrl()), productPic);
        PicassoUtils.display(PicassoUtils.load(R.drawable.img_tao_award_bound), bindHeader);

        // TextUtils.isEmpty is true for null as well as for a zero-length string, so a missing
        // short title falls back to the full title.
        String title = productBean.getShortTitle();
        if (TextUtils.isEmpty(title)) {
            title = productBean.getTitle();
        }
        productTitle.setText(title);
        // The shown price is price minus discount, clamped at zero: a price of 10 with a discount
        // of 12 gives -2, which is shown as 0.
        double priceDiff = productBean.getPrice() - productBean.getDiscount();
        priceDiff = priceDiff < 0 ? 0 : priceDiff;

        productPrice.setText(StringUtils.formatPrice(priceDiff, 18));

        int sales = productBean.getSalesCount();
        String saleWords;
        // Counts of 10000 or more are scaled to units of ten thousand before formatting, so 25000
        // becomes 2.5F; smaller counts are shown as the plain integer.
        if (sales >= 10000) {
            saleWords = StringUtils.formatPrice(sales * 1.0F / 10000F) + "";
        } else {
            saleWords = String.valueOf(sales);
        }
        saleCount.setText(String.format("", saleWords));

        if (productBean.isTmall()) {
            brandIcon.setImageResource(R.drawable.cat_bao);
        } else {
            brandIcon.setImageResource(R.drawable.tao_bao);
        }

        // A zero coupon amount hides the coupon text altogether instead of showing a zero value.
        if (productBean.getCouponAmount()==0) {
            couponTxt.setVisibility(View.GONE);
        }else {
            couponTxt.setText(String.format(Locale.CHINA,"",productBean.getCouponAmount()));
        }


        // The panel geometry comes from a fixed 300dp width times 1.0846. If dpToPx(300F) gives
        // 900, targetWidth is 976, the top margin (int)(976 * 0.3531F) is 344 and the height
        // (int)(976 * 0.3703F) is 361.
        float contentWHRatio = 1.0846F;
        int targetWidth = (int) (MeasureUtils.dpToPx(300F) * contentWHRatio);

        // The cast requires the container's parent to supply margin-capable layout params; the
        // setLayoutParams call below makes the changed values take effect.
        ViewGroup.MarginLayoutParams container = (ViewGroup.MarginLayoutParams) productContainer.getLayoutParams();

        container.topMargin = (int) (targetWidth * 0.3531F);
        container.height = (int) (targetWidth * 0.3703F);
        productContainer.setLayoutParams(container);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm does not dismiss the dialog; the callback receives this dialog, so closing it is
        // up to the callback.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(BindTaoAwardDialog.this);
            }
        });
    }

    /**
     * Adds nothing of its own to the window setup and only defers to BaseActionDialog.
     */
    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams layoutParams) {
        super.applyWindowParams(window, layoutParams);
    }

    public interface Callback {
        void onConfirm(BindTaoAwardDialog dialog);
    }
}
