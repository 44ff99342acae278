package com.lanravo.apps.android.base.dataset;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;

/**
 * Only the JSON keys listed in toJSONStr survive a round trip; missing qrCode ints read back as 0.
 */
public class InviteBean implements IConvertAble {
    /**
     * Every getFactory() call shares this one instance; each create() returns a new, empty
     * InviteBean.
     */
    private static ConvertObjectFactory<InviteBean> factory = new ConvertObjectFactory<InviteBean>() {
        @Override
        public InviteBean create() {
            return createBean();
        }

        public InviteBean createBean() {
            return new InviteBean();
        }
    };
    private String uuid;
    private String picPath;
    private int qrCodeX;
    private int qrCodeY;
    private int qrCodeSize;
    private String title;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getQrCodeX() {
        return qrCodeX;
    }

    public void setQrCodeX(int qrCodeX) {
        this.qrCodeX = qrCodeX;
    }

    public int getQrCodeY() {
        return qrCodeY;
    }

    public void setQrCodeY(int qrCodeY) {
        this.qrCodeY = qrCodeY;
    }

    public int getQrCodeSize() {
        return qrCodeSize;
    }

    public void setQrCodeSize(int qrCodeSize) {
        this.qrCodeSize = qrCodeSize;
    }

    /**
     * title has no getter, yet toJSONStr still writes it and fillFromJson restores it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toJSONStr() {
        JSONObject object = new JSONObject();
        object.put("uuid", uuid);
        object.put("title", title);
        object.put("picPath", picPath);
        object.put("qrCodeX", qrCodeX);
        object.put("qrCodeY", qrCodeY);
        object.put("qrCodeSize", qrCodeSize);
        return object.toJSONString();
    }

    public static ConvertObjectFactory<InviteBean> getFactory() {
        return factory;
    }

    @Override
    public void parseJSON(String json) {
        JSONObject object = JSONObject.parseObject(json);
        fillFromJson(object);
    }

    /**
     * Takes an already-parsed object, so nested JSON need not be re-serialised; every field is
     * overwritten.
     */
    public void fillFromJson(JSONObject object) {
        uuid = object.getString("uuid");
        title = object.getString("title");
        picPath = object.getString("picPath");
        qrCodeX = object.getIntValue("qrCodeX");
        qrCodeY = object.getIntValue("qrCodeY");
        qrCodeSize = object.getIntValue("qrCodeSize");
    }
}
