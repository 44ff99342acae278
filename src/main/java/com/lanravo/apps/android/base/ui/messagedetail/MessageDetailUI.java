/*
 * Shows one message's HTML content in a text view and loads its images through HtmlImageGetter.
 * initContent reads a UserMessage from the intent extra "Message" and closes the screen if it is
 * absent. Otherwise it wires the back button and title, then renders the content. It renders the
 * content again each time a missing image finishes downloading. Tapping the content runs the
 * protocol parsed from the message's image URL.
 */
package com.lanravo.apps.android.base.ui.messagedetail;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.other.UserMessage;
import com.lanravo.apps.android.base.protocol.cmd.RunProtocol;

public class MessageDetailUI extends BaseUI implements IMessageDetailContract.View {
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.ui_message_detail_content)
    TextView content;
    private UserMessage message;
    private Html.ImageGetter imageGetter;

    @Override
    protected IPresenter createPresenter(Bundle savedInstanceState) {
        // Delegates to the typed newPresenter, so a subclass can supply a different
        // MessageDetailPresenter.
        return newPresenter(savedInstanceState);
    }
    protected MessageDetailPresenter newPresenter(Bundle savedInstanceState) {
        return new MessageDetailPresenter(this, new MessageDetailMethod(getCustomApplication()));
    }
    @Override
    protected void configureActionBar(ActionBarUICreator builder) {
        builder.setActionBarLayout(R.layout.actionbar_title_back);
        builder.setContentLayout(R.layout.ui_message_detail);
    }
    @Override
    protected void initContent(Bundle savedInstanceState) {
        message = (UserMessage) getIntent().getSerializableExtra("Message");
        if (message == null) {
            // Without a message, nothing below runs, so no listener can touch the null field.
            finish();
        } else {
            actionbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The title is fixed text and does not come from the message.
            actionbarTitle.setText("消息中心");

            // Re-render once a missing image has been downloaded
            imageGetter = new HtmlImageGetter(getCustomApplication().getFileModule(), new HtmlImageGetter.Callback() {
                @Override
                public void onBitmapReady() {
                    // Parses the HTML again so getDrawable now finds the downloaded file in the
                    // cache. The HTML shown is the message's content.
                    showContent(message.getContent());
                }
            });

            // imageGetter has to exist before this first render, because fromHtml calls it for
            // each img tag it meets.
            showContent(message.getContent());

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result of RunProtocol.parse on the message's image URL is performed with
                    // this screen.
                    RunProtocol.parse(message.getImageUrl()).perform(MessageDetailUI.this);
                }
            });
        }

    }

    private void showContent(String data) {
        // Null or empty content leaves the text view as it was.
        if (!TextUtils.isEmpty(data)) {
            // From API 24 the flag overload is used; FROM_HTML_MODE_LEGACY keeps the output of the
            // older call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                content.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
            } else {
                //noinspection deprecation
                content.setText(Html.fromHtml(data, imageGetter, null));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
