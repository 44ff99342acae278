package com.lanravo.apps.android.base.ui.arrangebrand;

import android.os.Bundle;

import com.virtualightning.stateframework.state.StateRecord;
import com.lanravo.apps.android.base.core.IPresenter;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.other.ProductBean;
import com.lanravo.apps.android.base.environment.module.mobilecount.CommonMobileCountBody;
import com.lanravo.apps.android.base.environment.module.mobilecount.MobileCountBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents the topic brand screen. onInit reads the topic and a tracking body; it closes the view
 * when no topic is found, and otherwise shows the title and a one-item topic list. onSaveState
 * writes back the same two keys. Pagers call bindState to load data through methods.onTopicAction,
 * and their item clicks come back through clickCallback, which builds tracking bodies and routes
 * them to the view.
 */
public class ArrangeBrandPresenter extends IPresenter<IArrangeBrandContract.View, IArrangeBrandContract.Method> {

    protected TopicBean topic;
    protected CommonMobileCountBody mobileCountBody;

    /**
     * Dispatches on what: 0 opens a topic, 1 a product and 2 a video, while any other value is
     * ignored. It needs mobileCountBody to be set, which onInit or a subclass constructor does.
     */
    private ViewHolderCallback clickCallback = new ViewHolderCallback() {
        @Override
        public void onClick(int what, Object... args) {
            switch (what) {
                case 0: {//专题
                    TopicBean topic = (TopicBean) args[0];
                    // Each click copies the base body, so per-click fields never leak into the
                    // next click or into saved state.
                    CommonMobileCountBody mobileCount = mobileCountBody.copy();
                    // The topic id comes from the clicked topic, not from this presenter's topic.
                    mobileCount.setClickAt(30).setTarget(30).setTact("l").setTopicId(topic.getIdx());
                    view.showTopic(topic, mobileCount);
                    break;
                }
                case 1: {//产品
                    ProductBean product = (ProductBean) args[0];
                    CommonMobileCountBody mobileCount = mobileCountBody.copy();
                    // Unlike case 0, the topic id here is this presenter's own topic. Index and
                    // page are sent as strings, for example 3 and 2 become "3" and "2".
                    mobileCount.setClickAt(30).setTarget(60).setTopicId(ArrangeBrandPresenter.this.topic.getIdx()).setGoodsId(product.getGoodsId())
                            .put("cidx", String.valueOf(product.getIndex())).put("cpage", String.valueOf(product.getPage()));
                    view.showProduct(product, mobileCount);
                    break;
                }
                case 2: {// video
                    TopicBean topicBean = (TopicBean) args[0];
                    view.showVideoDialog(topicBean.getVideoUrl(), null);
                    break;
                }
                default:
                    break;
            }
        }

    };

    public ArrangeBrandPresenter(IArrangeBrandContract.View mainView, IArrangeBrandContract.Method mainMethod) {
        super(mainView, mainMethod);
    }

    @Override
    protected void onInit(Bundle instanceState) {

        MixDataBundle bundle = new MixDataBundle(view.getIntent(), instanceState);

        topic = (TopicBean) bundle.getSerializable("topicBean");

        // No topic: in ArrangeBrandUI, close finishes the activity.
        if (topic == null) {
            view.close();
        } else {
            // showTitle receives the topic title; ArrangeBrandUI shows it as the action bar title.
            view.showTitle(topic.getTitle());
            mobileCountBody = (CommonMobileCountBody) bundle.getSerializable("mobileCount");
            // Without a saved body an empty one is used, so clicks can still copy it.
            if (mobileCountBody == null) {
                mobileCountBody = new CommonMobileCountBody();
            }
            List<TopicBean> topics = new ArrayList<>();
            topics.add(topic);
            view.showTopics(topics);
        }
    }

    public void bindState(TopicBean topic, StateRecord stateRecord) {
        // The pager's StateRecord is passed along with the topic to the method layer.
        methods.onTopicAction(topic, stateRecord);
    }

    public ViewHolderCallback getClickCallback() {
        return clickCallback;
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        MixDataBundle bundle = new MixDataBundle(outState);
        bundle.putSerializable("topicBean", topic);
        bundle.putSerializable("mobileCount", mobileCountBody);
    }

    public void onProductCount(ProductBean product, MobileCountBody baseMobileCount) {
        // A body that is not a CommonMobileCountBody throws a ClassCastException here.
        view.showProduct(product, (CommonMobileCountBody) baseMobileCount);
    }
}
