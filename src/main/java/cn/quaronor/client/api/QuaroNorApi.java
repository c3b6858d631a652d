package cn.quaronor.client.api;

import android.content.Context;

import cn.quaronor.client.utils.InternetUtil;
import cn.quaronor.client.utils.LogCp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Static entry point for all server calls in the client. Each method builds a path relative to
 * ApiHttpClient, fills RequestParams and hands over the caller's handler. Every method returns
 * void, so results reach the caller only through that handler.
 */
public class QuaroNorApi {

	/**
	 * Most member, order, cart and payment paths hang off this prefix. The trailing slash is what
	 * separates it from the endpoint name: "member/" + "login" gives "member/login", while without
	 * the slash it would be "memberlogin".
	 */
	private static String ME_URL = "member/";

	/**
	 * The four public *_HTTP help links below read this field while the class initializes, so it
	 * must stay declared above them. They are built once, so a later change to HELP_URL or
	 * ApiHttpClient.IMAGE_URL does not reach them.
	 */
	private static String HELP_URL = "help/";

	// 关于退换货
	public static String ABOUTREFUND_HTTP = ApiHttpClient.IMAGE_URL + HELP_URL
			+ "order";
	// 上门体验问题
	public static String DOORPROBLEM_HTTP = ApiHttpClient.IMAGE_URL + HELP_URL
			+ "other";
	// 购物问题
	public static String SHOPPINGPROBLEM_HTTP = ApiHttpClient.IMAGE_URL
			+ HELP_URL + "shop";
	// 法律与隐私
	public static String LAWPRIVACY_HTTP = ApiHttpClient.IMAGE_URL + HELP_URL
			+ "tcpip";

	/**
	 * Each prefix ends with "/" so endpoint names can be appended directly. HOME_STORE_URL, for
	 * example, gives "goods/" + "addcart" = "goods/addcart".
	 */
	private static String ATTENTION_URL = "attention/";
	private static String HOME_STORE_URL = "goods/";
	private static String SHOP_URL = "shopping/";
	private static String SEARCH_URL = "search/";
	private static String PAY_URL = "pay/";
	private static String COMMON_URL = "common/";
	/**
	 * Used only by uppic.
	 */
	private static String UPLOAD = "upload/";

	public static void noIntent() {
		if (!InternetUtil.hasInternetConnected()) {
		}
	}

	/**
	 * 注册获取验证码接口
	 * 
	 * @param mobile
	 *            手机号码
	 * @param handler
	 */
	public static void getCode(String mobile, AsyncHttpResponseHandler handler) {
		// getCode and register post to the same member/register path. Only the parameter set
		// differs: getCode sends mobile alone, register sends password, code, uuid and
		// registerPlace.
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		String codeUrl = ME_URL + "register";
		ApiHttpClient.post(codeUrl, params, handler);
	}
	
	
	/**
	 * 查看物流
	 * 
	 * @param orderId
	 *            订单ID
	 * @param handler
	 */
	public static void getCheckLogistic(String orderId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// This key is the lowercase "orderid", while most calls here use "orderId". Keys go out
		// exactly as written, so keep each spelling as it is.
		params.put("orderid", orderId);
		String logisUrl = ME_URL + "viewlogistics";
		ApiHttpClient.post(logisUrl, params, handler);
	}

	
	/**
	 * 删除订单
	 * 
	 * 
	 * @param orderId 订单ID
	 * 
	 * @param handler
	 */
	public static void getDelectDelivery(String orderId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Capital-I "orderId" here, unlike getCheckLogistic and fitting.
		params.put("orderId", orderId);
		String deledelivery_Url = ME_URL + "deleteorder";
		ApiHttpClient.post(deledelivery_Url, params, handler);
	}

	/**
	 * 试穿
	 * 
	 * @param orderId 订单ID
	 * @param handler
	 */
	public static void fitting(String orderId, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Lowercase "orderid", the same as getCheckLogistic.
		params.put("orderid", orderId);
		String fitting_Url = ME_URL + "fitting";
		ApiHttpClient.post(fitting_Url, params, handler);
	}

	/**
	 * 取消优惠券
	 * 
	 * @param coisfittingde 判断这是普通订单还是体验试穿订单  0：正常订单  1：体验试穿订单
	 * @param handler
	 */
	public static void cancelcoupon(String orderId,String coisfittingde, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("coisfittingde", coisfittingde);
		String cancelcouponUrl = ME_URL + "cancelcoupon";
		ApiHttpClient.post(cancelcouponUrl, params, handler);
	}
	
	
	/**
	 * 验证该用户是否登录
	 * 
	 * @param handler
	 */
	public static void isLogin(AsyncHttpResponseHandler handler) {
		noIntent();
		String codeUrl = ME_URL + "islogin";
		ApiHttpClient.get(codeUrl, handler);
	}

	/**
	 * 法律与隐私
	 * 
	 * @param handler
	 */
	public static void getLawPriva(AsyncHttpResponseHandler handler) {
		// This is the relative help/tcpip path sent through ApiHttpClient. LAWPRIVACY_HTTP holds
		// the same path but prefixed with IMAGE_URL.
		String laeUrl = HELP_URL + "tcpip";
		// Posts with no parameters at all.
		ApiHttpClient.post(laeUrl, handler);
	}

	/**
	 * 上门体验立即购买
	 */
	public static void postTrynowbuy(String orderId, String goodsIds,
			String rewardMoney, String couponId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("goodsIds", goodsIds);
		params.put("rewardMoney", rewardMoney);
		params.put("couponId", couponId);
		String trynowbuyUrl = ME_URL + "trynowbuy";
		ApiHttpClient.post(trynowbuyUrl, params, handler);
	}

	/**
	 * 
	 * 注册账号密码接口
	 * 
	 * @param password
	 *            密码
	 * @param code
	 *            验证码
	 * @param registerPlace
	 *            注册地址ID
	 * 
	 * @param handler
	 */
	public static void register(String password, String code,
			String registerPlace, String uuid, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("password", password);
		params.put("code", code);
		params.put("uuid", uuid);
		params.put("registerPlace", registerPlace);
		// Same path as getCode. Keep the key set apart, since the path alone does not tell the two
		// calls apart.
		String registerUrl = ME_URL + "register";
		ApiHttpClient.post(registerUrl, params, handler);
	}

	/**
	 * 添加用户地址
	 * 
	 * @param name
	 * @param mobile
	 * @param proId
	 * @param cityId
	 * @param areaId
	 * @param address
	 * @param defaultState
	 * @param handler
	 */
	public static void addUserAddress(String name, String mobile, String proId,
			String cityId, String areaId, String address,
			String defaultState, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("proId", proId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("address", address);
		params.put("defaultState", defaultState);
		String addAddressUrl = ME_URL + "address";
		ApiHttpClient.post(addAddressUrl, params, handler);
	}

	/**
	 * 修改用户地址
	 * 
	 * @param id
	 * @param name
	 * @param mobile
	 * @param proId
	 * @param cityId
	 * @param areaId
	 * @param address
	 * @param defaultState
	 * @param handler
	 */
	public static void upAddress(String id, String name, String mobile,
			String proId, String cityId, String areaId, String address,
			String defaultState, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("proId", proId);
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		params.put("address", address);
		params.put("defaultState", defaultState);
		String addAddressUrl = ME_URL + "upaddress";
		ApiHttpClient.post(addAddressUrl, params, handler);
	}

	/**
	 * 删除用户地址
	 * 
	 * @param id
	 * @param handler
	 */
	public static void delecteAddress(String id,
			AsyncHttpResponseHandler handler) {
		// The id goes into the path rather than into a parameter. String concatenation turns a
		// null id into "deladdress/null".
		String delecteAddressUrl = ME_URL + "deladdress/" + id;
		ApiHttpClient.get(delecteAddressUrl, handler);
	}

	/**
	 * 设置默认地址
	 * 
	 * @param id
	 * @param handler
	 */
	public static void getDefaultAddress(String id,
			AsyncHttpResponseHandler handler) {
		// The id goes into the path, so a null id becomes "setdefaut/null". The segment spelling
		// "setdefaut" is sent as written.
		String defaultAddressUrl = ME_URL + "setdefaut/" + id;
		ApiHttpClient.get(defaultAddressUrl, handler);
	}

	/**
	 * 
	 * 登录账号密码接口
	 * 
	 * @param mobile
	 *            手机号码
	 * @param password
	 *            密码
	 * @param handler
	 */
	public static void login(String mobile, String password, String uuid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("uuid", uuid);
		String loginUrl = ME_URL + "login";
		ApiHttpClient.post(loginUrl, params, handler);
	}

	/**
	 * 
	 * 忘记密码接口
	 * 
	 * @param mobile
	 *            手机号码
	 * @param password
	 *            密码
	 * @param code
	 *            验证码
	 * @param handler
	 */
	public static void forgetpwd(String mobile, String code, String password,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("code", code);
		String forgetpwdUrl = ME_URL + "forgetpwd";
		ApiHttpClient.post(forgetpwdUrl, params, handler);
	}

	/**
	 * 
	 * 修改密码接口
	 * 
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 * @param handler
	 */
	public static void chanPWD(String oldPwd, String newPwd,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		String uppwdUrl = ME_URL + "uppassword";
		ApiHttpClient.post(uppwdUrl, params, handler);
	}

	/**
	 * 退出登陆接口
	 * 
	 * @param handler
	 */
	public static void logout(AsyncHttpResponseHandler handler) {
		String logoutUrl = ME_URL + "logout";
		ApiHttpClient.get(logoutUrl, handler);
	}

	/**
	 * 修改用户资料接口
	 * 
	 * @param avatar
	 *            头像
	 * @param gender
	 *            性别
	 * @param nickname
	 *            昵称
	 * @param signature
	 *            签名
	 * @param handler
	 */
	public static void upMember(String avatar, String gender, String nickname,
			String signature, String brithday, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("avatar", avatar);
		// Appending "" to a String changes nothing for real values, but a null gender becomes the
		// text "null" and is still sent.
		params.put("gender", gender + "");
		params.put("nickname", nickname);
		params.put("signature", signature);
		params.put("brithday", brithday);
		String upmemberUrl = ME_URL + "upmember";
		ApiHttpClient.post(upmemberUrl, params, handler);
	}

	/**
	 * 意见反馈接口
	 * 
	 * @param content
	 *            意见反馈内容
	 * @param handler
	 */
	public static void feedback(String content, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("content", content);
		String feedbackUrl = ME_URL + "feedback";
		ApiHttpClient.post(feedbackUrl, params, handler);
	}

	/**
	 * 获取我的关注列表
	 * 
	 * @param page
	 *            页数
	 * @param handler
	 */
	public static void getMyFouce(int page, AsyncHttpResponseHandler handler) {
		// This is member/myattention over GET with an int page. getMainMyFocusList uses
		// attention/myattention over POST with a String page.
		String myFouceUrl = ME_URL + "myattention";
		RequestParams params = new RequestParams();
		// Converts the int to text, so page 2 is sent as "2".
		params.put("page", page + "");
		ApiHttpClient.get(myFouceUrl, params, handler);

	}

	/**
	 * 删除某个关注
	 * 
	 * @param attenID
	 * @param handler
	 */
	public static void unAttention(String attenID,
			AsyncHttpResponseHandler handler) {
		// The attention id goes into the path, so a null id becomes "unattention/null".
		String atttenUrl = ME_URL + "unattention/" + attenID;
		// Concatenating the Class object uses its toString. The log line starts with "class
		// cn.quaronor.client.api.QuaroNorApi", followed by the text and the id.
		LogCp.i(LogCp.CP, QuaroNorApi.class + "删除关注 ，，ID" + attenID);
		ApiHttpClient.get(atttenUrl, handler);
	}

	/**
	 * 获取当前登录用户的邮寄订单列表
	 * 
	 * 
	 * @param state
	 *            0全部 1待付款
	 * @param page
	 * @param handler
	 */
	public static void getDeliveryOrder(String state, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("state", state);
		params.put("page", page + "");
		String deliveryOrderUrl = ME_URL + "postorderlist";
		ApiHttpClient.get(deliveryOrderUrl, params, handler);
	}

	/**
	 * 邮寄订单确认收货
	 * 
	 * @param orderId
	 * @param handler
	 */
	public static void confirgoods(String orderId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String confirgoodsUrl = ME_URL + "confirgoods";
		// Sent as GET, so orderId travels in the query string, not in a form body.
		ApiHttpClient.get(confirgoodsUrl, params, handler);
	}

	/*
	 * 上门体验订单列表
	 * 
	 * @param state 1所有，2待上门，3已取消
	 */
	public static void getDoorRmustOrder(String state, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("state", state);
		params.put("page", page + "");
		String tryOrderUrl = ME_URL + "takeorderlist";
		ApiHttpClient.get(tryOrderUrl, params, handler);
	}

	/**
	 * 邮寄订单详情
	 * 
	 * 1、获取当前登录用户的邮寄订单详情 2、获取当前登录用户的上门体验订单详情
	 * 
	 * @param delID
	 * @param handler
	 */
	public static void getDeliverDetail(String delID,
			AsyncHttpResponseHandler handler, String urlType) {
		RequestParams params = new RequestParams();
		params.put("orderId", delID);
		// urlType is the last path segment under member/ and is chosen by the caller, so one
		// method serves more than one detail endpoint. A null urlType gives "member/null".
		String orderdetailUrl = ME_URL + urlType;
		ApiHttpClient.post(orderdetailUrl, params, handler);
	}

	/**
	 * 上门订单详情
	 * 
	 * @param delID
	 * @param handler
	 */
	public static void getTakeDetail(String delID,
			AsyncHttpResponseHandler handler, String urlType) {
		RequestParams params = new RequestParams();
		params.put("orderId", delID);
		// Same shape as getDeliverDetail: the caller picks the endpoint through urlType.
		String takedetailUrl = ME_URL + urlType;
		ApiHttpClient.post(takedetailUrl, params, handler);
	}

	/**
	 * 
	 * 退换货订单详情
	 * 
	 * @param orderId
	 *            订单ID
	 * @param handler
	 */
	public static void getRefundorderdatail(String orderId,
			AsyncHttpResponseHandler handler, String urlType) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// Unlike the other urlType methods, this one uses GET, so orderId goes into the query
		// string.
		String refundorderdatailUrl = ME_URL + urlType;
		ApiHttpClient.get(refundorderdatailUrl, params, handler);
	}

	/**
	 * 邮寄订单状态 ,取消订单
	 * 
	 * 
	 * @param state
	 * @param handler
	 */
	public static void getDeliveryCancelled(String state,
			AsyncHttpResponseHandler handler, String urlType) {
	}

	/**
	 * 添加退货申请
	 * 
	 * @param orderId
	 *            订单号
	 * @param pplicaType
	 *            申请类型， 0：退货 1：换货
	 * @param reasonType
	 *            退货原因类型id
	 * @param money
	 *            退货钱
	 * @param picture
	 *            图片的json数组
	 */
	public static void getReturnGoods(String orderId, String pplicaType,
			String reasonType, String money, String picture) {
	}

	/**
	 * 获取当前登录用户的体验上门订单列表
	 * 
	 * 
	 * @param state
	 *            ，类型(1：待上门，2：待支付， 3：已完成，4：已取消)
	 * @param page
	 * @param handler
	 */
	public static void getTryOrder(String state, int page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("state", state);
		params.put("page", page + "");
		String tryOrderUrl = ME_URL + "tryorderlistv";
		ApiHttpClient.get(tryOrderUrl, params, handler);
	}

	/**
	 * 体验订单详情
	 * 
	 * @param orderId
	 * @param handler
	 */
	public static void getTryDetial(String orderId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String tryorderdetaillUrl = ME_URL + "tryorderdetail";
		ApiHttpClient.get(tryorderdetaillUrl, params, handler);
	}

	/**
	 * 上门详情 取消订单 ，退换货，确认收货
	 * 
	 * @param orderId
	 * @param handler
	 * @param urlType
	 */
	public static void postDoorDetailTimeout(String orderId,
			AsyncHttpResponseHandler handler, String urlType) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// The caller picks the action (cancel, return or exchange, confirm receipt) through
		// urlType. Every action gets the same single orderId parameter.
		String trydetaillOutTime_Url = ME_URL + urlType;
		ApiHttpClient.post(trydetaillOutTime_Url, params, handler);
	}

	/**
	 * 退货原因
	 * 
	 * @param handler
	 */
	public static void geReTunReason(AsyncHttpResponseHandler handler) {
		String reTunReason_Url = ME_URL + "getunreason";
		ApiHttpClient.get(reTunReason_Url, handler);
	}

	/**
	 * 体验时间
	 * 
	 * @param handler
	 */
	public static void getDoorFittingTime(AsyncHttpResponseHandler handler) {
		// Same goods/gettryselect path as getTrySelect.
		String fittingTime_url = HOME_STORE_URL + "gettryselect";
		ApiHttpClient.get(fittingTime_url, handler);
	}

	/**
	 * 邮寄提交订单接口
	 * 
	 * @param jstonStr
	 *            订单信息的json串
	 * @param handler
	 */
	public static void confirOrder(Context context, String jstonStr,
			AsyncHttpResponseHandler handler) {
		String confirorderUrl = ME_URL + "confirorder";
		// jstonStr is passed to postJsonUpServer as the whole payload. No form parameters are
		// added, and the string is not checked here.
		ApiHttpClient.postJsonUpServer(context, confirorderUrl, jstonStr,
				handler);
	}

	/**
	 * 体验上门提交订单
	 * 
	 * @param jsontStr
	 *            根据服务端 需要的参数是json文本
	 * @param handler
	 */
	public static void tryCommitOrder(Context context, String jsontStr,
			AsyncHttpResponseHandler handler) {
		String trycommitorderUrl = ME_URL + "trycommitorder";
		ApiHttpClient.postJsonUpServer(context, trycommitorderUrl, jsontStr,
				handler);

	}

	/**
	 * 我的优惠券列表
	 */
	public static void getMyCoupons(AsyncHttpResponseHandler handler) {
		String couponsUrl = ME_URL + "coupon";
		ApiHttpClient.get(couponsUrl, handler);
	}

	/**
	 * 获取某个订单类型可以使用的优惠券
	 * 
	 * @param orderType
	 *            0:邮寄 1：体验 2：上门
	 * @param type
	 *            1.直接购买时需加类型ID 2.从购物车过来的 则传0就行了
	 * @param id
	 *            直接购买时传入
	 * @param size
	 *            直接购买时传入
	 * @param color
	 *            直接购买时传入
	 * @param buyNum
	 *            直接购买时传入
	 * @param orderId
	 *            从订单过来时加ID
	 * @param handler
	 */
	public static void ordercouponlist(String orderType, String type,
			String id, String size, String color, String buyNum,
			String orderId, AsyncHttpResponseHandler handler) {
		// All seven keys are put on every call, including those the javadoc marks as needed only
		// for direct purchase or only for an order.
		RequestParams params = new RequestParams();
		params.put("orderType", orderType);
		params.put("type", type);
		params.put("id", id);
		params.put("size", size);
		params.put("color", color);
		params.put("buyNum", buyNum);
		params.put("orderId", orderId);
		String eordercouponlistUrl = ME_URL + "ordercouponlist";
		ApiHttpClient.post(eordercouponlistUrl, params, handler);
	}

	/**
	 * 我的地址
	 * 
	 * @param handler
	 */
	public static void getMyAddress(AsyncHttpResponseHandler handler) {
		String addressUrl = ME_URL + "getaddress";
		ApiHttpClient.get(addressUrl, handler);
	}

	/**
	 * 添加优惠券
	 * 
	 * @param sn
	 * @param handler
	 */
	public static void addCoupons(String sn, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("sn", sn);
		String excouponUrl = ME_URL + "excoupon";
		ApiHttpClient.get(excouponUrl, params, handler);
	}

	/**
	 * 邮寄公司列表
	 * 
	 * @param handler
	 */
	public static void getPostCompany(AsyncHttpResponseHandler handler) {
		String postCompany_Url = ME_URL + "getpostcompany";
		ApiHttpClient.get(postCompany_Url, handler);
	}

	/**
	 * 申请退换货
	 * 
	 * @param jsonStr
	 * @param handler
	 */
	public static void refundOrder(Context context, String jsonStr,
			AsyncHttpResponseHandler handler) {
		String refundorderUrl = ME_URL + "refundorder";
		ApiHttpClient.postJsonUpServer(context, refundorderUrl, jsonStr,
				handler);
	}

	/**
	 * 上传头像
	 * 
	 * @param avatar
	 *            头像文件
	 * @param handler
	 */
	public static void updatePortraitd(File avatar,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		try {
			// If the avatar file does not exist, the handler gets a failure and nothing is posted.
			params.put("avatar", avatar);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendFailureMessage(0, null, null, e);
			handler.sendFinishMessage();
			return;
		}
		// Reached only when the file was added.
		String changeHeadUrl = ME_URL + "upavatar";
		ApiHttpClient.post(changeHeadUrl, params, handler);
	}

	/*** 获取邮寄订单评论 */
	public static void getOrderComment(String orderId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// The trailing "1" is a fixed path segment. Only orderId varies between calls.
		String order_getcomment_Url = ME_URL + "getcomment/1";
		ApiHttpClient.get(order_getcomment_Url, params, handler);
	}

	/**
	 * 保存评价
	 * 
	 * @param jsonStr
	 * @param handler
	 */
	public static void saveComment(Context context, String jsonStr,
			AsyncHttpResponseHandler handler) {
		String savecommentUrl = ME_URL + "savecomment";
		ApiHttpClient.postJsonUpServer(context, savecommentUrl, jsonStr,
				handler);
	}

	/**
	 * 取消订单 （邮寄订单，体验上门订单）
	 * 
	 * @param orderId
	 *            订单id
	 * @param cancelReason
	 *            取消原因
	 * @param handler
	 */
	public static void cancelDingDan(String orderId, String cancelReason,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("cancelReason", cancelReason);
		String cancelorderUrl = ME_URL + "cancelorder";
		ApiHttpClient.post(cancelorderUrl, params, handler);
	}

	/**
	 * 不合适请求退货
	 * 
	 * @param orderId
	 * @param unreasonId
	 * @param handler
	 */
	public static void postUpunreason(String orderId, String unreasonId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("unreasonId", unreasonId);
		String upunrUrl = ME_URL + "unsuitable";
		ApiHttpClient.post(upunrUrl, params, handler);
	}

	/**
	 * 提交准备
	 * 
	 * @param orderId
	 * @param onDoorTime
	 * @param fashioner
	 * @param sendType
	 *            派送师类型
	 * @param remark
	 * @param handler
	 */
	public static void postUptryorder(String orderId, String onDoorTime,
			String fashioner, String sendType, String remark,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("onDoorTime", onDoorTime);
		params.put("fashioner", fashioner);
		params.put("sendType", sendType);
		params.put("remark", remark);
		String uptryorderUrl = ME_URL + "uptryorder";
		ApiHttpClient.post(uptryorderUrl, params, handler);
	}

	/**
	 * 退换货订单取消
	 * 
	 * @param orderId
	 * @param handler
	 */
	public static void postCancelRefund(String orderId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String canceRefundUrl = ME_URL + "cancelrefundorder";
		ApiHttpClient.post(canceRefundUrl, params, handler);
	}

	/**
	 * 获取物流信息 orderTracking
	 * 
	 * @param orderId
	 * @param handler
	 */
	public static void orderTracking(String orderId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String ordertrackingUrl = ME_URL + "ordertracking";
		ApiHttpClient.post(ordertrackingUrl, params, handler);
	}

	/***************** 商品直接购买得到的url ********/

	/**
	 * 获取商品直接提交的URL
	 * 
	 * @param type
	 *            商品代表ID，可为商品或体验商品ID
	 * @param id
	 *            直接购买时传入
	 * @param size
	 *            直接购买时传入
	 * @param color
	 *            直接购买时传入
	 * @param buyNum
	 *            直接购买时传入
	 * @param handler
	 */
	public static void getCommitOrder(String type, String id, String size,
			String color, String buyNum, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("id", id);
		params.put("size", size);
		params.put("color", color);
		params.put("buyNum", buyNum);
		String getcommitorderUrl = ME_URL + "getcommitorder";
		ApiHttpClient.post(getcommitorderUrl, params, handler);
	}

	/**
	 * 直接购买上门体验商品
	 * 
	 * @param id
	 *            直接购买必须的参数
	 * @param type
	 * @param size
	 * @param color
	 * @param buyNum
	 * @param handler
	 */
	public static void getTrypayOrder(String id, String type, String size,
			String color, String buyNum, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("type", type);
		params.put("size", size);
		params.put("color", color);
		params.put("buyNum", buyNum);
		String gettrypayorderUrl = ME_URL + "gettrycommitorder";
		ApiHttpClient.post(gettrypayorderUrl, params, handler);
	}

	/**** 购物车提交 ****/
	public static void getPayorder(String orderIds,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderIds", orderIds);
		String getpayorderUrl = ME_URL + "getpayorder";
		ApiHttpClient.post(getpayorderUrl, params, handler);
	}

	/**
	 * 穿搭
	 * 
	 * @param handler
	 */
	public static void getAllFashion(String type, String page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", page);
		String allfashionUrl = ME_URL + "allfashion";
		ApiHttpClient.post(allfashionUrl, params, handler);

	}

	/**
	 * 获取体验类型
	 * 
	 * @param handler
	 */
	public static void getTryType(AsyncHttpResponseHandler handler) {
		String gettrytypeUrl = ME_URL + "gettrytype";
		ApiHttpClient.get(gettrytypeUrl, handler);
	}

	/**
	 * 获取约体验时间
	 * 
	 * @param handler
	 */
	public static void getTrySelect(AsyncHttpResponseHandler handler) {
		String gettryselectUrl = HOME_STORE_URL + "gettryselect";
		ApiHttpClient.get(gettryselectUrl, handler);
	}

	/**
	 * 提醒发货
	 */
	public static void remindShipping(String orderId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		String remindshippingUrl = ME_URL + "remindshipping";
		ApiHttpClient.post(remindshippingUrl, params, handler);
	}

	/**
	 * 我的订单
	 * 
	 */

	public static void getMyOrder(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		String myorderUrl = ME_URL + "myorder";
		// Sends an empty parameter set.
		ApiHttpClient.get(myorderUrl, params, handler);
	}

	/**************** 穿搭URL *************************/
	/**
	 * 获取穿搭所有信息
	 * 
	 * @param page
	 * 
	 */

	public static void getMainFocusList(String page, String order,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("order", order);
		String all_attentin_url = ATTENTION_URL + "alllist";
		ApiHttpClient.post(all_attentin_url, params, handler);
	}

	/**
	 * 判断用户是否关注
	 * 
	 * @param attention_id
	 *            注：表示商家ID，搭配ID，标签ID，用户ID
	 * @param type
	 *            表示类型，1商家，2搭配，3标签，4用户
	 * @param handler
	 */
	public static void isattention(String attention_id, String type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_id", attention_id);
		params.put("type", type);
		String attention_url = ATTENTION_URL + "isattention";
		ApiHttpClient.post(attention_url, params, handler);
	}

	/**
	 * 获取我的关注
	 * 
	 * @param handler
	 */
	public static void getMainMyFocusList(String page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		String myattention_url = ATTENTION_URL + "myattention";
		ApiHttpClient.post(myattention_url, params, handler);
	}

	/**
	 * 关注 取消关注
	 * 
	 * @param attention_id
	 *            注：表示商家ID，搭配ID，标签ID，用户ID
	 * @param type
	 *            表示类型，1商家，2搭配，3标签，4用户
	 * @param state
	 *            表示状态，为true表示点赞，为false取消， 注：只有点赞或取消点赞需要传
	 * @param handler
	 */
	public static void attention(String attention_id, String type,
			String state, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_id", attention_id);
		params.put("type", type);
		params.put("state", state);
		String attention_url = ATTENTION_URL + "attention";
		ApiHttpClient.post(attention_url, params, handler);
	}

	/**
	 * 搭配文章详情
	 * 
	 * @param attention_article_id
	 *            文章ID
	 * @param handler
	 */
	public static void attenInfo(String attention_article_id,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_article_id", attention_article_id);
		String info_url = ATTENTION_URL + "info";
		ApiHttpClient.post(info_url, params, handler);
	}

	/**
	 * 文章点赞/取消赞
	 * 
	 * @param attention_article_id
	 *            文章ID
	 * @param state
	 *            状态，true表示点赞，false表示取消赞
	 * @param handler
	 */
	public static void addLike(String attention_article_id, String state,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_article_id", attention_article_id);
		params.put("state", state);
		String addlike_url = ATTENTION_URL + "like";
		ApiHttpClient.post(addlike_url, params, handler);
	}

	/**
	 * 关于她发表了哪些东西
	 * 
	 * @param attention_id
	 * @param type
	 *            表示类型，1商家，2搭配，3标签，4用户
	 * @param page
	 * @param handler
	 */
	public static void herPublic(String attention_id, String type,
			String page, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_id", attention_id);
		params.put("type", type);
		params.put("page", page);
		String her_public_url = ATTENTION_URL + "publish";
		ApiHttpClient.post(her_public_url, params, handler);
	}

	/**
	 * 获取评论
	 * 
	 * @param attention_article_id
	 *            表示搭配文章ID
	 * @param page
	 * @param handler
	 */
	public static void getCommentlist(String attention_article_id, String page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_article_id", attention_article_id);
		params.put("page", page);
		String commentlist_url = ATTENTION_URL + "commentlist";
		ApiHttpClient.post(commentlist_url, params, handler);
	}

	/**
	 * 发表评论
	 * 
	 * @param attention_article_id
	 *            评论文章的ID
	 * @param content
	 *            评论内容
	 * @param handler
	 */
	public static void pubComment(String attention_article_id, String content,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("attention_article_id", attention_article_id);
		params.put("content", content);
		String addcomment_url = ATTENTION_URL + "addcomment";
		ApiHttpClient.post(addcomment_url, params, handler);
	}

	/**********************************************************
	 * 上门体验-门店界面
	 * 
	 * @param shopId
	 * @param handler
	 */
	public static void getShopsInfo(String shopId,
			AsyncHttpResponseHandler handler) {

		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		String shopsinfo_url = HOME_STORE_URL + "shopsinfo";
		ApiHttpClient.post(shopsinfo_url, params, handler);

	}

	/**
	 * 主播精选商品
	 * 
	 * @param page
	 * @param handler
	 */
	public static void getHostGoods(String page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		String hostgoods_url = HOME_STORE_URL + "hostgoods";
		ApiHttpClient.get(hostgoods_url, params, handler);
	}

	/**
	 * 主页代金券，最新搭配，变美商机，主播精选，主播联系展示接口
	 * 
	 * @param cityId
	 *            城市ID
	 * @param handler
	 */
	public static void getHomeDataList(String cityId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		String homedata_url = ME_URL + "index";
		ApiHttpClient.get(homedata_url, params, handler);
	}

	/**
	 * 获取店铺商品
	 * 
	 * @param shopId
	 *            商家ID
	 * @param type
	 *            类型Id
	 * @param handler
	 */
	public static void getStoreGoods(String shopId, String type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("type", type);
		String storegoods_url = HOME_STORE_URL + "shopsgoods";
		ApiHttpClient.post(storegoods_url, params, handler);
	}

	/**
	 * 用ID请求门店或分店商品列表根据类型和展示传多个参数
	 * 
	 * @param shopId
	 * 
	 * @param type
	 * 
	 * @param page
	 * @param tryType
	 * @param handler
	 */
	public static void postShopsgoodslist(String shopId, String type,
			String page, String tryType, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("shopId", shopId);
		params.put("page", page);
		params.put("tryType", tryType);

		String shopegoodsList_url = HOME_STORE_URL + "shopsgoodslist";
		ApiHttpClient.post(shopegoodsList_url, params, handler);
	}

	/**
	 * 上门体验门店列表
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param type
	 *            体验类型，1--4上门样式,0无体验时间
	 * @param areaId
	 *            区域ID
	 * @param shopAreaId
	 *            主播所在门店的县/区
	 * @param page
	 *            页数
	 * @param orderby
	 *            排序的方主要用于搜索方式做排序，1综合，2人气，3距离
	 */

	public static void getDoorFittingList(String longitude, String latitude,
			String type, String areaId, String shopAreaId, String page,
			String orderby, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("type", type);
		params.put("areaId", areaId);
		params.put("shopAreaId", shopAreaId);
		params.put("page", page);
		params.put("orderby", orderby);
		String doorfitting_list_url = HOME_STORE_URL + "getshops";
		ApiHttpClient.post(doorfitting_list_url, params, handler);
	}

	/**
	 * 获取所有分店列表
	 * 
	 * @param shopId
	 *            ：门店id
	 * @param longitud
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param page
	 * @param handler
	 */
	public static void getOtherBranchesList(String shopId, String longitud,
			String latitude, String page, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		params.put("longitude", longitud);
		params.put("latitude", latitude);
		params.put("page", page);
		String storeBranche_url = HOME_STORE_URL + "subshops";
		ApiHttpClient.post(storeBranche_url, params, handler);
	}

	/**
	 * 单个商品详情
	 * 
	 * @param goodsId
	 * @param tryType
	 *            指的是单品商品详情安排的是0 上门体验安排的是正确预约方式可以不传，或传0
	 * @param handler
	 */

	public static void getStoreGoodsDetail(String goodsId, String tryType,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		params.put("tryType", tryType);
		String store_goods_detail_url = HOME_STORE_URL + "goodsdatail";
		ApiHttpClient.post(store_goods_detail_url, params, handler);
	}

	/**
	 * 喜欢或取消喜欢
	 * 
	 * @param goodId
	 *            ：商品id
	 * @param type
	 *            （1 喜欢 2 取消喜欢）
	 * @param handler
	 */
	public static void getLoveCanceledStore(String goodId, String type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// The argument is named goodId, but the key sent is "goodsId".
		params.put("goodsId", goodId);
		params.put("type", type);
		String love_ancele_url = HOME_STORE_URL + "addgoodslike";
		ApiHttpClient.post(love_ancele_url, params, handler);
	}

	/**
	 * 商品评论列表
	 * 
	 * @param goodsId
	 * @param page
	 *            ：页码，默认为0，从第0页开始,在上下拉刷新时注意赋值
	 * @param handler
	 */
	public static void getProductCommentList(String goodsId, String page,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// A null goodsId becomes the text "null" because of the appended "".
		params.put("goodsId", goodsId + "");
		params.put("page", page);
		String product_comment_url = HOME_STORE_URL + "goodscommentlist";
		ApiHttpClient.get(product_comment_url, params, handler);
	}

	/**
	 * 加入购物车
	 * 
	 * @param goods_id
	 * @param goods_num
	 * @param goods_color
	 * @param goods_size
	 * @param type
	 *            1：加购 2：立即购
	 * @param handler
	 */
	public static void addCart(String goods_id, String goods_num,
			String goods_color, String goods_size, String type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Each "+ \"\"" turns a null argument into the text "null", so all five keys are always
		// sent.
		params.put("goods_id", goods_id + "");
		params.put("goods_num", goods_num + "");
		params.put("goods_color", goods_color + "");
		params.put("goods_size", goods_size + "");
		params.put("type", type + "");
		String addcart_url = HOME_STORE_URL + "addcart";
		ApiHttpClient.post(addcart_url, params, handler);
	}

	/**
	 * 
	 * 
	 * 删除购物车
	 * 
	 * @param cart_id
	 * @param handler
	 */
	public static void lessCart(String cart_id,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("cart_id", cart_id + "");
		// The count is always sent as "0". This call cannot pass any other quantity.
		params.put("goods_num", "0");
		String lesscart_url = HOME_STORE_URL + "lesscart";
		ApiHttpClient.post(lesscart_url, params, handler);

	}

	/**
	 * 购物车列表
	 * 
	 * @param handler
	 */
	public static void getLessCartt(String type,
			AsyncHttpResponseHandler handler) {
		String getcart_url = HOME_STORE_URL + "getcarts";
		RequestParams params = new RequestParams();
		params.put("type", type);
		ApiHttpClient.post(getcart_url, params, handler);
	}

	/**
	 * 更新购物车
	 * 
	 * @param jsonStr
	 * @param handler
	 */
	public static void upDateCart(Context context, String jsonStr,
			AsyncHttpResponseHandler handler) {
		// jsonStr is the whole payload for the cart update, sent as given.
		String updatecartURL = HOME_STORE_URL + "updatecart";
		ApiHttpClient.postJsonUpServer(context, updatecartURL, jsonStr, handler);
	}

	/**
	 * 编辑购物车
	 * 
	 * @param cart_id
	 * @param goods_num
	 * @param goods_color
	 * @param goods_size
	 * @param handler
	 */
	public static void editCart(String cart_id, String goods_num,
			String goods_color, String goods_size,
			AsyncHttpResponseHandler handler) {
		String editcart_url = HOME_STORE_URL + "editcart";
		RequestParams params = new RequestParams();
		params.put("cart_id", cart_id);
		params.put("goods_num", goods_num);
		params.put("goods_color", goods_color);
		params.put("goods_size", goods_size);
		ApiHttpClient.post(editcart_url, params, handler);
	}

	/** ********************************分类界面 *********************/
	/**
	 * 分类接口 一级
	 * 
	 * 1,男装,2,女装
	 * 
	 * @param sex
	 *            性别
	 * @param handler
	 */
	public static void getType(String sex, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("sex", sex);
		String type_url = SHOP_URL + "gettype";
		ApiHttpClient.get(type_url, params, handler);
	}

	/**
	 * 商品分类页列表
	 * 
	 * @param classid
	 *            商品类型
	 * @param page
	 *            页数
	 * @param order
	 *            排序：0:重新上架顺序，1：价格从高到低 , 2：价格从低到高，3：最新上架，4：销量从高到低
	 * @param type
	 *            是否活动商品
	 * 
	 * @param handler
	 */
	public static void getProductList(String classid, String page,
			String order, String type, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("classid", classid);
		params.put("page", page);
		params.put("order", order);
		params.put("type", type);
		String list_url = SHOP_URL + "getlist";
		ApiHttpClient.get(list_url, params, handler);
	}

	/**
	 * 分类接口 二级
	 * 
	 * @param classid
	 *            父ID
	 * @param handler
	 */
	public static void getSecondType(String classid,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("classid", classid);
		String getsecondtype_url = SHOP_URL + "getsecondtype";
		ApiHttpClient.post(getsecondtype_url, params, handler);
	}

	/**
	 * 热门搜索关键词
	 * 
	 * @param handler
	 */
	public static void getSearchHot(AsyncHttpResponseHandler handler) {
		ApiHttpClient.get(SEARCH_URL + "hotkeyword", null, handler);
	}

	/**
	 * 搜索
	 * 
	 * @param keyword
	 *            搜素内容
	 * @param type
	 * @param handler
	 */
	public static void getSearch(String keyword, String type,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		params.put("type", type);
		String search_url = SEARCH_URL + "search";
		ApiHttpClient.post(search_url, params, handler);
	}

	/**
	 * @param orderId
	 *            商品订单ID 必填
	 * @param couponId
	 *            优惠券ID
	 * @param handler
	 */
	public static void orderPay(String orderId, String couponId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("couponId", couponId);
		String orderpay_url = PAY_URL + "orderpay";
		ApiHttpClient.post(orderpay_url, params, handler);
	}

	/**
	 * 上门体验预约支付
	 * 
	 * @param orderId
	 * @param couponId
	 *            优惠券ID
	 * @param pay_type
	 *            0：微信，1：支付宝
	 * @param rewardMoney
	 *            使用现金抵扣的金额，传了就用现金抵扣，没传就不用
	 * @param updatecoupon
	 * @param handler
	 */
	public static void DoororderPay(String orderId, String couponId,
			String pay_type, String rewardMoney, String updatecoupon,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("couponId", couponId);
		params.put("pay_type", pay_type);
		params.put("rewardMoney", rewardMoney);
		params.put("updatecoupon", updatecoupon);
		// Same pay/orderpay path as orderPay. This variant adds pay_type, rewardMoney and
		// updatecoupon.
		String orderpay_url = PAY_URL + "orderpay";
		ApiHttpClient.post(orderpay_url, params, handler);
	}

	/**
	 * 获取微信支付的参数
	 * 
	 * @param order_pay_no
	 *            订单号
	 * @param body
	 *            备注
	 * @param handler
	 */
	public static void wxUnifiedOrder(String order_pay_no, String body,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("order_pay_no", order_pay_no);
		params.put("body", body);
		String wxunifiedorder_url = PAY_URL + "wxunifiedorder";
		ApiHttpClient.post(wxunifiedorder_url, params, handler);
	}

	/**
	 * 
	 * 支付成功之后的调用
	 * 
	 * @param order_pay_no
	 *            订单ID
	 * 
	 * @param pay_way
	 *            支付类型：1：支付宝 2：微信 3：余额 4：积分
	 * @param handler
	 */
	public static void orderpayBack(String order_pay_no, String pay_way,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("order_pay_no", order_pay_no);
		params.put("pay_way", pay_way);
		String orderpayback_url = PAY_URL + "orderpayback";
		ApiHttpClient.post(orderpayback_url, params, handler);
	}

	/**
	 * 免费预约回调
	 * 
	 * @param order_pay_no
	 * @param handler
	 */
	public static void freeOrder(String order_pay_no,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("order_pay_no", order_pay_no);
		String freeorder_url = PAY_URL + "freeorder";
		ApiHttpClient.post(freeorder_url, params, handler);
	}

	/**
	 * 获取版本号（platform 为 android，client 为 client）
	 * 
	 * @param handler
	 */
	public static void getver(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Both values are fixed, so every client sends the same platform and client pair.
		params.put("platform", "android");
		params.put("client", "client");
		String getver_url = COMMON_URL + "getver";
		ApiHttpClient.post(getver_url, params, handler);
	}

	/**
	 * 获取地区
	 * 
	 * @param lasttime
	 *            最后更新时间
	 * @param city
	 *            城市ID
	 * @param handler
	 */
	public static void getArea(String lasttime, String city,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("lasttime", lasttime);
		params.put("city", city);
		String getarea_url = COMMON_URL + "getarea";
		// The only call in this class that goes through absolute_post instead of post. The path is
		// still the relative COMMON_URL one.
		ApiHttpClient.absolute_post(getarea_url, params, handler);
	}

	/****************************** 上传评论图片 ***************************************************/
	/**
	 * 上传评论图片
	 * 
	 * @param fileData
	 *            图片文件
	 * @param imageId
	 *            图片ID
	 * @param handler
	 */
	public static void uppic(File fileData, String imageId,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		try {
			// imageId is put after the file inside the same try. If the file is missing, the
			// handler gets a failure and nothing is posted.
			params.put("fileData", fileData);
			params.put("imageId", imageId);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			handler.sendFailureMessage(0, null, null, e);
			handler.sendFinishMessage();
			return;
		}
		// The only path built on UPLOAD.
		String uppicUrl = UPLOAD + "upcommentpic";
		ApiHttpClient.post(uppicUrl, params, handler);
	}

}
