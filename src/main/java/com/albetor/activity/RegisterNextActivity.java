/*
 * Final registration step: it takes the phone number verified by RegisterActivity from the
 * phoneNum extra, collects a password twice and sends a RegisterRequest. On success it saves the
 * number as the stored login name in shared preferences and inserts the returned user into UserDB
 * as logged in. It then notifies AppUtil and finishes itself along with the registration and login
 * screens, reached through their static handles. The UserDB opened on success is closed in onStop.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.model.User;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.net.DialogTaskExcutor.TaskResultPicker;
import com.albetor.request.RegisterRequest;
import com.albetor.response.RegisterResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.SharedPreferencesUtil;
import com.albetor.utils.ToastUtils;

public class RegisterNextActivity extends BaseActivity implements
		OnClickListener {
	private ImageView seePwdIv;
	private EditText pwdNumEt;
	private EditText rePwdNumEt;
	private Button completeBtn;
	private TextView titleTv;
	/**
	 * Whether the passwords are shown. Each instance starts with the fields masked, as the layout
	 * draws them.
	 */
	private boolean isSee = false;
	private Button backBtn;
	private String phoneNum;
	/**
	 * Created only in the success callback, so it stays null until a registration succeeds.
	 */
	private UserDB userDB;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.register_next);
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
	protected void onStop() {
		super.onStop();
		// The null check covers every stop that comes before a successful registration.
		if (userDB != null) {
			userDB.closeDb();
		}
	}

	private void initView() {
		pwdNumEt = (EditText) findViewById(R.id.psdNumEt_et_register);
		rePwdNumEt = (EditText) findViewById(R.id.psdNumReEt_et_register);
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		completeBtn = (Button) findViewById(R.id.complete_btn);
		completeBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText(R.string.set_the_password);
		seePwdIv = (ImageView) findViewById(R.id.pwd_iv);
		seePwdIv.setOnClickListener(this);
		phoneNum = getIntent().getStringExtra("phoneNum");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.pwd_iv:
			clickChangePwd();
			break;
		case R.id.complete_btn:
			clickChangeComplete();
			break;
		case R.id.btn_top_back:
			finish();
			break;

		}

	}

	/**
	 * A missing or empty phoneNum becomes an empty string rather than null. The final copy s lets
	 * the callback use the number.
	 */
	private void clickChangeComplete() {

		String mobile = "";
		if (!TextUtils.isEmpty(phoneNum)) {
			mobile = phoneNum;

		}
		final String s = mobile;
		String password = pwdNumEt.getText().toString().trim();
		String rePassword = rePwdNumEt.getText().toString().trim();
		// Only emptiness is checked here; whether the two passwords match is left to the server.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(rePassword)) {
			ToastUtils.longToast(this, "密码不能为空！");
		} else {
			RegisterRequest request = new RegisterRequest();
			request.setMobile(mobile);
			request.setPassword(password);
			request.setRe_password(rePassword);
			DialogTaskExcutor.executeTask(RegisterNextActivity.this, request,
					new TaskResultPicker() {

						@Override
						public void doStuffWithCorrectResult(Object result) {

							RegisterResponse registRes = (RegisterResponse) result;
							// 获取保存在本地sp中的手机号
							String phone = (String) SharedPreferencesUtil
									.getData(RegisterNextActivity.this,
											Constans.MOBLIE_LOGIN, "");
							// Both branches end with the new number stored under MOBLIE_LOGIN; a
							// non-empty old value is removed first.
							if (TextUtils.isEmpty(phone)) {
								SharedPreferencesUtil.saveData(
										RegisterNextActivity.this,
										Constans.MOBLIE_LOGIN, s);
							} else {
								// 如果不为空，先删除
								SharedPreferencesUtil
										.Remove(RegisterNextActivity.this,
												Constans.MOBLIE_LOGIN);
								// 保存新的登录名
								SharedPreferencesUtil.saveData(
										RegisterNextActivity.this,
										Constans.MOBLIE_LOGIN, s);

							}
							// Token, avatar, nickname and memid come from the response data, while
							// the mobile is the number that was sent.
							String access_token = registRes.getData()
									.getAccess_token();
							String headimg = registRes.getData().getHeadimg();
							String nickName = registRes.getData().getNickname();
							String memid = registRes.getData().getMemid();
							User user = new User();
							user.setAccess_token(access_token);
							user.setIslogin(UserDB.LOGINED);
							user.setMobile(s);
							user.setMemid(memid);
							user.setNickname(nickName);
							user.setHeadimg(headimg);
							// The response is not read for birthday or gender, so both start as
							// empty strings.
							user.setBirthday("");
							user.setGender("");
							userDB = new UserDB(RegisterNextActivity.this);
							userDB.insert(user);
							AppUtil.getInstance(RegisterNextActivity.this)
									.notifyUser();

							// Closes the code screen and the login screen through their static
							// handles, then this one, so the user leaves the whole registration
							// path.
							RegisterActivity.register.finish();
							LoginActivity.login.finish();
							RegisterNextActivity.this.finish();

						}

						@Override
						public void doStuffWithIncorrectResult(String reason,
								BaseHttpRequest request) {
							// "password error" and "reg failed" get their own messages; any other
							// reason shows a general hint to check the password format.
							if (reason.equals("password error")) {
								ToastUtils.shortToast(RegisterNextActivity.this,
										"密码格式不正确!");
							} else if (reason.equals("reg failed")) {
								ToastUtils
										.shortToast(RegisterNextActivity.this,
												"注册失败!");
							} else {
								ToastUtils
										.shortToast(RegisterNextActivity.this,
												"注册失败,请检查密码格式填写是否正确!");
							}

						}
					});
		}
	}

	/**
	 * Flips isSee and gives both fields the masked or the visible password variation, with the
	 * icon matching the new state, then calls MotoEnd on each field.
	 */
	private void clickChangePwd() {
		if (isSee) {
			seePwdIv.setImageResource(R.drawable.donot_see);
			pwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			rePwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isSee = false;
		} else {
			seePwdIv.setImageResource(R.drawable.isee);
			// The cursor is moved back to the end afterwards.
			pwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			rePwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isSee = true;
		}

		EditextUtlis.MotoEnd(pwdNumEt);
		EditextUtlis.MotoEnd(rePwdNumEt);
	}

}
