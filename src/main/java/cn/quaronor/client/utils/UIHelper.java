/*
 * Static helpers for user feedback and navigation: long and short toasts on the application
 * context, one shared wait dialog, and one method per screen. Nearly all screen methods go through
 * show(), which opens a given Activity class with optional extras, or showSimpleBack(), which
 * opens SimpleBackActivity with a page value and an argument bundle. showTellPhone and
 * showSetIntent instead start implicit intents straight from the calling activity. The wait dialog
 * is one static slot: showing replaces whatever was shown before, and hiding dismisses it and
 * clears the slot. Toasts and dialogs are UI work, so callers should be on the main thread.
 */
package cn.quaronor.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import cn.quaronor.client.app.AppContext;
import cn.quaronor.client.domian.SimpleBackPage;
import cn.quaronor.client.ui.AddAddressAtivity;
import cn.quaronor.client.ui.AddUserInfo;
import cn.quaronor.client.ui.BussInfoActivity;
import cn.quaronor.client.ui.CancelOrderActivity;
import cn.quaronor.client.ui.ChangePWDActivity;
import cn.quaronor.client.ui.CheckLogisticsActivity;
import cn.quaronor.client.ui.CommentActivity;
import cn.quaronor.client.ui.CommentThreeActivity;
import cn.quaronor.client.ui.CommentTwoActivity;
import cn.quaronor.client.ui.CommitOrder;
import cn.quaronor.client.ui.CommitPassActivity;
import cn.quaronor.client.ui.DeliverDetailActivity;
import cn.quaronor.client.ui.DoorFittingDetailsActivity;
import cn.quaronor.client.ui.FocusAddMap;
import cn.quaronor.client.ui.ForgetPwdActivity;
import cn.quaronor.client.ui.ImageGridActivity;
import cn.quaronor.client.ui.LocationOrder;
import cn.quaronor.client.ui.LoginActivity;
import cn.quaronor.client.ui.MyFocusActivity;
import cn.quaronor.client.ui.MyMessage;
import cn.quaronor.client.ui.NickNameChange;
import cn.quaronor.client.ui.PayActivity;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.RefundOperationActivity;
import cn.quaronor.client.ui.SearchActivity;
import cn.quaronor.client.ui.SettingActivity;
import cn.quaronor.client.ui.SignatureChange;
import cn.quaronor.client.ui.SimpleBackActivity;
import cn.quaronor.client.ui.StoreGoodsShowActivity;
import cn.quaronor.client.ui.TakeDeliveryAddList;
import cn.quaronor.client.ui.TakeorderDetailActivity;
import cn.quaronor.client.ui.TryOrderCommit;
import cn.quaronor.client.ui.TryShopCarCommitOrder;
import cn.quaronor.client.ui.UserActivity;
import cn.quaronor.client.ui.UserOrderActivity;
import cn.quaronor.client.ui.UserRegisteredActivity;
import cn.quaronor.client.ui.WebViewActivity;
import cn.quaronor.client.ui.ZiQuShopCarCommitOrder;
import cn.quaronor.client.ui.dialog.BasicDialog;

import scanner.CaptureActivity;

/**
 * 界面跳转与提示
 */
public class UIHelper {

	/**
	 * The one wait dialog for the whole app, or null when none is shown; every show and hide goes
	 * through this slot, so a second screen's dialog replaces the first one's.
	 */
	private static Dialog waitDialog;

	/**
	 * Uses the application context, so a toast can be shown from code that holds no Activity; the
	 * long duration is used for both the String and resource-id forms.
	 */
	public static void showToast(String msg) {
		Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The resource id is resolved against the application's resources, so it follows the app's
	 * current configuration and not a particular activity's.
	 */
	public static void showToast(int resId) {
		showToast(AppContext.getInstance().getString(resId));
	}

	public static void showToastShort(String msg) {
		Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastShort(int resId) {
		showToastShort(AppContext.getInstance().getString(resId));
	}

	/**
	 * Shows the dialog with the default loading text; the two public forms differ only in where
	 * the text comes from.
	 */
	public static void showWaitDialog(Activity activity) {
		showWaitDialog(activity, "加载中...");
	}

	public static void showWaitDialog(Activity activity, int resId) {
		showWaitDialog(activity, activity.getString(resId));
	}

	/**
	 * The previous dialog is hidden first, so two shows in a row leave one visible dialog and the
	 * slot never loses track of one that is still on screen.
	 */
	private static void showWaitDialog(Activity activity, String text) {
		BasicDialog.hideDialog(waitDialog);
		waitDialog = BasicDialog.loadDialog(activity, text).getDialog();
		waitDialog.show();
	}

	/**
	 * After hiding, the slot is cleared, so the next show starts from an empty slot.
	 */
	public static void hideWaitDialog(Activity activity) {
		BasicDialog.hideDialog(waitDialog);
		waitDialog = null;
	}

	/**
	 * Shared by most screen methods: a null bundle adds no extras. A Context that is not an
	 * Activity, such as the application, cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
	 * so the flag is added only in that case and normal activity stacking is kept otherwise.
	 */
	private static void show(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 在 SimpleBackActivity 里打开碎片页面，参数放在 BUNDLE_KEY_ARGS
	 */
	private static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
		// The page is sent as its int value under BUNDLE_KEY_PAGE, which is how the account tests
		// read it back and map it to a SimpleBackPage with getPageByValue; args may be null for
		// pages that take none.
		Intent intent = new Intent(context, SimpleBackActivity.class);
		intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
		intent.putExtra(SimpleBackActivity.BUNDLE_KEY_ARGS, args);
		// Same rule as in show(): the new-task flag is needed only for a non-Activity context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// 账号
	public static void showLogin(Context context) {
		// Takes a Context rather than an Activity, so it also works from a non-Activity context;
		// show() then adds the new-task flag.
		show(context, LoginActivity.class, null);
	}

	public static void showRegister(Activity activity) {
		show(activity, UserRegisteredActivity.class, null);
	}

	public static void showAddUserInfo(Activity activity) {
		show(activity, AddUserInfo.class, null);
	}

	public static void showForgetPwd(Activity activity) {
		show(activity, ForgetPwdActivity.class, null);
	}

	public static void showForgetPwdCommit(Activity activity, Bundle bundle) {
		// The bundle carries what the password commit screen needs from the earlier step; the
		// account tests pass the mobile number under CommitPassActivity.COMMIT_MOBLE.
		show(activity, CommitPassActivity.class, bundle);
	}

	public static void showUserInfo(Context context) {
		show(context, UserActivity.class, null);
	}

	public static void showNickName(Activity activity, Bundle bundle) {
		show(activity, NickNameChange.class, bundle);
	}

	public static void showSignat(Activity activity, Bundle bundle) {
		show(activity, SignatureChange.class, bundle);
	}

	public static void showChangePWD(Activity activity) {
		show(activity, ChangePWDActivity.class, null);
	}

	public static void showUserOrder(Activity activity) {
		show(activity, UserOrderActivity.class, null);
	}

	public static void showMyFoucs(Activity activity) {
		show(activity, MyFocusActivity.class, null);
	}

	public static void showMessage(Activity activity) {
		show(activity, MyMessage.class, null);
	}

	public static void showSetting(Activity activity) {
		show(activity, SettingActivity.class, null);
	}

	public static void showHelp(Activity activity) {
		// The help page is a SimpleBackActivity page, not its own Activity, which is why the My
		// tab test expects SimpleBackActivity with MY_HELP for this row.
		showSimpleBack(activity, SimpleBackPage.MY_HELP, null);
	}

	public static void showTellPhone(Activity activity, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
		// The number is appended to the tel: scheme as given, so the account tests see data such
		// as tel:12345678 for one My tab row.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void showSetIntent(Activity activity) {
		// Opens the system wireless settings screen through an implicit action, so no app class is
		// named.
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void showWebView(Context context, Bundle bundle) {
		show(context, WebViewActivity.class, bundle);
	}

	public static void shwoCaptureScan(Activity activity) {
		// Opens the scanner activity from its own package through the same show() path as the
		// app's screens.
		show(activity, CaptureActivity.class, null);
	}

	// 逛街、搜索、商品
	public static void showSearchActivity(Activity activity, Bundle bundle) {
		show(activity, SearchActivity.class, bundle);
	}

	public static void showProductType(Context context, Bundle bundle) {
		// Takes a Context, so a product grid page can be opened from a non-Activity context; the
		// bundle goes to the page as its args.
		showSimpleBack(context, SimpleBackPage.PRODUCT_GRID, bundle);
	}

	public static void showHotSellList(Activity activity) {
		showSimpleBack(activity, SimpleBackPage.HOT_SELL, null);
	}

	public static void showMoreFashionAdvice(Activity activity) {
		showSimpleBack(activity, SimpleBackPage.MORE_FASHION, null);
	}

	public static void showStoreGoodsDetail(Context context, Bundle bundle) {
		show(context, PurchaseGoodsDetailActivity.class, bundle);
	}

	public static void showProductDetailComment(Activity activity, Bundle bundle) {
		// Detail comments are a SimpleBack page, so the bundle arrives under BUNDLE_KEY_ARGS and
		// not as top-level extras, unlike the show() screens.
		showSimpleBack(activity, SimpleBackPage.DETAIL_COMMENT, bundle);
	}

	/**
	 * 店铺页是 Activity，直接打开
	 */
	public static void showStoreGoodsShow(Context context, Bundle bundle) {
		show(context, StoreGoodsShowActivity.class, bundle);
	}

	public static void showOtherBranches(Activity activity, Bundle bundle) {
		showSimpleBack(activity, SimpleBackPage.OTHER_BRANCHES, bundle);
	}

	public static void showBussInfo(Activity activity, Bundle bundle) {
		show(activity, BussInfoActivity.class, bundle);
	}

	public static void showDoorFittingList(Activity activity) {
		// Opens the door-fitting list page; showDoorFitting further down opens the TRY_ORDER page
		// instead.
		showSimpleBack(activity, SimpleBackPage.MY_DOORFITT_LIST, null);
	}

	// 摩拜
	public static void showDetialMainFocus(Context context, Bundle bundle) {
		// The three helpers below take a Context, so they can be called from a non-Activity
		// context; showSimpleBack then adds the new-task flag.
		showSimpleBack(context, SimpleBackPage.MY_FOCUS_DETIAL, bundle);
	}

	public static void showMainFocusComment(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.MAIN_FOCUS_COMMENT, bundle);
	}

	public static void showHerPublic(Context context, Bundle bundle) {
		showSimpleBack(context, SimpleBackPage.HER_PUBLIC, bundle);
	}

	public static void showFocusAddMap(Context context, Bundle bundle) {
		show(context, FocusAddMap.class, bundle);
	}

	// 购物车、地址、优惠券
	public static void showShoppingCarActivity(Activity activity) {
		// The shopping cart is a SimpleBack page even though the method name ends in Activity.
		showSimpleBack(activity, SimpleBackPage.SHOP_CAR, null);
	}

	public static void showUserAddress(Activity activity) {
		showSimpleBack(activity, SimpleBackPage.MY_ADDRESS, null);
	}

	public static void showAddRess(Activity activity) {
		// Opens AddAddressAtivity with no extras; editAddress opens the same class with a bundle,
		// so the screen has to tell adding from editing by its extras.
		show(activity, AddAddressAtivity.class, null);
	}

	public static void editAddress(Context context, Bundle bundle) {
		show(context, AddAddressAtivity.class, bundle);
	}

	public static void showAddRessList(Activity activity, Bundle bundle) {
		show(activity, TakeDeliveryAddList.class, bundle);
	}

	public static void showMyCoupons(Activity activity, Bundle bundle) {
		// The bundle goes to the coupons page as its args.
		showSimpleBack(activity, SimpleBackPage.MY_COUPONS, bundle);
	}

	// 提交订单、支付
	public static void showCommitOrder(Activity activity, Bundle bundle) {
		// The four order-commit helpers open four different screens; the caller picks one, and the
		// bundle carries that screen's order data.
		show(activity, CommitOrder.class, bundle);
	}

	public static void showCommitTryOrder(Activity activity, Bundle bundle) {
		show(activity, TryOrderCommit.class, bundle);
	}

	public static void showShopCarCommitOrder(Activity activity, Bundle bundle) {
		show(activity, TryShopCarCommitOrder.class, bundle);
	}

	public static void showShopCarZiQuCommitOrder(Activity activity, Bundle bundle) {
		show(activity, ZiQuShopCarCommitOrder.class, bundle);
	}

	public static void showMoFanShiwShow(Activity activity) {
		// Opens the MOFANSHI_SHOW page with no arguments.
		showSimpleBack(activity, SimpleBackPage.MOFANSHI_SHOW, null);
	}

	public static void showPay(Activity activity, Bundle bundle) {
		// The pay screen gets all its input from the bundle.
		show(activity, PayActivity.class, bundle);
	}

	// 订单
	public static void showDeliveryOrder(Activity activity) {
		// Opens the delivery order list page, which the comment and refund tests use to reach
		// received orders.
		showSimpleBack(activity, SimpleBackPage.MY_DELIVERY, null);
	}

	public static void shwoDeliverDetail(Context context, Bundle bundle) {
		// Order detail, tracking, cancel and take-detail helpers take a Context, so they can also
		// be called from a non-Activity context.
		show(context, DeliverDetailActivity.class, bundle);
	}

	public static void showOrdertrackiActivity(Context context, Bundle bundle) {
		show(context, CheckLogisticsActivity.class, bundle);
	}

	public static void showCancelOrder(Context context, Bundle bundle) {
		show(context, CancelOrderActivity.class, bundle);
	}

	public static void showStoreUndone(Activity activity) {
		// Opens the My_STOREUNDONE page; the enum constant's mixed case is used as it stands.
		showSimpleBack(activity, SimpleBackPage.My_STOREUNDONE, null);
	}

	public static void shwoTakeDetail(Context context, Bundle bundle) {
		show(context, TakeorderDetailActivity.class, bundle);
	}

	public static void showDoorFitting(Activity activity) {
		// The door-fitting order list is the TRY_ORDER page, as the My tab test expects for its
		// door-order row.
		showSimpleBack(activity, SimpleBackPage.TRY_ORDER, null);
	}

	public static void showDoorFittingDetail(Context context, Bundle bundle) {
		show(context, DoorFittingDetailsActivity.class, bundle);
	}

	public static void showLocationOrer(Activity activity, Bundle bundle) {
		show(activity, LocationOrder.class, bundle);
	}

	// 评价、退款
	public static void showComment(Context context, Bundle bundle) {
		// CommentActivity reads the order id and order type from the bundle; the comment tests
		// build such an intent with CommentActivity.COMMENT and CommentActivity.TAKE.
		show(context, CommentActivity.class, bundle);
	}

	public static void showTwoComment(Activity activity, Bundle bundle) {
		// The second and third comment screens are separate classes, so the caller chooses the
		// step.
		show(activity, CommentTwoActivity.class, bundle);
	}

	public static void showThreeComment(Activity activity, Bundle bundle) {
		show(activity, CommentThreeActivity.class, bundle);
	}

	public static void showRefundOper(Context context, Bundle bundle) {
		show(context, RefundOperationActivity.class, bundle);
	}

	public static void showSelectPic(Context context) {
		// The image grid opens with no extras.
		show(context, ImageGridActivity.class, null);
	}
}
