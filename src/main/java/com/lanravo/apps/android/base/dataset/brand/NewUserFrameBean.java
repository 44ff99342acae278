/*
 * A topic that bundles a dynamic channel, a video topic and one more topic through plain getters
 * and setters. These three are not written by the inherited JSON methods, so they do not survive
 * serialization.
 */
package com.lanravo.apps.android.base.dataset.brand;

public class NewUserFrameBean extends TopicBean {
    private DynamicChannelBean dynamicChannel;
    private VideoTopicBean videoTopic;
    private TopicBean topic;

    public DynamicChannelBean getDynamicChannel() {
        return dynamicChannel;
    }

    public void setDynamicChannel(DynamicChannelBean dynamicChannel) {
        this.dynamicChannel = dynamicChannel;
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
}
