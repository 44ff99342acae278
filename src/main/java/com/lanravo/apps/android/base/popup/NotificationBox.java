/*
 * Full-width drop-down popup that shows a PopupBean's title below an anchor view and reacts to
 * taps. The constructor inflates the layout and binds the views through ButterKnife. show stores
 * the anchor and fills in the text, then either shows the popup at once or waits for
 * setVisible(true). A tap on the root opens the bean through OpenMethodUtils and closes the popup;
 * a tap on cancel only closes it. In both cases StateRecord.b is called first with "gs_9".
 */
package com.lanravo.apps.android.base.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.other.PopupBean;
import com.lanravo.apps.android.base.utils.OpenMethodUtils;
import com.lanravo.apps.android.view.FormatTextView;

import java.lang.ref.WeakReference;

public class NotificationBox extends PopupWindow {
    /**
     * Compared with popupBean.getPopupType(). Only TYPE_RECENT_VIEW changes the text, by adding a
     * fixed prefix to the title.
     */
    public static int TYPE_ALERT = 1;
    public static int TYPE_BANNER = 2;
    public static int TYPE_RECENT_VIEW = 3;
    private final PopupBean popupBean;
    @Bind(R.id.popup_notification_rootView)
    View rootView;
    @Bind(R.id.popup_notification_text)
    FormatTextView formatText;
    /**
     * Held weakly so the popup does not keep the context alive. Once the context is collected,
     * onClick does nothing, not even dismiss.
     */
    private WeakReference<Context> contextRef;
    private int yOffset;
    private View anchorView;

    public NotificationBox(Context context, PopupBean bean) {
        super(context);

        contextRef = new WeakReference<>(context);
        popupBean = bean;

        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.popup_notification, null);

        setContentView(view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setAnimationStyle(R.style.NotificationPopup);
        // Must come after setContentView, because the views are looked up inside getContentView().
        ButterKnife.bind(this, getContentView());
    }

    public void show(View anchor, boolean showAtOnce) {
        anchorView = anchor;
        int popupType = popupBean.getPopupType();
        // An empty or null title leaves the text view as it was.
        if (!TextUtils.isEmpty(popupBean.getTitle())) {
            String recentViewPrefix = popupType == TYPE_RECENT_VIEW ? "刚刚在看：" : "";
            formatText.setText(recentViewPrefix + popupBean.getTitle());
        }
        // With showAtOnce false, only the anchor and the text are prepared; setVisible(true) shows
        // the popup later.
        if (showAtOnce) {
            showAsDropDown(anchor, 0, yOffset);
        }
    }

    @OnClick({R.id.popup_notification_rootView, R.id.popup_notification_cancel})
    public void onClick(View view) {
        Context context = contextRef.get();
        if (context != null) {
            switch (view.getId()) {
                case R.id.popup_notification_rootView: {
                    StateRecord.b("gs_9", (PopupBean) null);
                    OpenMethodUtils.open(context, popupBean);
                    dismiss();
                    break;
                }
                case R.id.popup_notification_cancel: {
                    StateRecord.b("gs_9", (PopupBean) null);
                    dismiss();
                    break;
                }
            }
        }
    }

    /**
     * show must run first, because show is the only place anchorView is set.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            showAsDropDown(anchorView, 0, yOffset);
        } else {
            dismiss();
        }
    }
}
