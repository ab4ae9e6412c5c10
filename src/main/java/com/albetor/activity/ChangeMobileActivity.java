/*
 * Lets a logged-in user replace the account's mobile number, using a code sent to the new number.
 * The code button passes the typed number and the handler to VcodeSendUtils.reqVcodeSend. The
 * handler then runs a one-second countdown on that button through the shared second field.
 * Submitting sends the member id and token of the logged-in user from UserDB, with the trimmed
 * number and code. On success it writes the new number into the local user record and closes the
 * screen.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.model.User;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.ChangeMobileModelRequest;
import com.albetor.utils.EditextUtlis;
import com.albetor.utils.ToastUtils;
import com.albetor.utils.VcodeSendUtils;

public class ChangeMobileActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleTv;
	private Button backBtn;
	private Button vcodeBtn;
	private EditText mobileEt;
	private EditText captchaEt;
	private Button submitBtn;

	/**
	 * Seconds left on the code button countdown. It is set back to 60 for each code requested.
	 */
	private int second = 60;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.change_mobile);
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
	}
	
	private void initView() {

		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("更换手机号码");
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setText("返回");
		vcodeBtn = (Button) findViewById(R.id.vcode_btn_changeMobile);
		
		backBtn.setOnClickListener(this);
		vcodeBtn.setOnClickListener(this);
		
		mobileEt = (EditText) findViewById(R.id.phone_et_changeMobile);
		captchaEt = (EditText) findViewById(R.id.vcode_et_changeMobile);
		
		EditextUtlis.LimitNum(mobileEt);
		EditextUtlis.LimitNum(captchaEt);
		
		submitBtn = (Button) findViewById(R.id.submit_btn_changeMobile);
		submitBtn.setOnClickListener(this);
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vcode_btn_changeMobile:
			clickchangeVCodesend();
			break;
		case R.id.submit_btn_changeMobile:
			clickChangeMobile();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		}
	}
	
	private void clickchangeVCodesend() {
		String mobile = mobileEt.getText().toString();
		// Reset before the request so that a second request starts again from 60. Left at 0, the
		// first tick would take the else branch and re-enable the button at once.
		second = 60;
		VcodeSendUtils.reqVcodeSend(this, mobile, handler);
	}
	
	private void clickChangeMobile() {
		UserDB userDB = new UserDB(this);
		// Reads the logged-in user twice, once per field. The same UserDB is handed on so that the
		// success callback can update it.
		String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		String access_token = userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String mobile = mobileEt.getText().toString().trim();
		String captcha = captchaEt.getText().toString().trim();
		reqchangeMobile(memid, access_token, mobile, captcha, userDB);
	}
	
	/* Countdown on the verification code button, one tick per second */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 0 drive the countdown; any other value falls to the default
			// case and does nothing.
			switch (msg.what) {
			case 0:
				// Worked example: with second at 60, the first tick shows 60 and leaves 59. The
				// tick that shows 1 leaves 0 and schedules one more, which takes the else branch,
				// so the button stays disabled for about a minute.
				if (second > 0) {
					vcodeBtn.setText(String.valueOf(second));
					second--;
					handler.sendEmptyMessageDelayed(0, 1000);
					// Set on every tick, so no new code can be requested until the else branch
					// makes the button clickable again.
					vcodeBtn.setClickable(false);
				}else {
					vcodeBtn.setText("重新发送");
					vcodeBtn.setClickable(true);
				}
				break;
			default:
				break;
			}
		}
	};
		
	/**
	 * mobile and userDB are final because the anonymous result picker captures them.
	 */
	private void reqchangeMobile(String memid,
			String access_token, final String mobile, String captcha,
			final UserDB userDB) {
		ChangeMobileModelRequest request = new ChangeMobileModelRequest();
		request.setMemid(memid);
		request.setAccess_token(access_token);
		request.setMobile(mobile);
		request.setCaptcha(captcha);
		DialogTaskExcutor.executeTask(this, request,
				new DialogTaskExcutor.TaskResultPicker() {

					@SuppressWarnings("static-access")
					@Override
					public void doStuffWithCorrectResult(Object result) {
						ToastUtils.shortToast(ChangeMobileActivity.this, "修改手机号成功");
						// The User carries only the new number and the logged-in state;
						// updateUserMobile receives nothing else to find the record.
						User user = new User();
						user.setMobile(mobile);
						user.setIslogin(UserDB.LOGINED);
						userDB.updateUserMobile(user);
						ChangeMobileActivity.this.finish();
					}

					@Override
					public void doStuffWithIncorrectResult(String errorMsg,
							BaseHttpRequest hr) {
						// The server text "mobile exist" gets its own toast. Any other error gets
						// the generic failure toast, and the screen stays open.
						if (errorMsg.equals("mobile exist")) {
							ToastUtils.shortToast(ChangeMobileActivity.this, "手机号已经存在!");
						}else {
							ToastUtils.shortToast(ChangeMobileActivity.this, "更换手机号失败!");
						}
						
					}
				});
	}
}
