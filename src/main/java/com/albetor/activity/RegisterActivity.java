/*
 * First registration step: it requests an SMS code for a phone number, then verifies the number
 * and code before moving on to RegisterNextActivity. A Handler drives a 60-second countdown on the
 * code button, and the countdown starts only after the server accepts the send request. The next
 * step is allowed only while the agreement checkbox is ticked. The static register handle lets the
 * following screen close this one once registration finishes.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.net.DialogTaskExcutor.TaskResultPicker;
import com.albetor.request.VcodeNextRequest;
import com.albetor.request.VerificationCodeRequest;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.ToastUtils;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private Button nextBtn;
	private Button vfCodeBtn;
	private Button backBtn;
	private Button agreeBtn;
	private EditText phoneNumEt;
	private EditText vfCodeEt;
	private TextView titleTv;
	/**
	 * Static handle used by RegisterNextActivity to close this screen after a successful
	 * registration. It is cleared when this instance is destroyed after finishing.
	 */
	public static Activity register = null;
	/**
	 * Seconds left on the countdown. It is reset to 60 on each successful send and decremented by
	 * the handler.
	 */
	private int second = 60;
	private CheckBox checkBox;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (second > 0) {
					vfCodeBtn.setText(second + "");
					second--;
					handler.sendEmptyMessageDelayed(0, 1000);
					vfCodeBtn.setClickable(false);
				} else {
					vfCodeBtn.setText("重新发送");
					vfCodeBtn.setClickable(true);

				}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.register);
		register = this;
		initView();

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
		// isFinishing limits the clearing to a real finish, and the identity check keeps the
		// handle of a newer instance.
		if (register == this && isFinishing()) {
			register = null;
		}
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText(R.string.register_now);
		phoneNumEt = (EditText) findViewById(R.id.phone_et_login);

		EditextUtlis.LimitNum(phoneNumEt);
		vfCodeEt = (EditText) findViewById(R.id.vcode_et_login);
		EditextUtlis.LimitNum(vfCodeEt);
		vfCodeBtn = (Button) findViewById(R.id.verrification_code_btn_login);
		vfCodeBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.next_btn_login);
		nextBtn.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.check_box);
		agreeBtn = (Button) findViewById(R.id.agreement_btn_register);
		agreeBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.verrification_code_btn_login:
			// 点击获取验证码
			clickChangeVerrifacationCode();
			break;

		case R.id.next_btn_login:
			// 点击下一步

			if (checkBox.isChecked()) {
				// The agreement checkbox gates only this step; requesting a code does not need it.
				clickChangeNext();
			} else {
				ToastUtils.longToast(this, "必须同意用户协议才能完成注册!");
			}

			break;

		case R.id.agreement_btn_register:
			// 点击协议
			clickChangeAgree();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		}

	}

	private void clickChangeAgree() {
		Intent intent = new Intent(RegisterActivity.this,
				AgreementActivity.class);
		startActivity(intent);
	}

	/**
	 * An empty trimmed number is rejected locally; otherwise the server is asked to send a code to
	 * it.
	 */
	private void clickChangeVerrifacationCode() {
		final String mobile = phoneNumEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.shortToast(this, "手机号不能为空！");

		} else {
			VerificationCodeRequest request = new VerificationCodeRequest();
			request.setMobile(mobile);
			DialogTaskExcutor.executeTask(RegisterActivity.this, request,
					new TaskResultPicker() {

						@Override
						public void doStuffWithCorrectResult(Object result) {
							// Resetting the count before posting message 0 restarts the countdown
							// at 60 on every successful send, including a resend after the button
							// becomes clickable again.
							second = 60;
							ToastUtils.shortToast(RegisterActivity.this,
									"发送验证码成功！");
							handler.sendEmptyMessage(0);
						}

						@Override
						public void doStuffWithIncorrectResult(String reason,
								BaseHttpRequest request) {
							// Only the reason "mobile error" gets its own message; every other
							// reason shows the generic send failure.
							if (reason.equals("mobile error")) {
								ToastUtils.shortToast(RegisterActivity.this,
										"手机号错误，请检查手机号！");
							} else {
								ToastUtils.shortToast(RegisterActivity.this,
										"短信发送失败！");
							}

						}

						@Override
						public void doStuffWithNoResult() {
							super.doStuffWithNoResult();
							ToastUtils.shortToast(RegisterActivity.this,
									"doStuffWithNoResult");
						}

						// Adds nothing to the base handling of error codes.
						@Override
						public void onError(Integer error_code) {
							super.onError(error_code);
						}
					});

		}

	}

	/**
	 * Both trimmed fields must be non-empty. The verified number goes out as the phoneNum extra,
	 * which RegisterNextActivity reads as the mobile to register.
	 */
	private void clickChangeNext() {
		final String mobile = phoneNumEt.getText().toString().trim();
		String captcha = vfCodeEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(captcha)) {
			ToastUtils.shortToast(this, "手机号或验证码不能为空！");
		} else {
			VcodeNextRequest request = new VcodeNextRequest();
			request.setMobile(mobile);
			request.setCaptcha(captcha);
			DialogTaskExcutor.executeTask(RegisterActivity.this, request,
					new TaskResultPicker() {

						@Override
						public void doStuffWithCorrectResult(Object result) {
							ToastUtils.shortToast(RegisterActivity.this,
									"检验成功成功！");
							Intent intent = new Intent(RegisterActivity.this,
									RegisterNextActivity.class);
							intent.putExtra("phoneNum", mobile);
							// This screen stays open underneath and is closed later through its
							// static handle.
							startActivity(intent);

						}

						@Override
						public void doStuffWithIncorrectResult(String reason,
								BaseHttpRequest request) {
							// Four known reasons map to their own messages; any other reason shows
							// nothing.
							if (reason.equals("verify error")) {
								ToastUtils
										.shortToast(RegisterActivity.this, "短信验证码无效或失效了!");
							} else if (reason.equals("verify failed")) {
								ToastUtils.shortToast(RegisterActivity.this,
										"短信验证码错误!");
							} else if (reason.equals("mobile exist")) {
								ToastUtils.shortToast(RegisterActivity.this,
										"手机已经存在!");

							} else if (reason.equals("reg failed")) {
								ToastUtils.shortToast(RegisterActivity.this,
										"注册失败!");

							}

						}
					});

		}
	}
}
