package com.lanravo.apps.android.inter;

/**
 * The count that PingPaiLoadDataTask passes to onFinish leaves out goods IDs already in the table.
 */
public interface PingPaiLoadDataCallback {
	
	/**
	 * 获取数据完成
	 * @param count 新增数据条数
	 * @param isOver 是否已加载完毕
	 */
	public void onFinish(int count , boolean isOver);
	
	/**
	 * 网络异常
	 */
	public void onNetConnectionFail();
	
	/**
	 * 获取数据失败
	 */
	public void onFail();

}
