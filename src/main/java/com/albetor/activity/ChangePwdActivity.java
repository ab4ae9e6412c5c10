/*
 * Lets a logged-in user change the login password by typing the old password and the new one
 * twice. One eye icon switches all three fields together between hidden and shown text, with the
 * current state kept in isSee. Confirming only checks that no field is empty, then sends all three
 * values with the member id and token read from UserDB. The server decides whether the values are
 * right, and each known error text maps to its own toast.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.ChangePwdRequest;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.ToastUtils;

/**
 * @Method 修改手机登陆密码
 */

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{
	private Button backBtn;
	private TextView titleTv;
	private EditText oldPwdEt;
	private ImageView seeIv;
	private Button okBtn;
	private EditText newPwdEt;
	private EditText reNewPwdEt;
	/**
	 * Whether the passwords are shown. Each instance starts with the fields hidden, as the layout
	 * draws them.
	 */
	private boolean isSee = false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.change_pwd);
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

	private void initView() {
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setText("返回");
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("修改手机登录密码");
		
		backBtn.setOnClickListener(this);
		
		oldPwdEt = (EditText) findViewById(R.id.pwd_old_et_change);
		newPwdEt = (EditText) findViewById(R.id.pwd_new_et_change);
		reNewPwdEt = (EditText) findViewById(R.id.pwd_new1_et_change);
		
		seeIv = (ImageView) findViewById(R.id.pwd_iv_change);
		seeIv.setOnClickListener(this);
		
		okBtn = (Button) findViewById(R.id.ok_btn_change);
		okBtn.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pwd_iv_change:
			clickChangeSeeIv();
			break;
		case R.id.ok_btn_change:
			clickChangeOk();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		}
	}

	/**
	 * Switches all three fields in one step, so they never show different states, and the icon
	 * follows the new state. Both branches combine the variation with TYPE_CLASS_TEXT, because
	 * Android applies a text variation only within the text class.
	 */
	private void clickChangeSeeIv() {
		if (isSee) {
			seeIv.setImageResource(R.drawable.donot_see);
			oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
		 				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
		 				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			reNewPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
		 				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			isSee = false;
		}else {
			seeIv.setImageResource(R.drawable.isee);
			oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			reNewPwdEt.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isSee = true;
		}
		// Runs on all three fields after either branch, once the new input type is set.
		EditextUtlis.MotoEnd(oldPwdEt);
		EditextUtlis.MotoEnd(newPwdEt);
		EditextUtlis.MotoEnd(reNewPwdEt);
	}
	
	private void clickChangeOk() {
		reqChangePwd();
	}

	
	/**
	 * Opens a new UserDB on each call and reads the logged-in user twice, once for the member id
	 * and once for the token.
	 */
	private void reqChangePwd() {
		UserDB db = new UserDB(this);
		String memid = db.getCateByLoginState(UserDB.LOGINED).getMemid();
		String access_token = db.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String old_password = oldPwdEt.getText().toString();
		String password = newPwdEt.getText().toString();
		String re_password = reNewPwdEt.getText().toString();
		// Whitespace counts as input because nothing is trimmed. Whether the two new passwords
		// match is not checked here; both are sent, as password and re_password.
		if (!TextUtils.isEmpty(old_password) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(re_password)) {
			ChangePwdRequest request = new ChangePwdRequest();
			request.setAccess_token(access_token);
			request.setMemid(memid);
			request.setOld_password(old_password);
			request.setPassword(password);
			request.setRe_password(re_password);
			DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
				
				@Override
				public void doStuffWithIncorrectResult(String errorMsg,
						BaseHttpRequest hr) {
					// Only "password error" and "old password not right" get specific toasts. Any
					// other text gets a generic message that also points at the network.
					if (errorMsg.equals("password error")) {
						ToastUtils.shortToast(ChangePwdActivity.this, "密码错误!");
					}else if (errorMsg.equals("old password not right")) {
						ToastUtils.shortToast(ChangePwdActivity.this, "旧密码不正确!");
					}else {
						ToastUtils.shortToast(ChangePwdActivity.this, "修改密码失败，请检查密码是否正确、网路是否连接!");
					}
				}
				
				@Override
				public void doStuffWithCorrectResult(Object result) {
					ToastUtils.shortToast(ChangePwdActivity.this, "修改密码成功!");
					// The screen closes only on success; after a failure the typed values stay for
					// another try.
					finish();
				}
			});
		}else {
			// Reached when any of the three fields is empty; in that case no request is sent.
			ToastUtils.shortToast(this, "输入框不能为空");
		}
	}
	
}
