/*
 * Relative endpoint paths for the HttpServer annotations. Retrofit resolves each one against
 * NetWorkManager.HTTP_START, so a path without a leading slash is appended to the path of the base
 * URL.
 */
package com.telvebex.sxs.network;

public final class NetApi {

	/**
	 * 登录
	 */
	public final static  String LOGIN = "bizUser/login";

	/**
	 * 注册
	 */
	public final static String BIZUSER_REGISTER = "bizUser/register";


	/**
	 * 注册校验验证码
	 */
	public final static String BIZUSER_REGISTERCHECK = "bizUser/registerCheck";

	/**
	 * 发送验证码
	 */
	public final static String BIZUSER_SENDCODE = "bizUser/sendcode";

	/**
	 * 更新定位
	 */
	public final static String SAVE_POINT = "savePoint";


	/**
	 * 首页订单
	 */
	public final static String INDEX = "index";

	/**
	 * app版本
	 */
	public final static String APP_VERSION = "appEdition";


	/**
	 * 订单已中订单接口
	 */
	public final static String ORDER_LIST = "orderList";


	/**
	 * 广告banner
	 */
	public final static String PAGET_LIST = "advertisementlist";

	/**
	 * 个人中心
	 */
	public final static String MIN = "userCenter/min";


	/**
	 * 头像上传
	 */
	public final static String IMG_UPLOAD = "kaptcha/uploadAndroid";

	/**
	 * Used by HttpServer.bannerList for the home page's left-side ad list.
	 */
	public final static String HOME_LIST = "homelist";

}
