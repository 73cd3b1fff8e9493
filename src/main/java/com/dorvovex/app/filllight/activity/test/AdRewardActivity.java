/*
 * Hosts a finger-drawn signature pad and saves the result as a PNG. DrawingView records each
 * stroke as a Path and copies it into an off-screen bitmap when the finger lifts. Its isEmpty flag
 * decides whether a save may start. On save, the activity renders the view into a new bitmap and
 * turns exact-white pixels transparent on the UI thread. SaveAndUploadTask then writes the PNG
 * under the shared Pictures/Signatures directory and sleeps 1.5 s off the UI thread. Back on the
 * UI thread it swaps the hint for the result layout and a preview. DrawingView creates its
 * off-screen canvas in onSizeChanged, so it must be laid out before touches or clear reach it.
 */
package com.dorvovex.app.filllight.activity.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdRewardActivity extends AppCompatActivity {

    public DrawingView signatureView;
    public Button clearButton;
    public Button saveButton;
    public TextView hintView;
    /**
     * The hint and the result layout are shown alternately: the hint while nothing is saved, the
     * result layout after a successful save.
     */
    public LinearLayout resultLayout;
    public ImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAdReward);

        // 初始化视图
        signatureView = findViewById(ViewIds.signatureView);
        clearButton = findViewById(ViewIds.clearButton);
        saveButton = findViewById(ViewIds.saveButton);
        hintView = findViewById(ViewIds.hintText);
        resultLayout = findViewById(ViewIds.resultLayout);
        previewImage = findViewById(ViewIds.previewImage);

        // 设置监听器
        clearButton.setOnClickListener(v -> onClearClicked(v));
        saveButton.setOnClickListener(v -> onSaveClicked(v));
    }

    /**
     * Puts the pad and both panels back to their starting state, so a later save starts from a
     * blank white bitmap.
     */
    public final void onClearClicked(View v) {
        signatureView.clear();
        hintView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    private void onSaveClicked(View v) {
        // isEmpty only records whether a stroke has begun since the last clear, so a single tap
        // counts as a signature.
        if (signatureView.isEmpty()) {
            Toast.makeText(this, "请先签名", Toast.LENGTH_SHORT).show();
            return;
        }

        Bitmap signatureBitmap = signatureView.getSignatureBitmap();
        if (signatureBitmap != null) {
            // The bitmap is rendered on the UI thread. The task only does the file write and the
            // sleep, and receives the bitmap as bitmaps[0].
            new SaveAndUploadTask().execute(signatureBitmap);
        }
    }

    public class SaveAndUploadTask extends AsyncTask<Bitmap, Void, File> {

        @Override
        public File doInBackground(Bitmap... bitmaps) {
            try {
                // 1. 保存到文件
                File signatureFile = writeBitmapToFile(bitmaps[0]);

                // 2. 模拟上传
                uploadFile(signatureFile);

                return signatureFile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(File result) {
            // Success needs both a non-null result and a file that is still on disk when the task
            // finishes.
            if (result != null && result.exists()) {
                Toast.makeText(AdRewardActivity.this, "签名已保存并上传成功", Toast.LENGTH_SHORT).show();

                // 显示结果
                hintView.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                // 显示预览图
                previewImage.setImageBitmap(signatureView.getSignatureBitmap());
            } else {
                Toast.makeText(AdRewardActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Names the file from the current time with the yyyyMMdd_HHmmss pattern. That is one-second
     * resolution, so two saves in the same second share a name and the later write replaces the
     * earlier file. Returns null if any IOException occurs.
     */
    public final File writeBitmapToFile(Bitmap bitmap) {
        try {
            // 创建保存目录
            File directory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Signatures");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // 创建文件
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            String imageFileName = "SIGNATURE_" + timeStamp + ".png";
            File file = new File(directory, imageFileName);

            // 写入文件
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws. The
                // IOException then falls through to the outer catch.
                out.close();
            }

            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocks the calling thread for 1500 ms and ignores file. An interrupt is printed and
     * swallowed, so the caller cannot tell the wait was cut short.
     */
    public final void uploadFile(File file) {
        try {
            // 模拟上传过程
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义签名视图
     */
    public static class DrawingView extends View {

        /**
         * path holds only the stroke in progress. bitmap and canvas hold every stroke already
         * committed, on a white background.
         */
        public Path path;
        public Paint paint;
        public Paint bitmapPaint;
        public Bitmap bitmap;
        public Canvas canvas;
        public boolean isEmpty = true;


        /**
         * Builds a same-size ARGB_8888 copy of src, pixel by pixel, in which every pixel exactly
         * equal to value becomes fully transparent. With value 0xFFFFFFFF, a white pixel becomes
         * 0x00000000. An anti-aliased edge pixel such as 0xFFFEFEFE is kept, so faint light
         * fringes can survive. Cost grows with width times height, through one getPixel and one
         * setPixel per pixel.
         */
        public final Bitmap makeTransparent(Bitmap src, int value) {
            int width = src.getWidth();
            int height = src.getHeight();
            Bitmap transBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // 像素复制
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    int color = src.getPixel(x, y);
                    if (color == value) {
                        transBitmap.setPixel(x, y, 0x00000000); // 透明
                    } else {
                        transBitmap.setPixel(x, y, color); // 保留原色
                    }
                }
            }

            return transBitmap;
        }
        /**
         * The two-argument constructor is the one used when the view is inflated from a layout.
         */
        public DrawingView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initPaints();
        }

        public final void initPaints() {
            path = new Path();

            paint = new Paint();
            paint.setColor(0xFF000000); // 黑色
            paint.setAntiAlias(true);
            // Strokes are 8 px wide, with round joins and caps so that line segments between touch
            // samples join smoothly.
            paint.setStrokeWidth(8f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);

            bitmapPaint = new Paint(Paint.DITHER_FLAG);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Each size change allocates a fresh white bitmap, which discards strokes committed at
            // the old size. The canvas used by ACTION_UP and clear exists only from here on.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE); // 设置白色背景
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The committed bitmap is drawn first and the live path on top, so the current stroke
            // shows before it is committed.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(x, y);
                    // Each new stroke starts a new subpath at the touch point and marks the pad as
                    // used.
                    isEmpty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift the stroke is drawn into the off-screen bitmap and the path is
                    // reset. Without the reset, onDraw would keep drawing the old strokes on top
                    // of the bitmap.
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    // Any other action is not consumed and causes no redraw.
                    return false;
            }

            invalidate();
            return true;
        }
        public Bitmap getSignatureBitmap() {
            if (isEmpty()) {
                return null;
            }

            // The bitmap is sized from the view's current width and height. It is null only when
            // nothing has been drawn since the last clear.
            Bitmap transparentBitmap = Bitmap.createBitmap(
                    getWidth(),
                    getHeight(),
                    Bitmap.Config.ARGB_8888
            );

            Canvas transparentCanvas = new Canvas(transparentBitmap);

            // 绘制签名内容
            draw(transparentCanvas);
            // White is the background colour, so the result has a transparent background.
            return makeTransparent(transparentBitmap,Color.WHITE);
        }

        /**
         * Repaints the off-screen bitmap white and drops the live path. Both are needed for the
         * pad to look empty, and invalidate forces the redraw.
         */
        public void clear() {
            canvas.drawColor(Color.WHITE);
            path.reset();
            isEmpty = true;
            invalidate();
        }

        public boolean isEmpty() {
            return isEmpty;
        }
    }
}
