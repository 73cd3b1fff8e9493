/*
 * Full-screen signature screen that saves the signature and returns its file path to the caller.
 * The pad itself is the separate widget DrawingView. Its listener toggles the hint, and isEmpty
 * and getSignatureBitmap feed the save. A save runs SaveSignatureTask, whose saveBitmap scales the
 * image to fit 1024 px and rotates it 90° counter-clockwise. It writes the PNG to the app's
 * external Pictures/Signatures directory and queues a media scan. On success the activity shows
 * the preview, sets RESULT_OK with the path and finishes.
 */
package com.dorvovex.app.filllight.activity.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovex.app.filllight.widget.DrawingView;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SignatureActivity extends AppCompatActivity {

    public DrawingView signatureView;
    public TextView clearButton;
    public TextView saveButton;
    public TextView hintView;
    public LinearLayout resultLayout;
    public ImageView previewImage;

    /**
     * Starts the screen with plain startActivity, so no result is requested through this entry
     * point.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity,SignatureActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySignature);
        // 设置状态栏为白色
        getWindow().setStatusBarColor(Color.WHITE);

        // 设置浅色状态栏图标和文字
        // 适用于 Android 6.0 以上
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 初始化视图
        signatureView = findViewById(ViewIds.signatureView);
        // The clear and save controls are TextViews used as buttons.
        clearButton = findViewById(ViewIds.clearButton);
        saveButton = findViewById(ViewIds.saveButton);
        hintView = findViewById(ViewIds.hintText);
        resultLayout = findViewById(ViewIds.resultLayout);
        previewImage = findViewById(ViewIds.previewImage);

        findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pad reports when drawing starts and when it is cleared, so the hint hides as soon as
        // the user begins writing.
        signatureView.setOnSignatureListener(new DrawingView.OnSignatureListener() {
            @Override
            public void onSignatureCleared() {
                hintView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSignatureStarted() {
                hintView.setVisibility(View.GONE);

            }
        });

        // 设置监听器
        clearButton.setOnClickListener(v -> clearSignature(v));
        saveButton.setOnClickListener(v -> saveSignature(v));
        // The hint is turned 90° to match the sideways orientation that saveBitmap undoes by
        // rotating the image −90°.
        hintView.setRotation(90);
    }

    private void clearSignature(View v) {
        signatureView.clear();
        hintView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    private void saveSignature(View v) {
        if (signatureView.isEmpty()) {
            Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
            return;
        }

        // This bitmap is recycled inside saveBitmap, so it must not be used again after the task
        // runs.
        Bitmap signatureBitmap = signatureView.getSignatureBitmap();
        if (signatureBitmap != null) {
            new SaveSignatureTask().execute(signatureBitmap);
        }
    }

    public class SaveSignatureTask extends AsyncTask<Bitmap, Void, File> {

        @Override
        public File doInBackground(Bitmap... bitmaps) {
            try {
                // 1. 保存到文件
                File signatureFile = saveBitmap(SignatureActivity.this, bitmaps[0]);
                // pauseBriefly only sleeps about 10 ms and does not use the file.
                pauseBriefly(signatureFile);

                return signatureFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(File result) {
            if (result != null && result.exists()) {
                hintView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // The bitmap passed to the task has been recycled, so the preview asks the view
                // for a new one.
                previewImage.setImageBitmap(signatureView.getSignatureBitmap());

                Intent intent = new Intent();
                // A caller that started this screen for a result finds the saved file's path under
                // the "path" extra.
                intent.putExtra("path", result.getPath());
                Log.d("doInBackground", "path: " + result.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(SignatureActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves into the app's external files area, not the shared Pictures directory, and returns
     * null on any IOException.
     */
    public final File saveBitmap(Context context, Bitmap bitmap) {
        try {
            File directory = new File(
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "Signatures"
            );
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            String fileName = "SIGNATURE_" + timeStamp + ".png";
            File file = new File(directory, fileName);

            FileOutputStream out = new FileOutputStream(file);
            try {

            // 优化图片大小和质量
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float maxDimension = 1024; // 设置最大尺寸

            // The scale fits the larger side to 1024 and is capped at 1, so images are only ever
            // shrunk. For example, 1080x2000 gives min(0.948, 0.512) = 0.512, about 553x1024,
            // which is stored as about 1024x553 after rotation. 500x400 gives 2.048, capped to 1.
            float scale = Math.min(maxDimension / width, maxDimension / height);
            scale = Math.min(scale, 1); // 不放大

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(-90); // 逆时针旋转 90 度

            // Passing true applies bilinear filtering while scaling and rotating.
            Bitmap processedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, width, height, matrix, true
            );

            // 调整压缩质量
            processedBitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            // 输出处理结果
            Log.d("Compression", "Original: " + width + "x" + height);
            Log.d("Compression", "Compressed: " + processedBitmap.getWidth() + "x" + processedBitmap.getHeight());
            // getByteCount is the bitmap's in-memory pixel size, not the size of the PNG written.
            Log.d("Compression", "Size: " + processedBitmap.getByteCount() / 1024 + "KB");

            out.flush();

            // 回收原始位图
            bitmap.recycle();
            processedBitmap.recycle();
            } finally {
                out.close();
            }

            // 通知媒体库
            MediaScannerConnection.scanFile(context,
                    new String[]{file.getAbsolutePath()},
                    new String[]{"image/png"},
                    null);

            // The media scan is asynchronous with no callback, so the file is returned without
            // waiting for it to be indexed.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sleeps 10 ms and ignores file. An interrupt is printed and swallowed.
     */
    private void pauseBriefly(File file) {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
