/*
 * Lets the user pick images from a grid built from the ImageItem list passed in the launching
 * intent. The adapter keeps the chosen paths in its map and reports the count through
 * TextCallback, which relabels the done button. mHandler, which is handed to the adapter, shows a
 * limit toast. On done, each chosen image is resized, saved under a timestamp name and appended to
 * Bimp.tempSelectBitmap. The activity then returns RESULT_OK, broadcasts
 * quaronor.action.CLICK_PHOTO and finishes.
 */
package cn.quaronor.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ImageGridAdapter;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.FileUtils;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.utils.AlbumHelper;
import cn.quaronor.client.utils.ImageUtils;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 这个页面为图库主页面
 * 
 */
public class ImageGridActivity extends Activity implements OnClickListener {

	/**
	 * Intent extra key for the Serializable list of ImageItem shown in the grid.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	Button bt;

	private ImageView titlebar_img_back;

	private TextView titlebar_text_title;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The toast appears only when the shared limit IMAG_ALL is 3; for any other limit,
				// message 0 has no effect.
				if (ImageGridAdapter.IMAG_ALL == 3) {
					UIHelper.showToast("最多选择3张图片哦");
				}
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// The extra is cast without a check and must be read before initView, because initView
		// passes dataList to the adapter.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				EXTRA_IMAGE_LIST);

		initView();
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();
				// Only the values of the adapter's map are collected, and their order is whatever
				// order the map iterates in.
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}

				for (int i = 0; i < list.size(); i++) {
					LogCp.i(LogCp.CP, ImageGridActivity.class + "来保存图片 ，，"
							+ list.get(i));
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;

					Bitmap bitmap;
					try {
						bitmap = ImageUtils.revitionImageSize(list.get(i));
						// Each copy is named with the current time in milliseconds, and its path
						// is rebuilt as SDPATH + name + JPG so that the new ImageItem points at
						// the saved copy.
						String imaname = System.currentTimeMillis() + "";
						FileUtils.saveBitmap(bitmap, imaname);

						ImageItem ii = new ImageItem();
						ii.setImagePath(FileUtils.SDPATH + imaname
								+ FileUtils.JPG);
						Bimp.tempSelectBitmap.add(ii);
					} catch (IOException e) {
						e.printStackTrace();
					}// 转化图片

				}

				Intent data = new Intent();
				setResult(RESULT_OK, data);

				// The broadcast is sent only after Bimp.tempSelectBitmap has been filled, so
				// receivers see the new entries.
				sendBroadcast(new Intent("quaronor.action.CLICK_PHOTO"));

				finish();
			}
		});

		// When the limit IMAG_ALL is 1, the done button is hidden.
		if (ImageGridAdapter.IMAG_ALL == 1) {
			bt.setVisibility(View.GONE);
		}
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		titlebar_img_back = (ImageView) findViewById(R.id.titlebar_img_back);
		titlebar_text_title = (TextView) findViewById(R.id.titlebar_text_title);

		titlebar_text_title.setText("选择照片");
		titlebar_img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(this, dataList, mHandler);

		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			@Override
			public void onListen(int count) {

				// The label shows the running count; with two images chosen it reads 完成(2).
				bt.setText("完成" + "(" + count + ")");

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
