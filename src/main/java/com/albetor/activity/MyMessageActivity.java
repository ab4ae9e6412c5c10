/*
 * Lists the logged-in user's messages and opens one in MessageContentActivity when tapped.
 * initView reads the token and member id once from the stored logged-in user. Every onResume and
 * every pull refresh then calls reqMessage, which replaces the list contents with the server's
 * list. isOnfresh picks the dialog mode for a single request, and onLoad stops the refresh and
 * load-more headers and stamps the refresh time.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.adapter.MessageAdapter;
import com.albetor.db.UserDB;
import com.albetor.model.MessageModel;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.MessageRequest;
import com.albetor.response.MessageResponse;
import com.albetor.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener {

	private TextView titleTv;
	private Button backBtn;
	private XListView xListView;
	private List<MessageModel> list;
	private MessageAdapter adapter;
	private Handler mHandler;
	private String access_token;
	private String memid;
	private boolean isOnfresh=false;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.my_message);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		reqMessage();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		UserDB userDB=new UserDB(this);
		// Read once here and reused by every later request; a logged-in user must be stored when
		// the screen opens.
		access_token=userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		memid=userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		
		titleTv=(TextView)findViewById(R.id.tv_top_title);
		titleTv.setText("我的消息");
		backBtn=(Button)findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		xListView=(XListView)findViewById(R.id.mymessage_xListView);
		list = new ArrayList<MessageModel>();
		adapter = new MessageAdapter(MyMessageActivity.this, list);
		xListView.setAdapter(adapter);
		xListView.setPullLoadEnable(true);
		// This second call sets the final state: load more is off and only pull refresh is active.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		mHandler = new Handler();
		isOnfresh=false;
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent=new Intent(MyMessageActivity.this, MessageContentActivity.class);
				// Tapped positions are one ahead of list indexes: position 1 opens list.get(0),
				// passing its content and mid as extras.
				intent.putExtra(Constans.MESSAGE_CONTENT, list.get(arg2-1).getContent());
				intent.putExtra(Constans.MESSAGE_MID, list.get(arg2-1).getMid());
				startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 消息请求
	 */
	private void reqMessage(){
		MessageRequest request = new MessageRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		DialogTask.DialogMode dialog;
		// A pull refresh runs its request without a dialog, since the refresh header already shows
		// progress.
		if(isOnfresh){
			dialog=DialogTask.DialogMode.HIDDEN;
		}else{
			dialog=DialogTask.DialogMode.NO_TEXT;
		}
		DialogTaskExcutor.executeTask(MyMessageActivity.this,
				request,
				new DialogTaskExcutor.TaskResultPicker() {
					@Override
					public void doStuffWithCorrectResult(Object result) {
						MessageResponse msgResponse=(MessageResponse)result;
						// Clears and notifies before refilling, so an empty response leaves an
						// empty list; rows are added in response order.
						list.clear();
						adapter.notifyDataSetChanged();
						for (int i = 0; i < msgResponse.getData().getList().size(); i++) {
							MessageModel messageModel = msgResponse.getData().getList().get(i);
							list.add(messageModel);
							adapter.notifyDataSetChanged();
						}
					}
				},dialog);
	}
	
	/**
	 * 获取当前的日期
	 */
	 @SuppressLint("SimpleDateFormat")
	public static String getStringToday() {
		Date currentTime = new Date();
		// Formats the current local time as year-month-day hours:minutes:seconds on a 24-hour
		// clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	 /* 下拉刷新时调用接口方法 */
	 @Override
	 public void onRefresh() {
		 // reqMessage reads the flag before it starts the task, so setting it only around the call
		 // is enough.
		 isOnfresh = true;
		 reqMessage();
		 // Only this request runs hidden; later loads show the dialog again.
		 isOnfresh = false;
		 // onLoad runs right after the request starts, not when its result arrives.
		 onLoad();
	 }

	 /* 下拉加载更多时调用接口方法 */
	 @Override
	 public void onLoadMore() {}

	 private void onLoad() {
		 // Stops both the header and the footer, then stamps the refresh label with the current
		 // time.
		 xListView.stopRefresh();
		 xListView.stopLoadMore();
		 xListView.setRefreshTime(getStringToday());
	 }
}
