/*
 * Holds items in mDatas and answers count, item and id from it, using the position as the id.
 * getView hands every row to the subclass's getRealView. getData returns the list itself, so
 * changes made through it show after notifyDataSetChanged.
 */
package cn.quaronor.client.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.quaronor.client.bean.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类在 getRealView 里生成条目
 */
public abstract class BaseAdapterList<T extends Entity> extends BaseAdapter {

	protected List<T> mDatas = new ArrayList<T>();
	/**
	 * A string resource id that stays 0 until setNoDataText is called; this class only stores it.
	 */
	private int mNoDataText;

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getData() {
		return mDatas;
	}

	/**
	 * 没有数据时的提示文字
	 */
	public void setNoDataText(int resId) {
		mNoDataText = resId;
	}

	public int getNoDataText() {
		return mNoDataText;
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
