/*
 * Lets the user edit one watermark template: it inflates the template's layout as a centred
 * preview, builds a list of editable label items from it, and routes each item tap to a time
 * picker, date picker, location screen or text dialog. Every edit goes through updateItemValue,
 * which stores the value in the shared config's overrideContent, re-renders the preview and
 * refreshes the list. The config comes from the launching Intent or, failing that, from the
 * database on a worker thread, and populateEditor must run before any edit callback because it
 * creates watermarkView and adapter. Saving returns the in-memory config as the activity result
 * first, then writes a copy with non-persistent overrides removed to the database on a worker
 * thread.
 */
package com.syderia.camera.activity;

import res.LayoutRes;
import res.StringRes;
import res.ViewIds;

import app.watermark.label.WatermarkLabels;

import model.EditItem;

import entity.TemplateRecord;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.syderia.camera.manager.adapter.EditAdapter;
import com.syderia.camera.manager.bean.WatermarkConfig;
import com.syderia.camera.manager.db.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 水印编辑界面：将选定的水印模板加载到预览容器中，列出模板中的可编辑项，
 * 支持修改文本、日期、时间、位置及显示状态。
 * 保存时通过 setResult 返回更新后的 WatermarkConfig，并在子线程中写入数据库。
 */
public class EditWatermarkActivity extends AppCompatActivity {

    /**
     * Parent for the inflated template preview; populateEditor adds the preview here with centre
     * gravity.
     */
    public FrameLayout container; // 承载水印预览的容器
    /**
     * Lists one EditItem per label of the template that has an entry in
     * WatermarkLabels.labelSpecs.
     */
    public RecyclerView recyclerView; // 文本编辑项目列表
    /**
     * Created in populateEditor; updateItemValue calls notifyDataSetChanged on it, so it must
     * exist before any edit is applied.
     */
    public EditAdapter adapter; // 属性项目配接器
    /**
     * Shared, mutable draft read by the preview renderer and written by every edit callback;
     * saveConfig sends this same object back as the result.
     */
    public WatermarkConfig config; // 编辑过程中的配置草稿
    /**
     * Required Intent extra; it is used both as the layout resource name and as the database
     * lookup key.
     */
    public String templateName; // 此页面关联的水印模板名称
    public String watermarkName; // 当前水印的显示名称

    /**
     * Root of the inflated template; it stays null until populateEditor runs, which is why the
     * re-render steps check it first.
     */
    public View watermarkView;
    public TextView titleView;

    /**
     * [处理逻辑] 按模板名加载布局到容器中，并根据模板中的标签生成编辑项列表。
     */
    public final void populateEditor() {
        // Resolves the layout by the template's name at run time, so each template name must match
        // a layout resource name.
        int layoutResId = getResources().getIdentifier(templateName, "layout", getPackageName());

        // 加载并显示效果图
        LayoutInflater inflater = getLayoutInflater();
        // Inflating against the container without attaching gives the view
        // FrameLayout.LayoutParams, which makes the cast below valid; the view is attached later
        // with centre gravity.
        watermarkView = inflater.inflate(layoutResId, container, false);

        // 获取子View自身的LayoutParams
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) watermarkView.getLayoutParams();
        // Guards against a layout whose root carries no params, using wrap_content in both
        // directions.
        if (params == null) {
            // 兜底：创建默认FrameLayout参数（宽高自适应）
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
        }
        // 设置子View居中
        params.gravity = Gravity.CENTER;
        container.addView(watermarkView, params);

        // Renders the current config onto the preview before the labels are read, so the item
        // values taken below show what the preview shows.
        WatermarkLabels.applyToView(watermarkView, config, WatermarkLabels.buildPreviewValues());

        // 生成编辑项列表
        List<WatermarkLabels.LabelEntry> entries = WatermarkLabels.collectLabels(watermarkView);
        List<EditItem> items = new ArrayList<>();

        for (WatermarkLabels.LabelEntry entry : entries) {

            WatermarkLabels.LabelSpec spec = WatermarkLabels.labelSpecs.get(entry.viewId);
            // Labels with no spec are left out of the list entirely, so they cannot be edited or
            // toggled here.
            if (spec == null) continue;

            EditItem item = new EditItem();

            item.key = entry.viewId;
            item.title = entry.text;
            item.editable = spec.editable;
            item.visible = WatermarkLabels.isVisible(item.key, config);

            // 取模板中的原始文本
            int viewId = getResources().getIdentifier(entry.viewId, "id", getPackageName());
            View v;
            // The preview root may itself be the labelled view, so its id is checked before
            // searching its children.
            if (watermarkView.getId() == viewId) {
                v = watermarkView;
            } else {
                v = watermarkView.findViewById(viewId);
            }
            // Non-text views leave item.value null; the text and location editors then start from
            // the override or from nothing.
            if (v instanceof TextView) {
                item.value = ((TextView) v).getText().toString();
            }

            items.add(item);
        }

        // 设置 RecyclerView 适配器
        adapter = new EditAdapter(items, new EditAdapter.OnEditActionListener() {

            @Override
            public void onToggle(String key, boolean isChecked) {

                // Stores the visibility per label key, then re-renders so the preview follows the
                // switch at once.
                config.visibilityMap.put(key, isChecked);

                if (watermarkView != null) {
                    WatermarkLabels.applyToView(watermarkView, config, WatermarkLabels.buildPreviewValues());
                }

            }

            @Override
            public void onInfoClick(EditItem item) {
                // 触发编辑逻辑：时间选择器、日期选择器、位置选择或文本输入框
                if (item.key.contains("time") && !item.key.equals("tv_date_time")) {
                    showTimeDialog(item);
                } else if (item.key.contains("date")||item.key.contains("day")||item.key.contains("month")||item.key.contains("year")){
                    showDatePicker(item);
                } else if (item.key.contains("week")){
                    showDatePicker(item);
                }else if (item.key.contains("tv_lat_lon")){
                    openLocationPicker(item,"tv_lat_lon");
                }else if (item.key.contains("tv_longitude")){
                    openLocationPicker(item,"tv_longitude");
                }else if (item.key.contains("tv_latitude")){
                    openLocationPicker(item,"tv_latitude");
                }else {
                    // Any key that matches none of the patterns above is edited as free text.
                    showTextDialog(item);
                }
            }
        });

        // 设置布局管理器并绑定
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * [处理逻辑] 在子线程中从数据库读取模板配置，没有记录时创建默认配置，完成后回到主线程生成编辑界面。
     */
    public final void loadConfig() {
        // Runs on the worker thread started by initConfig, so the database lookup stays off the UI
        // thread.
        AppDatabase db = AppDatabase.getInstance(this);
        TemplateRecord record = db.getWatermarkDao().findByTemplateName(templateName);

        if (record != null && record.configJson != null) {
            // 解析 JSON
            Gson gson = new Gson();
            config = gson.fromJson(record.configJson, WatermarkConfig.class);
            // Stored JSON may lack either map; both are filled with empty maps so later put and
            // get calls have a map to use.
            if (config.visibilityMap == null) config.visibilityMap = new java.util.HashMap<>();
            if (config.overrideContent == null) config.overrideContent = new java.util.HashMap<>();
        } else {

            // 首次编辑，创建默认配置
            config = new WatermarkConfig();
            config.templateName = templateName;
            config.visibilityMap = new java.util.HashMap<>();
            config.overrideContent = new java.util.HashMap<>();

            // A first edit seeds visibility from each spec's default visible flag and starts with
            // no content overrides.
            for (java.util.Map.Entry<String, WatermarkLabels.LabelSpec> entry : WatermarkLabels.labelSpecs.entrySet()) {

                String key = entry.getKey();
                WatermarkLabels.LabelSpec spec = entry.getValue();

                config.visibilityMap.put(key, spec.visible);
            }
        }

        // populateEditor touches views, so it is posted back to the UI thread once config has been
        // assigned.
        runOnUiThread(this::populateEditor);
    }

    /**
     * [用户界面内容] 提示“保存成功”并关闭页面。
     */
    public final void showSaveSuccess() {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        // Closing here delivers the result that saveConfig set before the write began.
        finish();
    }

    /**
     * [用户界面内容] 提示“保存失败”。
     */
    public final void showSaveFailure() {
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * [处理逻辑] 将当前配置写入数据库，必须在子线程运行。
     */
    public final void persistConfig() {
        try {
            // 通过序列化深拷贝一份最新 config
            String cleanJson = new Gson().toJson(config);

            WatermarkConfig cleanConfig = new Gson().fromJson(
                    cleanJson,
                    WatermarkConfig.class
            );

            if (cleanConfig != null && cleanConfig.overrideContent != null) {
                // Only the copy loses the non-persistent overrides; the live draft keeps them for
                // the preview.
                WatermarkLabels.removeNonPersistent(cleanConfig.overrideContent);
            }

            // 使用干净副本写库
            String json = new Gson().toJson(cleanConfig);

            AppDatabase db = AppDatabase.getInstance(this);
            // Upsert: the existing row for the template is updated, or a new one is created keyed
            // by the template name.
            TemplateRecord record = db.getWatermarkDao().findByTemplateName(templateName);
            if (record == null) {
                record = new TemplateRecord();
                record.templateName = templateName;
            }
            record.configJson = json;
            record.updatedAt = System.currentTimeMillis();
            // The row is marked clean and time-stamped with the current milliseconds on every
            // save.
            record.dirty = false;
            db.getWatermarkDao().save(record);

            runOnUiThread(this::showSaveSuccess);

        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(this::showSaveFailure);
        }
    }

    private void onSaveClicked(View view) {

        saveConfig();

    }

    /**
     * Closing without setResult leaves the default cancelled result unless an earlier save already
     * set one.
     */
    private void onCancelClicked(View view) {

        finish();

    }

    /**
     * [处理逻辑] 日期选择后按编辑项的 key 格式化日期并更新内容。
     */
    public final void onDateSelected(
            EditItem item,
            Calendar calendar,
            DatePicker datePicker,
            int year,
            int month,
            int dayOfMonth
    ) {

        String dateString = String.format(
                Locale.getDefault(),
                "%04d.%02d.%02d",
                year,
                month + 1,
                dayOfMonth
        );

        // The instance starts at the current moment and set() changes only the date fields, so the
        // formats that include HH:mm:ss show the current clock time on the chosen day.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month, dayOfMonth);

        String formatDate;

        // Each known key gets its own format; any other date-like key falls to the plain
        // yyyy.MM.dd default at the end.
        if (item.key.equals("tv_day")) {
            formatDate = String.format(Locale.getDefault(), "%02d", dayOfMonth);
        } else if (item.key.equals("tv_date_film")) {
            formatDate = new SimpleDateFormat(
                    "MM/dd/yyyy",
                    Locale.ENGLISH
            ).format(selectedDate.getTime());
        } else if (item.key.equals("tv_month_year_en")) {
            calendar.set(year, month, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MMM. yyyy",
                    Locale.ENGLISH
            );
            // English short month name, then a period and the four-digit year, uppercased, for
            // example "JAN. " followed by the year.
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        } else if (item.key.equals("tv_month_en")) {
            calendar.set(year, month, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "MMM",
                    Locale.ENGLISH
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        }else if ("tv_date_week".equals(item.key)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd EEEE",
                    Locale.CHINESE
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        }else if ("tv_date_week_en".equals(item.key)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd EEEE",
                    Locale.ENGLISH
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        }else if ("tv_week".equals(item.key)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "EEEE",
                    Locale.CHINESE
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        }else if ("tv_time_second".equals(item.key)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "HH:mm:ss",
                    Locale.CHINESE
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        }else if ("tv_date_n_week".equals(item.key)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd EEEE",
                    Locale.CHINESE
            );
            // The formatted text is yyyy.MM.dd (ten characters), then a space at index 10, then
            // the weekday name, so indexes 11 to 13 take the three-character Chinese weekday.
            String dateAndWeekday =  sdf.format(selectedDate.getTime()).toUpperCase();
            // 截取日期部分（前10位：yyyy.MM.dd）
            String datePart = dateAndWeekday.substring(0, 10);
            // 截取星期部分（第11~13位：EEEE，中文占字符数）
            String weekday = dateAndWeekday.substring(11, 14);
            // 手动拼接：日期 + 换行 + 星期
            formatDate = datePart + "\n" + weekday;
        }else if ("tv_date_time".equals(item.key)) {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd HH:mm:ss",
                    Locale.CHINESE
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy.MM.dd",
                    Locale.ENGLISH
            );
            formatDate = sdf.format(selectedDate.getTime()).toUpperCase();
        }

        // All branches end in the same update, which stores the override and refreshes both the
        // preview and the list.
        updateItemValue(item, formatDate);
    }


    /**
     * [处理逻辑] 将输入框中去除首尾空白的文本写入编辑项。
     */
    public final void onTextEntered(
            EditText editText,
            EditItem item,
            DialogInterface dialog,
            int which
    ) {
        // Leading and trailing spaces are trimmed; an empty result is still stored, as an empty
        // override.
        String newValue = editText.getText().toString().trim();
        updateItemValue(item, newValue);
    }

    /**
     * [处理逻辑] 时间选择后格式化时间并更新内容。
     */
    public final void onTimeSelected(
            EditItem item,
            TimePicker timePicker,
            int hourOfDay,
            int minute
    ) {
        String newValue;

        // Converts the 24-hour picker value to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and
        // 15 with minute 5 gives "03:05 PM".
        if (item.key.equals("tv_time_ampm")) {
            String amPm = (hourOfDay >= 12) ? "PM" : "AM";
            int hour12 = hourOfDay;

            if (hourOfDay > 12) {
                hour12 -= 12;
            } else if (hourOfDay == 0) {
                hour12 = 12;
            }

            newValue = String.format(
                    Locale.getDefault(),
                    "%02d:%02d %s",
                    hour12,
                    minute,
                    amPm
            );
        } else {
            // Every other time key uses 24-hour HH:mm, for example 9 and 5 give "09:05".
            newValue = String.format(
                    Locale.getDefault(),
                    "%02d:%02d",
                    hourOfDay,
                    minute
            );
        }

        updateItemValue(item, newValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Edge-to-edge drawing and a transparent status bar with dark icons are set up before
        // super.onCreate; the root padding below keeps content clear of the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);

        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        if (controller != null) {
            controller.setAppearanceLightStatusBars(true); // 浅色UI -> 深色字体
        }

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_edit_watermark);

        // Back and gesture navigation simply close the page, so the result stays whatever was last
        // set.
        getOnBackPressedDispatcher().addCallback(
                this,
                new androidx.activity.OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // 用户点击返回（手势/键盘）时触发
                        finish();
                    }
                }
        );

        View root = findViewById(ViewIds.root); // 根布局

        // Because the decor no longer fits system windows, the root is padded by the system bar
        // insets each time insets are dispatched.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sys.left, sys.top, sys.right, sys.bottom);
            return insets;
        });

        // 初始化控件
        container = findViewById(ViewIds.watermark_container);
        recyclerView = findViewById(ViewIds.edit_list);
        Button saveButton = findViewById(ViewIds.btn_save);
        Button cancelButton = findViewById(ViewIds.btn_cancel);

        // 获取标题TextView
        titleView = findViewById(ViewIds.tv_title);

        templateName = getIntent().getStringExtra("TEMPLATE_NAME");

        watermarkName = getIntent().getStringExtra("currentWatermarkName");

        // Without a template name there is no layout or database key to work from, so the page
        // closes before any view is populated.
        if (templateName == null) {
            finish();
            return;
        }

        // A config passed by the caller as a Serializable extra takes priority over the stored
        // one.
        if (getIntent().hasExtra("current_config")) {
            config = (WatermarkConfig) getIntent()
                    .getSerializableExtra("current_config");
        }

        // Fallback draft with an empty override map; initConfig may still replace it from the
        // database.
        if (config == null) {

            config = new WatermarkConfig();

            config.templateName = templateName;

            config.overrideContent = new java.util.HashMap<>();

        }

        if (!TextUtils.isEmpty(watermarkName)) {

            titleView.setText(getResources().getString(StringRes.edit_watermark) + "（" + watermarkName + "）");

        }

        // Must run after templateName and the views are set, because both load paths end in
        // populateEditor.
        initConfig();

        saveButton.setOnClickListener(this::onSaveClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * [处理逻辑] 初始化配置：若 Intent 带有 Config 直接使用，否则启动线程异步读取。
     */
    public final void initConfig() {
        // 如果 Intent 中直接带有 Config 数据
        if (getIntent().hasExtra("current_config")) {
            // When the caller supplied a config, the editor is built at once on the UI thread and
            // the database is not read.
            config = (WatermarkConfig) getIntent().getSerializableExtra("current_config");
            if (config != null) {
                populateEditor();
                return;
            }
        }
        // 否则开启子线程加载
        new Thread(this::loadConfig).start();
    }

    /**
     * [被调用模块] 保存逻辑：设置结果并触发存储任务。
     */
    public final void saveConfig() {
        // 1. 将更新后的 Config 通过 Intent 返回给调用方
        Intent resultIntent = new Intent();
        // The result carries the full in-memory config, including overrides that persistConfig
        // leaves out of the database copy.
        resultIntent.putExtra("updated_config", config);
        // The result is set before the write finishes, so it stands even if the write fails and
        // the page is closed later.
        setResult(RESULT_OK, resultIntent);

        // 2. 异步持久化到数据库
        new Thread(this::persistConfig).start();
    }

    /**
     * [逻辑说明] 弹出日期选择器（DatePickerDialog），默认选中今天。
     */
    public final void showDatePicker(EditItem item) {

        // The dialog opens on today's date; the same instance is handed to onDateSelected along
        // with the picked values.
        Calendar calendar = Calendar.getInstance();

        // Build the DatePickerDialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (picker, year, month, dayOfMonth) -> {
                    onDateSelected(item, calendar, picker, year, month, dayOfMonth);
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        // Show it
        datePickerDialog.show();

    }

    /**
     * Holds the item being edited while the location screen is open; it is cleared once that
     * screen returns a result.
     */
    public EditItem pendingItem;

    public final void openLocationPicker(EditItem item, String type) {

        pendingItem = item;

        // 优先级：
        // 1 标签覆盖
        // 2 模板原始内容
        String currentLocation = config.overrideContent.get(item.key);

        if (currentLocation == null && item.value != null) {
            currentLocation = item.value;
        }

        Intent intent = new Intent(this, EditLocationActivity.class);

        if (currentLocation != null) {
            intent.putExtra("EXTRA_LOCATION", currentLocation);
        }

        intent.putExtra("type",type);

        // The request code is matched in onActivityResult to route the returned location back to
        // pendingItem.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001
                && resultCode == RESULT_OK
                && data != null) {

            String result = data.getStringExtra("RESULT_LOCATION");

            // A missing location string or a lost pending item skips the update, but the pending
            // item is still cleared.
            if (result != null && pendingItem != null) {
                updateItemValue(pendingItem, result);
            }

            pendingItem = null;
        }
    }

    /**
     * [逻辑说明] 弹出文本输入框，显示当前内容并让用户修改编辑项。
     */
    public final void showTextDialog(EditItem item) {
        EditText editText = new EditText(this);
        // 优先使用覆盖内容，没有则使用原始值
        String currentContent = config.overrideContent.get(item.key);
        if (currentContent == null && item.value != null) {
            currentContent = item.value;
        }
        editText.setText(currentContent);
        // Places the cursor at the end of the prefilled text.
        editText.setSelection(editText.getText().length());
        editText.setPadding(50, 50, 50, 50);

        new AlertDialog.Builder(this)
                .setTitle("修改" + item.title)
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> onTextEntered(editText, item, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens a 24-hour time picker set to the current time; AM/PM text, if needed, is produced in
     * onTimeSelected.
     */
    public final void showTimeDialog(EditItem item) {
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this,
                (timePicker, hourOfDay, minute) -> {
                    onTimeSelected(item, timePicker, hourOfDay, minute);
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true // 是否 24 小时制，true 显示 24 小时，false 显示 AM/PM
        );

        timePickerDialog.show();
    }

    /**
     * [处理逻辑] 保存编辑项的新内容，并刷新水印预览和编辑列表。
     */
    public final void updateItemValue(EditItem item, String newValue) {

        // The override is keyed by the label's view id name, the same key that applyToView and the
        // database copy use.
        config.overrideContent.put(item.key, newValue);

        // Updating the item too keeps the list row and any reopened dialog in step with the
        // override.
        item.value = newValue;

        if (watermarkView != null) {

            Map<String, String> previewValues =
                    WatermarkLabels.buildPreviewValues();

            WatermarkLabels.applyToView(
                    watermarkView,
                    config,
                    previewValues
            );
        }

        // The whole list is refreshed, since any row may show the changed value.
        adapter.notifyDataSetChanged();
    }
}
