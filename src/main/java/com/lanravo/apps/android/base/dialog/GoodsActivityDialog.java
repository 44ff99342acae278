/*
 * Builds its whole layout in show(): a banner loaded from imageUrl, then one inflated row per
 * product in list order, then the close handler; every handler calls dismiss() before its Callback
 * method.
 */
package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

import java.util.List;

/**
 * A popup of several products under its picture. The picture reports onClick, a product
 * onProductSelected, the close button onClose; each dismisses the dialog first.
 */
public class GoodsActivityDialog extends Dialog {

    private final String imageUrl;
    private final List<ProductBean> products;
    /**
     * Must not be null; every handler calls it without a check.
     */
    private final Callback callback;

    public GoodsActivityDialog(@NonNull Activity activity, String imageUrl, List<ProductBean> products, Callback callback) {
        super(activity, R.style.DialogStyle);
        this.imageUrl = imageUrl;
        this.products = products;
        this.callback = callback;
        // Outside taps do nothing, but the dialog stays cancelable, so the back key closes it
        // without any Callback method running.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        setContentView(R.layout.dialog_goods_activity);
        ImageView image = (ImageView) findViewById(R.id.dialog_goods_activity_img);
        // The placeholder is set as the error image, used when the banner fails to load.
        PicassoUtils.display(PicassoUtils.load(imageUrl).error(R.drawable.img_placeholder), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick();
            }
        });
        ViewGroup list = (ViewGroup) findViewById(R.id.dialog_goods_activity_list);
        // products must not be null, as the for-each would throw; an empty list leaves the
        // container without rows.
        for (final ProductBean product : products) {
            View item = ViewUtils.inflate(list, R.layout.item_goods_activity);
            PicassoUtils.display(PicassoUtils.load(product.getPicUrl()).error(R.drawable.img_placeholder),
                    (ImageView) item.findViewById(R.id.item_goods_activity_img));
            ((TextView) item.findViewById(R.id.item_goods_activity_title)).setText(product.getTitle());
            ((TextView) item.findViewById(R.id.item_goods_activity_price)).setText("¥" + StringUtils.formatPrice(product.getPrice()));
            // The final loop variable gives each row's handler its own product.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    callback.onProductSelected(product);
                }
            });
            // Rows are appended in list order, so the first product appears first in the
            // container.
            list.addView(item);
        }
        findViewById(R.id.dialog_goods_activity_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClose();
            }
        });
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        super.show();
    }

    public interface Callback {
        void onClick();

        void onProductSelected(ProductBean productBean);

        void onClose();
    }
}
