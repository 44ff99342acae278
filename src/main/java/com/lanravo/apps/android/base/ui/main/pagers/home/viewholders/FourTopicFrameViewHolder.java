/*
 * Shows a home-page frame of four topic images. The second slot, held in longTopicHandler, shows
 * either a topic image or a countdown panel, chosen by the bean bag's CountDownHelperBean.
 * bindBeanBag stores the four sub-topics and picks what that slot shows. onDisplay marks the
 * holder attached and loads images. onRecycle stops the countdown and clears images. A
 * self-reposting runnable updates the countdown each second and swaps in the topic image once the
 * count ends. Clicks reach the callback with slot index 0 to 3, or with code 12 or 13 from the
 * countdown panels.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.lanravo.apps.android.R;
import com.lanravo.apps.android.base.dataset.award.CountDownHelperBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.ui.goods.IGoodViewHolderCallback;
import com.lanravo.apps.android.base.ui.goods.viewholder.BaseGoodsViewHolder;
import com.lanravo.apps.android.base.ui.main.pagers.home.viewbean.FourTopicFrameBeanBag;
import com.lanravo.apps.android.base.utils.StringUtils;
import com.lanravo.apps.android.base.utils.ViewUtils;
import com.lanravo.apps.android.base.widgets.RatioImageView;
import com.lanravo.apps.android.base.widgets.RefreshHandlerView;

import java.util.List;

public class FourTopicFrameViewHolder extends BaseGoodsViewHolder {
    /**
     * The constructor calls setOnClickListener on these right after super returns, so they must
     * already be bound by then.
     */
    @Bind(R.id.view_home_four_topic_frame_bigTopic) ImageView bigTopic;
    @Bind(R.id.view_home_four_topic_frame_topicHandler) RefreshHandlerView longTopicHandler;
    @Bind(R.id.view_home_four_topic_frame_smallTopic) RatioImageView smallTopic;
    @Bind(R.id.view_home_four_topic_frame_normalTopic) RatioImageView normalTopic;
    /**
     * Whatever image child longTopicHandler currently shows for the second topic; it stays null
     * until image mode is shown, which is why onRecycle checks it.
     */
    ImageView topImage;

    private FourTopicFrameBeanBag beanBag;
    private TopicBean bigTopicBean;
    private TopicBean topTopicBean;
    private TopicBean smallTopicBean;
    private TopicBean normalTopicBean;

    /**
     * Set by onDisplay and cleared by onRecycle; countDownRunnable exits without rescheduling
     * while this is false.
     */
    private boolean attached = false;

    public FourTopicFrameViewHolder(ViewGroup parent, IGoodViewHolderCallback callback) {
        super(ViewUtils.inflate(parent, R.layout.view_home_four_topic_frame), callback);
        bigTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing number is the slot index: big 0, top 1, small 2, normal 3.
                callback.onClick(getItemViewType(), bigTopicBean, 0);
            }
        });
        // Kept as a field rather than attached here, because the top image view only exists once
        // longTopicHandler shows it, in bindBeanBag or at the end of the countdown.
        topClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), topTopicBean, 1);
            }
        };
        smallTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), smallTopicBean, 2);
            }
        });
        normalTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(getItemViewType(), normalTopicBean, 3);
            }
        });
        // Attached to the cool-down panel when the runnable first shows it; 12 here and 13 below
        // tell the callback which countdown panel was tapped.
        coolDownClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(12);
            }
        };
        waitClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onClick(13);
            }
        };
    }

    public void bindBeanBag(FourTopicFrameBeanBag beanBag) {
        this.beanBag = beanBag;

        // Needs at least four sub-topics, or get throws IndexOutOfBoundsException; list order
        // fixes which topic lands in which slot.
        List<TopicBean> subTopics = beanBag.getFourTopicFrame().getSubTopics();

        bigTopicBean = subTopics.get(0);
        topTopicBean = subTopics.get(1);
        smallTopicBean = subTopics.get(2);
        normalTopicBean = subTopics.get(3);

        CountDownHelperBean countDownHelper = beanBag.getCountDownHelper();
        // No helper or state 0 means there is no countdown, so the topic image is shown at once.
        // countDownView is reset so a later countdown re-shows its panel.
        if (countDownHelper == null || countDownHelper.getState() == 0) {
            topImage = (ImageView) longTopicHandler.showChild(R.id.view_home_four_topic_frame_topic);
            countDownView = null;

            topImage.setTag(R.id.dataId, topTopicBean);
            topImage.setOnClickListener(topClickListener);
        } else {
            // Posted to run later on the view's thread; it does nothing unless attached has been
            // set by onDisplay by the time it runs.
            itemView.post(countDownRunnable);
        }

        bigTopic.setTag(bigTopicBean);
        smallTopic.setTag(smallTopicBean);
        normalTopic.setTag(normalTopicBean);

    }

    @Override
    public void onDisplay() {
        attached = true;

        // The top image is not loaded here in countdown mode; the runnable loads it when the count
        // ends.
        callback.loadImage(bigTopicBean.getImgUrl(), R.drawable.img_placeholder_four_left, bigTopic);
        callback.loadImage(smallTopicBean.getImgUrl(), R.drawable.img_placeholder_four_bottom_left, smallTopic);
        callback.loadImage(normalTopicBean.getImgUrl(), R.drawable.img_placeholder_four_bottom_right, normalTopic);

        CountDownHelperBean countDownHelper = beanBag.getCountDownHelper();
        // Same test as bindBeanBag, so topImage here is the view that bindBeanBag just showed.
        if (countDownHelper == null || countDownHelper.getState() == 0) {
            callback.loadImage(topTopicBean.getImgUrl(), R.drawable.img_placeholder_four_top, topImage);
        }
    }

    @Override
    public void onRecycle() {
        // Removing queued callbacks breaks the one-second loop; clearing attached also makes any
        // run already under way on a later post exit early.
        itemView.removeCallbacks(countDownRunnable);
        attached = false;
        callback.clearImage(bigTopic);
        callback.clearImage(smallTopic);
        callback.clearImage(normalTopic);
        if (topImage != null) callback.clearImage(topImage);
    }

    private final View.OnClickListener topClickListener;
    private final View.OnClickListener coolDownClickListener;
    private final View.OnClickListener waitClickListener;

    private View countDownView;
    /**
     * Refreshes the helper, then either updates the hour, minute and second fields and reposts
     * itself one second later, or, when the state falls to 0 or below, switches the slot to the
     * topic image.
     */
    private Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            if (!attached) return;
            if (beanBag == null) return;

            CountDownHelperBean countDownHelper = beanBag.getCountDownHelper();
            if (countDownHelper == null || countDownHelper.getState() == 0) return;
            countDownHelper.refresh();
            if (countDownHelper.getState() > 0) {// still counting
                TextView hour;
                TextView minute;
                TextView second;
                if (countDownHelper.getType() == 1) {// count down state
                    // Comparing ids keeps the panel from being re-shown on every tick and still
                    // swaps panels when the type changes between ticks.
                    if (countDownView == null || countDownView.getId() != R.id.view_home_four_topic_frame_count_down_wait) {// first time display or coolDown to wait
                        countDownView = longTopicHandler.showChild(R.id.view_home_four_topic_frame_count_down_wait);
                        countDownView.setOnClickListener(waitClickListener);
                    }
                    hour = (TextView) countDownView.findViewById(R.id.view_home_four_topic_frame_count_down_hour);
                    minute = (TextView) countDownView.findViewById(R.id.view_home_four_topic_frame_count_down_minute);
                    second = (TextView) countDownView.findViewById(R.id.view_home_four_topic_frame_count_down_second);
                } else {// coolDown state
                    if (countDownView == null || countDownView.getId() != R.id.view_home_four_topic_frame_count_down_coolDown) {
                        countDownView = longTopicHandler.showChild(R.id.view_home_four_topic_frame_count_down_coolDown);
                        countDownView.setOnClickListener(coolDownClickListener);
                    }
                    hour = (TextView) countDownView.findViewById(R.id.view_home_four_topic_frame_count_down_hour);
                    minute = (TextView) countDownView.findViewById(R.id.view_home_four_topic_frame_count_down_minute);
                    second = (TextView) countDownView.findViewById(R.id.view_home_four_topic_frame_count_down_second);
                }

                // Worked example: 3725500 ms gives 3725 s, so seconds 5; then 62 minutes, so
                // minutes 2 and hours 1. Hours are not wrapped, so 90000 s shows 25 hours.
                long time = countDownHelper.getRemainingTime() / 1000;
                long s = time % 60;
                second.setText(StringUtils.formatTwoDigits(s));
                time /= 60;
                long m = time % 60;
                minute.setText(StringUtils.formatTwoDigits(m));
                hour.setText(StringUtils.formatTwoDigits(time / 60));

                itemView.postDelayed(this, 1000);

            } else {// count down end
                // Mirrors the no-countdown branch of bindBeanBag and also loads the image, since
                // onDisplay skipped it while the countdown ran.
                topImage = (ImageView) longTopicHandler.showChild(R.id.view_home_four_topic_frame_topic);
                countDownView = null;
                topImage.setTag(R.id.dataId, topTopicBean);
                topImage.setOnClickListener(topClickListener);

                callback.loadImage(topTopicBean.getImgUrl(), R.drawable.img_placeholder_four_top, topImage);
            }
        }
    };

}
