/*
 * Runs the daily check-in screen and the summary of the emergency contact, keyed by a device UUID.
 * onCreate and onResume first show the status cached in SharedPrefsUtils, then fetchStatus asks
 * the server and stores the returned JSON back under the same key. applyStatus turns a
 * CheckInStatus into the visible contact card, the info text and the button state. The fields
 * dataLoaded, checkInStatus and checkedInToday are shared by all handlers. They decide whether a
 * check-in is sent, whether a contact tap opens EmergencyContactActivity, or whether the tap only
 * triggers a refetch. A successful check-in refetches the status to refresh the screen.
 */
package com.dorvovex.app.filllight.Module.HaoDeMe;

import app.util2.PhoneFormatter;
import app.util2.RelationFormatter;
import app.util2.SharedPrefsUtils;

import rx.SchedulerUtils;

import model.CheckInStatus;
import api.ApiClient;
import observer.ApiObserver;
import api.ApiService;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvovex.app.filllight.R;
import com.dorvovex.app.filllight.widget.RippleWaveView;

import java.util.HashMap;

import device.DeviceIdentity;

/**
 * 每日签到与紧急联系人页面
 */
public class HaoDeMeActivity extends AppCompatActivity {

    public View contactRow;
    public TextView avatarText;
    public TextView contactName;
    public TextView contactPhone;
    public TextView contactRelation;
    public TextView infoText;
    public TextView statusLabel;
    public TextView warningText;
    public LinearLayout checkInLayout;
    public RippleWaveView rippleWave;
    public View contactCard;
    public View addContactView;
    public ImageView iconView;
    public TextView checkInText;
    public TextView contactNumber;
    public TextView detailLabel;

    /**
     * Holds the last value passed to updateCheckInState.
     */
    public boolean checkedIn = false;
    public DeviceIdentity deviceIdentity;
    public String deviceUuid;
    /**
     * Copied from the last status given to applyStatus, treating a null flag as false. checkIn
     * refuses to submit while it is true.
     */
    public boolean checkedInToday = false;
    /**
     * Set true after a successful fetch or a device-not-bound reply, and false after any other
     * fetch failure. It gates check-in and the contact screens, and it controls whether
     * applyStatus trusts the status's checked-in flag.
     */
    public boolean dataLoaded = false;
    /**
     * Holds the status from the prefs cache or the server. onCreate, onResume and both fetch
     * callbacks replace it.
     */
    public CheckInStatus checkInStatus;

    /**
     * Paint the system bars edge-to-edge and pick light/dark navigation bar
     * icon colours from the current theme.
     */
    private void applyEdgeToEdge() {
        EdgeToEdge.enable(this);
        // Force both system bars transparent.
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Opt out of the auto translucent protection layer so the
            // transparent navbar isn't tinted.
            getWindow().setNavigationBarContrastEnforced(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Masks uiMode down to its night bits, so the comparison below ignores the other UI
            // mode flags.
            int nightMode = getResources().getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
            android.view.View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // The light-navigation-bar flag asks for dark icons. It is cleared in night mode so
            // the icons turn light over dark content, and set otherwise.
            if (nightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
                decor.setSystemUiVisibility(flags & ~android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                decor.setSystemUiVisibility(flags | android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * 加载设备唯一标识
     */
    private void loadDeviceUuid() {
        // fetchStatus and checkIn both send this UUID, so it must be loaded before the first fetch
        // in onCreate.
        deviceIdentity = DeviceIdentity.getInstance(this);
        deviceUuid = deviceIdentity.getUuid();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        statusLabel  = findViewById(R.id.status_label);
        warningText  = findViewById(R.id.warning_text);
        checkInLayout  = findViewById(R.id.check_in_layout);
        iconView     = findViewById(R.id.check_in_icon);
        checkInText = findViewById(R.id.check_in_text);

        // 水波纹
        rippleWave = findViewById(R.id.ripple_wave_view);
        // Converts the ripple's starting radius from dp to pixels. At density 3.0, 90 dp becomes
        // 270 px, and the int cast drops any fraction.
        int baseDp = 90;
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                baseDp,
                getResources().getDisplayMetrics()
        );
        rippleWave.setInitialRadius(px);
        // Uses checkInLayout, checkInText and rippleWave, so it must stay after their lookups. It
        // starts the ripple in the not-checked-in look.
        updateCheckInState(false);

        contactRow   = findViewById(R.id.contact_row_container);
        infoText     = findViewById(R.id.info_text);
        avatarText   = findViewById(R.id.contact_avatar);
        contactName  = findViewById(R.id.contact_name);
        contactPhone = findViewById(R.id.contact_phones);
        contactRelation = findViewById(R.id.contact_relation);
        contactNumber = findViewById(R.id.contact_number);
        detailLabel = findViewById(R.id.detail_label);
        contactCard   = findViewById(R.id.contact_card);
        addContactView = findViewById(R.id.add_contact_view);
        View btnBack = findViewById(R.id.btn_back);

        // 设置返回按钮点击事件
        btnBack.setOnClickListener(this::onBackClick);

        // 设置静态文本
        statusLabel.setText("今日状态");
        warningText.setText("2日未确认，系统将在次日邮件通知你的紧急联系人");

        // 设置签到按钮点击事件
        checkInLayout.setOnClickListener(this::onCheckInClick);
        // 设置联系人相关点击事件
        contactRow.setOnClickListener(this::onContactRowClick);
        // The contact row, the contact number and the add button all run the same guard and open
        // the same screen.
        contactNumber.setOnClickListener(this::onContactNumberClick);
        addContactView.setOnClickListener(this::onAddContactClick);
    }

    /**
     * 返回按钮点击事件
     *
     * @param v 点击的view
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 签到按钮点击事件
     *
     * @param v 点击的view
     */
    public final void onCheckInClick(View v) {
        checkIn();
    }

    /**
     * 联系人行点击事件
     *
     * @param v 点击的view
     */
    public final void onContactRowClick(View v) {
        // If no status is loaded yet, the tap only shows a toast and refetches. The user must tap
        // again once the data arrives.
        if(!dataLoaded || checkInStatus==null){
            showToast("数据加载失败，请重试！");
            fetchStatus();
            return;
        }
        EmergencyContactActivity.launch(this, checkInStatus);
    }

    /**
     * 联系人号码点击事件
     *
     * @param v 点击的view
     */
    public final void onContactNumberClick(View v) {
        if(!dataLoaded || checkInStatus==null){
            showToast("数据加载失败，请重试！");
            fetchStatus();
            return;
        }
        EmergencyContactActivity.launch(this, checkInStatus);
    }

    /**
     * 添加联系人按钮点击事件
     *
     * @param v 点击的view
     */
    public final void onAddContactClick(View v) {
        if(!dataLoaded || checkInStatus==null){
            showToast("数据加载失败，请重试！");
            fetchStatus();
            return;
        }
        EmergencyContactActivity.launch(this, checkInStatus);
    }

    /**
     * 从服务器获取签到状态
     */
    public final void fetchStatus() {
        // TextUtils.isEmpty rejects both null and "", so no request is sent without an identity.
        if(TextUtils.isEmpty(deviceUuid)) {
            showToast("设备未初始化");
            return;
        }
        ApiService api = ApiClient.getInstance().create(ApiService.class);
        api.getCheckInStatus(deviceUuid)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onResult(String data, int code) {
                        super.onResult(data, code);
                        // The server's status is kept in prefs and shown; it may show checked in.
                        SharedPrefsUtils.putString("item_check_in_status", data);
                        dataLoaded = true;
                        // Parses the same JSON that was just cached, so onResume later rebuilds an
                        // equal object from prefs.
                        checkInStatus = SharedPrefsUtils.gson.fromJson(data, CheckInStatus.class);
                        applyStatus(checkInStatus);
                    }

                    @Override
                    public void onFailure(String message, int statusCode) {
                        super.onFailure(message,statusCode);
                        if (!TextUtils.isEmpty(message)) {
                            // A device-not-bound reply counts as loaded with an empty status. That
                            // shows the add-contact view and lets the contact taps open the
                            // editor. The prefs cache is left as it was.
                            if("设备未绑定".equals(message)) {
                                dataLoaded = true;
                                Toast.makeText(getApplicationContext(), "请添加紧急联系人", Toast.LENGTH_SHORT).show();
                                checkInStatus = new CheckInStatus();
                                applyStatus(checkInStatus);
                                return;
                            }
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "服务异常", Toast.LENGTH_SHORT).show();
                        }
                        // Any other failure leaves checkInStatus as it was but marks the data
                        // unloaded. The next check-in or contact tap therefore retries the fetch.
                        dataLoaded = false;
                    }
                });
    }

    /**
     * 执行签到操作
     */
    public final void checkIn() {
        // The guards run in order: data loaded, contact present, UUID present, not yet checked in.
        // Only then is a request sent.
        if(!dataLoaded){
            showToast("数据加载失败，请重试！");
            fetchStatus();
            return;
        }
        // An empty contact relation is treated as "no emergency contact". applyStatus uses the
        // same test to pick the card or the add view.
        if(checkInStatus==null||TextUtils.isEmpty(checkInStatus.getContactRelation())){
            showToast("请先添加紧急联系人！");
            return;
        }
        if(deviceUuid == null) {
            showToast("设备未初始化");
            return;
        }
        if (checkedInToday) {
            showToast("今天已经签到过了");
            return;
        }

        // The request body carries the device UUID as its only key.
        HashMap<String, String> updates = new HashMap<>();
        updates.put("deviceUuid", deviceUuid);

        ApiService api = ApiClient.getInstance().create(ApiService.class);
        api.submitCheckIn(updates)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onResult(String data, int code) {
                        super.onResult(data, code);
                        showToast("签到成功");
                        // Reloads the status, which now shows today as checked in.
                        fetchStatus();
                    }

                    @Override
                    public void onFailure(String message, int statusCode) {
                        super.onFailure(message,statusCode);
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "服务异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 显示Toast消息
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新签到按钮状态
     */
    public final void updateCheckInState(boolean isCheckedIn) {
        this.checkedIn = isCheckedIn;
        // The not-checked-in look uses the normal background and starts the ripple. The checked-in
        // look switches the background and stops the ripple.
        if (!isCheckedIn) {
            checkInLayout.setBackgroundResource(R.drawable.check_in_bg_normal);
            checkInText.setText("立即签到");
            rippleWave.start();
        } else {
            checkInLayout.setBackgroundResource(R.drawable.check_in_bg_checked);
            checkInText.setText("已签到");
            rippleWave.stop();
        }
    }

    /**
     * Renders a status into every contact and info view and into the button. The
     * card-versus-add-view choice reads the checkInStatus field, and each caller here passes that
     * same field as status.
     */
    public final void applyStatus(CheckInStatus status) {
        // Substitutes an empty status so the getters below never run on null.
        if(status==null) status = new CheckInStatus();
        if(checkInStatus!=null&&!TextUtils.isEmpty(checkInStatus.getContactRelation())){
            contactCard.setVisibility(View.VISIBLE);
            addContactView.setVisibility(View.GONE);
        }else{
            contactCard.setVisibility(View.GONE);
            addContactView.setVisibility(View.VISIBLE);
        }
        // 设置今日是否已签到
        checkedInToday = Boolean.TRUE.equals(status.getCheckedInToday());
        // 联系人姓名或头像文字
        if (!TextUtils.isEmpty(status.getContactName()) && status.getContactName().length() > 0) {
            // 使用名字首字作为头像
            avatarText.setText(status.getContactName().substring(0, 1));
        } else {
            // Falls back to a fixed character when there is no name. Otherwise the avatar is the
            // name's first char, so "张三" shows "张".
            avatarText.setText("紧");
        }

        // 初始化联系人信息（包括名字）
        if (!TextUtils.isEmpty(status.getContactName())) {
            contactName.setText(status.getContactName());
            contactName.setVisibility(View.VISIBLE);
        } else {
            // The name is still written even when hidden, so the view never keeps an older
            // contact's text.
            contactName.setText(status.getContactName());
            contactName.setVisibility(View.GONE);
        }

        // 联系人电话
        if (!TextUtils.isEmpty(status.getContactPhone())) {
            contactPhone.setText(PhoneFormatter.format(status.getContactPhone()));
            contactPhone.setVisibility(View.VISIBLE);
        } else {
            contactPhone.setText("");
            contactPhone.setVisibility(View.GONE);
        }
        contactRelation.setText(RelationFormatter.format(status.getContactRelation()));
        // The number and its detail label are shown or hidden together.
        if(!TextUtils.isEmpty(status.getContactNumber())) {
            contactNumber.setText(status.getContactNumber());
            contactNumber.setVisibility(View.VISIBLE);
            detailLabel.setVisibility(View.VISIBLE);
        } else {
            contactNumber.setText(status.getContactNumber());
            contactNumber.setVisibility(View.GONE);
            detailLabel.setVisibility(View.GONE);
        }

        // 显示签到信息
        StringBuilder info = new StringBuilder();
        // Builds one line per present field. A time, a deadline and elapsedHours 5 give three
        // lines ending "已过时间: 5小时". An elapsedHours of 0 or less adds nothing.
        if (!TextUtils.isEmpty(status.getLastCheckInTime())) {
            info.append("最后签到: ").append(status.getLastCheckInTime()).append("\n");
        }
        if (!TextUtils.isEmpty(status.getNextDeadline())) {
            info.append("下次截止: ").append(status.getNextDeadline()).append("\n");
        }
        if (status.getElapsedHours() > 0) {
            info.append("已过时间: ").append(status.getElapsedHours()).append("小时");
        }
        infoText.setText(info.toString());

        // 显示签到状态
        if(dataLoaded) {
            // The checked-in look is shown only once a server answer has loaded. Before that, the
            // cached flag is ignored and the button stays in the not-checked-in state.
            updateCheckInState(checkInStatus.getCheckedInToday());
        } else{
            updateCheckInState(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 启用边到边
        applyEdgeToEdge();
        // 设置布局
        setContentView(R.layout.activity_haodeme);

        // 设置状态栏和导航栏内边距
        View root = findViewById(R.id.activity_root_layout);
        // Pads the root by the system bar sizes, because edge-to-edge drawing lets content run
        // under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(root, HaoDeMeActivity::applyInsets);

        // 初始化视图
        initViews();

        // 加载设备唯一标识
        loadDeviceUuid();

        // 从本地加载状态
        checkInStatus = SharedPrefsUtils.getObject("item_check_in_status",CheckInStatus.class);
        // getObject yields null when nothing has been cached yet, for example on first launch.
        if(checkInStatus == null) {
            checkInStatus = new CheckInStatus();
        }
        // Clears the cached flag, so the saved status cannot make a new day look checked in before
        // the server answers.
        checkInStatus.setCheckedInToday(false);
        // Shows the cached contact right away, before the network reply arrives.
        applyStatus(checkInStatus);
        // 从服务器获取状态
        fetchStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the JSON last saved by fetchStatus and redraws. This also runs right after
        // onCreate.
        checkInStatus = SharedPrefsUtils.getObject("item_check_in_status",CheckInStatus.class);
        if(checkInStatus == null) {
            checkInStatus = new CheckInStatus();
        }
        applyStatus(checkInStatus);
    }

    /**
     * Applies system bar insets as padding on the Activity root view.
     *
     * @param v     The activity root layout view
     * @param insets Current window insets
     * @return The same insets
     */
    private static WindowInsetsCompat applyInsets(View v, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars =
                insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Padding equals each bar's thickness. For example, with a 24 px status bar and a 48 px
        // navigation bar, the root gets top 24 and bottom 48.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }

}
