package com.lanravo.apps.android.base.ui.goodshare;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * The product's Taobao password text (the last page when the product has a coupon): loading until
 * the password arrives (event EVENT_PASSWORD), then the text with copy and share buttons, or a
 * reload button when it failed.
 */
public class TaoPasswordPage extends BasePage<Object> {
    private final IGoodSharePageCallback callback;
    private ProgressBar loadBar;
    private View contentFrame;
    private View reloadFrame;
    private TextView passwordTxt;
    private TextView rateTxt;

    public TaoPasswordPage(IGoodSharePageCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.item_share_tao_password);
        loadBar = (ProgressBar) view.findViewById(R.id.item_share_password_loadBar);
        contentFrame = view.findViewById(R.id.item_share_password_content);
        reloadFrame = view.findViewById(R.id.item_share_password_reload);
        passwordTxt = (TextView) view.findViewById(R.id.item_share_password_text);
        rateTxt = (TextView) view.findViewById(R.id.item_share_password_rate);
        view.findViewById(R.id.item_share_password_copyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.copyPassword();
            }
        });
        view.findViewById(R.id.item_share_password_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.sharePassword();
            }
        });
        view.findViewById(R.id.item_share_password_reloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                callback.reloadPassword();
            }
        });
        return view;
    }

    @Override
    public boolean isViewOwner(View view) {
        return getView() == view;
    }

    @Override
    public void attach(ViewGroup container) {
        container.addView(getView());
        showLoading();
        callback.onPageAttached(getPosition());
    }

    @Override
    public void detach(ViewGroup container) {
        container.removeView(getView());
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void recycle() {
    }

    @Override
    public void onEvent(Object... objects) {
        if ((int) objects[0] != ShareGoodPage.EVENT_PASSWORD || passwordTxt == null) {
            return;
        }
        if ((boolean) objects[1]) {
            passwordTxt.setText((String) objects[2]);
            rateTxt.setText(passwordTxt.getContext().getString(R.string.s8_share_commission,
                    StringUtils.formatNumber((float) objects[3])));
            loadBar.setVisibility(View.GONE);
            reloadFrame.setVisibility(View.GONE);
            contentFrame.setVisibility(View.VISIBLE);
        } else {
            loadBar.setVisibility(View.GONE);
            contentFrame.setVisibility(View.GONE);
            reloadFrame.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        loadBar.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.GONE);
        reloadFrame.setVisibility(View.GONE);
    }
}
