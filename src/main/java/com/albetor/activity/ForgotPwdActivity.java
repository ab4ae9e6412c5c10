/*
 * Runs the first half of password recovery over three requests: a check that the phone is
 * registered, an SMS code send, and a code check that returns a token. The send button doubles as
 * a 60-second countdown driven by the handler, which is passed to VcodeSendUtils, and the
 * countdown restarts on each new send. When the code check succeeds, ReSetPwdActivity opens with
 * the phone and the token. This screen stays open underneath and is reachable through the static
 * forgotpwd field.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.CheckMobileRequest;
import com.albetor.request.VerifyVCodeRequest;
import com.albetor.response.VerifyVCodeResponse;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.ToastUtils;
import com.albetor.utils.VcodeSendUtils;

/**
 * Forgotten password, first step: the phone is checked, an SMS code is sent and verified, and the
 * token it gives goes with the phone to ReSetPwdActivity. It shares its layout with
 * BindMobileActivity.
 */
public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static handle used by ReSetPwdActivity to close this screen once the new password is set.
	 * It is cleared when this instance is destroyed after finishing.
	 */
	public static Activity forgotpwd;
	private Button backBtn;
	private TextView titleTv;
	private EditText phoneEt;
	private EditText vcodeEt;
	private Button vcodeBtn;
	private Button nextBtn;
	/**
	 * Seconds left on the resend countdown, reset to 60 just before each send.
	 */
	private int second = 60;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message 0 shows the current count, counts down, keeps the button unclickable
			// and posts itself again a second later. Starting from 60 it shows 60 down to 1, then
			// at 0 shows "重新发送" and makes the button clickable again.
			if (msg.what == 0) {
				if (second > 0) {
					vcodeBtn.setText(second + "");
					second--;
					handler.sendEmptyMessageDelayed(0, 1000);
					vcodeBtn.setClickable(false);
				} else {
					vcodeBtn.setText("重新发送");
					vcodeBtn.setClickable(true);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.bind_code);
		forgotpwd = this;
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setText("返回");
		backBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("找回密码");
		phoneEt = (EditText) findViewById(R.id.inputphoneNum_et_forgotpwd);
		EditextUtlis.LimitNum(phoneEt);
		vcodeEt = (EditText) findViewById(R.id.vcode_et_forgotpwd);
		EditextUtlis.LimitNum(vcodeEt);
		vcodeBtn = (Button) findViewById(R.id.vcode_btn_forgotpwd);
		vcodeBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.next_btn_forgotpwd);
		nextBtn.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, which would otherwise tick on for up to a minute.
		handler.removeCallbacksAndMessages(null);
		// Only the instance that still holds the handle clears it, and only when it is really
		// finishing. A configuration restart, or a newer instance that took over the handle, keeps
		// it set.
		if (forgotpwd == this && isFinishing()) {
			forgotpwd = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vcode_btn_forgotpwd:
			clickChangeVcode();
			break;
		case R.id.next_btn_forgotpwd:
			clickChangeNext();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		}
	}

	/* 先确认手机号已注册，再发送验证码 */
	private void clickChangeVcode() {
		final String mobile = phoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.shortToast(this, "手机号不能为空！");
			return;
		}
		CheckMobileRequest request = new CheckMobileRequest();
		request.setMobile(mobile);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				// Restarts the count, so a resend after a finished countdown shows 60 again.
				second = 60;
				VcodeSendUtils.reqVcodeSend(ForgotPwdActivity.this, mobile, handler);
			}

			@Override
			public void doStuffWithIncorrectResult(String errorMsg, BaseHttpRequest request) {
				// The server's "user not exist" gets its own toast; any other error goes to the
				// default handling.
				if (errorMsg.equals("user not exist")) {
					ToastUtils.shortToast(ForgotPwdActivity.this, "手机号不存在！");
				} else {
					super.doStuffWithIncorrectResult(errorMsg, request);
				}
			}
		});
	}

	private void clickChangeNext() {
		final String mobile = phoneEt.getText().toString().trim();
		String captcha = vcodeEt.getText().toString().trim();
		// Both trimmed fields must be non-empty before the code is checked.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(captcha)) {
			ToastUtils.shortToast(this, "手机号或验证码不能为空！");
			return;
		}
		VerifyVCodeRequest request = new VerifyVCodeRequest();
		request.setMobile(mobile);
		request.setCaptcha(captcha);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				Intent intent = new Intent(ForgotPwdActivity.this, ReSetPwdActivity.class);
				intent.putExtra(Constans.PHONE, mobile);
				// The token returned by the code check is passed with the phone to
				// ReSetPwdActivity.
				intent.putExtra(Constans.TOKEN, ((VerifyVCodeResponse) result).getData().getToken());
				startActivity(intent);
			}

			@Override
			public void doStuffWithIncorrectResult(String errorMsg, BaseHttpRequest request) {
				// Only these two server messages are turned into toasts.
				if (errorMsg.equals("verify error")) {
					ToastUtils.shortToast(ForgotPwdActivity.this, "短信验证码错误或已失效!");
				} else if (errorMsg.equals("user not exist")) {
					ToastUtils.shortToast(ForgotPwdActivity.this, "手机号不存在！");
				}
			}
		});
	}
}
