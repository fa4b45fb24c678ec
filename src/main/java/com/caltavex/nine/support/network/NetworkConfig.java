/*
 * Shared network constants: service base URLs, user agent, concurrency cap, read buffer size,
 * charset, operation codes and read timeout.
 */
package com.caltavex.nine.support.network;

/**
 * NetworkManager starts at most MAX_RUNNING_EVENTS_COUNT requests at once, so with the cap of 5 a
 * sixth request waits in its queue until a running one is removed.
 */
public class NetworkConfig {
	
	/**
	 * 服务器地址
	 * */
	public static final String SERVICE_URL = "http://99.app.shopimg.example";
	
	public static final String M_TAOTAOSOU_URL = "http://m.shopimg.example";
	
	public static final String SERVICE_TAOTAOSOU_URL = "http://service1.shopimg.example";
	
	public static final String MSG_TAOTAOSOU_URL = "http://message.shopimg.example/mbs";
	
	public static final String TAOTAOSOU_DUIBA_URL = "http://find.shopimg.example/duiba/url";
	
	public static final String TAOTAOSOU_UC_URL = "http://uc.shopimg.example";
	
	/**
	 * 浏览器USER_AGENT
	 * */
	public static final String USER_AGENT = "Android";
	
	/**
	 * 最大并发网络线程数
	 * */
	public static final int MAX_RUNNING_EVENTS_COUNT = 5;
	
	/**
	 * 读数据的缓冲大小，20KB
	 * */
	public static final int BUFFER_SIZE = 20 * 1024;
	
	/**
	 * 字符集编码，默认值是UTF-8
	 * */
	public static final String ENCODING = "UTF-8";
	
	/**
	 * 网络事件操作
	 * */
	public static final int HTTP_GET = 1;
	/**
	 * Operation codes are distinct ints from 1 to 7, so a new operation needs an unused value.
	 */
	public static final int HTTP_POST = 2;
	public static final int DOWNLOAD_FILE = 3;
	public static final int UPLOAD_FILE = 4;
	public static final int HTTPS_GET = 5;
	public static final int HTTPS_POST = 6;
	public static final int UPLOAD_IMAGE = 7;
	
	/**
	 * 读取超时时间，10秒
	 * */
	public static final int READ_TIME_OUT = 10 * 1000;
	
}
