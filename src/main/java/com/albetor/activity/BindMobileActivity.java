/*
 * Lets a signed-in member bind a phone number in two steps. clickChangeVerrifacationCode checks
 * the number, requests an SMS code and starts a 60-second countdown on the code button.
 * clickChangeMobile submits the number and the code. When the server accepts them,
 * ReSetPwdActivity opens with the bind flag and the number, and handler drives the countdown on
 * the main thread.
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
import com.albetor.db.UserDB;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.VcodeNextRequest;
import com.albetor.request.VerificationCodeRequest;
import com.albetor.utils.MobileUtils;
import com.albetor.utils.ToastUtils;

/**
 * 手机绑定
 *
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener{
	private Button backBtn; 
	private TextView titleTv;
	private Button nextBtn;
	/**
	 * Static reference to the most recently created instance, assigned in onCreate and cleared
	 * when that instance is destroyed after finishing. ReSetPwdActivity finishes it through this.
	 */
	public static Activity bindmobile;
	
	private EditText inputPhoneNum;
	private EditText vCodeNum;
	private Button vfCodeBtn;
	
	/**
	 * Seconds left before another code can be requested; reset to 60 on each successful send.
	 */
	private int second = 60;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.bind_code);
    	bindmobile = this;
    	initView();
    }
    
    @Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, which would otherwise tick on for up to a minute.
		handler.removeCallbacksAndMessages(null);
		if (bindmobile == this && isFinishing()) {
			bindmobile = null;
		}
	}
    
    private void initView() {
    	backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setText("返回");
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		nextBtn = (Button) findViewById(R.id.next_btn_forgotpwd);
		inputPhoneNum = (EditText) findViewById(R.id.inputphoneNum_et_forgotpwd);
		vCodeNum = (EditText) findViewById(R.id.vcode_et_forgotpwd);
		vfCodeBtn = (Button) findViewById(R.id.vcode_btn_forgotpwd);
		vfCodeBtn.setOnClickListener(this);
		
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		titleTv.setText("绑定手机");
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vcode_btn_forgotpwd:
			clickChangeVerrifacationCode();
			break;
		case R.id.next_btn_forgotpwd:
			clickChangeMobile();
			break;
		case R.id.btn_top_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads the LOGINED record's credentials along with the trimmed phone number and code; only
	 * mobile and captcha go into the request.
	 */
	private void clickChangeMobile(){
		
		UserDB db = new UserDB(this);
		String memid = db.getCateByLoginState(UserDB.LOGINED).getMemid();
		String access_token = db.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String mobile = inputPhoneNum.getText().toString().trim(); //手机号
		String captcha = vCodeNum.getText().toString().trim(); //验证码
		
		reqchangeMobile(memid, access_token, mobile, captcha,db);
	} 
	
	
	private void reqchangeMobile(String memid,String access_token,final String mobile,String captcha, final UserDB db){
		
		VcodeNextRequest request = new VcodeNextRequest();
		request.setMobile(mobile);
		request.setCaptcha(captcha);
		DialogTaskExcutor.executeTask(this, request,
				new DialogTaskExcutor.TaskResultPicker() {

					@Override
					public void doStuffWithCorrectResult(Object result) {
						// Passes the bind flag and the accepted number on to ReSetPwdActivity.
						Intent intent = new Intent(BindMobileActivity.this,ReSetPwdActivity.class);
						intent.putExtra(Constans.BIND_FLAGE, Constans.BIND_FLAGE);
						intent.putExtra(Constans.PHONE, mobile);
						startActivity(intent);
					}

			});
	} 

	private void clickChangeVerrifacationCode() {
		String mobile = inputPhoneNum.getText().toString().trim();

		// Empty input, or a number that MobileUtils.isMobile rejects, gets a toast and sends no
		// request.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.shortToast(BindMobileActivity.this, "手机号不能为空！"); 
		} else if (MobileUtils.isMobile(mobile)) {
			VerificationCodeRequest request = new VerificationCodeRequest();
			request.setMobile(mobile);
			DialogTaskExcutor.executeTask(this, request,
					new DialogTaskExcutor.TaskResultPicker() {

						@Override
						public void doStuffWithCorrectResult(Object result) {
							ToastUtils.shortToast(BindMobileActivity.this, "发送验证码成功！");
							// Restarting from 60 and posting message 0 begins the countdown;
							// message 0 is the only one handled.
							second = 60;
							handler.sendEmptyMessage(0);
						}

						@Override
						public void doStuffWithIncorrectResult(String errorMsg,
								BaseHttpRequest request) {
							if(errorMsg.equals("mobile error")){
								ToastUtils.shortToast(BindMobileActivity.this, "手机号码格式不正确!");
							}else if(errorMsg.equals("send error")) {
								ToastUtils.shortToast(BindMobileActivity.this, "短信发送失败!");
							}else if(errorMsg.equals("send error")) {
								ToastUtils.shortToast(BindMobileActivity.this, "短信发送失败!");
							}
						}

					});
		} else {
			ToastUtils.shortToast(BindMobileActivity.this, "该手机号无效!");
		}
	}
	


	// 验证码倒计时，每秒更新一次按钮文字
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each tick shows the current value, decrements it and re-posts itself after 1000
				// ms, keeping the button unclickable. Starting from 60, the button shows 60 down
				// to 1. The 61st tick, about 60 s after the first, finds second at 0, shows 重新发送
				// and makes the button clickable again.
				if (second > 0) {
					vfCodeBtn.setText(second + "");
					second--;
					handler.sendEmptyMessageDelayed(0, 1000);
					vfCodeBtn.setClickable(false);
				} else {
					vfCodeBtn.setText("重新发送");
					vfCodeBtn.setClickable(true);
				}
				break;
			}
		}
	};
}
