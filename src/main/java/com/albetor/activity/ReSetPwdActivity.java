/*
 * Collects a new password twice and submits it to finish one of two flows, chosen by an intent
 * extra: a password reset identified by a phone number and token, or binding a phone number to the
 * logged-in user. initView reads that flag and wires the views, and onClick sends the complete
 * button to clickChangeBind or clickChangeComplete. Each request runs through DialogTaskExcutor
 * with a TaskResultPicker. Its success branch closes this screen and, through that screen's static
 * handle, the screen that opened the flow. The eye icon switches both fields between masked and
 * visible.
 */
package com.albetor.activity;

import android.app.Activity;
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
import com.albetor.request.BindMobileRequest;
import com.albetor.request.CompleteResetPwdRequest;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.ToastUtils;

public class ReSetPwdActivity extends BaseActivity implements OnClickListener {
	private ImageView pwdIv;

	private EditText PwdNumEt;
	private EditText resetPwdNumEt;
	private Button completeBtn;
	private Button backBtn;
	private TextView titleTv;
	/**
	 * Static handle so a later screen can finish this one. It is assigned in onCreate and cleared
	 * when that instance is destroyed.
	 */
	public static Activity resetpwd = null;
	/**
	 * Read from the BIND_FLAGE extra. The bind flow runs only when the value equals
	 * Constans.BIND_FLAGE itself, so a missing or different value selects the reset flow.
	 */
	private String flage = null;

	/**
	 * Whether the passwords are shown. Each instance starts with the fields masked, as the layout
	 * draws them.
	 */
	private boolean isSee = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.resetpwd);
		resetpwd = this;
		initView();
	}

	private void initView() {
		flage = getIntent().getStringExtra(Constans.BIND_FLAGE);
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("设置密码");
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		completeBtn = (Button) findViewById(R.id.complete_btn_resetPwd);
		completeBtn.setOnClickListener(this);
		PwdNumEt = (EditText) findViewById(R.id.pwdNum_et_resetPwd);
		resetPwdNumEt = (EditText) findViewById(R.id.resetPwdNum_et_resetPwd);
		pwdIv = (ImageView) findViewById(R.id.pwd_iv_resetPwd);
		pwdIv.setOnClickListener(this);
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
		// The identity check keeps the handle of a newer instance intact when an older instance is
		// destroyed after it.
		if (resetpwd == this) {
			resetpwd = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_iv_resetPwd:
			clickChangeSeepwd();
			break;

		case R.id.complete_btn_resetPwd:
			// TextUtils.isEmpty guards the equals call, so a null or empty flag falls through to
			// the reset branch.
			if (!TextUtils.isEmpty(flage)
					&& flage.equals(Constans.BIND_FLAGE)) {
				// 绑定手机号
				clickChangeBind();
			} else {
				// 完成修改密码
				clickChangeComplete();
			}

			break;
		case R.id.btn_top_back:
			finish();
			break;
		}
	}

	/**
	 * Flips isSee and gives both fields the masked or the visible password variation, with the
	 * icon matching the new state. The two fields always change together, so they never disagree.
	 */
	private void clickChangeSeepwd() {
		if (isSee) {
			pwdIv.setImageResource(R.drawable.donot_see);
			PwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			resetPwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isSee = false;
		} else {
			pwdIv.setImageResource(R.drawable.isee);
			PwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			resetPwdNumEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isSee = true;
		}

		// MotoEnd runs on each field after both input types have been set.
		EditextUtlis.MotoEnd(resetPwdNumEt);
		EditextUtlis.MotoEnd(PwdNumEt);

	}

	/**
	 * Builds the reset request from the PHONE and TOKEN extras supplied by the opening screen and
	 * the two trimmed field values. The fields are neither compared nor checked for emptiness
	 * here, so matching and format are decided by the server's reply.
	 */
	private void clickChangeComplete() {
		// 获取手机号Intent

		String mobile = getIntent().getStringExtra(Constans.PHONE);
		// 获取Token
		String token = getIntent().getStringExtra(Constans.TOKEN);

		String password = PwdNumEt.getText().toString().trim();
		String repassword = resetPwdNumEt.getText().toString().trim();
		CompleteResetPwdRequest request = new CompleteResetPwdRequest();
		request.setMobile(mobile);
		request.setToken(token);
		request.setPassword(password);
		request.setRe_password(repassword);
		DialogTaskExcutor.executeTask(ReSetPwdActivity.this, request,
				new TaskResultPicker() {

					@Override
					public void doStuffWithCorrectResult(Object result) {
						ToastUtils.shortToast(ReSetPwdActivity.this, "修改密码成功!");
						// Closes the screen that started the reset through its static handle, then
						// this one, so the user returns past both.
						ForgotPwdActivity.forgotpwd.finish();
						ReSetPwdActivity.this.finish();
					}

					@Override
					public void doStuffWithIncorrectResult(String reason,
							BaseHttpRequest request) {
						// The reason is not inspected, so every failure shows the same message.
						ToastUtils.shortToast(ReSetPwdActivity.this, "请检查密码是否填写正确");
					}

				});
	}

	/**
	 * Binds the PHONE extra to the record that UserDB marks as LOGINED, sending that record's
	 * memid and access token along with the two passwords.
	 */
	private void clickChangeBind() {
		final UserDB userDB = new UserDB(ReSetPwdActivity.this);
		String mobile = getIntent().getStringExtra(Constans.PHONE);
		String password = PwdNumEt.getText().toString().trim();
		String repassword = resetPwdNumEt.getText().toString().trim();
		// The logged-in record is looked up once for each of the two values.
		String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		String access_token = userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();

		BindMobileRequest request = new BindMobileRequest();
		request.setMobile(mobile);
		request.setAccess_token(access_token);
		request.setMemid(memid);
		request.setPassword(password);
		request.setRe_password(repassword);

		DialogTaskExcutor.executeTask(ReSetPwdActivity.this, request,
				new TaskResultPicker() {

					@Override
					public void doStuffWithCorrectResult(Object result) {
						ToastUtils.shortToast(ReSetPwdActivity.this, "绑定手机号成功!");
						// Only the mobile and the login state are set on this User before it is
						// passed to updateUserMobile.
						User user = new User();
						user.setMobile(mobile);
						user.setIslogin(UserDB.LOGINED);
						final UserDB userDB = new UserDB(ReSetPwdActivity.this);
						userDB.updateUserMobile(user);
						// Closes the bind screen through its static handle, then this one.
						BindMobileActivity.bindmobile.finish();
						ReSetPwdActivity.this.finish();
					}

					@Override
					public void doStuffWithIncorrectResult(String reason,
							BaseHttpRequest request) {
						ToastUtils.shortToast(ReSetPwdActivity.this, "操作失败！");
					}

				});
	}
}
