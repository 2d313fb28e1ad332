/*
 * Launches Android system activities to pick an image or an mp4 from the gallery, and to crop an
 * image into a JPEG, sharing paths and URIs through static fields. clearImageCache makes sure
 * imagePath is set and deletes any file already there; requestAlbum calls it before starting the
 * picker. requestCrop chooses an output URI by API level, stores it in outputUri and starts the
 * crop activity. Results come back through the activity's onActivityResult under the request codes
 * above. Exceptions are logged and never rethrown.
 */
package com.tencent.pixui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * 实现底层裁切请求接口
 */
public class ImageCropper {

	// 图库请求码
	public static final int PHOTO_LIB_REQUEST_CODE		= 0x00000000;
	// 裁切请求码
	public static final int CROP_REQUEST_CODE 			= 0x00000063;
	// 相册请求码
	public static final int ALBUM_REQUEST_CODE 			= 0x00000002;
	// 视频请求码
	public static final int VIDEO_ALBUM_REQUEST_CODE 	= 0x00000003;
	// Edmodo 裁切相册请求码
	public static final int EDMODO_CROPPER_ALBUM_REQUEST_CODE 	= 0x00000005;

	// 临时文件路径
	private static final String TEMP_PHOTO_FILE = "/pandora_temp_0001.jpg";
	// 裁切后的临时文件路径
	public static String imagePath;
	public static String orgImagePath = "";

	public static boolean useCompatibleMode = false;

	/**
	 * Replaced on each requestCrop call and passed as EXTRA_OUTPUT; public, so code outside this
	 * class can read where the crop was written.
	 */
	public static Uri outputUri;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final String VIDEO_MP4 = "video/mp4";



	/**
	 * 删除临时文件
	 */
	public static void clearImageCache()
	{
		// With no path set, falls back to a fixed file in the external storage root, which later
		// gives requestCrop a target below API 30.
		if (imagePath == null || imagePath.equals("")) {
			imagePath = Environment.getExternalStorageDirectory().getPath() + TEMP_PHOTO_FILE;
		}

		try {
			File f = new File(imagePath);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			Log.d("Unity", e.toString());
		}
	}

	/**
	 * 调用相册
	 * @param activity
	 */
	public static void requestAlbum(Activity activity)
	{
		// Removes the previous output first; this is also what gives imagePath a value before any
		// crop.
		clearImageCache();
		try{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			// A pickType of 3 asks for mp4 video under VIDEO_ALBUM_REQUEST_CODE; any other value
			// picks images under ALBUM_REQUEST_CODE.
			if (pxpicker.pickType == 3) {
				intent.setType(ImageCropper.VIDEO_MP4);
				activity.startActivityForResult(intent, VIDEO_ALBUM_REQUEST_CODE);
			} else {
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageCropper.IMAGE_UNSPECIFIED);
				activity.startActivityForResult(intent, ALBUM_REQUEST_CODE);
			}
		}
		catch (Exception e){
			Log.d("requestAlbum failed:" , e.toString());
		}
	}

	/**
	 * 请求原生裁切
	 * @param activity
	 */
	public static void requestCrop(Activity activity, Uri uri, int width, int height)
	{
		try{
			// Below API 30 the crop writes to a file URI built from imagePath; from API 30 a new
			// MediaStore image row is inserted and its URI is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				outputUri = Uri.parse("file:///" + ImageCropper.imagePath);
			} else {
				// For example, 1700000000123 ms divided by 1000 gives "crop_picture_1700000000".
				String fileName   = "crop_picture_" + (System.currentTimeMillis() / 1000);

				ContentValues values  = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
				values.put(MediaStore.MediaColumns.TITLE, fileName);
				values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

				outputUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, ImageCropper.IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");

			// A square request sets aspect 999:1000 rather than 1:1, while outputX and outputY
			// still both equal width.
			if (width == height) {
				intent.putExtra("aspectX", 999); // outputX outputY 是裁剪图片宽高
				intent.putExtra("aspectY", 1000);
			} else {
				intent.putExtra("aspectX", width); // outputX outputY 是裁剪图片宽高
				intent.putExtra("aspectY", height);
			}
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			// The crop is written to EXTRA_OUTPUT rather than returned as a bitmap in the result
			// intent.
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent, ImageCropper.CROP_REQUEST_CODE);
		}
		catch (Exception e){
			Log.d("requestAlbum failed:" , e.toString());
		}
	}
}
