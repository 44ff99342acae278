package com.lanravo.apps.android.base.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.PopupsPullNewBean;
import com.lanravo.apps.android.base.environment.CustomApplication;
import com.lanravo.apps.android.base.environment.module.SysInitModule;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.ToastUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;

/**
 * Full-width popup offering subscribe, copy, confirm and cancel actions, plus an optional top
 * banner. Both Callback methods must be non-null-safe, as callback is called without a null check.
 */
public class CashSubscribeDialog extends Dialog {

    private final Callback callback;

    public CashSubscribeDialog(@NonNull Context context, Callback callback) {
        super(context, R.style.DialogStyle);
        this.callback = callback;
    }

    @Override
    public void show() {
        // Content and listeners are rebuilt on every show(), so showing again rebinds fresh views
        // rather than reusing old ones.
        setContentView(R.layout.dialog_cash_subscribe);
        findViewById(R.id.dialog_cash_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSubscribe();
            }
        });
        findViewById(R.id.dialog_cash_copyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any clipboard failure is swallowed so the toast still appears.
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "示例好物优惠券"));
                    }
                } catch (Throwable ignored) {
                }
                ToastUtils.show(CustomApplication.getInstance(), "复制成功");
            }
        });
        findViewById(R.id.dialog_cash_confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the text is copied, then onConfirm runs. A
                // clipboard failure never blocks the callback.
                dismiss();
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "示例好物优惠券"));
                    }
                } catch (Throwable ignored) {
                }
                callback.onConfirm();
            }
        });
        findViewById(R.id.dialog_cash_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With no banner data the top image keeps its layout defaults and gets no ratio, image or
        // click handler.
        PopupsPullNewBean popupsPullNewBean = SysInitModule.getSysInitEntity().getPopupsPullNew();
        if (popupsPullNewBean != null) {
            RatioImageView imageView = (RatioImageView) findViewById(R.id.topImg);
            imageView.setRatio((float) popupsPullNewBean.price);
            PicassoUtils.into(PicassoUtils.load(popupsPullNewBean.imageUrl)
                            .error(R.drawable.img_placeholder)
                            .placeholder(R.drawable.img_placeholder),
                    imageView);
            // The bean is kept on the view's tag so the click handler reads it from the clicked
            // view.
            imageView.setTag(R.id.dataId, popupsPullNewBean);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    PopupsPullNewBean popupsPullNewBean = (PopupsPullNewBean) v.getTag(R.id.dataId);
                    if (popupsPullNewBean != null) {
                        // The bean's name is handed to RunProtocol, which parses it and executes
                        // it against the view's context.
                        RunProtocol.parse(popupsPullNewBean.name).perform(v.getContext());
                    }
                }
            });
        }
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);
        final Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        Point size = new Point();
        display.getSize(size);
        // The window spans the full display width with zero margins. The attributes are applied
        // before super.show() so the first frame already uses them.
        wl.width = size.x;
        wl.horizontalMargin = 0f;
        wl.verticalMargin = 0f;
        window.setAttributes(wl);
        super.show();
    }

    public interface Callback {
        void onConfirm();

        void onSubscribe();
    }
}
