/*
 * Builds a scrollable consent screen at run time. initContent fills the layout's scrollContainer
 * with spacers, styled text blocks and a divider, in the order they appear on screen, and then
 * wires the accept and decline buttons. Each block is assembled from SpannableString pieces made
 * by three style helpers. Link pieces carry a Runnable that opens a web page in WebActivity.
 * Accepting sets result 1 and finishes, while declining shows PrivacyDialog, whose second listener
 * finishes without setting any result.
 */
package com.lanravo.apps.android.base.ui.privacy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.activity.WebActivity;
import com.lanravo.apps.android.base.core.ActionBarUICreator;
import com.lanravo.apps.android.base.core.BaseUI;
import com.lanravo.apps.android.base.dialog.PrivacyDialog;
import com.lanravo.apps.android.base.environment.Constant;
import com.lanravo.apps.android.base.utils.MeasureUtils;

public class PrivacyUI extends BaseUI {

    /**
     * Parent for every generated view; it must be looked up in initContent before any add helper
     * runs, or those helpers fail with a NullPointerException.
     */
    private ViewGroup scrollContainer;

    @Override
    protected void configureActionBar(ActionBarUICreator creator) {
        creator.setContentLayout(R.layout.ui_privacy);
        // The content is fixed text built once in initContent, and the base class's refresh on
        // resume is switched off for it.
        setRefreshOnResume(false);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        scrollContainer = (ViewGroup) findViewById(R.id.scrollContainer);
        // Each add call appends to scrollContainer, so the order of calls is the order on screen;
        // spacer heights are in dp, so 10 becomes MeasureUtils.dpToPx(10) pixels.
        addSpacer(10);
        addTextBlock(new SpannableStringBuilder()
                .append(makeTitleText("感谢下载乐享优选！")));
        addSpacer(15);
        addTextBlock(new SpannableStringBuilder()
                .append(makeBodyText("您需要先了解，注册成为乐享优选用户后，方可使用本软件的网上电商/数据功能，在您注册前您仍可以浏览本软件中的商品/服务内容(如果注册，您可查看"))
                .append(makeLinkText("《乐享优选用户注册协议》", new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        // The page address reaches WebActivity under the key "jifen" and is built
                        // from Constant.baseUrl plus a fixed path; the privacy link below uses the
                        // same key with a different path.
                        bundle.putString("jifen", Constant.baseUrl + "/assets/web/game/user/userProtocol.html");
                        openActivity(WebActivity.class, bundle);
                    }
                }))
                .append(makeBodyText("。请您充分了解在使用本软件过程中我们可能收集、使用或共享您个人信息的环节，希望您着重了解知晓。")));

        addSpacer(5);
        addTextBlock(new SpannableStringBuilder()
                .append(makeTitleText("为了找到更多电商优惠货品！")));
        addTextBlock(new SpannableStringBuilder()
                .append(makeBodyText("我们会去各大电商搜索优惠商品，我们可能会收集或使用您的购买记录、浏览记录等信息。")));

        addSpacer(5);
        addTextBlock(new SpannableStringBuilder()
                .append(makeTitleText("帮您领取优惠及返利并完成订单！")));
        addTextBlock(new SpannableStringBuilder()
                .append(makeBodyText("为了完成您订单的支付、配送或售后，我们可能会收集使用您订单中的信息，相关必要信息可能需要共享给平合内店铺、支付、物流等第三方合作方。")));

        addSpacer(15);
        addTextBlock(new SpannableStringBuilder()
                .append(makeBodyText("关于您个人信息的相关问题请详见"))
                .append(makeLinkText("《乐享优选隐私政策》", new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("jifen", Constant.baseUrl + "/assets/web/game/user/userPrivacy.html");
                        openActivity(WebActivity.class, bundle);
                    }
                }))
                .append(makeBodyText("全文，请您认真阅读并充分理解，如您同意我们的政策内容，请点击同意并继续使用本软件。我们会不断完善技术和安全管理，保护您的个人信息。\n"))
        );
        addSpacer(10);
        addDivider();
        addSpacer(10);

        addTextBlock(new SpannableStringBuilder()
                .append(makeTitleText("为了顺利使用软件，可能使用您以下权限：")));
        addTextBlock(new SpannableStringBuilder()
                .append(makeBodyText("设备信息：使用设备标识码进行统计、账户安全风控和服务推送等")));
        addTextBlock(new SpannableStringBuilder()
                .append(makeBodyText("存储权限：保存订单信息、商品图、分享上传图片/视频等")));

        findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result code 1 tells the caller that the policy was accepted
                setResult(1);
                finish();
            }
        });
        // Declining never calls setResult, so the caller gets the default RESULT_CANCELED once the
        // dialog's listener finishes the screen.
        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // the dialog's second listener closes this screen
                PrivacyDialog dialog = new PrivacyDialog(PrivacyUI.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // runOnUiThread runs finish at once when already on the UI thread and
                        // posts it otherwise, so finish always happens on the main thread
                        // whichever thread the dialog calls back from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Title style is opaque black, 16sp converted to pixels with MeasureUtils.spToPx, and bold;
     * each span covers the whole string with flags 0.
     */
    private SpannableString makeTitleText(String text) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(0xFF000000), 0, text.length(), 0);
        sp.setSpan(new AbsoluteSizeSpan(MeasureUtils.spToPx(16)), 0, text.length(), 0);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return sp;
    }

    /**
     * Body style matches the title at 12sp without bold, so it can sit in one block beside link
     * pieces of the same size.
     */
    private SpannableString makeBodyText(String text) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(0xFF000000), 0, text.length(), 0);
        sp.setSpan(new AbsoluteSizeSpan(MeasureUtils.spToPx(12)), 0, text.length(), 0);
        return sp;
    }

    /**
     * Link pieces are red at 12sp and carry a ClickableSpan that runs the given action when the
     * text is tapped.
     */
    private SpannableString makeLinkText(String text, final Runnable action) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(0xFFE40000), 0, text.length(), 0);
        sp.setSpan(new AbsoluteSizeSpan(MeasureUtils.spToPx(12)), 0, text.length(), 0);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }
        }, 0, text.length(), 0);
        return sp;
    }

    private void addDivider() {
        View view = new View(this);
        view.setBackgroundColor(0xFFE8E8E8);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                MeasureUtils.dpToPx(0.5f)));
        scrollContainer.addView(view);
    }

    private void addSpacer(float height) {
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                MeasureUtils.dpToPx(height)));
        scrollContainer.addView(view);
    }

    /**
     * Wraps one builder in a new full-width TextView whose height follows its text; all styling
     * comes from the spans, not from TextView attributes.
     */
    private void addTextBlock(SpannableStringBuilder spannableString) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans in link pieces would still be drawn but
        // would never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        scrollContainer.addView(textView);
    }

}
