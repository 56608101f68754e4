/*
 * Paints an account and a password onto a copy of the drawable resource named qw_txz_bg, saves the
 * result as a PNG in the qiangwan folder on external storage, registers it with the system image
 * store, and then deletes the folder copy. createBitmap builds a detached ImageView, and
 * drawNewBitmap paints the image and calls saveMyBitmap. saveMyBitmap sets the static filePath and
 * fileName, which savePictrue then reads, so savePictrue is only valid after a save has set them.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateBitMap{

	/**
	 * Holds the path of the most recent save and is read by savePictrue; because it is static,
	 * every save replaces it.
	 */
	private static String filePath ;
	private static String fileName;

	public static void createBitmap(Context context, String id,String pwd){
		// The ImageView is never attached to a layout; it only receives the finished bitmap.
		ImageView i = new ImageView(context);
		drawNewBitmap(context, i, id,pwd);
	}
	
	private static void drawNewBitmap(Context context, ImageView imageView, String account, String password) {
		// The output bitmap takes the decoded size of this background, so w and h are its pixel
		// width and height.
		Bitmap photo = BitmapFactory.decodeResource(context.getResources(), MCHInflaterUtils.getDrawable(context,"qw_txz_bg"));
		int w = photo.getWidth();
		int  h = photo.getHeight();
        Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 建立一个空的BItMap
        Canvas canvas = new Canvas(icon);// 初始化画布绘制的图像到icon上

        Paint photoPaint = new Paint(); // 建立画笔
        photoPaint.setDither(true); // 获取跟清晰的图像采样
        photoPaint.setFilterBitmap(true);// 过滤一些
        Rect src = new Rect(0, 0, photo.getWidth(), photo.getHeight());// 创建一个指定的新矩形的坐标
        // src and dst have the same size, so the background is copied 1:1 with no scaling.
        Rect dst = new Rect(0, 0, w, h);// 创建一个指定的新矩形的坐标
        canvas.drawBitmap(photo, src, dst, photoPaint);//将photo 缩放或则扩大到 dst使用的填充区photoPaint
        Paint textPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(40);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.LEFT); 
        textPaint.setColor(Color.GRAY);
        

        // Labels are left-aligned at x=90 on baselines h/2+20 and h/2+90; for an image 800 pixels
        // high these are y=420 and y=490. The values below reuse these baselines but are centred
        // on w/2.
        canvas.drawText("account:",90,h/2+20,textPaint );
        canvas.drawText("password:",90,h/2+90,textPaint );
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(Color.BLUE);
        canvas.drawText(account, w/2,h/2+20,textPaint );
        textPaint.setColor(Color.RED);
        // Centring uses the width of the whole string, so the trailing spaces move the visible
        // password to the left of the centre line.
        canvas.drawText(password+"          ",w/2,h/2+90,textPaint );
        
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        imageView.setImageBitmap(icon);
        // The account string names the file, so saving the same account again overwrites the
        // earlier PNG.
        saveMyBitmap(context, icon, account);
		
    }
	
	/**
	 * Creates the folder if it is missing and writes the bitmap to <account>.png. Any I/O error is
	 * printed and ends the method before savePictrue runs.
	 */
	public static void saveMyBitmap(Context context, Bitmap mBitmap, String bitName) {
		String sdCardDir = Environment.getExternalStorageDirectory().getPath();
		File tempFile=new File(sdCardDir+File.separator+"qiangwan");
		if(!tempFile.exists()){
			tempFile.mkdirs();
		}
		
		fileName = bitName+".png";
		filePath = sdCardDir+File.separator+"qiangwan"+File.separator+fileName;
		
		File f = new File(sdCardDir+File.separator+"qiangwan"+File.separator+bitName+".png");
		if(!f.exists()){
			try {
				f.createNewFile();
		 
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality value of 100 has no effect.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			savePictrue(context);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void savePictrue(Context context) {
		try {
			// insertImage copies the file into the MediaStore; a null URL means the insert failed,
			// and the user sees a short toast.
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName ,null);
			if(url == null){
				Toast toast = Toast.makeText(context, "未能截取到图片信息", Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(filePath))));
		// Once the MediaStore copy exists, the file on external storage is removed.
		deleteFile(filePath);
	}
	
	/**
	 * Returns true only when the path names an existing regular file and deleting it succeeds;
	 * directories and missing paths return false.
	 */
	public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
