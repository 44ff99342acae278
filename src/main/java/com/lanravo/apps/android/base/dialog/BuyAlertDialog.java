package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.dataset.other.BuyAlertBean;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class BuyAlertDialog extends BaseActionDialog {

    @BindObserver
    public void onLoadPicCallback(boolean success) {
        if (success) {
            handler.showContent();
        } else {
            handler.showError();
        }
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    public interface Callback {
        void onClick(String schema, String tag, boolean selected);
        void onClose();
    }

    @Bind(R.id.dialog_activity_container)
    LinearLayout container;

    @Bind(R.id.dialog_activity_handler)
    RefreshHandlerView handler;

    @Bind(R.id.dialog_activity_img)
    ImageView activityImg;

    @Bind(R.id.dialog_activity_close)
    ImageView closeBtn;

    @Bind(R.id.selector)
    View selector;

    @Bind(R.id.dialog_activity_button)
    View button;

    private final BuyAlertBean alertBean;
    private final Callback callback;

    public BuyAlertDialog(@NonNull Activity activity, BuyAlertBean alertBean, Callback callback) {
        super(activity);
        this.alertBean = alertBean;
        this.callback = callback;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_activity_buy_alert);
        ButterKnife.bind(this);
        handler.showLoading();
        PicassoUtils.displayWithCallback(PicassoUtils.loadUrl(alertBean.getUrl()).error(R.drawable.neterror), activityImg, new PicassoCallback(stateRecord));

        selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selector.setSelected(!selector.isSelected());
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(alertBean.getSchema(), alertBean.getTag(), selector.isSelected());
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!alertBean.isForce()) {
                    callback.onClose();
                }
            }
        });
    }

    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams layoutParams) {

        ViewGroup.MarginLayoutParams containerLP = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        int margin = MeasureUtils.dpToPx(10);
        containerLP.width = (int) (layoutParams.width * 0.85);
        containerLP.leftMargin = margin;
        containerLP.rightMargin = margin;
        container.setLayoutParams(containerLP);
    }

    private static class PicassoCallback implements com.squareup.picasso.Callback {

        private final StateRecord stateRecord;

        private PicassoCallback(StateRecord stateRecord) {
            this.stateRecord = stateRecord;
        }

        @Override
        public void onSuccess() {
            stateRecord.a("", true);
        }

        @Override
        public void onError(Exception e) {
            stateRecord.a("", false);
        }
    }
}
