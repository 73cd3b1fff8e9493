/*
 * Builds the settings screen. onCreate wires the language and location rows and the click handlers
 * for the info and contact rows. It also restores four switches and a spinner from
 * SharedPrefsUtils, and each change is written straight back under the same key. The preferences
 * and locationManager fields are created in the two setup methods and are read later by the label
 * methods and the page openers, so those setups must run before any click or onResume. onResume
 * redraws the language and location labels, so choices made in the screens opened from here appear
 * on return. The legal and help pages are local HTML assets shown in AgreementActivity, with a
 * language query taken from the current language code.
 */
package com.dorvovex.app.filllight.activity.setting;

import hook.ActivityHook;
import app.locale.LocationManager2;

import app.util2.AppUtils;
import app.util2.SharedPrefsUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.res.ArrayRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.StyleRes;
import app.res.ViewIds;

/**
 * 设置页面
 * 包含语言设置、地区设置、应用信息等功能
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Gives the current language code and display name. It is assigned in both setup methods, so
     * it is set before any row can be clicked.
     */
    private ActivityHook preferences;
    /**
     * Supplies the selected region whose name fills the location row. It is created in
     * setupLocationSection, which onCreate calls before onResume can read it.
     */
    private LocationManager2 locationManager;


    /**
     * Optional custom title view and toolbar from the layout. The toolbar block at the end of
     * onCreate checks each one for null before using it.
     */
    private TextView titleView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content sit under the system bars, which is why the root
        // layout gets the inset padding listener below.
        EdgeToEdge.enable(this);
        // Must come before every findViewById call below, including the ones inside the two setup
        // methods.
        setContentView(LayoutIds.activity_settings);
        
        // 初始化各个功能模块
        setupLocationSection();
        setupLanguageSection();
                            
        // 设置系统UI适配
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.root_layout), SettingsActivity::applySystemBarInsets);
        
        // 设置各种点击事件
        findViewById(ViewIds.rate_item).setOnClickListener(this::onRateClick);
        findViewById(ViewIds.share_item).setOnClickListener(this::onShareClick);
        findViewById(ViewIds.contact_item).setOnClickListener(this::onContactClick);
        findViewById(ViewIds.feedback_item).setOnClickListener(this::onFeedbackClick);
        findViewById(ViewIds.website_item).setOnClickListener(this::openWebsite);
        findViewById(ViewIds.user_agreement_item).setOnClickListener(this::openUserAgreement);
        findViewById(ViewIds.privacy_policy_item).setOnClickListener(this::openPrivacyPolicy);
        findViewById(ViewIds.use_instructions_item).setOnClickListener(this::openUseInstructions);  // 使用说明
        findViewById(ViewIds.about_item).setOnClickListener(this::openAbout);

        titleView = findViewById(ViewIds.title_text);
        toolbar = findViewById(ViewIds.toolbar);
        
        // Grid defaults: with no stored values the switch is on and the spinner sits at item 0.
        gridSwitch = findViewById(ViewIds.grid_switch);
        AppCompatSpinner spinner = findViewById(ViewIds.grid_spinner);
        gridEnabled = SharedPrefsUtils.getBoolean("open_grid", true);

        int gridOption = SharedPrefsUtils.getInt("open_grid_val", 0);
        gridSwitch.setChecked(gridEnabled);
        

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                ArrayRes.grid_options, 
                android.R.layout.simple_spinner_item
        );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setEnabled(gridEnabled); // 根据开关状态初始化 Spinner 可用性
        // Example: stored open_grid true and open_grid_val 2 give a checked switch and an enabled
        // spinner showing the third entry of grid_options.
        spinner.setSelection(gridOption);
        
        // The listener is attached after setChecked above, so restoring the saved state writes
        // nothing back. The other switches follow the same order.
        gridSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The spinner follows the switch, so its choice can only be changed while the grid
                // is on.
                spinner.setEnabled(isChecked); 
                
                if (isChecked) {
                    int position = spinner.getSelectedItemPosition();
                    SharedPrefsUtils.putBoolean("open_grid", true);
                    // Turning the grid back on stores whichever item the spinner still shows, not
                    // the 0 written when it was turned off.
                    SharedPrefsUtils.putInt("open_grid_val", position);
                    setGridEnabled(true);
                } else {
                    SharedPrefsUtils.putBoolean("open_grid", false);
                    // Turning the grid off resets the stored choice to 0 but leaves the spinner's
                    // visible selection alone. For example, item 2 stays shown and is saved again
                    // as 2 when the grid is re-enabled.
                    SharedPrefsUtils.putInt("open_grid_val", 0);
                    setGridEnabled(false);
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner 被启用时才根据选择保存状态
                if (getGridEnabled()) {
                    // Saves only while the grid flag is true. The flag starts from the stored
                    // open_grid value and then follows the switch.
                    SharedPrefsUtils.putInt("open_grid_val", position);
                }
            }

            // 如果没有选择任何东西时调用
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });


        
        // 初始化拍照声音开关
        cameraVoiceSwitch = findViewById(ViewIds.camera_voice_switch);
        // 从 SharedPreferences 获取保存的状态，默认为 false (关闭)
        boolean isCameraVoiceEnabled = SharedPrefsUtils.getBoolean("enable_canera_vioce", false);
        // Set before the listener is attached, so restoring the state shows no toast.
        cameraVoiceSwitch.setChecked(isCameraVoiceEnabled);
        
        cameraVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 开启拍照声音
                    SharedPrefsUtils.putBoolean("enable_canera_vioce", true);
                    Toast.makeText(getApplicationContext(), "相机拍照声音已开启", Toast.LENGTH_SHORT).show();
                } else {
                    // 关闭拍照声音
                    SharedPrefsUtils.putBoolean("enable_canera_vioce", false);
                    Toast.makeText(getApplicationContext(), "相机拍照声音已关闭", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // 初始化 C位补光 (人脸优先) 开关
        faceDetectionSwitch = findViewById(ViewIds.face_detection_switch);
        // 获取保存的人脸检测AI功能状态，默认为 false (关闭)
        boolean isFaceDetectionEnabled = SharedPrefsUtils.getBoolean("enable_face_detection_ai", false);
        // Restored the same way as the sound switch, under its own key, with off as the default.
        faceDetectionSwitch.setChecked(isFaceDetectionEnabled);
        
        faceDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 开启人脸检测AI功能
                    SharedPrefsUtils.putBoolean("enable_face_detection_ai", true);
                    Toast.makeText(getApplicationContext(), "C位补光 (人脸优先) 已开启", Toast.LENGTH_SHORT).show();
                } else {
                    // 关闭人脸检测AI功能
                    SharedPrefsUtils.putBoolean("enable_face_detection_ai", false);
                    // Turning this off reports the other mode, whole-frame fill light, rather than
                    // saying the face option is off.
                    Toast.makeText(getApplicationContext(), "全局补光已开启", Toast.LENGTH_SHORT).show();
                }
            }
        });



        keepLightSwitch = findViewById(ViewIds.keep_light_switch);
        // keep_light is read inverted: an empty or missing value shows the switch on, and any
        // other stored text shows it off. For example, a fresh install reads the default and opens
        // checked; after switching off, "close" is stored and the screen opens unchecked.
        String keepLight = SharedPrefsUtils.getString("keep_light", "");
        if(TextUtils.isEmpty(keepLight)){
            keepLightSwitch.setChecked(true);
        }else{
            keepLightSwitch.setChecked(false);
        }
        keepLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on stores an empty string, which the check above reads back as on.
                if (isChecked) {
                    // 保持开启
                    SharedPrefsUtils.putString("keep_light", "");
                } else {
                    // 保持关闭
                    SharedPrefsUtils.putString("keep_light", "close");
                }
            }
        });
        
        // 设置Toolbar
        setTitle(getResources().getString(StringRes.settings_title));
        // setTitle runs first, so getTitle further down returns the settings title for the custom
        // title view.
        if (toolbar !=null) {
            setSupportActionBar(toolbar);
            if(getSupportActionBar() !=null){
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
            getSupportActionBar().setHomeButtonEnabled(false);
            //显示一个返回键，默认图标是向左箭头
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (toolbar!=null){
                // The up arrow calls onBackPressed, so it closes this screen the same way the
                // system back key does.
                toolbar.setNavigationOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
            if (titleView !=null) {
                // When the layout has its own title view, the action bar's title is hidden and the
                // text moves there, so the title shows only once.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                titleView.setText (getTitle());
            }
        }


    }

    /**
     * Mirrors the grid switch and is read by the spinner listener. onCreate overwrites it from
     * open_grid before any listener can run.
     */
    private boolean gridEnabled = false;
    private SwitchMaterial gridSwitch;
    private SwitchMaterial cameraVoiceSwitch;
    private SwitchMaterial keepLightSwitch;
    private SwitchMaterial faceDetectionSwitch;
    
    private boolean getGridEnabled() {
        return gridEnabled;
    }

    private void setGridEnabled(boolean enabled) {
        gridEnabled = enabled;
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate on first display, so both labels are filled
        // twice then.
        super.onResume();
        // 刷新地区和语言显示信息
        showCurrentLocation();
        // Both labels are re-read here so changes made in the language and location screens show
        // up on return.
        showLanguageName();
    }

    // ====================================================================================
    // 初始化设置相关方法
    // ====================================================================================

    /**
     * 设置语言相关初始化
     */
    private void setupLanguageSection() {
        // Assigned here as well as in setupLocationSection. showLanguageName at the end of this
        // method needs it.
        preferences = ActivityHook.getInstance(this);
        
        // 设置语言选择点击监听
        findViewById(ViewIds.language_item).setOnClickListener(this::openLanguageSettings);

        showLanguageName();
    }

    /**
     * 设置地区相关初始化
     */
    private void setupLocationSection() {
        // Must exist before showCurrentLocation below and before onResume, since both read it.
        locationManager = new LocationManager2(this);
        preferences = ActivityHook.getInstance(this);
        
        // 设置地区选择点击监听
        findViewById(ViewIds.location_item).setOnClickListener(this::openLocationSettings);
        
        // 显示当前选择的地区
        showCurrentLocation();
    }

    // ====================================================================================
    // 语言和地区设置相关方法
    // ====================================================================================

    /**
     * 打开语言设置页面
     */
    private void openLanguageSettings(View view) {
        // The language screen changes what preferences reports. onResume shows the new name on
        // return.
        LanguageSettingActivity.start(this);
    }

    /**
     * 打开地区选择页面
     */
    private void openLocationSettings(View view) {
        // The region chosen there is read back through locationManager when onResume calls
        // showCurrentLocation.
        LocationSelectionActivity.start(this);
    }



    // ====================================================================================
    // 应用信息页面跳转方法
    // ====================================================================================

    /**
     * 打开使用说明
     */
    private void openUseInstructions(View view) {
        // Any code other than exactly zh, including a regional zh variant or null, selects the us
        // page. Example: en gives use_instructions.html?language=us inside the app's asset folder.
        String currentLanguage = preferences.getLanguage(this);
        String languageSuffix = "zh".equals(currentLanguage) ? "cn" : "us";
        String url ="html/use_instructions.html";
        String webUrl = "file:///android_asset/" + url + "?language=" + languageSuffix ;
        // AgreementActivity receives the localized title and the asset URL to display.
        AgreementActivity.start(this, getResources().getString(StringRes.use_instructions), webUrl);
    }

    /**
     * 打开关于页面
     */
    private void openAbout(View view) {
        AboutActivity.launch(this);
    }

    /**
     * 打开官方网站
     */
    private void openWebsite(View view) {
        AppUtils.openUrl("https://www.website.example", this);
    }

    /**
     * 打开用户协议
     */
    private void openUserAgreement(View view) {
        // Uses the same suffix rule as openUseInstructions. Only the asset page and the title
        // differ.
        String currentLanguage = preferences.getLanguage(this);
        String languageSuffix = "zh".equals(currentLanguage) ? "cn" : "us";
        String url ="html/user_agreement.html";
        String webUrl = "file:///android_asset/" + url + "?language=" + languageSuffix ;
        AgreementActivity.start(this, getResources().getString(StringRes.user_agreement), webUrl);
    }

    /**
     * 打开隐私政策
     */
    private void openPrivacyPolicy(View view) {
        // Same suffix rule again, with the privacy policy page and title.
        String currentLanguage = preferences.getLanguage(this);
        String languageSuffix = "zh".equals(currentLanguage) ? "cn" : "us";
        String url ="html/privacy_policy.html";
        String webUrl = "file:///android_asset/" + url + "?language=" + languageSuffix ;
        AgreementActivity.start(this, getResources().getString(StringRes.privacy_policy), webUrl);
    }

    // ====================================================================================
    // 用户交互功能方法
    // ====================================================================================

    private void onRateClick(View view) {
        openAppStore();
    }

    private void onShareClick(View view) {
        shareApp();
    }

    private void onContactClick(View view) {
        showContactDialog();
    }

    private void onFeedbackClick(View view) {
        showFeedbackDialog();
    }

    /**
     * 打开应用商店评分页面
     */
    private void openAppStore() {
        // The market scheme is tried first. If starting it throws, for example when no store app
        // handles it, the Google Play web page for the same package id opens instead.
        try {
            // 尝试打开应用商店
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            // 如果应用商店不可用，打开网页版
            AppUtils.openUrl("https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }
    }

    /**
     * 分享应用
     */
    private void shareApp() {
        // A plain-text send wrapped in a chooser. The share text is followed directly by a
        // download link, with no separator added here.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(StringRes.share_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getString(StringRes.share_text) +
                        "https://www.pgyer.com/example");
        startActivity(Intent.createChooser(shareIntent, getString(StringRes.share_title)));
    }

    /**
     * 复制文本到剪贴板
     */
    private void copyToClipboard(String text) {
        // The clip label is fixed at contact_email for every caller, including the feedback
        // dialog.
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("contact_email", text);
        clipboard.setPrimaryClip(clip);
    }

    // ====================================================================================
    // 对话框相关方法
    // ====================================================================================

    /**
     * 显示联系我们对话框
     */
    private void showContactDialog() {
        LayoutInflater inflater= LayoutInflater.from (this);
        // Inflated with a null root because the dialog supplies the parent. The contact and
        // feedback dialogs share this layout and differ only in their strings.
        View view = inflater.inflate (LayoutIds.dialog_copy_text,null);
        AlertDialog dialog = new AlertDialog.Builder (this,StyleRes.dialog_style).setView (view).create ();
        TextView textView = view.findViewById (ViewIds.content_text);
        TextView titleView = view.findViewById (ViewIds.title_text);
        Button buttonClose = view.findViewById (ViewIds.close_button);
        Button buttonCopy = view.findViewById (ViewIds.copy_button);
        titleView.setText (getString(StringRes.contact_title));
        textView.setText (getString(StringRes.contact_info));

        buttonClose.setOnClickListener (v->{dialog.dismiss ();});
        // Copies the same string the dialog shows, confirms with a toast, then closes the dialog.
        buttonCopy.setOnClickListener (v->{
            copyToClipboard(getString(StringRes.contact_info));
            Toast.makeText(this, getString(StringRes.contact_copied), Toast.LENGTH_SHORT).show();
            dialog.dismiss ();});
        dialog.show ();
    }

    /**
     * 显示提交意见对话框
     */
    private void showFeedbackDialog() {
        LayoutInflater inflater= LayoutInflater.from (this);
        View view = inflater.inflate (LayoutIds.dialog_copy_text,null);
        AlertDialog dialog = new AlertDialog.Builder (this,StyleRes.dialog_style).setView (view).create ();
        TextView titleView = view.findViewById (ViewIds.title_text);
        TextView textView = view.findViewById (ViewIds.content_text);
        Button buttonClose = view.findViewById (ViewIds.close_button);
        Button buttonCopy = view.findViewById (ViewIds.copy_button);
        titleView.setText (getString(StringRes.feedback_title));
        textView.setText (getString(StringRes.feedback_info));
        buttonClose.setOnClickListener (v->{dialog.dismiss ();});
        buttonCopy.setOnClickListener (v->{
            // As in the contact dialog, the copied text is the same feedback text the dialog
            // displays.
            copyToClipboard(getString(StringRes.feedback_info));
            Toast.makeText(this, getString(StringRes.feedback_copied), Toast.LENGTH_SHORT).show();
            dialog.dismiss ();});
        dialog.show ();
    }

    // ====================================================================================
    // UI显示相关方法
    // ====================================================================================

    /**
     * 显示当前语言
     */
    private void showLanguageName() {
        TextView languageText=findViewById (ViewIds.language_text);
        // Looked up on every call rather than cached in this class, so the call from onResume
        // reflects a language picked in LanguageSettingActivity.
        String language = preferences.getLanguageName(this);
        languageText.setText (language);
    }

    /**
     * 显示当前选择的地区
     */
    private void showCurrentLocation() {
        TextView textView = findViewById (ViewIds.location_text);
        // The name comes from the manager's current selection at the time of the call.
        textView.setText (locationManager.getSelectedLocation().getName());
    }

    // ====================================================================================
    // 系统UI适配方法
    // ====================================================================================

    /**
     * 应用系统UI边距适配
     */
    @NonNull
    public static WindowInsetsCompat applySystemBarInsets(View view, @NonNull WindowInsetsCompat insets) {
        // 获取系统栏的边距信息
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        
        // 应用边距到视图
        view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                systemBars.bottom
        );
        
        // The root's padding is replaced with the current system bar sizes on each pass. The
        // insets are returned unconsumed, so child views still receive them.
        return insets;
    }


}
