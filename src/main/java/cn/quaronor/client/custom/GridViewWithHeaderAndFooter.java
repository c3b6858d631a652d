package cn.quaronor.client.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header views that scroll with the grid. Each header takes one full-width row:
 * the grid's adapter is wrapped so that the first numColumns positions of a header row hold the
 * header (in the first cell, stretched over the row) and empty cells. Item clicks reach the
 * listener with the position in the caller's adapter, so position 0 is the first item below the
 * headers; clicks on headers are not reported as item clicks.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private ArrayList<View> mHeaderViews = new ArrayList<View>();
	private HeaderViewGridAdapter mHeaderAdapter;
	private ListAdapter mOriginalAdapter;
	/** Width given to the header rows: the grid's width less its padding. */
	private int mRowWidth;
	private int mNumColumns = 1;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds v as a full-width row above the items. It shows at once, also before setAdapter.
	 */
	public void addHeaderView(View v) {
		FullWidthLayout row = new FullWidthLayout(getContext());
		row.addView(v);
		mHeaderViews.add(row);
		if (mHeaderAdapter == null) {
			setAdapter(mOriginalAdapter);
		} else {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOriginalAdapter = adapter;
		if (mHeaderAdapter != null && mHeaderAdapter.mObserver != null) {
			mHeaderAdapter.mAdapter.unregisterDataSetObserver(mHeaderAdapter.mObserver);
		}
		if (mHeaderViews.size() > 0) {
			mHeaderAdapter = new HeaderViewGridAdapter(adapter);
			super.setAdapter(mHeaderAdapter);
		} else {
			mHeaderAdapter = null;
			super.setAdapter(adapter);
		}
	}

	/**
	 * Positions passed on to listener count from the first item below the headers.
	 */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int itemPosition = position - getHeaderCellCount();
				if (itemPosition >= 0) {
					listener.onItemClick(parent, view, itemPosition, id);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mRowWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The number of columns is known only after measuring (auto_fit); when it differs from the
		// one the header rows were built for, the rows are rebuilt and the grid measured again.
		int columns = getNumColumns();
		if (columns > 0 && columns != mNumColumns) {
			mNumColumns = columns;
			if (mHeaderAdapter != null) {
				mHeaderAdapter.notifyDataSetChanged();
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	private int getHeaderCellCount() {
		return mHeaderViews.size() * mNumColumns;
	}

	/**
	 * Holds one header; measured at the full row width and placed at the row's left edge.
	 */
	private class FullWidthLayout extends FrameLayout {

		public FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(mRowWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
			if (left != realLeft) {
				offsetLeftAndRight(realLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * Empty cell beside a header, as tall as that header.
	 */
	private static class HeaderFillerView extends View {

		private View mHeader;

		public HeaderFillerView(Context context, View header) {
			super(context);
			mHeader = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(mHeader.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	/**
	 * The caller's adapter behind the header cells.
	 */
	private class HeaderViewGridAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;
		private DataSetObserver mObserver;

		public HeaderViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			if (mAdapter != null) {
				mObserver = new DataSetObserver() {
					@Override
					public void onChanged() {
						notifyDataSetChanged();
					}

					@Override
					public void onInvalidated() {
						notifyDataSetInvalidated();
					}
				};
				mAdapter.registerDataSetObserver(mObserver);
			}
		}

		@Override
		public int getCount() {
			return getHeaderCellCount() + (mAdapter == null ? 0 : mAdapter.getCount());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				return false;
			}
			return mAdapter.isEnabled(position - headerCells);
		}

		@Override
		public Object getItem(int position) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				return null;
			}
			return mAdapter.getItem(position - headerCells);
		}

		@Override
		public long getItemId(int position) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				return -1;
			}
			return mAdapter.getItemId(position - headerCells);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				// Header cells are never handed to another position as convertView.
				return AdapterView.ITEM_VIEW_TYPE_IGNORE;
			}
			return mAdapter.getItemViewType(position - headerCells);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = getHeaderCellCount();
			if (position < headerCells) {
				View header = mHeaderViews.get(position / mNumColumns);
				if (position % mNumColumns == 0) {
					return header;
				}
				return new HeaderFillerView(parent.getContext(), header);
			}
			return mAdapter.getView(position - headerCells, convertView, parent);
		}
	}
}
