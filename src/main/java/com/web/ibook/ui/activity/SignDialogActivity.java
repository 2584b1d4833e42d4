/*
 * Opens a reminder dialog over an otherwise empty activity, and ends the activity when that dialog
 * goes away.
 */
package com.web.ibook.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.web.ibook.widget.SignAlarmDialog;

/**
 * 签到提醒的透明宿主页: 由提醒通知或闹钟打开, 显示 SignAlarmDialog;
 * 点"去签到"打开 SignActivity, 弹窗关闭后本页结束。
 */
public class SignDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignAlarmDialog builder = new SignAlarmDialog(this);
        // The action starts the sign-in page first and then dismisses the dialog, which through
        // the dismiss listener also finishes this host.
        builder.setListener(dialog -> {
            startActivity(new Intent(this, SignActivity.class));
            dialog.dismiss();
        });
        AlertDialog dialog = builder.create();
        // Every dismissal path, the action included, ends this page.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
