/*
 * Lets the user send free-text feedback and offers a way to follow the app's account in a
 * messaging app. The send button posts the text with the logged-in member id, and success clears
 * the field. Tapping the underlined notice copies a fixed account name to the clipboard. It then
 * shows a dialog that can open the messaging app by its package name.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.FeedBackRequest;
import com.albetor.utils.ToastUtils;

/**
 * @Method 用户反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	private Button backBtn;
	private Button sendBtn;
	private TextView attentionTv;
	private EditText feedbackEt;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.feedback);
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
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		
		sendBtn = (Button) findViewById(R.id.btn_top_send);
		sendBtn.setOnClickListener(this);
		
		feedbackEt = (EditText) findViewById(R.id.feedback_et);
		attentionTv = (TextView) findViewById(R.id.attention_tv_feedback);
		attentionTv.setOnClickListener(this);
		// setFlags sets the whole flag set of the paint to the underline flag alone, rather than
		// adding that flag to the others.
		attentionTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention_tv_feedback:
			clickChangeGZH();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		case R.id.btn_top_send:
			clickChangeSend();
			break;
		}
	}

	/**
	 * The suppression covers android.content.ClipboardManager, which the platform added in API
	 * level 11.
	 */
	@SuppressLint("NewApi")
	private void clickChangeGZH() {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		String clipdata = "weibianapp";
		// The copy happens before the dialog, so the text is on the clipboard whether the user
		// confirms or cancels.
		clipboardManager.setText(clipdata);
		feedBackDialogShow();
	}
	
	private void clickChangeSend() {
		reqSendFeedback();
	}

	/*反馈请求*/
	private void reqSendFeedback() {
		// The text is sent untrimmed and unchecked, so an empty box still produces a request.
		String content = feedbackEt.getText().toString();
		// Here the user comes from UserDB.getInstance, not from a newly built UserDB.
		String memid = UserDB.getInstance(this).getCateByLoginState(UserDB.LOGINED).getMemid();
		FeedBackRequest request = new FeedBackRequest();
		request.setMemid(memid);
		request.setContent(content);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			
			@Override
			public void doStuffWithIncorrectResult(String errorMsg,
					BaseHttpRequest hr) {
				// Every failure gets the same toast whatever errorMsg says, and the text stays in
				// the box.
				ToastUtils.shortToast(FeedBackActivity.this, "反馈提交失败");
			}
			
			@Override
			public void doStuffWithCorrectResult(Object result) {
				ToastUtils.shortToast(FeedBackActivity.this, "反馈成功，感谢您的反馈~");
				// The box is cleared only on success, so a second tap does not send the same text
				// again.
				feedbackEt.setText("");
			}
		});
	}

	private void feedBackDialogShow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setIcon(R.drawable.icon);
		 builder.setTitle("请选择");
		 builder.setMessage("微信号已复制，是否现在跳转到微信关注我们的微信号呢");
		 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
             @Override
            public void onClick(DialogInterface dialog, int which) {
            	try {
            		// getLaunchIntentForPackage returns null when no app with that package is
            		// installed. Any exception while starting the app is caught and shown as the
            		// install toast, and the dialog is dismissed in either case.
            		Intent intent = FeedBackActivity.this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            		FeedBackActivity.this.startActivity(intent);
            		
				} catch (Exception e) {
					ToastUtils.shortToast(FeedBackActivity.this, "您还没安装微信，请先安装微信哦");
				}
            	dialog.dismiss();
             }
         });
		 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
             @Override
            public void onClick(DialogInterface dialog, int which) {  
            	dialog.dismiss();
             }
         });
		 builder.show();
	}
}
