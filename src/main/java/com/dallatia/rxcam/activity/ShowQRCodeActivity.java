/*
 * Shows a QR code for a string passed in the QR_content extra and lets the user save it as a JPEG.
 * onCreate reads the extra, then initView encodes it into a 300x300 black-and-white bitmap.
 * addLogo overlays the app icon at its centre, and the result is kept in the bitmap field and
 * displayed. The header's save button passes that field to saveQrCodePictureToGallery, which
 * writes it to a folder on external storage and registers it with the media store.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ShowQRCodeActivity extends AppBaseActivity{

	private int mHeight = 0;
	private int mWidth = 0;
	private String content;
	private ImageView QR_Code;
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.showqrcode);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		
		Bundle extras = this.getIntent().getExtras();
		if(extras!=null){
			 content = extras.getString("QR_content");
		}
		initView();
		setHeadListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {

		super.onStop();
	}
	
    //生成二维码
	private void initView(){
		 QR_Code = (ImageView) findViewById(R.id.QR_Code);

		try {
			 QRCodeWriter qr = new QRCodeWriter();
			 Hashtable hashtable = new Hashtable();
			 hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
			 // Encodes with a UTF-8 hint so non-ASCII content survives; a WriterException skips
			 // everything below and leaves the image view empty.
			 BitMatrix matrix = qr.encode(content, BarcodeFormat.QR_CODE, 300, 300, hashtable);
			 
			 int pixel[] = new int [300*300];  // 存放二维码像素的数组
			 // Copies the matrix row by row into a packed array at index j*300+i: set modules
			 // become opaque black and the rest opaque white.
			 for(int j=0;j<300;j++){
				 for(int i=0;i<300;i++){
					 if (matrix.get(i, j)) { 
			               pixel[j * 300 + i] = 0xff000000;  
			             } else {  
			               pixel[j * 300 + i] = 0xffffffff;                
			             }  
				 }
			 }
			 bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
			 if(bitmap.equals("")){
				 //生成失败
				 Toast.makeText(ShowQRCodeActivity.this, R.string.qrcode_overmuch_device, Toast.LENGTH_SHORT).show();
			 }
			 // Stride 300 matches the row width used to fill pixel, so rows line up.
			 bitmap.setPixels(pixel, 0, 300, 0, 0, 300, 300);
			 
			 Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
			 // The bitmap field is replaced by the version with the logo, so that is what the save
			 // button writes.
			 if(logo!=null){
				 bitmap = addLogo(bitmap, logo);
			 }

			 QR_Code.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	//保存图片
	public void saveQrCodePictureToGallery(Bitmap bitmap){
		// The folder is created on first save, and each file is named by the current time in
		// milliseconds.
		File file = new File(Environment.getExternalStorageDirectory(), "二维码");
        if (!file.exists()) { // 如果不存在，就创建一个文件夹
        	file.mkdir();
        }
        String photoName = System.currentTimeMillis() + ".jpg"; // 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
        File newFile = new File(file, photoName);
        FileOutputStream os;
        try {
            os = new FileOutputStream(newFile);
            if(bitmap==null){
			 	Toast.makeText(ShowQRCodeActivity.this, R.string.msg_save_failed, Toast.LENGTH_SHORT).show();
			 	return;
		 	}
            // JPEG at quality 100; the success toast shows only if writing and closing succeed,
            // since an IOException jumps to the catch.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
            Toast.makeText(ShowQRCodeActivity.this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //更新图库
        try {
            // Registers the file with MediaStore so gallery apps can list it, then broadcasts a
            // media scan request.
            MediaStore.Images.Media.insertImage(getContentResolver(), newFile.getAbsolutePath(), photoName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        sendBroadcast(intent);
	}
	
	private static Bitmap addLogo(Bitmap srcBmp, Bitmap logoBmp) {
		  // A missing or zero-sized source gives null, while a missing or zero-sized logo returns
		  // the source unchanged.
		  if (srcBmp == null) {
		   return null;
		  }
		  if (logoBmp == null) {
		   return srcBmp;
		  }
		  // 源图片的高和宽
		  int srcWidth = srcBmp.getWidth();
		  int srcHeight = srcBmp.getHeight();
		  int logoWidth = logoBmp.getWidth();
		  int logoHeight = logoBmp.getHeight();
		  if (srcWidth == 0 || srcHeight == 0) {
		   return null;
		  }
		  if (logoWidth == 0 || logoHeight == 0) {
		   return srcBmp;
		  }
		  // logo大小为二维码整体大小的1/5
		  float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
		  Bitmap bmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		  try {
		   Canvas canvas = new Canvas(bmp);
		   canvas.drawBitmap(srcBmp, 0, 0, null);
		   // Scaling about the centre (150,150) keeps the logo centred: drawn at 75..225 before
		   // scaling, it lands at 120..180.
		   canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
		   canvas.drawBitmap(logoBmp, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

		   canvas.save(Canvas.ALL_SAVE_FLAG);
		   canvas.restore();
		  } catch (Exception e) {
		   e.getStackTrace();
		   // Any failure while drawing yields null rather than a partly drawn bitmap.
		   bmp = null;
		  }
		  return bmp;
		 }
	private void setHeadListener() {

		HeadLayout head = (HeadLayout) findViewById(R.id.QR_Code_head);
		head.setTitle(R.string.undo,R.string.btn_creatqrcode, R.string.bt_save, 0);
		head.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Saves the bitmap field as it stands, which holds the logo version whenever encoding
		// succeeded.
		head.mNextTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    //点击保存 保存二维码
				  saveQrCodePictureToGallery(bitmap);		
			}
		});

	}
	
}
