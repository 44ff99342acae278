/*
 * Serializable holder that gathers the beans, award list, label and three flags for one frame,
 * with no logic beyond plain getters and setters. Callers fill it through the setters and read it
 * back through the getters, so nothing here enforces which fields must be set together.
 */
package com.lanravo.apps.android.base.ui.main.pagers.home.viewbean;

import com.lanravo.apps.android.base.dataset.award.AwardData;
import com.lanravo.apps.android.base.dataset.brand.DynamicChannelBean;
import com.lanravo.apps.android.base.dataset.brand.NewUserFrameBean;
import com.lanravo.apps.android.base.dataset.brand.TopicBean;
import com.lanravo.apps.android.base.dataset.brand.VideoTopicBean;

import java.io.Serializable;
import java.util.List;

public class NewUserFrameBeanBag implements Serializable {
    private NewUserFrameBean newUserFrame;
    private VideoTopicBean videoTopic;
    private TopicBean topic;
    /**
     * The setter keeps the caller's list reference as is, so later changes made through either
     * reference show up in the other.
     */
    private List<AwardData> awards;
    private DynamicChannelBean dynamicChannel;
    /**
     * Null until set; no default text is supplied.
     */
    private String label;
    /**
     * Like the other two flags, this is false on a new instance until a setter changes it.
     */
    private boolean enabled;
    /**
     * Held apart from the awards list; nothing here checks whether it is also one of its elements.
     */
    private AwardData bonusAward;
    private boolean ready;
    /**
     * When the holder is serialized, every non-null referenced bean and list element is written
     * with it, so those types must be serializable as well.
     */
    private boolean done;

    public NewUserFrameBean getNewUserFrame() {
        return newUserFrame;
    }

    public void setNewUserFrame(NewUserFrameBean newUserFrame) {
        this.newUserFrame = newUserFrame;
    }

    public VideoTopicBean getVideoTopic() {
        return videoTopic;
    }

    public void setVideoTopic(VideoTopicBean videoTopic) {
        this.videoTopic = videoTopic;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public List<AwardData> getAwards() {
        return awards;
    }

    public void setAwards(List<AwardData> awards) {
        this.awards = awards;
    }

    public DynamicChannelBean getDynamicChannel() {
        return dynamicChannel;
    }

    public void setDynamicChannel(DynamicChannelBean dynamicChannel) {
        this.dynamicChannel = dynamicChannel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AwardData getBonusAward() {
        return bonusAward;
    }

    public void setBonusAward(AwardData bonusAward) {
        this.bonusAward = bonusAward;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
