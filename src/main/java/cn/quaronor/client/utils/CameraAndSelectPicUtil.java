/*
 * Lets the user pick a head picture from the camera or the album and prepares it for upload. The
 * camera path stores the shot in cameraFile, then startActionCrop points srcPath at the crop
 * output; the album path leaves srcPath null. getUpBitmapSetSize decodes whichever path applies,
 * scales it, writes upFile and shows it in the head view, and getUpFile returns that file, so one
 * instance must live across the started screens.
 */
package cn.quaronor.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.quaronor.client.R;
import cn.quaronor.client.adapter.ImageGridAdapter;
import cn.quaronor.client.pubimg.util.Bimp;
import cn.quaronor.client.pubimg.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 头像：拍照、相册选择、剪切
 * 
 * The request codes are the ones UserActivity.onActivityResult switches on: 1 comes back from
 * the camera (then startActionCrop(null) crops the camera's file), 0 comes back from the crop
 * (then the cropped file is uploaded). The album goes through ImageGridActivity with
 * ImageGridAdapter.IMAG_ALL = 1: the picked photo is confirmed in SelectImageHead, which adds it
 * to Bimp.tempSelectBitmap and sends the quaronor.action.CLICK_PHOTO broadcast.
 */
public class CameraAndSelectPicUtil {
	/** 剪切完成，上传 */
	public static final int ACTION_TYPE_ALBUM = 0;
	/** 拍照完成，去剪切 */
	public static final int ACTION_TYPE_PHOTO = 1;

	/**
	 * Used to inflate the popup and load its animations; mActivity starts the camera, crop and
	 * album screens, so it receives their results.
	 */
	private Activity mContext;
	private Activity mActivity;
	private View parentView;
	private RoundImageView headView;
	private PopupWindow popupWindow;
	// 拍照保存的文件
	private File cameraFile;
	// 要上传的原图路径：剪切后的文件，为 null 时用相册选中的最后一张
	private String srcPath;
	// 按大小处理后要上传的文件
	private File upFile;

	public CameraAndSelectPicUtil(Activity context, Activity activity, View parentView) {
		this.mContext = context;
		this.mActivity = activity;
		this.parentView = parentView;
	}

	/**
	 * 弹出 拍照/相册/取消 的选择框
	 */
	public void getPopupWindow(RoundImageView head) {
		headView = head;
		View view = View.inflate(mContext, R.layout.item_pop_creame_picture, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that, with focusable and outside-touchable, a touch
		// outside or the back key closes the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cleared so a crop file from an earlier choice is not reused; after the camera
				// the crop sets it anew.
				srcPath = null;
				photo();
				popupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With srcPath null, getUpBitmapSetSize falls back to the last photo in
				// Bimp.tempSelectBitmap.
				srcPath = null;
				// 选头像只选一张
				ImageGridAdapter.IMAG_ALL = 1;
				UIHelper.showSelectPic(mActivity);
				popupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * 拍照，照片写到 FileUtils.SDPATH 下的文件
	 */
	private void photo() {
		File fileDir = new File(FileUtils.SDPATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		cameraFile = new File(fileDir, System.currentTimeMillis() + FileUtils.JPG);
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full picture to cameraFile instead of returning
		// a small thumbnail.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		LogCp.i(LogCp.CP, CameraAndSelectPicUtil.class + " 拍照保存到 " + cameraFile.getPath());
		mActivity.startActivityForResult(openCameraIntent, ACTION_TYPE_PHOTO);
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 *            要剪切的图片，null 为刚拍的照片
	 */
	public void startActionCrop(Uri uri) {
		// Relies on photo() having run on this same instance, because cameraFile is set only
		// there.
		if (uri == null) {
			uri = Uri.fromFile(cameraFile);
		}
		File fileDir = new File(FileUtils.SDPATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File cropFile = new File(fileDir, "crop_" + System.currentTimeMillis() + FileUtils.JPG);
		// Set before the crop starts, so when result code 0 arrives getUpBitmapSetSize reads the
		// cropped file.
		srcPath = cropFile.getPath();
		LogCp.i(LogCp.CP, CameraAndSelectPicUtil.class + " 剪切 " + uri + " 到 " + srcPath);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Square 1:1 crop written as 200 x 200 pixels; with return-data false the result goes to
		// the EXTRA_OUTPUT file rather than into the result intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(srcPath)));
		mActivity.startActivityForResult(intent, ACTION_TYPE_ALBUM);
	}

	/**
	 * 选中（或剪切）的图片，缩放到给定的宽高，并写成要上传的文件；没有图片时返回 null
	 */
	public Bitmap getUpBitmapSetSize(int width, int height) {
		String path = srcPath;
		// The last entry is the most recently added photo; an empty list with no srcPath leaves
		// path null and the method returns null.
		if (path == null && Bimp.tempSelectBitmap.size() > 0) {
			path = Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size() - 1).getImagePath();
		}
		LogCp.i(LogCp.CP, CameraAndSelectPicUtil.class + " 要上传的图片 " + path);
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while halving again would still cover both targets, e.g. a 4000
		// x 3000 photo for 200 x 200: 2000x1500, 1000x750 and 500x375 pass, 250x187 does not, so
		// inSampleSize is 8 and about 500 x 375 is decoded.
		while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}
		// Stretches to exactly width x height, so a 500 x 375 decode becomes 200 x 200 without
		// keeping its proportions.
		Bitmap sized = Bitmap.createScaledBitmap(bm, width, height, true);
		File fileDir = new File(FileUtils.SDPATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		upFile = new File(fileDir, "head_" + System.currentTimeMillis() + FileUtils.JPG);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(upFile);
			sized.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			// When writing fails getUpFile returns null, while the scaled bitmap is still returned
			// and shown.
			upFile = null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// headView is set only by getPopupWindow; without it the picture is just returned.
		if (headView != null) {
			headView.setImageBitmap(sized);
		}
		return sized;
	}

	/**
	 * 要上传的文件（getUpBitmapSetSize 之后）
	 */
	public File getUpFile() {
		return upFile;
	}

}
