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
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class ActivityDialog extends BaseActionDialog {
    private final String imageUrl;
    private final Callback callback;

    public ActivityDialog(@NonNull Activity activity, String imageUrl, Callback callback) {
        super(activity);
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @BindObserver
    public void onLoadPicCallback(boolean finish) {
        if (finish) {
            handler.showContent();
        } else {
            handler.showError();
        }
    }

    @Bind(R.id.dialog_activity_container) LinearLayout container;
    @Bind(R.id.dialog_activity_handler) RefreshHandlerView handler;
    @Bind(R.id.dialog_activity_img) ImageView activityImg;
    @Bind(R.id.dialog_activity_close) ImageView closeBtn;

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_activity);
        ButterKnife.bind(this);
        handler.showLoading();
        PicassoUtils.into(
                PicassoUtils.load(imageUrl).error(R.drawable.neterror),
                activityImg,
                new PicassoCallback(stateRecord)
        );

        activityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityDialog.this.dismiss();
                callback.onClick();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityDialog.this.dismiss();
                callback.onClose();
            }
        });
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams params) {
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        int margin = MeasureUtils.dpToPx(10f);
        containerParams.width = params.width;
        containerParams.leftMargin = margin;
        containerParams.rightMargin = margin;
        container.setLayoutParams(containerParams);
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

    public interface Callback {
        void onClick();
        void onClose();
    }
}
