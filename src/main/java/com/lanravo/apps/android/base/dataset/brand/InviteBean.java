/*
 * Holds the layout of an invite share image and maps it to and from a flat JSON object. The layout
 * covers the picture path, the QR code position and size, the invite code position and font size,
 * the share-with-user and share-with-goods boxes, and highlight strings. Several fields use JSON
 * keys that differ from their names, so toJSONStr and fillFromJSON must be kept in step; title is
 * not part of the JSON at all. Numeric fields missing from the JSON become 0, and getFactory hands
 * out a factory that creates empty instances.
 */
package com.lanravo.apps.android.base.dataset.brand;

import com.alibaba.fastjson.JSONObject;
import com.lanravo.apps.android.base.interfaces.ConvertObjectFactory;
import com.lanravo.apps.android.base.interfaces.IConvertAble;
import com.lanravo.apps.android.base.utils.JSONUtils;

import java.io.Serializable;
import java.util.List;

public class InviteBean implements IConvertAble, Serializable
{
    /**
     * create delegates to newInstance, so every call returns a new, empty InviteBean.
     */
    private static ConvertObjectFactory<InviteBean> FACTORY = new ConvertObjectFactory() {
        @Override
        public Object create()
        {
            return newInstance();
        }

        public InviteBean newInstance()
        {
            return new InviteBean();
        }
    };
    private String uuid;
    private String title;
    private String picPath;
    /**
     * qrCodeX, qrCodeY and qrCodeSize travel under the JSON keys x, y and height. For example,
     * {"x":10,"y":20,"height":150} gives a QR code at (10, 20) with size 150.
     */
    private int qrCodeX;
    private int qrCodeY;
    private int qrCodeSize;
    private int inviteCodeX;
    private int inviteCodeY;
    /**
     * Kept as a float in both directions, unlike the int coordinates around it.
     */
    private float inviteCodeFontSize;
    private int shareType;

    /**
     * posX, posY and text use the JSON keys shareWithUserX, shareWithUserY and shareWithUserText.
     */
    private int posX;
    private int posY;
    private String text;
    private String detailPic;

    private int shareWithGoodsX;
    private int shareWithGoodsY;
    private int shareWithGoodsWidth;
    private int shareWithGoodsHeight;

    /**
     * Written as the list itself and read back through JSONUtils.parseList with the string
     * converter.
     */
    private List<String> highlight;

    /**
     * uuid is set here and by fillFromJSON, and is written out by toJSONStr.
     */
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public String getPicPath()
    {
        return picPath;
    }

    public void setPicPath(String picPath)
    {
        this.picPath = picPath;
    }

    public int getQrCodeX()
    {
        return qrCodeX;
    }

    public void setQrCodeX(int qrCodeX)
    {
        this.qrCodeX = qrCodeX;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getQrCodeY()
    {
        return qrCodeY;
    }

    public void setQrCodeY(int qrCodeY)
    {
        this.qrCodeY = qrCodeY;
    }

    public int getQrCodeSize()
    {
        return qrCodeSize;
    }

    public void setQrCodeSize(int qrCodeSize)
    {
        this.qrCodeSize = qrCodeSize;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setInviteCodeX(int inviteCodeX)
    {
        this.inviteCodeX = inviteCodeX;
    }

    public int getInviteCodeX()
    {
        return inviteCodeX;
    }

    public void setDetailPic(String detailPic)
    {
        this.detailPic = detailPic;
    }

    public void setInviteCodeY(int inviteCodeY)
    {
        this.inviteCodeY = inviteCodeY;
    }

    public int getInviteCodeY()
    {
        return inviteCodeY;
    }

    public void setPosX(int posX)
    {
        this.posX = posX;
    }

    public float getInviteCodeFontSize()
    {
        return inviteCodeFontSize;
    }

    public void setPosY(int posY)
    {
        this.posY = posY;
    }

    public int getPosX()
    {
        return posX;
    }

    public void setShareType(int shareType)
    {
        this.shareType = shareType;
    }

    public int getPosY()
    {
        return posY;
    }

    public void setShareWithGoodsX(int shareWithGoodsX)
    {
        this.shareWithGoodsX = shareWithGoodsX;
    }

    public String getText()
    {
        return text;
    }

    public void setShareWithGoodsY(int shareWithGoodsY)
    {
        this.shareWithGoodsY = shareWithGoodsY;
    }

    public String getDetailPic()
    {
        return detailPic;
    }

    public void setShareWithGoodsWidth(int shareWithGoodsWidth)
    {
        this.shareWithGoodsWidth = shareWithGoodsWidth;
    }

    public int getShareType()
    {
        return shareType;
    }

    public void setShareWithGoodsHeight(int shareWithGoodsHeight)
    {
        this.shareWithGoodsHeight = shareWithGoodsHeight;
    }

    public int getShareWithGoodsX()
    {
        return shareWithGoodsX;
    }

    public int getShareWithGoodsY()
    {
        return shareWithGoodsY;
    }

    public int getShareWithGoodsWidth()
    {
        return shareWithGoodsWidth;
    }

    public int getShareWithGoodsHeight()
    {
        return shareWithGoodsHeight;
    }

    public List<String> getHighlight()
    {
        return highlight;
    }

    /**
     * Always returns the same static factory instance.
     */
    public static ConvertObjectFactory<InviteBean> getFactory()
    {
        return FACTORY;
    }

    public void setInviteCodeFontSize(float inviteCodeFontSize)
    {
        this.inviteCodeFontSize = inviteCodeFontSize;
    }

    public void setHighlight(List<String> highlight)
    {
        this.highlight = highlight;
    }

    @Override
    public String toJSONStr()
    {
        // Writes every field under the key fillFromJSON reads it from, so a stored bean reads back
        // the same.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uuid", uuid);
        jsonObject.put("pic", picPath);
        // The height key carries qrCodeSize, not a picture height.
        jsonObject.put("height", qrCodeSize);
        jsonObject.put("x", qrCodeX);
        jsonObject.put("y", qrCodeY);
        jsonObject.put("inviteCodeX", inviteCodeX);
        jsonObject.put("inviteCodeY", inviteCodeY);
        jsonObject.put("inviteCodeFontSize", inviteCodeFontSize);
        jsonObject.put("shareType", shareType);

        // The share-with-user group is saved under these JSON key names, not under posX, posY and
        // text.
        jsonObject.put("shareWithUserX", posX);
        jsonObject.put("shareWithUserY", posY);
        jsonObject.put("shareWithUserText", text);
        jsonObject.put("detailPic", detailPic);
        jsonObject.put("shareWithGoodsX", shareWithGoodsX);
        jsonObject.put("shareWithGoodsY", shareWithGoodsY);
        jsonObject.put("shareWithGoodsWidth", shareWithGoodsWidth);
        jsonObject.put("shareWithGoodsHeight", shareWithGoodsHeight);
        jsonObject.put("highlight", highlight);
        return jsonObject.toJSONString();
    }

    @Override
    public void parseJSON(String jsonStr)
    {
        // The string must hold a JSON object, since fillFromJSON dereferences the parsed result.
        fillFromJSON(JSONObject.parseObject(jsonStr));
    }

    public void fillFromJSON(JSONObject jsonObject)
    {
        setUuid(jsonObject.getString("uuid"));
        setPicPath(jsonObject.getString("pic"));
        // getIntValue returns 0 for a missing or null key, so an absent height gives qrCodeSize 0
        // rather than failing.
        setQrCodeSize(jsonObject.getIntValue("height"));
        setQrCodeX(jsonObject.getIntValue("x"));
        setQrCodeY(jsonObject.getIntValue("y"));

        setInviteCodeX(jsonObject.getIntValue("inviteCodeX"));
        setInviteCodeY(jsonObject.getIntValue("inviteCodeY"));
        // Read as a float, so any fraction is kept; a value of 14.5 arrives as 14.5.
        setInviteCodeFontSize(jsonObject.getFloatValue("inviteCodeFontSize"));
        setShareType(jsonObject.getIntValue("shareType"));

        setShareType(jsonObject.getIntValue("shareType"));
        // For example, {"shareWithUserX":40,"shareWithUserY":600,"shareWithUserText":"hi"} sets
        // posX 40, posY 600 and text "hi"; a missing text key leaves text null.
        setPosX(jsonObject.getIntValue("shareWithUserX"));
        setPosY(jsonObject.getIntValue("shareWithUserY"));
        setText(jsonObject.getString("shareWithUserText"));
        setDetailPic(jsonObject.getString("detailPic"));

        // The goods box is read field by field and any missing edge becomes 0, so a width of 0
        // means the key was absent or zero.
        setShareWithGoodsX(jsonObject.getIntValue("shareWithGoodsX"));
        setShareWithGoodsY(jsonObject.getIntValue("shareWithGoodsY"));
        setShareWithGoodsWidth(jsonObject.getIntValue("shareWithGoodsWidth"));
        setShareWithGoodsHeight(jsonObject.getIntValue("shareWithGoodsHeight"));

        // Converted by JSONUtils.parseList with the string converter, in the same way
        // ActivityTabBar reads images.
        setHighlight(JSONUtils.parseList(jsonObject.getJSONArray("highlight"), JSONUtils.STRING_CONVERTER));
    }
}
