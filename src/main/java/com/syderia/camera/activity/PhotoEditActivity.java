/*
 * Lets the user put a GPU filter and a draggable watermark template on one image given as a URI
 * string, then saves the combined result. onCreate decodes a downsampled, EXIF-rotated copy, crops
 * it to an aspect between 3:4 and 16:9 and stores it as originalBitmap. Every filter change
 * re-renders filteredBitmap from that copy with the shared GPUImage. Watermark choices go to a
 * single-thread executor, which loads the template's config from the database or from label
 * defaults and then inflates the layout into watermarkContainer on the UI thread. Saving decodes
 * the source again at full size on a new thread, repeats the rotation, crop and current gpuFilter,
 * and draws the watermark layer scaled up from the preview width.
 */
package com.syderia.camera.activity;

import res.LayoutRes;
import res.StringRes;
import res.StyleRes;
import res.ViewIds;

import app.watermark.label.WatermarkLabels;

import app.camera.settings.CameraLayoutParams;
import app.camera.settings.CameraOptionSpec;

import util.FilterRepository;
import util.FilterSession;
import util.ImageSaver;
import util.WatermarkRenderer;

import entity.TemplateRecord;

import filter.GpuFilter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.syderia.camera.adapter.FilterAdapter;
import com.syderia.camera.adapter.WatermarkAdapter;
import com.syderia.camera.manager.bean.WatermarkConfig;
import com.syderia.camera.manager.db.AppDatabase;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Fields are public and shared between the UI thread, the watermark executor and the save thread;
 * in the watermark fields, -1 means no template is selected.
 */
public class PhotoEditActivity extends AppCompatActivity {

    public ImageView imageView;
    public GPUImageView gpuImageView;
    public FrameLayout watermarkContainer;
    public String imageUri;

    /**
     * Offscreen renderer created in loadImage and reused by applyFilter and the intensity seek
     * bar; saving builds its own instance instead.
     */
    public GPUImage gpuImage;
    /**
     * Downsampled, rotated and cropped source; filter renders start from this bitmap rather than
     * from filteredBitmap, so intensity changes replace the earlier result instead of stacking on
     * it.
     */
    public Bitmap originalBitmap;
    /**
     * Starts as the same object as originalBitmap and is replaced by each filter render.
     */
    public Bitmap filteredBitmap;

    /**
     * Built on first use and then kept, so the tab and list state carry over between openings.
     */
    public BottomSheetDialog watermarkSheet;
    public BottomSheetDialog filterSheet;

    public LinearLayout filterBar;
    public SeekBar filterSeekBar;

    public FilterAdapter filterAdapter;

    // 当前预览参数
    public int currentFilterIndex = 0;
    /**
     * Current filter, used by both the preview and the save path; replaced by onFilterSelected and
     * applyDefaults.
     */
    public GpuFilter gpuFilter = new GpuFilter();
    /**
     * Controls intensity for gpuFilter and is recreated each time gpuFilter is replaced, so the
     * seek bar acts on the filter currently set.
     */
    public FilterSession filterSession;
    public WatermarkConfig watermarkConfig;
    /**
     * Template id shown as selected in the watermark list; -1 means none.
     */
    public int watermarkId = -1;
    /**
     * Layout resource of the shown watermark; -1 with an empty container makes saveEditedImage
     * skip watermark drawing.
     */
    public int watermarkLayoutId = -1;
    public int watermarkGravity = -1;
    /**
     * Applied in renderWatermark as a margin of this many dp on all four sides.
     */
    public int watermarkPaddingDp = 0;
    /**
     * Layout id from the launching intent; any value other than -1 stops loadWatermarks from
     * auto-selecting the first template and makes applyDefaults load this layout instead.
     */
    public int defaultLayoutId = -1;
    /**
     * One worker thread, so template loads run one at a time in the order they were submitted;
     * shut down in onDestroy.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Pixels the watermark container was moved up when the sheet opened; restorePreviewPosition
     * moves it back by the same amount and then resets this to zero.
     */
    public float sheetShift = 0f;

    /**
     * Filled by loadWatermarks and used as the source for category filtering.
     */
    public List<CameraLayoutParams> allWatermarks = new ArrayList<>();

    public String[] tabTitles;

    /**
     * Looked up by tab position, so its order must match tabTitles in showWatermarkSheet; each
     * entry is compared with a template's category, and the literal checked in
     * filterWatermarksByCategory, equal to the second entry, matches every template.
     */
    public final String[] categories = {"热门", "全部", "生活", "工程", "行业", "任务"};

    /**
     * Passes no watermark extras, so onCreate reads -1 for both ids and loadWatermarks selects the
     * first template.
     */
    public static void launchWithImage(Context context, String imageUri) {
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.putExtra("imageUri", imageUri);
        context.startActivity(intent);
    }

    /**
     * The layout id is loaded by applyDefaults at bottom-start with 10 dp padding; the filter
     * index is clamped there to the size of the filter list.
     */
    public static void launchWithWatermark(Context context, String imageUri, int id, int layoutId, int currentFilterIndex) {
        Intent intent = new Intent(context, PhotoEditActivity.class);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("defWatermarkId", id);
        intent.putExtra("defWatermarkLayoutId", layoutId);
        intent.putExtra("currentFilter",currentFilterIndex);
        context.startActivity(intent);
    }

    /**
     * Call order matters: loadImage must run before applyDefaults, because applyFilter does
     * nothing without originalBitmap, and the intent extras must be read before loadWatermarks so
     * it knows whether to auto-select.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // ======== 支持 Edge-to-Edge ========
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false); // 内容延伸到状态栏/导航栏
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        // 状态栏字体颜色适配
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (controller != null) {
            controller.setAppearanceLightStatusBars(true); // 状态栏文字黑色
        }


        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_photo_edit);

        // 将 rootView 设置监听，给它加 padding
        View rootView = findViewById(ViewIds.root_view);

        // Content is drawn edge to edge, so the root is padded by the system bar insets to keep
        // controls out from under the status and navigation bars; the insets are returned
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            }
        });

        imageView = findViewById(ViewIds.imageView);
        gpuImageView = findViewById(ViewIds.gpuImageView);
        watermarkContainer = findViewById(ViewIds.watermarkContainer);

        // 获取传入图片
        imageUri = getIntent().getStringExtra("imageUri");
        // A missing or empty URI closes the screen, and the return stops onCreate before any
        // listener is attached.
        if (TextUtils.isEmpty(imageUri)) {
            finish();
            return;
        }
        // Runs on the UI thread; on failure it only shows a toast, leaving originalBitmap null.
        loadImage(Uri.parse(imageUri));

        // Marks the selected item in the watermark list; because applyWatermarkItem ignores an id
        // equal to watermarkId, a passed id that matches the first template keeps loadWatermarks
        // from loading it.
        watermarkId = getIntent().getIntExtra("defWatermarkId",-1);
        defaultLayoutId = getIntent().getIntExtra("defWatermarkLayoutId",-1);
        currentFilterIndex = getIntent().getIntExtra("currentFilter",0);

        FrameLayout watermarkContainer = findViewById(ViewIds.watermarkContainer);
        ImageButton handle = findViewById(ViewIds.watermarkButton);

        // Taps on empty container space open the watermark sheet; touches on the watermark itself
        // are consumed by its drag listener and never reach here.
        watermarkContainer.setOnClickListener(v -> {
            clickButton(handle, v); // 触发handle的点击事件
        });

        loadWatermarks();

        findViewById(ViewIds.watermarkButton).setOnClickListener(this::onWatermarkButtonClick);
        findViewById(ViewIds.saveButton).setOnClickListener(this::onSaveButtonClick);
        findViewById(ViewIds.backButton).setOnClickListener(this::onBackButtonClick);
        findViewById(ViewIds.filterButton).setOnClickListener(this::onFilterButtonClick);

        // Hiding gpuImageView while pressed reveals imageView underneath, which holds
        // originalBitmap; returning true keeps the gesture coming so the UP or CANCEL event can
        // restore the filtered view.
        ImageView touchArea = findViewById(ViewIds.previewTouchArea);
        // 点住显示原图，松开显示滤镜图
        touchArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no filter the touch is not consumed and the preview stays as it is.
                if(gpuFilter==null){
                    return false;
                }
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    gpuImageView.setVisibility(View.INVISIBLE);
                    // 显示原图
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // 显示滤镜图
                    gpuImageView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        applyDefaults();
    }

    public static void clickButton(ImageButton handle, View v){
        if(handle!=null){
            // Runs the handle's own click listener, so the container behaves exactly like the
            // watermark button.
            handle.performClick();
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 加载并渲染图片
     */
    public final void loadImage(Uri uri) {
        try {
            // 创建 GPUImage 实例
            gpuImage = new GPUImage(this);

            // 1. 先只加载图片尺寸信息，不加载像素
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and returns no pixels; the stream
            // is then spent, so a fresh one is opened for each later read.
            options.inJustDecodeBounds = true;
            InputStream stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // 2. 按目标尺寸计算采样率并加载图片
            int targetWidth = 1080, targetHeight = 1080;
            // A 4000x3000 photo against 1080x1080 gives a sample size of 2, so the decoded bitmap
            // is 2000x1500.
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;

            // Second pass with the same options object, now decoding pixels at the chosen sample
            // size.
            stream = getContentResolver().openInputStream(uri);
            Bitmap sampledBitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // 3. 根据 Exif 信息修正图片方向
            stream = getContentResolver().openInputStream(uri);
            // A third stream is needed because ExifInterface reads from the start of the data; if
            // the stream is null the orientation stays normal.
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            if (stream != null) {
                ExifInterface exif = new ExifInterface(stream);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                stream.close();
            }
            // rotateByExif recycles sampledBitmap when it produces a rotated copy, so only the
            // returned bitmap may be used afterwards.
            Bitmap rotatedSampledBitmap = rotateByExif(sampledBitmap, orientation);

            // 4. 裁剪到允许的宽高比范围
            originalBitmap = cropToAspect(rotatedSampledBitmap);

            // 5. 根据裁剪后的图片重新设置预览容器尺寸
            resizePreview(originalBitmap);

            // 6. 设置预览图
            imageView.setImageBitmap(originalBitmap);
            // Until a filter is applied, the filtered and original fields point to the same bitmap
            // object.
            filteredBitmap = originalBitmap;

            // Both views fit the whole image inside their bounds, so the original shown on press
            // lines up with the filtered preview.
            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gpuImageView.setImage(filteredBitmap);
            gpuImageView.requestRender();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options opts, int targetWidth, int targetHeight) {
        // Returns the largest power of two that keeps both decoded sides at or above the target,
        // or 1 when either side is already at or below it. Example: 4000x3000 with target 1080
        // halves to 2000x1500; at 1, both 2000 and 1500 reach 1080, so the value becomes 2; at 2,
        // 1000 < 1080 stops the loop, giving 2.
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= targetHeight && (halfWidth / inSampleSize) >= targetWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 裁剪图片，使宽高比落在 3:4 ~ 16:9 之间
     */
    public final Bitmap cropToAspect(Bitmap src) {
        // A null input, such as a failed decode, passes through unchanged.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float aspect = (float) w / h;

        float min = 3f / 4f;       // 宽高比下限
        float max = 16f / 9f;      // 宽高比上限

        // 宽高比在允许范围内不处理
        if (aspect >= min && aspect <= max) {
            return src;
        }

        // 计算裁剪尺寸
        int targetW = w;
        int targetH = h;
        // Too wide: 4000x1000 has aspect 4 > 1.78, so the width becomes (int)(1000 * 16/9) = 1777
        // and the crop starts at x = (4000 - 1777) / 2 = 1111.
        if (aspect > max) {
            targetW = (int) (h * max); // 太宽，按最大允许宽度裁
        } else if (aspect < min) {
            // Too tall: 1000x3000 has aspect 0.33 < 0.75, so the height becomes (int)(1000 / 0.75)
            // = 1333 and the crop starts at y = (3000 - 1333) / 2 = 833.
            targetH = (int) (w / min); // 太高，按最小高度裁
        }

        // Centres the crop; the side that is not cropped gets an offset of 0.
        int x = (w - targetW) / 2;
        int y = (h - targetH) / 2;

        Bitmap cropped = Bitmap.createBitmap(src, x, y, targetW, targetH);

        // 释放原图占用的内存
        if (cropped != src && !src.isRecycled()) {
            // The input is recycled whenever a new bitmap was made, so callers must not touch src
            // afterwards unless it came back unchanged.
            src.recycle();
        }

        return cropped;
    }

    /**
     * 根据图片调整预览图外层容器
     */
    public final void resizePreview(Bitmap bitmap) {
        // No bitmap, no resize; the container keeps its layout size.
        if (bitmap == null) {
            return;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float aspect = (float) width / height;                  // 图片原始宽高比
        int screenWidth = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度，作为预览区最大宽度
        // The preview takes the full screen width and the height that keeps the image's ratio: a
        // 2000x1500 bitmap on a 1080 px screen gives 1080 / 1.333 = 810 px.
        int targetHeight = (int) (screenWidth / aspect);        // 根据比例计算合适高度

        FrameLayout previewContainer = findViewById(ViewIds.previewContainer);
        // 通过 post 在布局完成后再设置布局参数
        previewContainer.post(() -> setLayoutSize(previewContainer, screenWidth, targetHeight));
    }

    /**
     * 设置 FrameLayout 的宽高
     */
    public static void setLayoutSize(FrameLayout view, int width, int height) {
        // The existing params object is changed and then set again so the view is laid out with
        // the new size.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 旋转图片
     */
    public final Bitmap rotateByExif(Bitmap bitmap, int orientation) {
        // Only the three pure rotation tags are handled; any other orientation value, including
        // mirrored ones, falls to the default and the bitmap comes back unrotated. A 90-degree tag
        // turns 2000x1500 into 1500x2000.
        int rotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The input is recycled only when createBitmap returned a different object, so
            // returning the same object never hands back a recycled bitmap.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        }
        return bitmap;
    }

    /**
     * 点击水印按钮
     */
    private void onWatermarkButtonClick(View v) {
        showWatermarkSheet();
    }

    /**
     * 水印弹窗（带选中状态）
     */
    private void showWatermarkSheet() {
        // The sheet, its tabs and its adapter are built once; later calls only show the existing
        // dialog.
        if (watermarkSheet == null) {
            watermarkSheet = new BottomSheetDialog(this, StyleRes.BottomSheetTheme);
            View sheetView = getLayoutInflater().inflate(LayoutRes.bottom_sheet_watermark, null);

            // 水印列表
            RecyclerView recycler = sheetView.findViewById(ViewIds.watermarkList);

            // 分类
            TabLayout tabLayout = sheetView.findViewById(ViewIds.tabLayout);

            // 关闭按钮
            View closeButton = sheetView.findViewById(ViewIds.closeButton);
            // Only closes the dialog; the dismiss listener then moves the preview back down.
            closeButton.setOnClickListener(v -> dismissWatermarkSheet(v));

            // 清空图标
            View clearButton = sheetView.findViewById(ViewIds.clearButton);
            // Clears the watermark and the list selection but leaves the sheet open.
            clearButton.setOnClickListener(v -> clearWatermark(recycler, v));

            // These resource titles are shown in tab order, and their positions must line up with
            // the categories array.
            String[] tabTitles = {
                    getString(StringRes.tabHot),
                    getString(StringRes.tabAll),
                    getString(StringRes.tabLife),
                    getString(StringRes.tabEngineering),
                    getString(StringRes.tabIndustry),
                    getString(StringRes.tabTask)
            };
            this.tabTitles = tabTitles;

            for (String title : tabTitles) {
                tabLayout.addTab(tabLayout.newTab().setText(title));
            }

            // 默认热门
            List<CameraLayoutParams> currentList = filterWatermarksByCategory("热门");
            // The starting list is the first category, which matches the first tab, selected by
            // default; watermarkId tells the adapter which item to mark.
            WatermarkAdapter adapter = new WatermarkAdapter(currentList, watermarkId, new WatermarkAdapter.OnWatermarkActionListener() {
                @Override
                public void onTemplateSelected(CameraLayoutParams w) {
                    applyWatermarkItem(w);
                }

                @Override
                public void onOverrideChanged(int layoutId, String watermarkName) {
                    // Opens the editor for the given template; the result comes back through
                    // onActivityResult.
                    openWatermarkEditor(layoutId, watermarkName);
                }
            });

            // Templates are shown in a grid three columns wide.
            recycler.setLayoutManager(new GridLayoutManager(this, 3));
            recycler.setAdapter(adapter);

            // 分类切换（按内置分类名过滤）
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Guards against more tabs than categories; any position outside the array
                    // leaves the list as it is.
                    if (position >= 0 && position < categories.length) {
                        String category = categories[position];
                        List<CameraLayoutParams> filtered = filterWatermarksByCategory(category);
                        adapter.setItems(filtered);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Opening the sheet shifts the watermark up and dismissing it shifts it back; the two
            // must stay paired or the container keeps an offset.
            watermarkSheet.setOnShowListener(d -> onWatermarkSheetShown(d));
            watermarkSheet.setOnDismissListener(d -> restorePreviewPosition(d));

            watermarkSheet.setContentView(sheetView);
            // 背景变暗
            Window window = watermarkSheet.getWindow();
            if (window != null) {
                // A very light dim keeps the preview visible behind the sheet.
                window.setDimAmount(0.05f); // 0~1，0完全透明，1完全黑色
            }
        }
        watermarkSheet.show();
    }

    // 关闭弹窗
    public final void dismissWatermarkSheet(View v) {
        // Dismisses only a sheet that is showing, so a second close is a no-op.
        if (watermarkSheet.isShowing()) {
            watermarkSheet.dismiss();
        }
    }

    // 清除水印
    public final void clearWatermark(RecyclerView recycler, View v) {
        // Resets all four selection fields to the no-watermark values that saveEditedImage checks,
        // together with the emptied container below.
        watermarkId = -1;
        watermarkLayoutId = -1;
        watermarkGravity = -1;
        watermarkPaddingDp = 0;
        watermarkContainer.removeAllViews();

        // 刷新列表，取消选中状态
        if (recycler.getAdapter() instanceof WatermarkAdapter) {
            ((WatermarkAdapter) recycler.getAdapter()).setSelectedId(-1);
        }
    }

    // BottomSheet 弹出时调整预览位置
    private void onWatermarkSheetShown(DialogInterface d) {
        // This is the Material sheet's own view id; post waits until the sheet is laid out so its
        // height is known. A 600 px sheet gives a shift of 600 / 2 + 30 = 330 px upward.
        View bottomSheet = watermarkSheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.post(() -> {
                sheetShift = bottomSheet.getHeight() / 2f + 30; // 预览上移高度
                watermarkContainer.animate().translationYBy(-sheetShift).setDuration(250).start();
            });
        }
    }

    public final void restorePreviewPosition(DialogInterface d) {
        // Only undoes a shift that actually happened, and the reset to zero stops a second dismiss
        // from moving the container again.
        if (sheetShift > 0) {
            watermarkContainer.animate().translationYBy(sheetShift).setDuration(250).start();
            sheetShift = 0f;
        }
    }

    /**
     * 返回按钮
     */
    private void onBackButtonClick(View v) {
        finish();
    }

    /**
     * 滤镜按钮
     */
    private void onFilterButtonClick(View v) {
        showFilterSheet();
    }

    /**
     * 选择水印
     */
    private void applyWatermarkItem(CameraLayoutParams w) {
        // Choosing the already selected template does nothing, so a second tap neither reloads it
        // nor resets its dragged position.
        if (watermarkId == w.templateId) {
            return;
        }
        watermarkId = w.templateId;
        watermarkLayoutId = w.layoutId;
        watermarkGravity = w.gravity;
        watermarkPaddingDp = w.margin;
        // gravity and padding are stored in fields first, because renderWatermark reads
        // watermarkPaddingDp from the field when it runs later.
        loadWatermarkAsync(watermarkLayoutId, watermarkGravity);
    }

    /**
     * 异步加载水印
     */
    public final void loadWatermarkAsync(int selectedLayoutId, int gravity) {
        // The layout's resource entry name is the key used for the database lookup and for the
        // editor.
        String templateName = getResources().getResourceEntryName(selectedLayoutId);
        executor.execute(() -> loadWatermarkTemplate(templateName, selectedLayoutId, gravity));
    }

    /**
     * 加载水印样板
     */
    public final void loadWatermarkTemplate(String templateName, int layoutId, int gravity) {
        // Runs on the executor thread, so the database query stays off the UI thread; a missing
        // record or missing JSON falls back to the label defaults.
        TemplateRecord record = AppDatabase.getInstance(this).getWatermarkDao().findByTemplateName(templateName);
        WatermarkConfig config;
        if (record == null || record.configJson == null) {
            // 无保存配置，按字典中的默认可见性创建配置
            config = new WatermarkConfig();
            config.templateName = templateName;
            config.visibilityMap = new HashMap<>();
            config.overrideContent = new HashMap<>();

            for (Map.Entry<String, WatermarkLabels.LabelSpec> e : WatermarkLabels.labelSpecs.entrySet()) {
                // Each known label gets its default visibility, and override texts start empty.
                config.visibilityMap.put(e.getKey(), e.getValue().visible);
            }
        } else {
            // 有保存配置，解析 JSON
            config = new Gson().fromJson(record.configJson, WatermarkConfig.class);

            // Maps absent from stored JSON come back null from Gson; they are replaced with empty
            // maps so later code can read them directly.
            if (config.visibilityMap == null) {
                config.visibilityMap = new HashMap<>();
            }

            if (config.overrideContent == null) {
                config.overrideContent = new HashMap<>();
            }
        }
        // Written on the executor thread and read later by the editor launch, onActivityResult and
        // the save thread.
        watermarkConfig = config;

        Map<String, String> previewData = WatermarkLabels.buildPreviewValues();
        WatermarkConfig finalConfig = config;
        // View changes must happen on the UI thread, so the render is posted there with the values
        // built on this thread.
        runOnUiThread(() -> renderWatermarkOnUi(layoutId, finalConfig, previewData, gravity));
    }

    public final void renderWatermarkOnUi(int layoutId, WatermarkConfig config, Map<String, String> previewData, int gravity) {
        renderWatermark(layoutId, config, previewData, gravity);
    }

    public final void renderWatermark(int layoutId, WatermarkConfig config, Map<String, String> data, int gravity) {
        // The container holds at most one watermark; the old one is removed before the new layout
        // is inflated.
        watermarkContainer.removeAllViews();
        // Inflating with the container as parent but not attached gives FrameLayout params from
        // the layout XML, which the cast below relies on.
        View wm = LayoutInflater.from(this).inflate(layoutId, watermarkContainer, false);

        // 用预览值和配置填充水印视图
        WatermarkLabels.applyToView(wm, config, data);

        FrameLayout.LayoutParams wlp = (FrameLayout.LayoutParams) wm.getLayoutParams();
        wlp.gravity = gravity;
        // Same dp conversion as everywhere else: 10 dp at density 3 is a 30 px margin on each
        // side.
        int paddingPx = dpToPx(watermarkPaddingDp);
        wlp.setMargins(paddingPx, paddingPx, paddingPx, paddingPx);

        // 重置拖动偏移
        wm.setTranslationX(0f);
        wm.setTranslationY(0f);

        // The translation reset above places a new template at its gravity position, dropping any
        // drag offset from the previous one.
        wm.setLayoutParams(wlp);
        watermarkContainer.addView(wm);
        // Adds dragging and tap-to-edit to the freshly added view; the old view's listener went
        // away with it.
        makeDraggable(wm);
    }

    /**
     * 处理编辑后的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code used by openWatermarkEditor.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // 从 intent 里拿到新的 WatermarkConfig
            if (data != null && data.hasExtra("updated_config")) {
                WatermarkConfig newConfig = (WatermarkConfig) data.getSerializableExtra("updated_config");
                // A returned config is rendered at once on the UI thread, without a database round
                // trip, as long as a layout is selected.
                if (newConfig != null && watermarkLayoutId != -1) {
                    watermarkConfig = newConfig;
                    // 用编辑后的配置重新渲染水印
                    Map<String, String> previewData = WatermarkLabels.buildPreviewValues();
                    renderWatermark(watermarkLayoutId, watermarkConfig, previewData, watermarkGravity);
                    return;
                }
            }
            // Without a usable returned config, the template is reloaded from the database, which
            // the editor may have updated.
            if (watermarkLayoutId != -1) {
                loadWatermarkAsync(watermarkLayoutId, watermarkGravity);
            }
        }
    }

    public final void loadWatermarks() {
        // Rebuilds the list from scratch. When no default layout was passed, the first item is
        // selected, so addDefaultItems must add at least one item or get(0) throws.
        allWatermarks.clear();
        WatermarkLabels.addDefaultItems(allWatermarks, this);
        if (defaultLayoutId == -1) {
            applyWatermarkItem(allWatermarks.get(0));
        }
    }

    /**
     * 水印分类
     */
    public final List<CameraLayoutParams> filterWatermarksByCategory(String category) {
        // Keeps list order; a template passes when its category equals the given one, and the
        // all-category literal passes every template.
        List<CameraLayoutParams> filtered = new ArrayList<>();
        for (CameraLayoutParams w : allWatermarks) {
            if (w.category.equals(category) || "全部".equals(category)) {
                filtered.add(w);
            }
        }
        return filtered;
    }

    /**
     * 水印拖动行为（点击时打开编辑）
     */
    public final void makeDraggable(View view) {
        // Raw screen coordinates are used because moving the view changes view-relative
        // coordinates during the drag. Each MOVE adds the change since the last event to the
        // current translation, clamped so the view stays inside its parent.
        view.setOnTouchListener(new View.OnTouchListener() {
            public float downX, downY, lastX, lastY;
            public boolean tapCandidate;
            public final int touchSlop = 10; // 判定点击的滑动阈值

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent is the watermark container, whose size sets the drag limits.
                View container = (View) v.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        lastX = downX;
                        lastY = downY;
                        tapCandidate = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastX;
                        float dy = event.getRawY() - lastY;

                        // 超过点击阈值就判定不是点击
                        if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                            tapCandidate = false;
                        }

                        float newX = v.getTranslationX() + dx;
                        float newY = v.getTranslationY() + dy;

                        // Clamps the translation so the view's edges stay within the container:
                        // with container width 1000, view left 20 and width 300, X is kept in
                        // [-20, 680].
                        newX = Math.max(-v.getLeft(), Math.min(newX, container.getWidth() - v.getLeft() - v.getWidth()));
                        newY = Math.max(-v.getTop(), Math.min(newY, container.getHeight() - v.getTop() - v.getHeight()));

                        v.setTranslationX(newX);
                        v.setTranslationY(newY);

                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only an UP that stayed within the threshold counts as a tap; CANCEL
                        // never opens the editor.
                        if (tapCandidate && event.getAction() == MotionEvent.ACTION_UP) {
                            openWatermarkEditor(watermarkLayoutId, "");
                        }
                        break;
                }
                // Consuming every event keeps these touches from reaching the container's click
                // listener.
                return true;
            }
        });
    }

    public final void openWatermarkEditor(int layoutId, String watermarkName) {
        // The editor gets the template key, the display name and, when loaded, the current config;
        // its answer comes back under request code 1002.
        String templateName = getResources().getResourceEntryName(layoutId);
        Intent intent = new Intent(PhotoEditActivity.this, EditWatermarkActivity.class);
        intent.putExtra("TEMPLATE_NAME", templateName);
        intent.putExtra("currentWatermarkName", watermarkName);
        // 把当前已加载的配置传过去
        if (watermarkConfig != null) {
            intent.putExtra("current_config", watermarkConfig);
        }
        startActivityForResult(intent, 1002);
    }

    /**
     * 显示滤镜对话框
     */
    public final void showFilterSheet() {
        // Built once, like the watermark sheet; filterBar and filterSeekBar stay null until this
        // first runs.
        if (filterSheet == null) {
            filterSheet = new BottomSheetDialog(this, StyleRes.BottomSheetTheme);
            View sheetView = getLayoutInflater().inflate(LayoutRes.bottom_sheet_filter, null);

            // 初始化控件
            filterBar = sheetView.findViewById(ViewIds.filterBar);
            filterSeekBar = sheetView.findViewById(ViewIds.filterSeekBar);
            RecyclerView filterRecycler = sheetView.findViewById(ViewIds.filterList);

            // Filters are shown in one horizontal row.
            filterRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            List<CameraOptionSpec> filterList = FilterRepository.loadFilters(this);
            filterAdapter = new FilterAdapter(filterList, filter -> onFilterSelected(filter));
            filterRecycler.setAdapter(filterAdapter);

            filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress set from code, such as setProgress in onFilterSelected, arrives
                    // with fromUser false and is skipped here; onFilterSelected renders through
                    // applyFilter instead.
                    if (!fromUser || gpuFilter == null) return;

                    // Each user progress step updates the intensity and renders a whole new bitmap
                    // from originalBitmap on the UI thread.
                    filterSession.setIntensity(progress);
                    gpuImage.setFilter(gpuFilter);
                    filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
                    // 预览只看滤镜效果
                    gpuImageView.setImage(filteredBitmap);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


            filterSheet.setContentView(sheetView);
            // 禁止变暗
            Window window = filterSheet.getWindow();
            if (window != null) {
                // Clearing the dim keeps the preview fully visible while filters are tried.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        filterSheet.show();
    }

    public final void onFilterSelected(CameraOptionSpec filter) {
        // Each selection gets a fresh session, so intensity starts from the filter's default, not
        // from the previous slider position.
        gpuFilter = filter.filter;
        filterSession = new FilterSession(gpuFilter);
        // The slider appears only for filters that support intensity and are not the untouched
        // original, named in either language; INVISIBLE keeps the bar's space in the layout.
        if (filterSession.isSupported() && !"原图".equals(filter.name) && !"Original image".equals(filter.name)) {
            filterBar.setVisibility(View.VISIBLE);
            filterSeekBar.setProgress(filter.defaultIntensity);
            filterSession.setIntensity(filter.defaultIntensity);
        } else {
            filterBar.setVisibility(View.INVISIBLE);
        }
        applyFilter();
    }

    /**
     * 初始化默认滤镜和默认水印
     */
    public final void applyDefaults() {
        // Loads the filter list on its own because the sheet and its adapter may not exist yet; it
        // never touches filterBar, which is null until showFilterSheet runs.
        List<CameraOptionSpec> list = FilterRepository.loadFilters(this);
        if (list != null && !list.isEmpty()) {
            // An out-of-range index falls back to the first filter: index 7 with 5 filters gives
            // index 0.
            if (currentFilterIndex < 0 || currentFilterIndex >= list.size()) {
                currentFilterIndex = 0;
            }
            CameraOptionSpec filter = list.get(currentFilterIndex);
            gpuFilter = filter.filter;
            filterSession = new FilterSession(gpuFilter);
            if (filterSession.isSupported() && !"原图".equals(filter.name) && !"Original image".equals(filter.name)) {
                filterSession.setIntensity(filter.defaultIntensity);
            }
            applyFilter();
        }
        if (defaultLayoutId != -1) {
            // A layout passed in the intent always starts at bottom-start with 10 dp padding;
            // watermarkId keeps the value from the intent.
            watermarkLayoutId = defaultLayoutId;
            watermarkGravity = Gravity.BOTTOM | Gravity.START;
            watermarkPaddingDp = 10;
            loadWatermarkAsync(watermarkLayoutId, watermarkGravity);
        }
    }

    /**
     * 应用滤镜
     */
    public final void applyFilter() {
        // Does nothing when loading the image failed, leaving the preview as it was.
        if (originalBitmap == null) return;
        gpuImage.setFilter(gpuFilter);
        filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
        gpuImageView.setImage(filteredBitmap);

    }

    /**
     * 保存按钮
     */
    private void onSaveButtonClick(View v) {
        checkPermissionAndSave();
    }

    /**
     * 检查权限并保存图片
     */
    public final void checkPermissionAndSave() {
        // From Android 10 on, saving needs no storage permission; on older versions the request
        // uses code 103, which onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveInBackground();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                saveInBackground();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103
                );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103) {
            // Only the first result is checked, since exactly one permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveInBackground();
            } else {
                Toast.makeText(this, getResources().getString(StringRes.permissionDenied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 在后台线程保存
     */
    private void saveInBackground() {
        // The toast is shown on the UI thread before the work moves to a new background thread.
        Toast.makeText(this, getResources().getString(StringRes.saving), Toast.LENGTH_SHORT).show();
        new Thread(this::saveEditedImage).start();
    }

    /**
     * 实际保存实现
     */
    public final void saveEditedImage() {
        try {
            // Runs off the UI thread. It decodes the source at full size and repeats the preview
            // steps (rotation, crop, filter) so the saved image has the preview's framing at full
            // resolution.
            if (imageUri == null) return;

            Uri sourceUri = Uri.parse(imageUri);
            InputStream in = getContentResolver().openInputStream(sourceUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();

            // 读取 EXIF 方向并矫正
            in = getContentResolver().openInputStream(sourceUri);
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            if (in != null) {
                ExifInterface exif = new ExifInterface(in);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                in.close();
            }
            // As in loadImage, the input is recycled whenever a rotated copy is made.
            Bitmap bitmapRotated = rotateByExif(bitmap, orientation);

            Bitmap bitmapCropped = cropToAspect(bitmapRotated);

            // 应用滤镜
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(gpuFilter);
            Bitmap filteredBitmap = gpuImage.getBitmapWithFilterApplied(bitmapCropped);

            // cropToAspect already recycles its input when it crops, so the isRecycled check keeps
            // the bitmap from being recycled twice.
            if (bitmapCropped != bitmapRotated && !bitmapRotated.isRecycled()) {
                bitmapRotated.recycle();
            }

            if (bitmapCropped != filteredBitmap && !bitmapCropped.isRecycled()) {
                bitmapCropped.recycle();
            }

            // 按时间生成文件名
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileBaseName = "Watermark_" + timeStamp;

            // 保存目标
            boolean success;
            // Saves without a watermark only when no layout is selected and the container is
            // empty.
            if (watermarkLayoutId == -1 && watermarkContainer.getChildCount() == 0) {
                success = ImageSaver.saveBitmap(this, filteredBitmap, fileBaseName);
                runOnUiThread(() -> showSimpleSaveResult(success));

                if (!filteredBitmap.isRecycled()) {
                    filteredBitmap.recycle();
                }

            } else {
                // Generated label values with the user's overrides merged on top, so edited texts
                // replace generated ones.
                Map<String, String> previewData = WatermarkLabels.buildPreviewValues();

                if (watermarkConfig != null && watermarkConfig.overrideContent != null) {
                    previewData.putAll(watermarkConfig.overrideContent);
                }

                // 渲染水印画布
                Bitmap canvasBitmap = Bitmap.createBitmap(gpuImageView.getWidth(), gpuImageView.getHeight(), Bitmap.Config.ARGB_8888);
                Bitmap watermarkLayer = WatermarkRenderer.render(this, canvasBitmap, watermarkLayoutId, previewData, watermarkContainer);

                Bitmap finalBitmap = Bitmap.createBitmap(filteredBitmap.getWidth(), filteredBitmap.getHeight(), filteredBitmap.getConfig());
                Canvas canvas = new Canvas(finalBitmap);

                canvas.drawBitmap(filteredBitmap, 0, 0, null);

                // Maps preview pixels to output pixels: a 3000 px wide output from a 1080 px wide
                // preview gives a scale of about 2.78, applied to both axes.
                float scale = (float) filteredBitmap.getWidth() / gpuImageView.getWidth();

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                canvas.drawBitmap(watermarkLayer, matrix, null);

                // Saving runs before the bitmaps are recycled, and the result is reported on the
                // UI thread afterwards.
                success = ImageSaver.saveBitmap(this, finalBitmap, fileBaseName);

                if (!filteredBitmap.isRecycled()) {
                    filteredBitmap.recycle();
                }

                // The check skips recycling when the renderer returned the canvas bitmap itself,
                // which is then recycled once below.
                if (canvasBitmap != watermarkLayer && !canvasBitmap.isRecycled()) {
                    canvasBitmap.recycle();
                }
                if (!watermarkLayer.isRecycled()) {
                    watermarkLayer.recycle();
                }
                if (!finalBitmap.isRecycled()) {
                    finalBitmap.recycle();
                }

                boolean finalSuccess = success;
                runOnUiThread(() -> showSaveResult(finalSuccess));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while decoding, filtering or saving is shown as a toast with the
            // exception message.
            runOnUiThread(() -> showSaveError(e));
        }
    }

    public final void showSaveResult(boolean finalSuccess) {
        // Shows the success or failure text after a save that drew a watermark.
        if (finalSuccess) {
            Toast.makeText(this, getResources().getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.saveFailure), Toast.LENGTH_SHORT).show();
        }
    }

    public final void showSaveError(Exception e) {
        // The message comes from the exception and may be null, which then appears as text.
        Toast.makeText(this, "保存失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public final void showSimpleSaveResult(boolean finalSuccess) {
        // Shows the success or failure text after a save without a watermark.
        if (finalSuccess) {
            Toast.makeText(this, getResources().getString(StringRes.saveSuccess), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(StringRes.saveFailure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown stops new template loads but lets one that is already queued finish.
        executor.shutdown(); // 避免线程泄漏

        // 回收 Bitmap
        if (originalBitmap != null) {
            originalBitmap.recycle();
        }
        if (filteredBitmap != null) {
            filteredBitmap.recycle();
        }
    }
}
