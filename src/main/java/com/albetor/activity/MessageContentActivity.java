/*
 * Shows one message's text, passed in the intent, and reports it as read to the server. initView
 * reads the content and mid extras, wires the back button to finish, fills the text view, then
 * sends a ReadMessageRequest with the logged-in user's token and member id; success does nothing
 * with the reply.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.ReadMessageRequest;

public class MessageContentActivity extends BaseActivity {

	private TextView contentTv;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.message_content);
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
		String content=getIntent().getStringExtra(Constans.MESSAGE_CONTENT);
		String mid=getIntent().getStringExtra(Constans.MESSAGE_MID);
		
		findViewById(R.id.btn_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MessageContentActivity.this.finish();
			}
		});
		contentTv=(TextView) findViewById(R.id.message_tv_content);
		contentTv.setText(content);
		reqReadMessage(mid);
	}
	/**
	 * 消息请求
	 */
	private void reqReadMessage(String mid){
		UserDB userDB=new UserDB(this);
		// A logged-in user must be stored, since getAccess_token and getMemid are called directly
		// on each lookup's result.
		String access_token=userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid=userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		
		ReadMessageRequest request=new ReadMessageRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		request.setMid(mid);
		// Uses executeTask without a dialog mode argument, unlike the HIDDEN calls elsewhere;
		// failure keeps the picker's default handling.
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
			}
			@Override
			public void doStuffWithIncorrectResult(String errorMsg, BaseHttpRequest request) {
				super.doStuffWithIncorrectResult(errorMsg, request);
			}
		});
	}

}
