/*
 * Fills a content card from a fastjson object: fillFromJson copies the text fields and timestamp,
 * then reconciles the requested showType with how many images arrived. The image list is cut to
 * the count the show type needs, falling back to fewer, and showType becomes -1 when no case fits.
 */
package com.lanravo.apps.android.base.dataset.other;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.io.Serializable;
import java.util.List;

public class XiaoWeiBean implements IConvertAble, Serializable {
    private String contentId;
    private String title;
    private int showType;
    private long updateTime;
    private String authorNick;
    private String link;
    private List<String> images;
    private String authorAvatar;

    @Override
    public String toJSONStr() {
        return null;
    }

    @Override
    public void parseJSON(String json) {

    }

    public void fillFromJson(JSONObject jsonObject) {
        contentId = jsonObject.getString("contentId");
        title = jsonObject.getString("title");
        // getIntValue and getLongValue give 0 for a missing key, so an absent showType falls
        // outside cases 1 to 3 and ends as -1.
        showType = jsonObject.getIntValue("showType");
        updateTime = jsonObject.getLongValue("updateTime");
        // The link is read from the key "clink", not "link".
        link = jsonObject.getString("clink");
        authorNick = jsonObject.getString("authorNick");
        authorAvatar = jsonObject.getString("authorAvatar");
        images = JSONUtils.parseList(jsonObject.getJSONArray("images"), JSONUtils.STRING_CONVERTER);
        // A null list is treated as no images: showType is forced to -1 and images stays null.
        if (images == null) {
            showType = -1;
            return;
        }

        // Keep as many images as the show type needs, falling back to fewer; -1 if none fit
        switch (showType) {
            // There are no breaks, so a case that cannot be filled falls through. For example,
            // showType 3 with five images keeps the first three, while showType 3 with two images
            // drops into case 2, keeps both, and leaves showType at 3.
            case 3:
                if (images.size() >= 3) {
                    // subList returns a view backed by the parsed list, not a copy.
                    images = images.subList(0, 3);
                    return;
                }
            case 2:
                if(images.size() >= 2) {
                    images = images.subList(0, 2);
                    return;
                }
            case 1:
                if (images.size() >= 1) {
                    images = images.subList(0, 1);
                    return;
                }
        }

        // Reached for any other showType or for a list too short for every case. images is left
        // untrimmed here, so callers should check for -1 before using it.
        showType = -1;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getAuthorNick() {
        return authorNick;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

}
