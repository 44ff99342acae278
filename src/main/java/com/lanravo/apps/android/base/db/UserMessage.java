package com.lanravo.apps.android.base.db;

import java.io.Serializable;

/**
 * A message addressed to a user. Every field is a boxed type, so null means the value was never
 * set.
 */
public class UserMessage implements Serializable {

	/**
	 * Allowed contentType values are 1 to 4. No check here restricts contentType to them.
	 */
	public static final int CONTENT_TYPE_NORMAL = 1;   //纯文本
	public static final int CONTENT_TYPE_HTML = 2;  //html
	public static final int CONTENT_TYPE_WEBVIEW = 3;
	public static final int CONTENT_TYPE_SPEICAL = 4; //内容指定特定的
	
	private Long extra;
	private Long userId;
	private String title;
	private Boolean read;
	private Integer contentType;
	private String content;
	private String link;
	private String picUrl;
	private Integer status;
	private String time;
	private String extra2;
	private Long createTime;
	
	/**
	 * The String "extra" accessors read and write extra2. The Long field named extra is the one
	 * exposed as the message id.
	 */
	public String getExtra() {
		return extra2;
	}
	public void setExtra(String extra2) {
		this.extra2 = extra2;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getContentType() {
		return contentType;
	}
	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}
	public Boolean getRead() {
		return read;
	}
	public void setRead(Boolean read) {
		this.read = read;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * This returns the Long field extra, which is the first constructor argument.
	 */
	public Long getMessageId() {
		return extra;
	}
	public void setMessageId(Long extra) {
		this.extra = extra;
	}
	public Long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	/**
	 * Arguments are in field order. The first one, extra, is the message id, and the eleventh,
	 * extra2, is what getExtra returns.
	 */
	public UserMessage(Long extra, Long userId, String title,
                       Boolean read, Integer contentType, String content, String link,
                       String picUrl, Integer status, String time, String extra2,
			Long createTime) {
		super();
		this.extra = extra;
		this.userId = userId;
		this.title = title;
		this.read = read;
		this.contentType = contentType;
		this.content = content;
		this.link = link;
		this.picUrl = picUrl;
		this.status = status;
		this.time = time;
		this.extra2 = extra2;
		this.createTime = createTime;
	}
	/**
	 * All fields stay null until the setters are called.
	 */
	public UserMessage() {
		super();
	}
	
}
