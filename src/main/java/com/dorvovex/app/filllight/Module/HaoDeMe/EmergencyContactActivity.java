/*
 * Edits and submits the device's emergency contact. onCreate loads a CheckInStatus saved under
 * "item_check_in_status" to prefill four fields, wires the buttons and reads the device UUID,
 * closing the screen if there is none. Saving checks the email, then the name, then the optional
 * phone, and posts the trimmed values with the UUID. The save button stays disabled until the
 * request fails; on success the reply is stored under the same key and the screen closes.
 */
package com.dorvovex.app.filllight.Module.HaoDeMe;

import util.EmailValidator;
import util.PhoneValidator;
import app.util2.SharedPrefsUtils;

import rx.SchedulerUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.HashMap;

import device.DeviceIdentity;
import model.CheckInStatus;
import api.ApiClient;
import observer.ApiObserver;
import api.ApiService;

public class EmergencyContactActivity extends AppCompatActivity {
    public DeviceIdentity deviceInfo;
    public String deviceUuid;
    public EditText nameInput;
    public EditText emergencyNameInput;
    public EditText emailInput;
    public EditText phoneInput;
    public MaterialButton backButton;
    public MaterialButton saveButton;
    /**
     * Source of the prefilled values; when it is null the fields start empty.
     */
    public CheckInStatus emergencyContact;

    /**
     * Passes the status as the "item" extra, which needs CheckInStatus to be Serializable or
     * Parcelable.
     */
    public static void launch(Context context, CheckInStatus emergencyContact) {
        Intent intent = new Intent(context, EmergencyContactActivity.class);
        intent.putExtra("item", emergencyContact);
        context.startActivity(intent);
    }

    private void initViews() {
        nameInput = findViewById(ViewIds.et_emergency_name);
        emergencyNameInput = findViewById(ViewIds.et_emergency_contact_name);
        emailInput = findViewById(ViewIds.et_emergency_email);
        phoneInput = findViewById(ViewIds.et_emergency_phone);

        if (emergencyContact!= null) {
            nameInput.setText(emergencyContact.getName());
            emergencyNameInput.setText(emergencyContact.getEmergencyName());
            emailInput.setText(emergencyContact.getEmail());
            phoneInput.setText(emergencyContact.getPhone());
        }

        saveButton = findViewById(ViewIds.btn_save);
        backButton = findViewById(ViewIds.btn_back_top);

        setTitle("紧急联系人设置");

        backButton.setOnClickListener(this::onBackClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    public final void onBackClicked(View view) {
        finish();
    }

    public final void onSaveClicked(View view) {
        attemptSave();
    }

    /**
     * The first failing check wins. With both email and name empty, only the email message shows
     * and only the email field gets focus. The emergency contact name is never checked and may be
     * empty.
     */
    public final void attemptSave() {
        String name = nameInput.getText().toString().trim();
        String emergencyName = emergencyNameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();

        // 检查设备UUID是否存在
        if (deviceUuid == null) {
            Toast.makeText(this, "设备未初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证邮箱
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "请输入紧急联系人邮箱", Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
            emailInput.setSelection(email.length());
            return;
        }
        // 验证邮箱格式
        if (!EmailValidator.isValidEmail(email) || !EmailValidator.isSupportedEmail(email)) {
            Toast.makeText(this, "请输入正确的邮箱！", Toast.LENGTH_SHORT).show();
            emailInput.requestFocus();
            emailInput.setSelection(emailInput.length());
            return;
        }

        // 验证姓名
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            nameInput.setSelection(name.length());
            return;
        }

        // 验证手机号
        if (!TextUtils.isEmpty(phone) && !PhoneValidator.isValidPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();
            if (phone.length() <= 11) {
                phoneInput.setSelection(phone.length());
            }
            return;
        }

        // The button is disabled after the request starts, blocking repeat taps. onError
        // re-enables it and success closes the screen.
        saveContact(name, emergencyName, email, phone);
        saveButton.setEnabled(false);
        saveButton.setText("保存中...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_emergency_contact_activity);

        // Loaded before initViews, which uses it to prefill the fields.
        emergencyContact = SharedPrefsUtils.getObject("item_check_in_status", CheckInStatus.class);
        initViews();
        initDeviceUuid();
    }
    /**
     * Sends the five values as a string map; the phone may be an empty string.
     */
    public final void saveContact(String name, String emergencyName, String email, String phone) {
        HashMap<String, String> body = new HashMap<>();
        body.put("deviceUuid", deviceUuid);
        body.put("userName", name);
        body.put("emergencyUserName", emergencyName);
        body.put("emergencyEmail", email);
        body.put("emergencyPhone", phone);

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);
        apiService.saveEmergencyContact(body)
                .subscribeOn(SchedulerUtils.io())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onResult(String data, int code) {
                        super.onResult(data, code);
                        // The reply is the device's updated status, kept for HaoDeMe's onResume.
                        SharedPrefsUtils.putString("item_check_in_status", data);
                        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(String errorMessage, int code) {
                        super.onError(errorMessage, code);
                        // Shows the server's message if there is one, otherwise a generic service
                        // error.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "服务异常", Toast.LENGTH_SHORT).show();
                        }
                        // Restores the button label and state so the user can try again.
                        saveButton.setEnabled(true);
                        saveButton.setText("保存");
                    }
                });
    }

    /**
     * With no UUID the screen shows a message and closes; attemptSave repeats this null check.
     */
    public final void initDeviceUuid() {
        deviceInfo = DeviceIdentity.getInstance(this);
        deviceUuid = deviceInfo.getUuid();
        if (deviceUuid == null) {
            Toast.makeText(this, "设备未初始化", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
