/*
 * Adds to a topic a map from channel name to three picture values, read from the
 * "channelPicMapping" object after TopicBean has parsed its own fields. Lookups go through
 * getChannelPicture. toJSONObject is not overridden here, so the map is filled only by parsing.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DynamicChannelBean extends TopicBean
{
    private Map<String, ChannelPictureBean> channelPictures = new HashMap<>();

    @Override
    public void parseFromJSON(JSONObject jsonObject)
    {
        super.parseFromJSON(jsonObject);

        JSONObject jsonChannelPic = jsonObject.getJSONObject("channelPicMapping");
        // A missing or empty mapping leaves the map as it was; entries whose value is null are
        // skipped.
        if (jsonChannelPic != null && jsonChannelPic.size() != 0)
        {
            for (String channelName : jsonChannelPic.keySet())
            {
                JSONObject jsonPicture = jsonChannelPic.getJSONObject(channelName);
                if (jsonPicture != null)
                {
                    ChannelPictureBean pictureBean = new ChannelPictureBean();
                    // The outer class sets the nested bean's private fields directly. Any of the
                    // three keys may be absent, and its field then stays null.
                    pictureBean.channelPic = jsonPicture.getString("channelPic");
                    pictureBean.receivedRedPackagePic = jsonPicture.getString("receivedRedPackagePic");
                    pictureBean.loginPic = jsonPicture.getString("loginPic");
                    channelPictures.put(channelName, pictureBean);
                }
            }
        }
    }

    public ChannelPictureBean getChannelPicture(String channel)
    {
        // Returns null for a channel name with no entry.
        return channelPictures.get(channel);
    }

    public static class ChannelPictureBean implements Serializable
    {
        private String channelPic;
        private String receivedRedPackagePic;
        private String loginPic;

        public String getChannelPic()
        {
            return channelPic;
        }

        public String getLoginPic()
        {
            return loginPic;
        }

        public String getReceivedRedPackagePic()
        {
            return receivedRedPackagePic;
        }
    }
}
