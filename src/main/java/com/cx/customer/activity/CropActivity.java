/*
 * Lets the user crop an image given by the "PARAM_IMAGEURI" extra and returns the saved crop's
 * path. initDatas picks the crop size from "PARAM_TYPE", loads a scaled bitmap into the
 * CropImageView and wires the confirm button. The button writes the crop to a PNG file and
 * finishes with RESULT_OK and the path under "PARAM_IAMGEPATH". A missing uri, a null bitmap or
 * any loading exception closes the activity without setting a result.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.cx.customer.R;
import com.cx.customer.util.BitmapUtil;
import com.cx.customer.util.FileUtil;
import com.cx.customer.view.TitleBar;
import com.cx.customer.view.crop.CropImageView;

import java.io.File;

public class CropActivity extends BaseActivity {

    public static final int INIT_SOURCE_BITMAP = 2111;

    public static final int SAVE = 11;

    /**
     * 0, 1 or 2; chooses the output size below.
     */
    private int cropType;
    // 裁剪后的宽高
    private int cropW, cropH;

    private CropImageView cropImageView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    public void findViews() {

    }

    @Override
    protected void initDatas() {
        String uri = getIntent().getStringExtra("PARAM_IMAGEURI");

        if (TextUtils.isEmpty(uri)) {
            finish();
        } else {
            cropType = getIntent().getIntExtra("PARAM_TYPE", 0);

            // Type 0 crops a square as wide as the screen, type 1 a 640 square and type 2 an 864
            // by 480 area; any other value leaves both sizes at 0.
            switch (cropType) {
                case 0:
                    cropW = cropH = getResources().getDisplayMetrics().widthPixels;

                    break;
                case 1:
                    cropW = cropH = 640;

                    break;
                case 2:
                    cropW = 864;
                    cropH = 480;
                    break;
            }

            final Uri imageUri = Uri.parse(uri);

            ((TitleBar) findViewById(R.id.titlebar)).setLayout("图片裁剪", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File localFile = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
                    if (!localFile.exists())
                        localFile.mkdirs();

                    // The name depends only on cropType, so each crop of the same type overwrites
                    // the previous file in the hidden ".tmpb" folder on external storage.
                    String filePath = localFile.getPath() + "/cx_crop" + cropType + ".png";

                    FileUtil.writeImage(cropImageView.getCropImage(), filePath, 90);

                    Intent intent = new Intent();
                    intent.putExtra("PARAM_IAMGEPATH", filePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // Looked up after the listener is set; the listener only reads it when clicked, by
            // which time it is assigned.
            cropImageView = (CropImageView) findViewById(R.id.cropImageView);
            try {
                Bitmap bitmap = BitmapUtil.getSizeBitmap(getApplication(), imageUri, 900);
                if (bitmap == null) {
                    finish();
                } else {
                    cropImageView.setDrawable(new BitmapDrawable(bitmap), cropW, cropH);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }


    }

    @Override
    public void setEvents() {


    }
}
