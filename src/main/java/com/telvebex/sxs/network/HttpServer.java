/*
 * Declares the Retrofit API that NetWorkManager.getHttpServer builds. Each method's annotations
 * choose the HTTP verb and a relative path from NetApi, and Retrofit turns a call into an
 * Observable that performs the request when it is subscribed. Most endpoints POST a request bean
 * as the body and expect a BaseRespBean envelope. The envelope is typed where the data payload has
 * a shape, and raw where only the code and message are used.
 */
package com.telvebex.sxs.network;

import com.telvebex.sxs.network.request.AppVersionReqBean;
import com.telvebex.sxs.network.request.BaseReqBean;
import com.telvebex.sxs.network.request.IndexReqBean;
import com.telvebex.sxs.network.request.LoginReqBean;
import com.telvebex.sxs.network.request.RegisterReqBean;
import com.telvebex.sxs.network.request.UpLocationReqBean;
import com.telvebex.sxs.network.response.AppVersionResBean;
import com.telvebex.sxs.network.response.BannerRespBean;
import com.telvebex.sxs.network.response.IndexRespBean;
import com.telvebex.sxs.network.response.LoginRespBean;
import com.telvebex.sxs.network.response.MinRespBean;
import com.telvebex.sxs.network.response.PagerResBean;
import com.telvebex.sxs.network.response.UploadResulte;
import com.telvebex.sxs.network.response.base.BaseRespBean;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpServer {
	/**
	 * 登录
	 */
	@POST(NetApi.LOGIN)
	Observable<BaseRespBean<LoginRespBean>> login(@Body LoginReqBean bean);

	/**
	 * 注册
	 */
	@POST(NetApi.BIZUSER_REGISTER)
	Observable<BaseRespBean<LoginRespBean>> register(@Body RegisterReqBean bean);

	/**
	 * 注册校验验证码
	 */
	@POST(NetApi.BIZUSER_REGISTERCHECK)
	Observable<BaseRespBean> checkCode(@Body RegisterReqBean bean);

	/**
	 * 发送验证码
	 */
	@POST(NetApi.BIZUSER_SENDCODE)
	Observable<BaseRespBean> sendCode(@Body RegisterReqBean bean);

	/**
	 * 首页订单
	 */
	@POST(NetApi.INDEX)
	Observable<BaseRespBean<IndexRespBean>> index(@Body IndexReqBean bean);

	/**
	 * app版本
	 */
	@POST(NetApi.APP_VERSION)
	Observable<BaseRespBean<AppVersionResBean>> getVersion(@Body AppVersionReqBean bean);

	/**
	 * 订单已中订单接口
	 */
	@POST(NetApi.ORDER_LIST)
	Observable<BaseRespBean<IndexRespBean>> orderList(@Body IndexReqBean bean);

	/**
	 * 广告banner
	 */
	@POST(NetApi.PAGET_LIST)
	Observable<BaseRespBean<PagerResBean>> pagerList();

	/**
	 * 个人中心
	 */
	@POST(NetApi.MIN)
	Observable<BaseRespBean<MinRespBean>> min(@Body BaseReqBean bean);


	/**
	 * 头像上传
	 */
    @POST(NetApi.IMG_UPLOAD)
    @Multipart
    Observable<BaseRespBean<UploadResulte>> uploadImage(@Part MultipartBody.Part file);


	/**
	 * 上传当前坐标
	 */
	@POST(NetApi.SAVE_POINT)
	Observable<BaseRespBean> upLocation(@Body UpLocationReqBean bean);

	/**
	 * 首页左侧广告
	 */
	@POST(NetApi.HOME_LIST)
	Observable<BaseRespBean<BannerRespBean>> bannerList(@Body BaseReqBean bean);

	/**
	 * 下载apk
	 */
	@GET
	@Streaming
	Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);

}
