/*
 * Shows one poster page in the share pager and switches it among three states: loading, the poster
 * bitmap, or a reload frame. The page goes back to loading every time it is attached, then asks
 * the callback by position for what has already arrived. Pictures and the saved mark arrive
 * through onEvent, which drops events meant for other positions. The reload button returns to
 * loading and asks the callback to make this position's poster again. Subclasses change only the
 * label.
 */
package com.lanravo.apps.android.base.ui.goodshare;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.BasePage;
import com.lanravo.apps.android.base.utils.ViewUtils;

/**
 * The product's share poster. It shows loading until its picture arrives (event EVENT_IMAGE for its
 * position), and a reload button when making the picture failed.
 */
public class ShareGoodPage extends BasePage<Object> {
    /** (position, success, bitmap): the poster of a page. */
    public static final int EVENT_IMAGE = 0;
    /** (success, text, commissionRate): the Taobao password. */
    public static final int EVENT_PASSWORD = 1;
    /** (position): the poster of a page was saved. */
    public static final int EVENT_SAVED = 2;

    /**
     * Shared with subclasses; it receives reload requests and attach notices for this page's
     * position.
     */
    protected final IGoodSharePageCallback callback;
    private ProgressBar loadBar;
    private ImageView imageView;
    private View reloadFrame;
    private TextView savedTxt;

    public ShareGoodPage(IGoodSharePageCallback callback) {
        this.callback = callback;
    }

    /** The label over the poster. */
    protected int getLabel() {
        return R.string.s8_share_poster_good;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = ViewUtils.inflate(parent, R.layout.item_share_good);
        loadBar = (ProgressBar) view.findViewById(R.id.item_share_good_loadBar);
        imageView = (ImageView) view.findViewById(R.id.item_share_good_imgView);
        reloadFrame = view.findViewById(R.id.item_share_good_reload);
        savedTxt = (TextView) view.findViewById(R.id.item_share_good_saved);
        ((TextView) view.findViewById(R.id.item_share_good_label)).setText(getLabel());
        view.findViewById(R.id.item_share_good_reloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to loading before the request means an answer that comes back at once
                // is not covered up by this click.
                showLoading();
                callback.reloadPage(getPosition());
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
        // Loading is set before onPageAttached, so a picture the callback sends straight back for
        // this position replaces the spinner instead of being hidden by it.
        showLoading();
        callback.onPageAttached(getPosition());
    }

    @Override
    public void detach(ViewGroup container) {
        container.removeView(getView());
        if (imageView != null) {
            // Dropping the bitmap when the page leaves the container lets it be freed; the next
            // attach shows loading and asks for the picture again.
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void recycle() {
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public void onEvent(Object... objects) {
        // objects[0] is the event code; the meaning of the other slots depends on it, as listed by
        // the EVENT_ constants.
        int event = (int) objects[0];
        // imageView is null until createView has run, so any event before then is dropped.
        if (imageView == null) {
            return;
        }
        switch (event) {
            case EVENT_IMAGE:
                if ((int) objects[1] != getPosition()) {
                    break;
                }
                // A success flag with a null bitmap is treated like a failure and shows the reload
                // button.
                if ((boolean) objects[2] && objects[3] != null) {
                    showBitmap((Bitmap) objects[3]);
                } else {
                    showReload();
                }
                break;
            case EVENT_SAVED:
                if ((int) objects[1] == getPosition()) {
                    savedTxt.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        loadBar.setVisibility(View.GONE);
        reloadFrame.setVisibility(View.GONE);
    }

    private void showLoading() {
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        reloadFrame.setVisibility(View.GONE);
        savedTxt.setVisibility(View.GONE);
    }

    private void showReload() {
        imageView.setImageBitmap(null);
        imageView.setVisibility(View.GONE);
        loadBar.setVisibility(View.GONE);
        reloadFrame.setVisibility(View.VISIBLE);
    }
}
