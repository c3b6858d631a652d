/*
 * Maps small integer codes to the page classes that a simple back-navigation host can show, one
 * constant per screen. Each constant keeps its code and class from the constructor. The two static
 * lookups scan all constants in declaration order and return the first whose code matches, or null
 * when none does. The twenty codes are all distinct, so at most one constant can match any code,
 * and declaration order does not change a result.
 */
package cn.quaronor.client.domian;

import cn.quaronor.client.fragment.AddressmanageFragment;
import cn.quaronor.client.fragment.DeliveryOrderComment;
import cn.quaronor.client.fragment.DeliveryOrderFragment;
import cn.quaronor.client.fragment.DoorFittingFragment;
import cn.quaronor.client.fragment.HelpViewPagerFragment;
import cn.quaronor.client.fragment.MoFanShiFragment;
import cn.quaronor.client.fragment.OtherBranchesListFragment;
import cn.quaronor.client.fragment.ProductCommentFragment;
import cn.quaronor.client.fragment.ProductGridFragment;
import cn.quaronor.client.fragment.ShopCarFragment;
import cn.quaronor.client.fragment.TakeOrderFragment;
import cn.quaronor.client.fragment.TryOrderFragment;
import cn.quaronor.client.ui.FashionAdviceActivity;
import cn.quaronor.client.ui.FashionListFragment;
import cn.quaronor.client.ui.HerPublic;
import cn.quaronor.client.ui.HotSell;
import cn.quaronor.client.ui.MyCoupons;
import cn.quaronor.client.ui.MyFocusComment;
import cn.quaronor.client.ui.MyFocusDetial;
import cn.quaronor.client.ui.StoreGoodsShowActivity;

public enum SimpleBackPage {
    MY_HELP(2, HelpViewPagerFragment.class), // 我的帮助
    MY_DELIVERY(5, DeliveryOrderFragment.class), // 快递详情
    My_STOREUNDONE(7, TakeOrderFragment.class), // 进店试穿
    MY_COUPONS(8, MyCoupons.class), // 优惠卷
    MY_ADDRESS(9, AddressmanageFragment.class), // 我的地址
    TRY_ORDER(10, TryOrderFragment.class), // 试穿
    MY_DOORFITT_LIST(12, DoorFittingFragment.class),//上门服饰列表全部
    /**
     * This code is 11 but follows the entry for 12; the lookups compare codes, not positions, so
     * the order here is harmless.
     */
    HER_PUBLIC(11, HerPublic.class), //又集齐了咩,发表啦..
    MY_FOCUS_DETIAL(13, MyFocusDetial.class), //主题内容
    MAIN_FOCUS_COMMENT(14, MyFocusComment.class), //主页上的评论
    STORE_SHOW(15, StoreGoodsShowActivity.class), //上门服饰,服饰试穿展示
    PRODUCT_GRID(16, ProductGridFragment.class), //搭配师详情的添的列表
    DETAIL_COMMENT(17, ProductCommentFragment.class), //商品 评论明细
    MORE_FASHION(18, FashionAdviceActivity.class), //主页的穿衣小建议,点击更多进入
    FASHION_ADVICE(22, FashionListFragment.class),// 穿衣小建议,搭配师,选着后的单品列表
    
    OTHER_BRANCHES(24, OtherBranchesListFragment.class), // 兄弟院校
    
    HOT_SELL(27, HotSell.class), // 热铺
    ORDER_COMMENT(28, DeliveryOrderComment.class), // 快递订单 --------------》 订单评价
    
    SHOP_CAR(29, ShopCarFragment.class), //  购物车,
    MOFANSHI_SHOW(30, MoFanShiFragment.class), //  搭配师推荐页（主页---精选新品下的更多 or 首页---推荐人）
    ;

    /**
     * Both fields are set only here and have no setters, so a constant's code and class are fixed
     * once the enum is loaded.
     */
    private SimpleBackPage(int value, Class<?> clazz) {
        this.clazz = clazz;
        this.value = value;
    }

    private int value;
    private Class<?> clazz;

    public int getValue() {
        return value;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    /**
     * Returns only the class. For example, 16 gives ProductGridFragment.class, and 3 gives null
     * because no constant uses it. Callers must handle null before creating the page.
     */
    public static Class<?> getPageByValueClass(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val) {
                return p.getClazz();
            }
        }
        return null;
    }

    /**
     * Does the same linear scan as getPageByValueClass but returns the constant itself. For
     * example, 11 gives HER_PUBLIC and 99 gives null. values() builds a new array on each call, so
     * each lookup copies all twenty constants.
     */
    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val) {
                return p;
            }
        }
        return null;
    }
}
