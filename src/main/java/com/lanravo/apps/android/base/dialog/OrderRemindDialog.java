package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.PopupsPullNewBean;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

import java.util.Locale;

public class OrderRemindDialog extends Dialog {
    private final Callback callback;

    private String orderNo;
    private double rebate;

    private ImageView selectorImg;

    public OrderRemindDialog(@NonNull Context context, String orderNo, double rebate, Callback callback) {
        super(context, R.style.DialogStyle);

        this.orderNo = orderNo;
        this.rebate = rebate;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (null == window) {
            super.show();
            return;
        }

        setContentView(R.layout.dialog_order_remind);

        PopupsPullNewBean popupsPullNewBean = SysInitModule.getSysInitEntity().getPopupsPullNew();
        if (null != popupsPullNewBean) {
            RatioImageView topImg = (RatioImageView) findViewById(R.id.topImg);
            topImg.setRatio((float) popupsPullNewBean.price);
            PicassoUtils.display(PicassoUtils.loadUrl(popupsPullNewBean.imageUrl).error(R.drawable.img_placeholder).placeholder(R.drawable.img_placeholder), topImg);
            topImg.setTag(R.id.dataId, popupsPullNewBean);
            topImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    callback.onCancel(selectorImg.isSelected(), orderNo);

                    PopupsPullNewBean tag = (PopupsPullNewBean) v.getTag(R.id.dataId);
                    if (null != tag) {
                        RunProtocol.parse(tag.name).perform(v.getContext());
                    }
                }
            });
        }

        ((TextView) findViewById(R.id.titleTxt)).setText(String.format(Locale.CHINA, "已收到返利¥%s", StringUtils.formatPrice(rebate)));
        selectorImg = (ImageView) findViewById(R.id.selectorImg);
        selectorImg.setSelected(false);
        selectorImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectorImg.isSelected()) {
                    selectorImg.setSelected(false);
                    PicassoUtils.display(PicassoUtils.loadResource(R.drawable.icon_unselect_1), selectorImg);
                } else {
                    selectorImg.setSelected(true);
                    PicassoUtils.display(PicassoUtils.loadResource(R.drawable.icon_select_1), selectorImg);
                }
            }
        });

        findViewById(R.id.checkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onConfirm(selectorImg.isSelected(), orderNo);
            }
        });

        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel(selectorImg.isSelected(), orderNo);
            }
        });

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onCancel(selectorImg.isSelected(), orderNo);
            }
        });

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        Point outSize = new Point();
        display.getSize(outSize);
        layoutParams.width = outSize.x;
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;

        View container = findViewById(R.id.dialog_order_remind_container);
        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
        containerLayoutParams.width = (int) (layoutParams.width * 0.55);
        container.setLayoutParams(containerLayoutParams);

        super.show();
    }

    public interface Callback {
        void onConfirm(boolean isAutoPull, String orderNo);

        void onCancel(boolean isAutoPull, String orderNo);
    }
}
