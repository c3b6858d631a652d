/*
 * Runs a keyword search screen: hot keywords fetched from the server and recent keywords read from
 * SharedPreferences become clickable tags in two flow layouts. Clicking a tag, typing, pressing
 * Enter or tapping the search button sends QuaroNorApi.getSearch with the type taken from the
 * launching intent. Every search reports to searchHandler, which saves the box text to history,
 * fills the result list and resets the isSearch flag that gates typed and Enter searches. Tapping
 * a result hides the list and opens a goods or shop page by the item's type. History is one
 * comma-terminated string that save appends to and initDestoryList splits.
 */
package cn.quaronor.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.api.QuaroNorApi;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.bean.SearchBean;
import cn.quaronor.client.custom.MySearchView;
import cn.quaronor.client.custom.XCFlowLayout;
import cn.quaronor.client.interf.SimpleTextWatcher;
import cn.quaronor.client.res.SearchRes;
import cn.quaronor.client.res.SearchResultRes;
import cn.quaronor.client.ui.dialog.BasicDialog;
import cn.quaronor.client.utils.GsonUtil;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.StringUtils;
import cn.quaronor.client.utils.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity{

	/**
	 * Intent extra key whose string value becomes mType, which is sent with every search request.
	 */
	public static final String SEARCH="search";
	
	@BindView(id=R.id.mySearchView,click=false)
	private MySearchView mySearchView;
	/**
	 * true不在查询中，false查询中
	 */
	private boolean isSearch=true;
	// Text typed while a typed search was pending; it is searched when that reply is in.
	private boolean typedWhileSearching=false;
	//热门搜索
	@BindView(id=R.id.flowlayout_hot,click=false)
	private XCFlowLayout flowlayout_hot;
	//最近记录
	@BindView(id=R.id.flowlayout_history,click=false)
	private XCFlowLayout flowlayout_history;
	//搜索结果数据
	@BindView(id=R.id.search_result_listview,click=false)
	private ListView search_result_listview;
	//拿到热搜的handler
	private AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}
		@Override
		public void onFinish() {
		}
		@Override
		public void onSuccess(String result) {
			// One tag is built per non-empty keyword, and all tags share one layout params object
			// with 10-pixel margins on every side.
			SearchRes res=GsonUtil.jsonStrToBean(result, SearchRes.class);
			if(res.getKeywords().length>0){
				ViewGroup.MarginLayoutParams params=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				//设置标签左边距
				params.leftMargin=10;
				//设置标签右边距
				params.rightMargin=10;
				//设置标签上边距
				params.topMargin=10;
				//设置标签下边距
				params.bottomMargin=10;
				for (int i = 0; i < res.getKeywords().length; i++) {
					if(!res.getKeywords()[i].equals("")){
						//添加TextView
						TextView view=new TextView(SearchActivity.this);
						//设置TexTView文字
						view.setText(res.getKeywords()[i]);
						//设置字体色
						view.setTextColor(getResources().getColor(R.color.quaronor_huise));
						//绑定点击事件
						view.setOnClickListener(onClickListener);
						//设置背景色
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
						//加入View
						flowlayout_hot.addView(view,params);
					}
					// Stops after index 20, so at most 21 keywords are looked at; blank keywords
					// still use up an index, e.g. 25 keywords with one blank among the first 21
					// give 20 tags.
					if (i==20) {
						return;
					}
				}
			}
		}
		
	};
	//热门搜索和历史搜索TextView点击事件
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A clicked tag's text is the keyword; it is put in the box and searched at once,
			// without checking or setting isSearch.
			String keywords = "";
			// 强转TextView拿到文字
			if (v instanceof TextView) {
				TextView mTextView = ((TextView) v);
				// 拿到TextView显示的关键字
				keywords = mTextView.getText().toString();
			}
			// 设置搜索框内文字
			mySearchView.setText(keywords);
			// 执行搜索
			QuaroNorApi.getSearch(keywords, mType, searchHandler);
		}
	};
	//搜索数据集合
	private List<SearchBean> listSearchBean=new ArrayList<SearchBean>();
	//搜索的handler
	private AsyncHttpResponseHandler searchHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
			isSearch=true;
		}
		@Override
		public void onFinish() {
			// Hides the loading dialog, which only the search button creates. If text changed
			// while a typed search was pending and onSuccess or onFailure has reset the flag, the
			// current box text is searched once, so the latest text is sent instead of one request
			// per keystroke.
			BasicDialog.hideDialog(dialog);
			if (typedWhileSearching && isSearch) {
				typedWhileSearching=false;
				String text = mySearchView.getText().toString();
				if (!StringUtils.isEmpty(text)) {
					isSearch=false;
					QuaroNorApi.getSearch(text, mType, searchHandler);
				}
			}
		}
		@Override
		public void onSuccess(String result) {
			LogCp.i(LogCp.CP, SearchActivity.class+"搜索"+result);
			//搜索成功后保存关键字
			save();
			SearchResultRes res=GsonUtil.jsonStrToBean(result, SearchResultRes.class);
			// Lets typed and Enter searches send requests again; a failed response does this
			// too.
			isSearch=true;
			//判断是否搜索到数据
			if(res.getCode() == 0){
				// A zero code with a non-empty list replaces the contents of the shared
				// listSearchBean and sets a fresh adapter over it; an empty list or any other code
				// only shows a toast and leaves earlier results in place.
				if (res.getList().size()>0) {
					listSearchBean.clear();
					listSearchBean.addAll(res.getList());
					search_result_listview.setVisibility(View.VISIBLE);
					search_result_listview.setAdapter(new SearchAdapter(SearchActivity.this, listSearchBean));
					//设置ListView的Item点击事件
					search_result_listview.setOnItemClickListener(onItemListener);
				}else{
					UIHelper.showToast("没有搜到相关结果");
				}
			}else{
				UIHelper.showToast("没有搜到相关结果");
			}
		}
	};
	//搜索结果点击事件
	private AdapterView.OnItemClickListener onItemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//拿到当前Item的数据
			SearchBean searchBean = listSearchBean.get(position);
			// The list is hidden before leaving; position indexes listSearchBean, the same list
			// the adapter shows.
			search_result_listview.setVisibility(View.GONE);
			//type为1：商品，2：商家
			switch (searchBean.getType()) {
			//商品
			case 1:
				Bundle bundle=new Bundle();
				// The numeric id is turned into a string under the goods-detail key; type 2 puts
				// it under "shopId" instead, and any other type opens nothing.
				bundle.putString(PurchaseGoodsDetailActivity.PurchaseGoodsID,new StringBuilder(String.valueOf(searchBean.getId())).toString());
				UIHelper.showStoreGoodsDetail(SearchActivity.this, bundle);
				break;
			//商家
			case 2:
				Bundle bundleBuss=new Bundle();
				bundleBuss.putString("shopId", new StringBuilder(String.valueOf(searchBean.getId())).toString());
				UIHelper.showStoreGoodsShow(SearchActivity.this, bundleBuss);
				break;
			default:
				break;
			}
		}
	};
	//搜索的类型
	private String mType;
	
	public static final int HOME_SEARCH = 1;
	public static final int FOCUS_SEARCH = 1;
	//清空最近搜索
	@BindView(id = R.id.search_result_delete,click=true)
	private TextView search_result_delete;
	//清空历史记录的对话框
	private Dialog simplecDialog;
	//返回
	@BindView(id = R.id.search_hot_img_back,click=true)
	private TextView search_hot_img_back;
	//搜索
	@BindView(id = R.id.search_text_search,click=true)
	private TextView search_text_search;
	//取消
	@BindView(id = R.id.search_button_cancel,click=true)
	private TextView search_cancel;
	//搜索图标
	@BindView(id = R.id.search_search_img,click=true)
	private TextView search_search_img;
	//dialog
	private Dialog dialog;
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		//返回
		case R.id.search_hot_img_back:
			finish();
			break;
		//搜索
		case R.id.search_text_search:
			 // The button search shows a loading dialog and sends the box text without checking or
			 // setting isSearch, so it can run while a typed search is pending.
			 String mSeatchStr = mySearchView.getText().toString();
			 dialog=BasicDialog.loadDialog(this, "搜索中...").getDialog();
			 dialog.show();
			 QuaroNorApi.getSearch(mSeatchStr, mType, searchHandler);
			break;
		//清除搜索记录
		case R.id.search_result_delete:
			// The confirm dialog's listener tells its two buttons apart by view id; confirming
			// clears the search_history preferences, drops the old tags and rebuilds them, which
			// leaves the history area empty.
			simplecDialog=BasicDialog.configDialog(this, "温馨提示", "确认清除", null, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					//取消
					case R.id.base_config_dialog_cannel_btn:
						simplecDialog.dismiss();
						break;
					//确定
					case R.id.base_config_dialog_sure_btn:
						cleanHistory();
						//清除完成后移除旧标签并重新加载
						flowlayout_history.removeAllViews();
						initDestoryList();
						simplecDialog.dismiss();
						break;
					default:
						break;
					}
				}
			}).getConfigDialog();
			simplecDialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_search_hot_record);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		// getExtras() must return non-null, so the launching intent has to carry extras; mType is
		// null if the search key is absent.
		mType =getIntent().getExtras().getString(SEARCH);
		LogCp.i(LogCp.CP, SearchActivity.class+"搜索的TYPE："+mType);
		mySearchView.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text hides the results and sends no request.
				if (StringUtils.isEmpty(s.toString())) {
					search_result_listview.setVisibility(View.GONE);
					return;
				}
				// Only one typed search is in flight at a time; changes made while it is pending
				// are searched once it is answered.
				if(isSearch){
					isSearch=false;
					QuaroNorApi.getSearch(s.toString(), mType, searchHandler);
				}else{
					typedWhileSearching=true;
				}
			}
		});
		// Enter is matched on keyCode alone, so both the key-down and key-up events reach the
		// body; the isSearch check means the second sends nothing while the first request is
		// pending. Returning false lets the view handle the key as well.
		mySearchView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_ENTER) {
					//隐藏软键盘  
		            InputMethodManager imm = (InputMethodManager) getSystemService(  
		                    Context.INPUT_METHOD_SERVICE);  
		            imm.hideSoftInputFromWindow(getCurrentFocus()  
		                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		            String mSeatchStr = mySearchView.getText().toString();
		            if(isSearch){
						isSearch=false;
						QuaroNorApi.getSearch(mSeatchStr, mType, searchHandler);
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Fills the history tags from preferences at once and requests hot keywords, whose reply fills
	 * the hot tags later.
	 */
	@Override
	public void initData() {
		//初始化搜索记录数据
		initDestoryList();
		//初始化热门搜索
		QuaroNorApi.getSearchHot(handler);
	}
	
	
	/**
	 * 
	 * 添加搜索历史记录
	 *
	 */
	private void initDestoryList(){
		// The "history" value stores each keyword followed by a comma,
		// e.g. "a,b,", which split turns into ["a","b"].
		SharedPreferences mysp =this.getSharedPreferences("search_history", Context.MODE_PRIVATE);
		// A missing or empty value splits into one empty string, which the loop skips, so no tags
		// appear.
		String tv = mysp.getString("history", "");
		//拿到搜索的历史记录
		String[] array = tv.split(",");
		//如果大于16位截取
		String [] newArrays=null;
		// Keeps the last 16 entries. save appends new entries at the end, so these are the newest
		// ones.
		if(array.length>16){
			// With 20 stored keywords the copy starts at index 4 and takes indices 4 to 19.
			newArrays = new String[16];
			//截取
			System.arraycopy(array, array.length - 16, newArrays, 0, 16);
		}else{
			newArrays=array;
		}
		//标签布局参数
		ViewGroup.MarginLayoutParams params=new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置标签左边距
		params.leftMargin=10;
		//设置标签右边距
		params.rightMargin=10;
		//设置标签上边距
		params.topMargin=10;
		//设置标签下边距
		params.bottomMargin=10;
		LogCp.i(LogCp.CP, SearchActivity.class+"查到的历史搜索数量 "+newArrays.length);
		for (int i = 0; i < newArrays.length; i++) {
			if(!newArrays[i].equals("")){
				//添加TextView
				TextView view=new TextView(this);
				//设置TexTView文字
				view.setText(newArrays[i]);
				//设置字体色
				view.setTextColor(getResources().getColor(R.color.quaronor_huise));
				//设置背景色
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
				//绑定点击事件
				view.setOnClickListener(onClickListener);
				//加入View
				flowlayout_history.addView(view,params);
			}
			// Entries 0 to 15 are shown. With 30 saved keywords, the newest 16 are kept and
			// shown.
			if (i==15) {
				break;
			}
		}
	}
	/**
	 * 
	 * 保存搜索的关键字
	 *
	 */
	public void save(){
		//获取搜索框信息  
        String text =mySearchView.getText().toString();  
        SharedPreferences mysp =this.getSharedPreferences("search_history", Context.MODE_PRIVATE);  
        String old_text =mysp.getString("history", "");  
        // The appended builder is written only when the text is non-empty and not already an
        // entry; wrapping both sides in commas matches whole entries, e.g. old "ab,b," with text
        // "b" finds ",b," and is not saved, while text "a" finds no ",a," and becomes "ab,b,a,".
        StringBuilder builder=new StringBuilder(old_text);  
        builder.append(text+",");  
        //判断是否存在相同数据，存在则不保存  
        if (!StringUtils.isEmpty(text) && !(","+old_text).contains(","+text+",")) {  
            SharedPreferences.Editor myeditor = mysp.edit();  
            myeditor.putString("history", builder.toString());  
            myeditor.commit();  
        }
	}
	/**
	 * 清除历史记录
	 */
	public void cleanHistory() {  
        SharedPreferences sp = this.getSharedPreferences("search_history", Context.MODE_PRIVATE);  
        SharedPreferences.Editor editor = sp.edit();  
        // clear() empties every key in the search_history file, not only history, and commit
        // writes it synchronously before the toast.
        editor.clear();  
        editor.commit();
        UIHelper.showToast("清除成功");
    }  
	
	/**
	 * 搜索框监听
	 */
	public void initSearchView(){
		mySearchView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Shows each SearchBean's title in a row; it keeps the activity's listSearchBean by reference,
	 * so changes to that list change what it reports.
	 */
	class SearchAdapter extends BaseAdapter {

		private Context mContext;
		private List<SearchBean> mySearchList;

		public SearchAdapter(Context context, List<SearchBean> searchList) {
			this.mContext = context;
			this.mySearchList = searchList;
		}

		@Override
		public int getCount() {
			return mySearchList.size();
		}

		@Override
		public Object getItem(int position) {
			return mySearchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder mHolder;
			// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
			// is inflated without a parent and its holder is stored as the tag, so the text view
			// is looked up once per row.
			if (converView != null && converView.getTag() != null) {
				mHolder = (ViewHolder) converView.getTag();
			} else {
				converView = getLayoutInflater().inflate(R.layout.search_result_item, null);
				mHolder = new ViewHolder(converView);
				converView.setTag(mHolder);
			}
			//填充数据
			SearchBean searchBean = mySearchList.get(position);
			mHolder.search_result_item_text.setText(searchBean.getTitle());
			return converView;
		}
	}
	
	/**
	 * Caches the row's text view, found once when the row is inflated.
	 */
	static class ViewHolder {

		TextView search_result_item_text;

		public ViewHolder(View view) {
			search_result_item_text = (TextView) view
					.findViewById(R.id.search_result_item_text);
		}
	}
	
}
