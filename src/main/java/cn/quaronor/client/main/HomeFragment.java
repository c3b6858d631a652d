/*
 * Builds the home screen from one request: initData shows a loading dialog and calls
 * QuaroNorApi.getHomeDataList, and homeHandler parses the JSON into HomeDataList. On code 0,
 * fillUI fills the banner carousel, two middle images, the trend pager and the hot-goods grid, and
 * the result is then cached under cacheKey. The grid carries a separately inflated header view
 * that holds most of the widgets. Clicks arrive through the overridden onClick, the xUtils
 * @OnClick method, the grid's item listener and per-item listeners set in fillUI.
 */
package cn.quaronor.client.main;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.StoreDetailGridViewAdaptaer;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.banner.ADInfo;
import cn.quaronor.client.banner.CycleViewPager;
import cn.quaronor.client.banner.ViewFactory;
import cn.quaronor.client.base.BaseFragment;
import cn.quaronor.client.bean.Banners;
import cn.quaronor.client.bean.Currents;
import cn.quaronor.client.bean.Middles;
import cn.quaronor.client.bean.StoreShopsDetailRecommend;
import cn.quaronor.client.cache.CacheManager;
import cn.quaronor.client.custom.GridViewWithHeaderAndFooter;
import cn.quaronor.client.custom.ScalePageTransformer;
import cn.quaronor.client.res.HomeDataList;
import cn.quaronor.client.ui.PurchaseGoodsDetailActivity;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private CycleViewPager cycleViewPager;
    /**
     * Carousel image views handed to CycleViewPager, rebuilt on every initViwPager call.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ImageView> viewsChaoLiuZiXun = new ArrayList<ImageView>();
    /**
     * One ADInfo per banner, in server order; clicks on the carousel receive these.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Key under which a successful HomeDataList response is saved through CacheManager.
     */
    private String cacheKey = "home_key";
    private GridViewWithHeaderAndFooter mGridView;
    private List<StoreShopsDetailRecommend> hotGoodsList;
    private ViewPager chaoliuzixun_viewpage;
    private Dialog dialog;
    View view_home = null;
    View view_head = null;
    private RelativeLayout chaoliuzixun_viewpage_rel;
    private RelativeLayout home_fragment_top_banner_rel;

    /**
     * Static, so it is shared by every instance; onClick sets it to "1" just before opening the
     * door fitting list.
     */
    public static String doorOrTry = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Any view kept from an earlier call is taken out of its old parent before the fields are
        // replaced by fresh inflations.
        if (view_home != null) {
            ViewGroup parent = (ViewGroup) view_home.getParent();
            if (parent != null) {
                parent.removeView(view_home);
            }
        }
        if (view_head != null) {
            ViewGroup parent = (ViewGroup) view_head.getParent();
            if (parent != null) {
                parent.removeView(view_head);
            }
        }
        try {
            view_home = inflater.inflate(R.layout.fragment_home, container,
                    false);
            view_head = inflater
                    .inflate(R.layout.home_head_view, container, false);
        } catch (InflateException e) {
        }
        // Injection runs on both roots, so @ViewInject fields and @OnClick bindings resolve
        // whether the widget lives in the page layout or in the header.
        ViewUtils.inject(this, view_home);
        ViewUtils.inject(this, view_head);
        // initView must run first because it assigns mGridView, which the header is added to two
        // lines later.
        initView(view_home);
        initViewHead(view_head);
        // The header is attached here, before initData's request leads to fillUI and to setAdapter
        // in initGridView.
        mGridView.addHeaderView(view_head);
        initData();
        return view_home;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private Button shop_two_lin_intent;

    @Override
    public void initView(View view) {
        // Only widgets from fragment_home are looked up here; header widgets are bound in
        // initViewHead.
        shop_two_view_nointent_lin = (LinearLayout) view.findViewById(R.id.shop_two_view_nointent_lin);
        shop_two_lin_intent = (Button) view.findViewById(R.id.shop_two_lin_intent);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.home_fragment_gridview);
    }

    private RelativeLayout mShopping_car_contain;
    private ImageView shangmenshiyi_click,pinpaitemai_click;
    private ImageView free_fitting_more,hold_brand_more;

    private void initViewHead(View view) {
        mShopping_car_contain = (RelativeLayout) view.findViewById(R.id.shopping_cart_contain);
        home_fragment_top_banner_rel = (RelativeLayout) view.findViewById(R.id.home_fragment_top_banner_rel);

        pinpaitemai_click = (ImageView) view.findViewById(R.id.pinpaitemai_click);
        // Routes clicks to this fragment's onClick; fillUI later replaces this listener with its
        // own when the response has two middle items.
        pinpaitemai_click.setOnClickListener(this);

        shangmenshiyi_click = (ImageView) view.findViewById(R.id.shangmenshiyi_click);
        shangmenshiyi_click.setOnClickListener(this);

        free_fitting_more = (ImageView) view.findViewById(R.id.free_fitting_more);
        free_fitting_more.setOnClickListener(this);

        hold_brand_more = (ImageView) view.findViewById(R.id.hold_brand_more);
        hold_brand_more.setOnClickListener(this);

        chaoliuzixun_viewpage = (ViewPager) view.findViewById(R.id.chaoliuzixun_viewpage);
        chaoliuzixun_viewpage_rel = (RelativeLayout) view.findViewById(R.id.chaoliuzixun_viewpage_rel);
        // Touches anywhere in the surrounding layout are forwarded to the pager, so it can be
        // swiped from outside its own bounds; the layout consumes the event only if the pager
        // does.
        chaoliuzixun_viewpage_rel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return chaoliuzixun_viewpage.dispatchTouchEvent(arg1);
            }
        });
        chaoliuzixun_viewpage.setPageTransformer(true, new ScalePageTransformer());//设置viewpager的缩放的效果
        // Keeps up to three pages on each side of the current one alive, and puts a 25-pixel gap
        // between pages.
        chaoliuzixun_viewpage.setOffscreenPageLimit(3);
        chaoliuzixun_viewpage.setPageMargin(25);
    }

    @Override
    public void initData() {
        // The dialog is shown before the request and hidden in homeHandler.onFinish, which runs
        // after success and after failure.
        dialog = BasicDialog.loadDialog(getActivity(), "加载中...").getDialog();
        dialog.show();
        QuaroNorApi.getHomeDataList(null, homeHandler);
    }

    /**
     * The switch acts only on ids that match one of its R.id cases; any other view does nothing.
     */
    @OnClick({2131427914, 2131427917, 2131427916, 2131427832, 2131427913, 2131428088})
    public void onLookMoreBrandClick(View view) {
        switch (view.getId()) {
            case R.id.shopping_cart_contain:
                UIHelper.showShoppingCarActivity(getActivity());
                break;
            case R.id.home_choose_city:
                UIHelper.showToast("摩狐时尚版图正在扩张中，敬请期待!");
                showWindow(mTv_chs_city);
                break;
            case R.id.home_search:
                Bundle pBundle = new Bundle();
                pBundle.putString("search", "1");
                UIHelper.showSearchActivity(getActivity(), pBundle);
                break;
            case R.id.erweimasaomiao:
                UIHelper.shwoCaptureScan(getActivity());
                break;
            case R.id.shop_two_lin_intent:
                UIHelper.showSetIntent(getActivity());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then adds this screen's navigation.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.shangmenshiyi_click:
                doorOrTry = "1";
                UIHelper.showDoorFittingList(getActivity());
                break;
            case R.id.free_fitting_more:
                UIHelper.showMoreFashionAdvice(getActivity());
                break;
            case R.id.hold_brand_more:
                UIHelper.showHotSellList(getActivity());
                break;
        }
    }

    @ViewInject(R.id.home_choose_city)
    private TextView mTv_chs_city;
    private LinearLayout shop_two_view_nointent_lin;

    private void showWindow(View parent) {
    }

    /**
     * Everything inside the size check, including the banner and the hot-goods grid, runs only
     * when the response has exactly two middle items; the trend pager below is set up in every
     * case.
     */
    private void fillUI(HomeDataList res) {
        List<Banners> banList = res.getBanners();
        List<Currents> currentList = res.getCurrents();
        final List<Middles> middleList = res.getMiddles();
        hotGoodsList = res.getHotGoods();
        if (middleList.size() == 2) {
            // Height is scaled from the first middle item's width and height, and both images get
            // the same params object, so they share one height.
            int newHeight = ImageUtils.getHeightForWidth(middleList.get(0).getWidth(), middleList.get(0).getHeight(), getActivity());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shangmenshiyi_click.getLayoutParams();
            params.height = newHeight;
            shangmenshiyi_click.setLayoutParams(params);
            pinpaitemai_click.setLayoutParams(params);
            // The placeholder shows while loading and after failure or cancel; on completion the
            // loader sets the bitmap itself, so that callback is empty.
            ImageLoader.getInstance().displayImage(middleList.get(0).getImgUrl(), shangmenshiyi_click, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    shangmenshiyi_click.setImageResource(R.drawable.default_150_150);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    shangmenshiyi_click.setImageResource(R.drawable.default_150_150);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    shangmenshiyi_click.setImageResource(R.drawable.default_150_150);
                }
            });
            ImageLoader.getInstance().displayImage(middleList.get(1).getImgUrl(), pinpaitemai_click, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    pinpaitemai_click.setImageResource(R.drawable.default_150_150);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    pinpaitemai_click.setImageResource(R.drawable.default_150_150);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    pinpaitemai_click.setImageResource(R.drawable.default_150_150);
                }
            });
            // Replaces the listener set in initViewHead, so this image no longer reaches onClick
            // and instead opens a web view at the second middle item's brand URL.
            pinpaitemai_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String jumpUrl = middleList.get(1).getBrandUrl();//品牌特卖，点这里跳到webview上
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", jumpUrl);
                    bundle.putString("web_title", "品牌特卖");
                    UIHelper.showWebView(getActivity(), bundle);
                }
            });

            //初始化轮播图
            initViwPager(banList);
            //初始化热卖商品
            initGridView(hotGoodsList);
        }


        // The adapter is built even for an empty list, because getCount returns 0 for null or
        // empty.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(currentList);
        // The pager height follows the first Currents item's size, so it is only set when the list has items.
        if (!currentList.isEmpty()) {
            int newHeight = ImageUtils.getHeightForWidth(currentList.get(0).getWidth(), currentList.get(0).getHeight(), getActivity());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chaoliuzixun_viewpage.getLayoutParams();
            params.height = newHeight;
            chaoliuzixun_viewpage.setLayoutParams(params);
        }

        chaoliuzixun_viewpage.setAdapter(viewPagerAdapter);
        // Starts on index 1 rather than 0, so one page lies before the current one; with a single
        // item, ViewPager clamps this to index 0.
        chaoliuzixun_viewpage.setCurrentItem(1, true);
    }

    private void initGridView(List<StoreShopsDetailRecommend> hotGoodsList) {
        // Colour value 0 is fully transparent ARGB.
        mGridView.setSelector(new ColorDrawable(0)); // 去掉点击时gridview底色为黄色
        StoreDetailGridViewAdaptaer mgridAdapter = new StoreDetailGridViewAdaptaer(getActivity(), getApplication(), hotGoodsList);
        mGridView.setAdapter(mgridAdapter);
        // Item clicks go to onItemClick, which uses the click position as an index into
        // hotGoodsList.
        mGridView.setOnItemClickListener(this);
    }

    private List<String> groups;
    private ListView lv_group;
    private PopupWindow popupWindow;

    /**
     * 初始化轮播图
     *
     * @param banList
     */
    protected void initViwPager(List<Banners> banList) {
        // The banner area's height follows the first banner's width and height, so banList must
        // not be empty.
        int newHeight = ImageUtils.getHeightForWidth(banList.get(0).getWidth(), banList.get(0).getHeight(), getActivity());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) home_fragment_top_banner_rel.getLayoutParams();
        params.height = newHeight;
        home_fragment_top_banner_rel.setLayoutParams(params);


        // The carousel is looked up by id in the activity's framework FragmentManager, not in this
        // fragment's child manager.
        cycleViewPager = (CycleViewPager) getActivity()
                .getFragmentManager().findFragmentById(
                        R.id.fragment_home_viewpager_content);
        // Cleared first so that a second response replaces the carousel data instead of appending
        // to it.
        infos.clear();
        views.clear();
        for (int i = 0; i < banList.size(); i++) {
            ADInfo info = new ADInfo();
            info.setShareAble(banList.get(i).getShareAble());
            info.setShareSubtitle(banList.get(i).getShareSubtitle());
            info.setShareTitle(banList.get(i).getShareTitle());
            // Both url and imgUrl get the image URL; url feeds the image views below, and imgUrl
            // becomes the share image on click.
            info.setUrl(banList.get(i).getImgUrl());
            info.setJumpUrl(banList.get(i).getJumpUrl());
            info.setImgUrl(banList.get(i).getImgUrl());
            info.setTitle(banList.get(i).getTitle());
            LogCp.i(LogCp.CP, HomeFragment.class + " 跳转到的html ----》 " + banList.get(i).getJumpUrl());
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        // For n banners the view list has n + 2 entries with each end copied at the opposite side,
        // for example banners A, B, C give views C, A, B, C, A, while infos keeps only A, B, C.
        views.add(ViewFactory.getImageView(getActivity(),
                infos.get(infos.size() - 1).getUrl(), R.layout.view_banner, 0));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i)
                    .getUrl(), R.layout.view_banner, 0));
        }
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl(), R.layout.view_banner, 0));
        // Cycling is switched on before setData and wheeling after it, in the order CycleViewPager
        // receives them here.
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Links open only while the carousel is in cycle mode, which initViwPager always
            // enables.
            if (cycleViewPager.isCycle()) {
                //点击首页轮播图的链接
                Bundle bundle = new Bundle();
                bundle.putString("web_url", info.getJumpUrl());
                bundle.putString("web_title", info.getTitle());
                bundle.putString("share_content", info.getShareSubtitle());
                bundle.putString("share_jump_url", info.getJumpUrl());
                bundle.putString("share_url", info.getImgUrl());
                bundle.putString("shareAble", info.getShareAble());
                UIHelper.showWebView(getActivity(), bundle);
            }
        }
    };

    /**
     * Pager for the Currents trend items: each page is a single ImageView showing the item's buyer
     * logo.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<Currents> list;

        public ViewPagerAdapter(List<Currents> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null && list.size() > 0 ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = ViewFactory.getImageView(getActivity(), list.get(position).getBuyerLogo(), R.layout.view_viewpage, 15);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The item is read from the list at click time, using the position captured
                    // when the page was created.
                    Currents currents = list.get(position);

                    String jumpUrl = currents.getTreadUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", jumpUrl);
                    bundle.putString("web_title", "潮流资讯");
                    bundle.putString("share_content", currents.getContent());
                    bundle.putString("share_jump_url", jumpUrl);
                    bundle.putString("share_url", currents.getBuyerLogo());
                    bundle.putString("share_title", currents.getTitle());
                    UIHelper.showWebView(getActivity(), bundle);
                }
            });
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager recreate every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }

    private int index;
    private int mDotPosition;
    private boolean mOnTouch;

    private static final int SCROLL = 17;

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The grid position is used directly as the index into hotGoodsList, and the goods id is
        // passed under PurchaseGoodsDetailActivity.PurchaseGoodsID.
        String gootId = hotGoodsList.get(arg2).getGoodsId();
        Bundle bundle = new Bundle();
        bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID, gootId);
        UIHelper.showStoreGoodsDetail(getActivity(), bundle);
    }

    private AsyncHttpResponseHandler msgHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String arg0) {
            LogCp.i(LogCp.CP, HomeFragment.class + " 发送消息返回----》 " + arg0);
        }

        @Override
        public void onFailure(Throwable arg0) {
            arg0.printStackTrace();
        }

    };

    private AsyncHttpResponseHandler homeHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String arg0) {
            LogCp.i(LogCp.CP, HomeFragment.class + "首页数据返回----》 " + arg0);
            HomeDataList res = GsonUtil.jsonStrToBean(arg0, HomeDataList.class);
            // Only code 0 fills the screen and writes the cache, in that order; any other code
            // leaves the UI unchanged, and onFinish still hides the dialog.
            if (res.getCode() == 0) {
                fillUI(res);
                CacheManager.saveObject(getActivity(), res, cacheKey);
            }
        }

        @Override
        public void onFailure(Throwable arg0) {
            arg0.printStackTrace();
        }

        @Override
        public void onFinish() {
            BasicDialog.hideDialog(dialog);
        }
    };

}
