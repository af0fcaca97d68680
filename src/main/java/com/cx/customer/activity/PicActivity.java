/*
 * Lets the user take a photo or pick an image, sends it to CropActivity, and returns the cropped
 * file's path to the caller. A camera or gallery request code starts the crop with imageUri and
 * cropType. The crop request code puts PARAM_IAMGEPATH into a RESULT_OK intent and finishes. For
 * the camera, imageUri is set in onClick before launch and read again when the result comes back.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.cx.customer.R;
import com.cx.customer.util.ToastUtil;

import java.io.File;

/**
 * 拍照或从相册选取图片并裁剪
 *
 */
public class PicActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Used when starting CropActivity; it must differ from the camera and gallery codes, 1 and 2,
	 * since all three share the switch in onActivityResult.
	 */
	public static final int REQUEST_IMAGE_CODE = 300;//裁剪

	/**
	 * The same key reads the caller's crop type and passes it on to CropActivity.
	 */
	public static final String PARAM_CROPTYPE = "PARAM_TYPE";
	public static final String PARAM_IAMGEPATH = "PARAM_IAMGEPATH";
	public static final String PARAM_IMAGEURI = "PARAM_IMAGEURI";

	private final static int ACTION_IMAGE_CARAME = 1;
	private final static int ACTION_TAKE_PHOTO = 2;

	/**
	 * For the camera this is the output file, set before launch; for the gallery it is replaced by
	 * the returned uri. Each tap clears it first.
	 */
	private Uri imageUri;
	
	//裁剪类型
	private int cropType = 0;

	@Override
	protected void onActivityResult(final int requestCode,final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel at any step returns without finishing, so the chooser stays open.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case ACTION_IMAGE_CARAME:// 相机拍照
			// The camera result itself is not read; this relies on the uri stored in onClick.
			if (imageUri == null) {
				return;
			}
			//进行裁剪
			try{
				Intent mIntent = new Intent(PicActivity.this, CropActivity.class);
				mIntent.putExtra(PARAM_IMAGEURI, imageUri.toString());
				mIntent.putExtra(PARAM_CROPTYPE, cropType);
				startActivityForResult(mIntent, REQUEST_IMAGE_CODE);
			}catch(Exception e){
			}
			break;
		case ACTION_TAKE_PHOTO://相册选取
			imageUri = data.getData();
			if(imageUri == null){
				return;
			}else{
				//进行裁剪
				try{
					Intent mIntent = new Intent(PicActivity.this, CropActivity.class);
					mIntent.putExtra(PARAM_IMAGEURI, imageUri.toString());
					mIntent.putExtra(PARAM_CROPTYPE, cropType);
					startActivityForResult(mIntent, REQUEST_IMAGE_CODE);
				}catch(Exception e){
				}
			}
			break;
		case REQUEST_IMAGE_CODE://裁剪后返回
			// The path from the crop result is passed back to the caller under the same key.
			String imagePath = data.getStringExtra(PARAM_IAMGEPATH);//剪裁后的文件路径
			Intent mIntent = new Intent();
			mIntent.putExtra(PARAM_IAMGEPATH, imagePath);
			setResult(RESULT_OK,mIntent);
			finish();
			break;
		}
		
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_pic);
		// The window fills the screen's width, and its height fits the layout's content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void findViews() {

	}

	@Override
	protected void initDatas() {
		// Defaults to 0 when the caller gives no crop type.
		cropType = getIntent().getIntExtra(PARAM_CROPTYPE, 0);

	}

	@Override
	public void setEvents() {
		findViewById(R.id.tv_carame).setOnClickListener(this);
		findViewById(R.id.tv_album).setOnClickListener(this);
		findViewById(R.id.cancelLayout).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_carame://拍照
			imageUri = null;
			// The camera is offered only when external storage is mounted; otherwise a toast is
			// shown.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
				dir.mkdirs();
				// The same file name is used every time, so each new photo overwrites the last one
				// in .tmpb.
				File img = new File(dir, "cx_costomer.jpg");
				imageUri = Uri.fromFile(img);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write the full image to this file, which is why
				// the result step uses imageUri and not the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, ACTION_IMAGE_CARAME);
			} else {
				ToastUtil.showToast("无sd卡");
			}
			break;
		case R.id.tv_album://从相册选择
			imageUri = null;
			Intent intent2 = new Intent();
			// Any app that handles ACTION_GET_CONTENT for images can answer; the chosen uri comes
			// back in data.getData().
			intent2.setType("image/*");
			intent2.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent2, ACTION_TAKE_PHOTO);
			break;

		case R.id.cancelLayout:
			finish();
			break;
		default:
			break;
		}

	}
}
