package com.lanravo.apps.android.base.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.virtualightning.stateframework.anno.state.BindObserver;
import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BaseActionDialog;
import com.lanravo.apps.android.base.utils.MeasureUtils;
import com.lanravo.apps.android.base.utils.PicassoUtils;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

public class PullNewDialog extends BaseActionDialog {
    @Bind(R.id.dialog_activity_close)
    ImageView closeBtn;
    @Bind(R.id.dialog_activity_img)
    ImageView activityImg;
    @Bind(R.id.dialog_activity_container)
    LinearLayout container;
    @Bind(R.id.dialog_activity_handler)
    RefreshHandlerView handler;
    @Bind(R.id.dialogTitleTxt)
    TextView dialogTitleTxt;
    @Bind(R.id.dialogPriceTxt)
    TextView dialogPriceTxt;

    private final String imageUrl;
    private final String linkUrl;

    private final int friendCount;
    private final float earnedAmount;

    private final Callback callback;

    public PullNewDialog(@NonNull Activity activity, String imageUrl, String linkUrl, int friendCount, float earnedAmount, Callback callback) {
        super(activity);
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;

        this.friendCount = friendCount;
        this.earnedAmount = earnedAmount;
        this.callback = callback;
    }

    @Override
    protected StateRecord createStateRecord() {
        return StateRecord.a((Class) null);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_activity_pull_new);
        ButterKnife.bind(this);

        handler.showLoading();
        PicassoUtils.displayWithCallback(PicassoUtils.loadUrl(imageUrl).error(R.drawable.neterror), activityImg, new PicassoCallback(stateRecord));
        activityImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClick(linkUrl, friendCount, earnedAmount);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onClose(friendCount, earnedAmount);
            }
        });
    }

    @Override
    protected void applyWindowParams(Window window, WindowManager.LayoutParams layoutParams) {
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        int margin = MeasureUtils.dp2px(10);
        containerParams.width = layoutParams.width;
        containerParams.leftMargin = margin;
        containerParams.rightMargin = margin;
        container.setLayoutParams(containerParams);
    }

    @BindObserver
    public void onLoadPicCallback(boolean success) {
        handler.showContent();

        dialogTitleTxt.setText("" + friendCount + "位好友，共赚了");
        dialogPriceTxt.setText(StringUtils.formatPrice(earnedAmount) + "");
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
        void onClose(int friendCount, float earnedAmount);

        void onClick(String url, int friendCount, float earnedAmount);
    }
}
