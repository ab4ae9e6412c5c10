/*
 * Shows the logged-in member's card bag as a list and opens a chosen entry in a second screen.
 * onCreate builds the views and an empty list bound to the adapter, then sends a network request
 * with the access token and member id read from the local user database. The success callback
 * appends the returned items to that same list, so the adapter shows them once notified. Tapping a
 * row passes that item's content string to MybagContentActivity, and the database helper opened
 * for the request is closed in onStop.
 */
package com.albetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.adapter.MybagAdapter;
import com.albetor.db.UserDB;
import com.albetor.model.MybagModel;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.net.DialogTaskExcutor.TaskResultPicker;
import com.albetor.request.MybagRequest;
import com.albetor.response.MybagResponse;
import com.albetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MybagActivity extends BaseActivity implements OnClickListener {

	private TextView titleTv;
	private Button backBtn;	
	private ListView mybagLv;
	private MybagAdapter adapter;
	/**
	 * The adapter holds this same instance, so items added in the request callback appear after
	 * notifyDataSetChanged without setting a new adapter.
	 */
	private List<MybagModel> list;
	/**
	 * Created only in rqeMybag and closed in onStop, so it stays null until the request is
	 * prepared.
	 */
	private UserDB userDB;
	private LinearLayout noListLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_cardbag);
		initView();
		// Must run after initView, because the callback writes into the list, adapter and both
		// views that initView creates.
		rqeMybag();
	}
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        // Reports the session resume to the analytics agent, paired with the onPause call
	        // below.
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
		// The null check covers the case where rqeMybag never got to create the helper.
		if(userDB != null){
			userDB.closeDb();
		}
		
	}
	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("我的卡包");
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		noListLayout =(LinearLayout) findViewById(R.id.default_layout_mybag);
		mybagLv = (ListView) findViewById(R.id.mybag_lv);
		list = new ArrayList<MybagModel>();
		adapter = new MybagAdapter(this,list);
		mybagLv.setAdapter(adapter);
		mybagLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(MybagActivity.this,MybagContentActivity.class);
				// position indexes the list directly, and the list keeps response order, so
				// tapping the third row sends the content of data item 2.
				intent.putExtra(Constans.CONTENT, list.get(position).getContent());
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			finish();
			break;
		
		}
	}
	
	private void rqeMybag(){
		userDB = new UserDB(this);
		// Both values come from the record stored in the logged-in state, which is looked up once
		// for each value.
		String access_token = userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		MybagRequest request = new MybagRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		DialogTaskExcutor.executeTask(this, request,
				new TaskResultPicker() {
					
					@Override
					public void doStuffWithCorrectResult(Object result) {
						MybagResponse response = (MybagResponse)result;
						// show the placeholder layout instead of the list when there are no cards
						if(response.getData().size() > 0){
							mybagLv.setVisibility(View.VISIBLE);
							noListLayout.setVisibility(View.GONE);
						}else{
							noListLayout.setVisibility(View.VISIBLE);
							mybagLv.setVisibility(View.GONE);
						}
						// Items are appended to whatever the list already holds rather than
						// replacing it, and the adapter is notified as each one is added.
						for(int i = 0; i < response.getData().size(); i++){
							list.add(response.getData().get(i));
							adapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void doStuffWithIncorrectResult(String errorMsg,
							BaseHttpRequest request) {
						// A toast appears only when errorMsg is empty; any non-empty error message
						// gets no UI here.
						if(errorMsg.equals("")){
							ToastUtils.shortToast(MybagActivity.this, "微边与服务器失联了");
						}
						
					}
				});
		
	}
}
