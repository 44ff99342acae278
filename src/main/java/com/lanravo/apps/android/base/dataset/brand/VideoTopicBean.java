/*
 * A topic that keeps its raw appShowTypeParam string as a video parameter instead of the parsed
 * integer list.
 */
package com.lanravo.apps.android.base.dataset.brand;

public class VideoTopicBean extends TopicBean {
    private String videoParam;

    @Override
    protected boolean acceptAppShowTypeParam(String param) {
        videoParam = param;
        return true;
    }

    public String getVideoParam() {
        return videoParam;
    }
}
