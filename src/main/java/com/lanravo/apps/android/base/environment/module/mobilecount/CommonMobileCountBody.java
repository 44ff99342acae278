package com.lanravo.apps.android.base.environment.module.mobilecount;

import java.util.Map;

/**
 * The count of a click that opens something: the numeric ids of where it happened and what it
 * opens (page, module, action, entry, clickAt, target and the other levels the screens name), the
 * topic, product and tab it concerns, tags, path parts and extras (each list kept in the order
 * added, joined by ","), and any further parameters. A screen hands its body on to the next one,
 * which sets its own click on a copy().
 */
public class CommonMobileCountBody extends MobileCountBody<CommonMobileCountBody> {

    private static final long serialVersionUID = 1L;

    public CommonMobileCountBody setEntry(int entry) {
        return put("entry", String.valueOf(entry));
    }

    public CommonMobileCountBody setClickAt(int clickAt) {
        return put("clickAt", String.valueOf(clickAt));
    }

    public CommonMobileCountBody setTarget(int target) {
        return put("target", String.valueOf(target));
    }

    public CommonMobileCountBody setPage(int page) {
        return put("page", String.valueOf(page));
    }

    public CommonMobileCountBody setModule(int module) {
        return put("module", String.valueOf(module));
    }

    public CommonMobileCountBody setSubModule(int subModule) {
        return put("subModule", String.valueOf(subModule));
    }

    public CommonMobileCountBody setAction(int action) {
        return put("action", String.valueOf(action));
    }

    public CommonMobileCountBody setFirstLevel(int firstLevel) {
        return put("firstLevel", String.valueOf(firstLevel));
    }

    public CommonMobileCountBody setSecondLevel(int secondLevel) {
        return put("secondLevel", String.valueOf(secondLevel));
    }

    public CommonMobileCountBody setThirdLevel(int thirdLevel) {
        return put("thirdLevel", String.valueOf(thirdLevel));
    }

    public CommonMobileCountBody setType(int type) {
        return put("type", String.valueOf(type));
    }

    public CommonMobileCountBody setFromType(int fromType) {
        return put("fromType", String.valueOf(fromType));
    }

    public CommonMobileCountBody setEventId(int eventId) {
        return put("eventId", String.valueOf(eventId));
    }

    public CommonMobileCountBody setSourceId(int sourceId) {
        return put("sourceId", String.valueOf(sourceId));
    }

    public CommonMobileCountBody setArea(Object area) {
        return put("area", text(area));
    }

    public CommonMobileCountBody setItem(Object item) {
        return put("item", text(item));
    }

    public CommonMobileCountBody setTact(String tact) {
        return put("tact", tact);
    }

    public CommonMobileCountBody setTopicId(Object topicId) {
        return put("topicId", text(topicId));
    }

    public CommonMobileCountBody setGoodsId(Object goodsId) {
        return put("goodsId", text(goodsId));
    }

    public CommonMobileCountBody setTabId(Object tabId) {
        return put("tabId", text(tabId));
    }

    public CommonMobileCountBody setContent(String content) {
        return put("content", content);
    }

    public CommonMobileCountBody addTag(Object tag) {
        return append("tags", tag);
    }

    public CommonMobileCountBody appendPath(Object part) {
        return append("path", part);
    }

    public CommonMobileCountBody addExtra(Object extra) {
        return append("extras", extra);
    }

    /**
     * The parameters become exactly the given ones (none for null).
     */
    public CommonMobileCountBody setParams(Map<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * A new body with the same parameters; what is set on it leaves this one as it is.
     */
    public CommonMobileCountBody copy() {
        CommonMobileCountBody copy = new CommonMobileCountBody();
        copy.params.putAll(params);
        return copy;
    }

    private CommonMobileCountBody append(String key, Object value) {
        String current = params.get(key);
        String part = text(value);
        return put(key, current == null ? part : current + "," + part);
    }
}
