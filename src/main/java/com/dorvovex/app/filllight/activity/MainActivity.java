/*
 * Builds the app's home screen and routes each tap to another screen. onCreate inflates the bound
 * layout, then fills three areas in order: an auto-scrolling ViewPager2 banner with dot
 * indicators, a four-column grid of feature shortcuts, and horizontal category rows parsed from an
 * embedded JSON string. The banner's timing is kept by one Handler runnable that the lifecycle
 * methods and the page-change callback post and remove. A category tap stores the item in
 * selectedItem before any image picker opens, so the picker's result callback can see which
 * template was chosen. A double-press guard on Back needs two presses within two seconds to exit.
 */
package com.dorvovex.app.filllight.activity;

import model.BannerItem;
import model.ItemCategory;

import watermark.LayoutRes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.flashlight.FlashlightDialog;
import app.res.ArrayRes;
import app.res.ColorRes2;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;
import app.util2.AppUtils;

import com.dorvovex.app.filllight.Module.GPUPixelApp.FillLightBeautyActivity;
import com.dorvovex.app.filllight.Module.Lumi.fozhu.ElectronicBeadsActivity;
import com.dorvovex.app.filllight.Module.Lumi.muyu.MuyuActivity;
import com.dorvovex.app.filllight.Module.Lumi.shaoxiang.XiangActivity;
import com.dorvovex.app.filllight.activity.led.LEDColorfulScrollActivity;
import com.dorvovex.app.filllight.activity.led.LEDScrollActivity;
import com.dorvovex.app.filllight.activity.setting.SettingsActivity;
import com.dorvovex.app.filllight.activity.warning.AlarmActivity;
import com.dorvovex.app.filllight.activity.warning.ColorfulScreenActivity;
import com.dorvovex.app.filllight.activity.warning.GlowStickActivity;
import com.dorvovex.app.filllight.activity.warning.WarningActivity;
import com.dorvovex.app.filllight.databinding.ActivityMainBinding;
import com.syderia.camera.activity.CameraActivity;
import com.syderia.camera.activity.PhotoEditActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the three top buttons wired in onCreate share the single
 * onClick dispatcher at the bottom of the class.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before setupBanner runs; createIndicators and updateIndicator read the
     * indicator layout through it, so it must not be null when they are called.
     */
    private ActivityMainBinding binding;
    /**
     * Set in setupBanner; the auto-scroll runnable dereferences it, and that runnable is first
     * posted in onResume, which runs after onCreate.
     */
    private ViewPager2 bannerPager;
    /**
     * Filled from the system's scaled touch slop while the category rows are built, and read by
     * every row's touch listener as the distance a finger must move before its direction is
     * judged.
     */
    private int touchSlop;
    /**
     * Number of banner pages, taken from the card image list; createIndicators uses it to decide
     * how many dots to add, so it must be set before that call.
     */
    private int colorCount;
    /**
     * Written by ItemAdapter.onItemClick before any launch, and read later by onImagePicked,
     * because the picker result carries only a Uri and not the item that opened it.
     */
    private BannerItem selectedItem;

    // 选择图片启动器
    private final ActivityResultLauncher<String> imagePickerLauncher =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                // The launcher is registered as a field initializer so registration happens before
                // the activity reaches STARTED, as the Activity Result API requires; the
                // GetContent contract delivers a null Uri when the user cancels.
                onImagePicked(uri);
            });

    /**
     * Turns a picked image into a photo-edit launch whose template is chosen from the id of the
     * category item tapped just before the picker opened.
     */
    private void onImagePicked(Uri uri) {
        // A cancelled pick (null Uri), or a result arriving with no item recorded, is ignored;
        // type-2 items never open the picker, so their branch is empty.
        if (uri != null && selectedItem != null) {
            // 选完图片后跳转编辑页面
            if(selectedItem.type == 2){
                // 水印类型无需处理
            }else if(selectedItem.type == 3){
                // 图片
                if("301".equals(selectedItem.id)){
                    // Each id from 301 to 305 maps to its own layout template and two numeric
                    // arguments that are passed through unchanged; any other type-3 id launches
                    // nothing.
                    PhotoEditActivity.launchWithWatermark(this, uri.toString(), 210, LayoutRes.template301, 1);
                }else if("302".equals(selectedItem.id)){
                    PhotoEditActivity.launchWithWatermark(this, uri.toString(), 201, LayoutRes.template302, 0);
                }else if("303".equals(selectedItem.id)){
                    PhotoEditActivity.launchWithWatermark(this, uri.toString(), 207, LayoutRes.template303, 0);
                }else if("304".equals(selectedItem.id)){
                    PhotoEditActivity.launchWithWatermark(this, uri.toString(), 7, LayoutRes.template304, 1);
                }else if("305".equals(selectedItem.id)){
                    PhotoEditActivity.launchWithWatermark(this, uri.toString(), 101, LayoutRes.template305, 0);
                }
            }
        }
    }

    // 返回按钮的计时，如果已调起，延时两秒，自动重置
    private boolean backPressedOnce = false;
    // 自动轮播相关
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves the banner forward one page. It never reposts itself: the loop continues because the
     * smooth scroll finishes in SCROLL_STATE_IDLE, and the page-change callback then posts this
     * runnable again three seconds later.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Skipped while no adapter is attached, so a post made before setupBanner has run does
            // nothing.
            if (bannerPager.getAdapter() != null) {
                int currentItem = bannerPager.getCurrentItem();
                int itemCount = bannerPager.getAdapter().getItemCount();
                // Wraps from the last page back to the first, e.g. with 5 pages, current 4 gives
                // (4 + 1) % 5 = 0.
                int nextItem = (currentItem + 1) % itemCount;
                // Passing true animates the move, which produces the IDLE state that schedules the
                // next step.
                bannerPager.setCurrentItem(nextItem, true);
            }
        }
    };


    // 加载分类数据
    private List<ItemCategory> loadCategories() {
        // Returned even when parsing fails part way, so callers get whatever categories were
        // complete before the error, possibly none.
        List<ItemCategory> categories = new ArrayList<>();

        try {
            // Three categories with 7, 6 and 5 items; each item's type field picks how
            // ItemAdapter.onItemClick handles it: 1 opens the beauty fill light, 2 opens the
            // camera, 3 opens the picker.
            String json = "[\n" +
                    "  {\n" +
                    "    \"categoryTitle\": \"你相信光的力量吗\",\n" +
                    "    \"itemList\": [\n" +
                    "      {\"id\": \"101\", \"url\": \"https://www.app-site.example/banner2_mobile.jpg\", \"title\": \"蜜桃粉\", \"type\": 1, \"model\": \"CCD\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#feb6c1@100]复制此文本，打开 光颜相机 自动应用。\"},\n" +
                    "      {\"id\": \"102\", \"url\": \"https://www.app-site.example/banner3_mobile.jpg\", \"title\": \"柔雾紫\", \"type\": 1, \"model\": \"SOFT\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#9c30ff@100]复制此文本，打开 光颜相机 自动应用。\"},\n" +
                    "      {\"id\": \"103\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"冰透蓝\", \"type\": 1, \"model\": \"SOFT\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#4995eb@100]复制此文本，打开 光颜相机 自动应用\"},\n" +
                    "      {\"id\": \"104\", \"url\": \"https://www.app-site.example/banner2_mobile.jpg\", \"title\": \"珍珠水\", \"type\": 1, \"model\": \"SOFT\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#a9f8ff@100]复制此文本，打开 光颜相机 自动应用。\"},\n" +
                    "      {\"id\": \"105\", \"url\": \"https://www.app-site.example/banner3_mobile.jpg\", \"title\": \"梦幻紫\", \"type\": 1, \"model\": \"SOFT\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#e3bbef@100]复制此文本，打开 光颜相机 自动应用。\"},\n" +
                    "      {\"id\": \"106\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"鎏金暖\", \"type\": 1, \"model\": \"SOFT\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#fcd702@100]复制此文本，打开 光颜相机 自动应用。\"},\n" +
                    "      {\"id\": \"107\", \"url\": \"https://www.app-site.example/banner2_mobile.jpg\", \"title\": \"落日橘\", \"type\": 1, \"model\": \"SOFT\", \"value\": \"🎨 发现一个超美补光色！光颜相机代码[#f85601@100]复制此文本，打开 光颜相机 自动应用。\"}\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"categoryTitle\": \"精美水印\",\n" +
                    "    \"itemList\": [\n" +
                    "      {\"id\": \"201\", \"url\": \"https://www.app-site.example/banner2_mobile.jpg\", \"title\": \"工程记录A\", \"type\": 2, \"model\": \"FLOWER\", \"value\": \"#81D4FA\"},\n" +
                    "      {\"id\": \"202\", \"url\": \"https://www.app-site.example/banner3_mobile.jpg\", \"title\": \"天气心情\", \"type\": 2, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"203\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"🚧施工记录\", \"type\": 2, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"204\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"交通行业水印A\", \"type\": 2, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"205\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"现场拍照\", \"type\": 2, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"206\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"现场拍照\", \"type\": 2, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"}\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"categoryTitle\": \"随时随地氛围感滤镜出片\",\n" +
                    "    \"itemList\": [\n" +
                    "      {\"id\": \"301\", \"url\": \"https://www.app-site.example/banner2_mobile.jpg\", \"title\": \"竖排文艺\", \"type\": 3, \"model\": \"FLOWER\", \"value\": \"#81D4FA\"},\n" +
                    "      {\"id\": \"302\", \"url\": \"https://www.app-site.example/banner3_mobile.jpg\", \"title\": \"OOTD\", \"type\": 3, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"303\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"问候日常\", \"type\": 3, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"304\", \"url\": \"https://www.app-site.example/banner4_mobile.jpg\", \"title\": \"电子时钟\", \"type\": 3, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"},\n" +
                    "      {\"id\": \"305\", \"url\": \"https://www.app-site.example/banner2_mobile.jpg\", \"title\": \"日常记录\", \"type\": 3, \"model\": \"FOREST\", \"value\": \"#A5D6A7\"}\n" +
                    "    ]\n" +
                    "  }\n" +
                    "]";

            // Categories are added in array order, which becomes the top-to-bottom order of the
            // rows.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryObj = jsonArray.getJSONObject(i);
                String categoryTitle = categoryObj.getString("categoryTitle");
                JSONArray itemsArray = categoryObj.getJSONArray("itemList");

                List<BannerItem> items = new ArrayList<>();
                for (int j = 0; j < itemsArray.length(); j++) {
                    JSONObject itemObj = itemsArray.getJSONObject(j);
                    // getString and getInt throw if a key is missing or a type is wrong, which
                    // ends parsing for the whole list at that item.
                    BannerItem item = new BannerItem(
                            itemObj.getString("id"),
                            itemObj.getString("url"),
                            itemObj.getString("title"),
                            itemObj.getInt("type"),
                            itemObj.getString("model"),
                            itemObj.getString("value")
                    );
                    items.add(item);
                }

                // The item list goes into the category as built; only items parsed before an
                // exception reach the screen, and a failing category is not added at all.
                categories.add(new ItemCategory(categoryTitle, items));
            }
        } catch (Exception e) {
            // Errors are only printed; the screen then shows fewer or no category rows instead of
            // crashing.
            e.printStackTrace();
        }

        // An empty list here makes setupCategories add no rows.
        return categories;
    }

    // 创建圆点
    private GradientDrawable createDotDrawable(boolean isSelected) {
        // A fresh drawable is made on every call, so each dot owns its own instance and changing
        // one never affects another.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        // The size is in pixels, so dots look smaller on denser screens.
        dot.setSize(16, 16);

        if (isSelected) {
            dot.setColor(Color.WHITE);
        } else {
            // Unselected dots are white at about half alpha (0x80 of 0xFF), which sets them apart
            // from the opaque selected dot.
            dot.setColor(Color.parseColor("#80FFFFFF"));
        }

        return dot;
    }

    // 设置轮播图
    private void setupBanner() {
        // Stores the pager in the field so the auto-scroll runnable can reach it later.
        bannerPager = findViewById(ViewIds.bannerPager);

        // 颜色和图片数据
        List<String> colorHexes = Arrays.asList("#FFCDD2", "#C8E6C9", "#BBDEFB", "#FFF59D", "#CE93D8");
        // Colors and images are matched by index, and the page count comes from the image list, so
        // both lists must keep five entries in the same order as ColorAdapter's title branches.
        List<Integer> cardImages = Arrays.asList(ColorRes2.bannerFillLight, ColorRes2.bannerWatermark, ColorRes2.bannerMeditation, ColorRes2.bannerKnock, ColorRes2.bannerSelfie
            );

        // Must be set before createIndicators, which adds one dot per page.
        colorCount = cardImages.size();

        // 创建适配器
        ColorAdapter adapter = new ColorAdapter(colorHexes, cardImages, MainActivity.this);
        // The adapter gets this activity as its Context because the banner click handler casts
        // that context to Activity.
        bannerPager.setAdapter(adapter);

        // 设置指示点
        createIndicators();
        // Marks the first page right after the dots exist, because onPageSelected may not fire for
        // the initial page before the first layout.
        updateIndicator(0);

        // 设置页面切换监听
        bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Repaints all the dots so only the one at the new position is opaque.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // 用户拖动时停止自动滚动
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Cancels the pending step while the user drags, so an automatic move cannot
                    // pull the page out from under their finger.
                    handler.removeCallbacks(autoScrollRunnable);
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    handler.removeCallbacks(autoScrollRunnable);
                    // Removing before posting keeps at most one pending step, even though IDLE
                    // follows both user swipes and the runnable's own smooth scrolls.
                    handler.postDelayed(autoScrollRunnable, 3000);
                }
            }
        });
    }

    // 设置功能列表
    private void setupFeatureGrid() {
        // Fills the shortcut grid; the position of each cell is what onFeatureClick switches on.
        RecyclerView featureGrid = findViewById(ViewIds.featureGrid);
        // Titles come from a resource array and icons from the array below; FeatureAdapter pairs
        // them by index, so both must follow the order of the position branches in onFeatureClick.
        String[] featureTitles = getResources().getStringArray(ArrayRes.featureTitles);
        // Tab img，新功能请追加id
        Integer[] featureIcons = new Integer[]{ColorRes2.iconMirror, ColorRes2.iconFlashlight, ColorRes2.iconMuyu, ColorRes2.iconIncense, ColorRes2.iconBeads, ColorRes2.iconLedScroll, ColorRes2.iconLedColorful, ColorRes2.iconColorfulScreen, ColorRes2.iconWarning, ColorRes2.iconAlarm,ColorRes2.iconGlowStick, ColorRes2.iconSettings};
        // Four columns, so twelve shortcuts lay out as three full rows.
        featureGrid.setLayoutManager(new GridLayoutManager(this, 4));
        // The item count follows the titles, so a title with no icon at its index would fail when
        // that cell is bound.
        featureGrid.setAdapter(new FeatureAdapter(Arrays.asList(featureTitles), Arrays.asList(featureIcons), MainActivity.this));
    }

    // 设置各个分栏，横向滑动
    private void setupCategories() {
        // Adds one inflated row per category to this vertical container, in the order
        // loadCategories returns them.
        LinearLayout containerLayout = findViewById(ViewIds.categoryContainer);
        // Parsed again on every call, so each call to this method appends a new set of rows.
        List<ItemCategory> categories = loadCategories();

        for (ItemCategory category : categories) {
            // 创建分类View
            View categoryView = LayoutInflater.from(this)
                    .inflate(LayoutIds.categoryLayout, containerLayout, false);

            // Both lookups run on the inflated row, not the activity, because every row has its
            // own title and list with the same ids.
            TextView titleTextView = categoryView.findViewById(ViewIds.categoryTitle);
            RecyclerView itemRecyclerView = categoryView.findViewById(ViewIds.categoryItems);

            // 设置标题
            titleTextView.setText(category.title);

            // 设置RecyclerView为横向滚动
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // ItemAdapter is an inner class, so every row shares this activity's selectedItem and
            // image picker launcher.
            itemRecyclerView.setAdapter(new ItemAdapter(category.items, MainActivity.this));

            // 解决嵌套滑动冲突
            touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
            // With nested scrolling off, the vertical parent scrolls only through normal touch
            // interception, which the listener below steers.
            itemRecyclerView.setNestedScrollingEnabled(false); // 禁用RecyclerView的嵌套滚动

            // 添加触摸监听器，智能判断滑动方向
            itemRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // Per-row gesture state, reset on every ACTION_DOWN; isSwiping latches once the
                // direction has been decided for the current gesture.
                private float downX, downY;
                private boolean isSwiping = false;

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // The listener never claims the gesture (every path returns false); it only
                    // tells the ancestors whether they may intercept, which decides whether the
                    // row or the page scrolls.
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = e.getX();
                            downY = e.getY();
                            // Until the direction is known, the parent may intercept, so a
                            // vertical drag that starts on a row can still scroll the page.
                            isSwiping = false;
                            // 按下时先允许父容器拦截
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // After the direction is decided, later moves are left alone so the
                            // choice does not flip mid-gesture.
                            if (isSwiping) return false;

                            // For example, with a slop of 24 px, a move from (100, 50) to (130,
                            // 55) gives deltaX 30 and deltaY 5, crossing the slop horizontally, so
                            // the row keeps the gesture.
                            float deltaX = Math.abs(e.getX() - downX);
                            float deltaY = Math.abs(e.getY() - downY);

                            // 如果移动超过阈值，判断是否是水平滑动
                            if (deltaX > touchSlop || deltaY > touchSlop) {
                                // Latched on the first move past the slop in either axis, so a
                                // diagonal start is judged once by whichever axis is larger at
                                // that moment.
                                isSwiping = true;

                                // 判断是否是水平滑动
                                if (deltaX > deltaY) {
                                    // 水平滑动为主，禁止父容器拦截，让RecyclerView处理
                                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                                    // Blocking parent interception here lets the horizontal list
                                    // keep receiving the rest of the drag.
                                    return false; // 让子View处理
                                } else {
                                    // 垂直滑动为主，允许父容器拦截，让整个页面滚动
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                    // A mostly vertical drag lets the enclosing scroll container
                                    // take over and scroll the whole page.
                                    return false; // 让父容器处理
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Cleared at the end of a gesture as well as on the next ACTION_DOWN,
                            // so nothing carries over between gestures.
                            isSwiping = false;
                            break;
                    }
                    // Because false is always returned, onTouchEvent below is never called for
                    // this listener.
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                    // 不需要在这里处理，已经在onInterceptTouchEvent中处理
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });

            // Inflated with attachToRoot false and attached here, so the row's own layout params
            // from its XML are kept.
            containerLayout.addView(categoryView);
        }
    }

    // 功能列表Adapter
    public static class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {
        /**
         * Static nested adapter; it reaches the activity only through the Activity reference
         * passed in, which the holders use to start screens.
         */
        private List<String> labels;
        private List<Integer> icons;
        private Activity activity;

        public FeatureAdapter(List<String> labels, List<Integer> icons, Activity activity) {
            this.labels = labels;
            this.icons = icons;
            this.activity = activity;
        }

        @Override
        public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.featureItem, parent, false);
            // Every holder gets the same activity, which its click handler uses both as the launch
            // context and as the dialog owner.
            return new FeatureViewHolder(view, activity);
        }

        @Override
        public void onBindViewHolder(FeatureViewHolder holder, int position) {
            // Title and icon come from the same index, so the two lists must stay aligned.
            holder.label.setText(labels.get(position));
            holder.icon.setImageResource(icons.get(position));
        }

        @Override
        public int getItemCount() {
            // The count follows the labels, so the title resource array decides how many cells
            // appear.
            return labels.size();
        }

        public static class FeatureViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            private Activity activity;

            public FeatureViewHolder(View itemView, Activity activity) {
                super(itemView);
                this.activity = activity;
                icon = itemView.findViewById(ViewIds.featureIcon);
                label = itemView.findViewById(ViewIds.featureLabel);
                // 添加点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not at bind time, so it stays
                        // correct after adapter changes; a detached holder reports NO_POSITION
                        // (-1), which matches no branch below.
                        onFeatureClick(getAbsoluteAdapterPosition());
                    }
                });
            }

            private void onFeatureClick(int absoluteAdapterPosition) {
                // Positions 0 to 11 follow the order of the titles and icons given in
                // setupFeatureGrid; inserting a shortcut means shifting every later branch here
                // too.
                if (absoluteAdapterPosition == 0) {
                    MirrorActivity.start(activity);
                } else if (absoluteAdapterPosition == 1) {
                    // Position 1 shows a dialog over the home screen instead of starting another
                    // activity.
                    showTipDialog();
                } else if (absoluteAdapterPosition == 2) {
                    MuyuActivity.start(activity);
                } else if (absoluteAdapterPosition == 3) {
                    Intent intent = new Intent(activity, XiangActivity.class);
                    activity.startActivity(intent);
                } else if (absoluteAdapterPosition == 4) {
                    // 电子珠
                    Intent intent = new Intent(activity, ElectronicBeadsActivity.class);
                    activity.startActivity(intent);
                } else if (absoluteAdapterPosition == 5) {
                    LEDScrollActivity.launch(activity);
                } else if (absoluteAdapterPosition == 6) {
                    LEDColorfulScrollActivity.launch(activity);
                } else if (absoluteAdapterPosition == 7) {
                    ColorfulScreenActivity.launch(activity);
                } else if (absoluteAdapterPosition == 8) {
                    Intent intent = new Intent(activity, WarningActivity.class);
                    activity.startActivity(intent);
                } else if (absoluteAdapterPosition == 9) {
                    AlarmActivity.launch(activity);
                } else if (absoluteAdapterPosition == 10) {
                    Intent intent = new Intent(activity, GlowStickActivity.class);
                    activity.startActivity(intent);
                } else if (absoluteAdapterPosition == 11) {
                    Intent intent = new Intent(activity, SettingsActivity.class);
                    activity.startActivity(intent);
                }

            }

            private void showTipDialog() {
                // The dialog is owned by the activity passed to the adapter; setting it cancelable
                // lets Back or an outside tap dismiss it.
                Dialog dialog = new FlashlightDialog(activity);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    // Item Adapter
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        /**
         * One category's items; ItemAdapter is non-static because its click handler writes the
         * activity's selectedItem and uses its image picker launcher.
         */
        private List<BannerItem> items;
        /**
         * Thumbnail backgrounds are indexed by position: twelve entries, the second half repeating
         * the first.
         */
        private String[] bgColors = {"#FFF59D", "#CE93D8", "#81D4FA", "#A5D6A7", "#FFAB91", "#BCAAA4",
                "#FFF59D", "#CE93D8", "#81D4FA", "#A5D6A7", "#FFAB91", "#BCAAA4"};
        private Activity activity;

        public ItemAdapter(List<BannerItem> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.categoryItem, parent, false);
            return new ItemViewHolder(view);
        }

        private void onItemClick(BannerItem item, View view) {
            // Recorded before any branch, because for type 3 the only link between this tap and
            // the later picker result is this field.
            selectedItem = item;
            // Dispatch follows the item's type from the JSON: 1 passes the item's value text to
            // the beauty fill light screen, 2 opens the camera with a per-id template, 3 opens the
            // system picker for any image MIME type.
            if (item.type == 1) {
                FillLightBeautyActivity.launchWithValue(activity, item.value);
            } else if (item.type == 2) {
                // Each of the six type-2 ids passes its own numeric argument and layout template,
                // with the first two arguments fixed; an unlisted id opens nothing.
                if("201".equals(selectedItem.id)){
                    CameraActivity.start(activity, 1, 0, 602, LayoutRes.template201);
                }else if("202".equals(selectedItem.id)){
                    CameraActivity.start(activity, 1, 0, 215, LayoutRes.template202);
                }else if("203".equals(selectedItem.id)){
                    CameraActivity.start(activity, 1, 0, 609, LayoutRes.template203);
                }else if("204".equals(selectedItem.id)){
                    CameraActivity.start(activity, 1, 0, 701, LayoutRes.template204);
                }else if("205".equals(selectedItem.id)){
                    CameraActivity.start(activity, 1, 0, 803, LayoutRes.template205);
                }else if("206".equals(selectedItem.id)){
                    CameraActivity.start(activity, 1, 0, 2, LayoutRes.template206);
                }
            } else if (item.type == 3) {
                // 打开系统相册选择图片
                imagePickerLauncher.launch("image/*");
            }
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // The click listener is set again on every bind, so a recycled view always carries the
            // item for its current position.
            BannerItem item = items.get(position);
            holder.title.setText(item.title);

            try {
                // A position past the end of bgColors throws here and lands in the catch, which
                // paints the thumbnail light gray and skips the image for that item.
                holder.thumbnail.setBackgroundColor(Color.parseColor(bgColors[position]));

                // The drawable is chosen by item id, so a thumbnail follows its item no matter
                // which position the item holds; an id with no branch keeps whatever image a
                // recycled view already shows.
                if ("101".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb101);
                } else if ("102".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb102);
                } else if ("103".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb103);
                } else if ("104".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb104);
                } else if ("105".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb105);
                } else if ("106".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb106);
                } else if ("107".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb107);
                } else if ("108".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb108);
                } else if ("109".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb109);
                } else if ("201".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb201);
                } else if ("202".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb202);
                } else if ("203".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb203);
                } else if ("204".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb204);
                } else if ("205".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb205);
                } else if ("206".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb206);
                } else if ("301".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb301);
                } else if ("302".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb302);
                } else if ("303".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb303);
                } else if ("304".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb304);
                } else if ("305".equals(item.id)) {
                    holder.thumbnail.setImageResource(ColorRes2.thumb305);

                }
            } catch (Exception e) {
                // Both an out-of-range color index and a color string Color.parseColor rejects
                // lead here.
                holder.thumbnail.setBackgroundColor(Color.LTGRAY);
            }

            // Item点击事件
            holder.itemView.setOnClickListener(view -> onItemClick(item, view));
        }

        @Override
        public int getItemCount() {
            // A null list is counted as empty, so a row with no items draws no cards.
            return items == null ? 0 : items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView title;

            public ItemViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(ViewIds.itemThumbnail);
                title = itemView.findViewById(ViewIds.itemTitle);
            }
        }
    }

    // 创建指示点
    private void createIndicators() {
        // Without an indicator container no dots are added, and the banner works without
        // indicators.
        if (binding.indicatorLayout == null) return;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The same params object is shared by every dot, giving each an 8 px gap on the left and
        // right.
        params.setMargins(8, 0, 8, 0);

        // One dot per page, e.g. colorCount 5 adds five dots indexed 0 to 4, matching page
        // positions.
        for (int i = 0; i < colorCount; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageDrawable(createDotDrawable(false));
            dot.setLayoutParams(params);
            binding.indicatorLayout.addView(dot);
        }
    }

    // 更新指示点
    private void updateIndicator(int position) {
        // The dot count is read from the layout, so this works whatever createIndicators added;
        // each child is cast to ImageView, so nothing else may be put in this container.
        int childCount = binding.indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView dot = (ImageView) binding.indicatorLayout.getChildAt(i);
            // Only the dot whose index equals the page position is drawn opaque white; all the
            // others get the faded drawable.
            if (i == position) {
                dot.setImageDrawable(createDotDrawable(true));
            } else {
                dot.setImageDrawable(createDotDrawable(false));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window setup runs before setContentView so the layout is drawn edge to edge behind
        // the now transparent status bar.
        super.onCreate(savedInstanceState);
        // 设置正确的系统栏配置
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // With decor fitting turned off above, the content shows through this transparent status
        // bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // 设置状态栏图标颜色
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light-status-bar mode gives dark icons, which stay readable over the light content
        // behind the transparent bar.
        if (controller != null) {
            controller.setAppearanceLightStatusBars(true); // 深色图标，适合浅色状态栏
        }

        // Inflation must come before the setup calls below, since createIndicators and
        // updateIndicator go through the binding.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // All three buttons share this activity's onClick, which tells them apart by view id.
        binding.fillLightButton.setOnClickListener(this);
        binding.beautyButton.setOnClickListener(this);
        binding.cameraButton.setOnClickListener(this);

        // setupBanner sets colorCount before creating the dots and must run before onResume first
        // posts the auto-scroll runnable.
        setupBanner();
        setupFeatureGrid();
        setupCategories();
    }

    @Override
    public void onResume() {
        // Starts the banner loop three seconds after the activity becomes visible; from then on,
        // each IDLE state keeps the loop going.
        super.onResume();
        // 开始自动轮播
        handler.postDelayed(autoScrollRunnable, 3000);
    }

    @Override
    public void onPause() {
        // Removes the pending step so the banner does not advance while the activity is in the
        // background.
        super.onPause();
        // 停止自动轮播
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onDestroy() {
        // Clearing the pending post here stops the runnable, which holds a reference to this
        // activity, from running after the activity is destroyed.
        super.onDestroy();
        // 清理Handler
        if (handler != null) {
            // Removal comes before the field is nulled, because removeCallbacks needs the same
            // runnable instance that was posted.
            handler.removeCallbacks(autoScrollRunnable);
            autoScrollRunnable = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The first press arms the flag and shows a toast; a second press while the flag is still
        // set falls through to the default Back behavior and leaves.
        if(backPressedOnce){
            super.onBackPressed();
            return;
        } else { backPressedOnce = !backPressedOnce; }
        // The message is built from two string resources joined directly, with nothing placed
        // between them.
        Toast.makeText(getApplicationContext(), getString(StringRes.exitToastPrefix) + getString(StringRes.exitToastSuffix), Toast.LENGTH_SHORT).show();
        // Resets the flag two seconds later, so a press after that window counts as a first press
        // again; the Handler uses the main looper because Back is handled on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { backPressedOnce = !backPressedOnce; }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        // Each button is matched by its view id; a view with any other id is ignored.
        if(view.getId() == ViewIds.fillLightButton) {
            FillLightActivity.startFillLight(this);
        } else if (view.getId() == ViewIds.beautyButton) {
            FillLightBeautyActivity.launch(this);
        } else if (view.getId() == ViewIds.cameraButton) {
            // The camera opens with a plain intent and no extras, unlike the template launches
            // from the category rows.
            Intent intent = new Intent(MainActivity.this, CameraActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Static banner adapter; its page count comes from the image list, and every other list it
     * reads by position must have at least that many entries.
     */
    public static class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        private List<String> colorHexes;
        private List<Integer> cardImages;
        private Context context;

        public ColorAdapter(List<String> colorHexes, List<Integer> cardImages, Context context) {
            this.colorHexes = colorHexes;
            this.cardImages = cardImages;
            this.context = context;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.bannerItem, parent, false);
            // The Context handed to each holder is the one given to the adapter; the click handler
            // casts it to Activity, so it must be an Activity.
            return new ColorViewHolder(view, context);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            // Color.parseColor throws on a malformed string, and nothing here catches it, so every
            // entry in colorHexes must be a valid color.
            String colorHex = colorHexes.get(position);
            holder.cardImage.setBackgroundColor(Color.parseColor(colorHex));
            holder.cardImage.setImageResource(cardImages.get(position));
            // The titles are fixed per position from 0 to 4; a sixth page would keep whatever text
            // its recycled view last showed.
            if (position == 0) {
                holder.titleText.setText("冷白皮补光");
                holder.subtitleText.setText("夜景氛围感");
            } else if (position == 1) {
                holder.titleText.setText("水印相机");
                holder.subtitleText.setText("上百款水印样式");
            }  else if (position == 2) {
                holder.titleText.setText("冥想中心");
                holder.subtitleText.setText("融合视觉与听觉反馈，呼吸引导");
            }  else if (position == 3) {
                holder.titleText.setText("敲敲乐");
                holder.subtitleText.setText("随时随地沉浸解压");
            }  else if (position == 4) {
                holder.titleText.setText("暖调自拍");
                holder.subtitleText.setText("高级肤感");
            }

        }

        @Override
        public int getItemCount() {
            // Counts images rather than colors, so colorHexes must be at least as long as
            // cardImages.
            return cardImages.size();
        }

        public static class ColorViewHolder extends RecyclerView.ViewHolder {
            ImageView cardImage;
            TextView titleText;
            TextView subtitleText;

            public ColorViewHolder(View itemView, Context context) {
                super(itemView);
                cardImage = itemView.findViewById(ViewIds.bannerImage);
                titleText = itemView.findViewById(ViewIds.bannerTitle);
                subtitleText = itemView.findViewById(ViewIds.bannerSubtitle);
                // The listener is attached once when the holder is created and does the same thing
                // for every page, so it does not need the bound position.
                cardImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens one fixed address through the app utility whichever banner card is
                        // tapped.
                        AppUtils.openUrl("https://www.app-site.example", (Activity) context);
                    }
                });
            }
        }
    }

}
