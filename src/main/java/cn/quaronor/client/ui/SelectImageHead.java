/*
 * Previews one image file whose path arrives in the intent extras and lets the user confirm or
 * reject it. initWidget decodes the file at reduced size into bm and records path and bitmap in
 * imageItem. Confirming adds imageItem to the shared Bimp.tempSelectBitmap list, returns RESULT_OK
 * and sends the quaronor.action.CLICK_PHOTO broadcast; cancelling removes it, sets
 * ImageGridAdapter.IMAG_ALL to 1 and reopens the picture picker. Each button exit clears the image
 * view before recycling bm.
 */
package cn.quaronor.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ImageGridAdapter;
import cn.quaronor.client.base.BaseActivity;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.ImageItem;
import cn.quaronor.client.utils.LogCp;
import cn.quaronor.client.utils.UIHelper;

import java.io.File;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * 选择照片并加载显示的界面
 *
 */
public class SelectImageHead extends BaseActivity{
	
	/**
	 * Extra key under which the caller passes the file path.
	 */
	public static String IMAGE_PATH = "image_path";
	
	//标题
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	//回退键
	@BindView(id=R.id.titlebar_img_back,click=true)
	private ImageView titlebar_img_back;
	//图片显示界面
	@BindView(id=R.id.select_image_head_image)
	private ImageView select_image_head_image;
	//完成
	@BindView(id=R.id.select_image_head_commit,click=true)
	private Button select_image_head_commit;
	//取消
	@BindView(id=R.id.select_image_head_cancel,click=true)
	private Button select_image_head_cancel;
	//显示的图片
	private Bitmap bm;
	//显示图片路径
	private String filepath;
	//选择的图片数据
	private ImageItem imageItem=new ImageItem();
	
	@Override
	public void setRootView() {
		setContentView(R.layout.select_image_head);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		Bundle bundle=getIntent().getExtras();
		//路径
		filepath = bundle.getString(IMAGE_PATH);
		LogCp.i(LogCp.CP, SelectImageHead.class+"要加载的图片路径 "+filepath);
		//读取图片源文件加载并显示
		File file=new File(filepath);
		//判断是否有该文件存在
		if(file.exists()){
			// inSampleSize 4 divides width and height by 4, e.g. a 4000x3000 photo decodes as
			// 1000x750, a sixteenth of the pixels.
			BitmapFactory.Options option=new BitmapFactory.Options();
			//设置为读出来小4倍,节省内存
	        option.inSampleSize = 4;
	        //加载图片
			bm=BitmapFactory.decodeFile(filepath, option);
			//界面显示
			select_image_head_image.setImageBitmap(bm);
			//设置相关数据
			imageItem.setImagePath(filepath);
			imageItem.setBitmap(bm);
		}
		titlebar_text_title.setText("选择图片");
		
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		//返回键
		case R.id.titlebar_img_back:
			//销毁bitmap
			if (bm != null) {
				// The view is cleared before recycle so it never draws a recycled bitmap.
				select_image_head_image.setImageDrawable(null);
				bm.recycle();
			}
			finish();
			break;
		case R.id.select_image_head_commit :
			//添加图片集合
			Bimp.tempSelectBitmap.add(imageItem);
			//销毁bitmap
			if (bm != null) {
				select_image_head_image.setImageDrawable(null);
				bm.recycle();
			}
			Intent data = new Intent();
	        setResult(Activity.RESULT_OK, data);
	        sendBroadcast(new Intent("quaronor.action.CLICK_PHOTO"));
			finish();
			break;
		case R.id.select_image_head_cancel:
			//销毁bitmap
			if (bm != null) {
				select_image_head_image.setImageDrawable(null);
				bm.recycle();
			}
			//并移除选择的图片
			Bimp.tempSelectBitmap.remove(imageItem);
			ImageGridAdapter.IMAG_ALL=1;
			//跳转图片选择
			UIHelper.showSelectPic(this);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles again on destroy so the bitmap is released when the screen closes without using
		// a button.
		if (bm != null) {
			bm.recycle();
		}
	}
}
