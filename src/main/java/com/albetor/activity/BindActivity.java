/*
 * Shows the signed-in member's bindings for phone, Weibo, WeChat and QQ as a four-row list and
 * lets the user bind or unbind each one. onCreate builds the empty list and adapter, then fetches
 * the binding states from the server, and handler turns the reply into rows on the main thread.
 * Tapping an unbound social row starts the social SDK's OAuth login, then getUserInfo reads the
 * profile and reqThirdBindLogin sends it to the server. Tapping a bound row asks for confirmation
 * and calls reqUnBindLogin. Both requests report back to handler1 with the row index and the new
 * state, "1" for bound or "0" for unbound.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.adapter.BindAdapter;
import com.albetor.db.UserDB;
import com.albetor.model.BindModel;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.BindRequest;
import com.albetor.request.ThirdBindRequest;
import com.albetor.request.UnBindRequest;
import com.albetor.response.BindingResponse;
import com.albetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账号绑定
 */
public class BindActivity extends BaseActivity implements View.OnClickListener {
	
	private Button backBtn; 
	private TextView titleTv;
	
	private ListView bindlListView;
	
	private List<BindModel> list;
	private BindAdapter adapter;
	/**
	 * Parallel arrays indexed by row: iconId[i], names[i] and states[i] together make row i, so
	 * their order fixes the list order and the row positions that handler1 relies on.
	 */
	private int[] iconId = {R.drawable.settings_phone,  R.drawable.settings_sina,R.drawable.settings_wechat,R.drawable.settings_qq};
	private String[] names = {"手机绑定", "微博绑定", "微信绑定","QQ绑定" };
	/**
	 * Filled from the server reply in rqeObtainBind; the click handler treats "0" as unbound and
	 * any other non-empty value as bound.
	 */
	private String [] states = new String[4];
	
	/**
	 * Platform key of the login in progress ("weibo", "weixin" or "qq"), set when an unbound row
	 * is tapped. The auth and profile callbacks read it to choose fields and the login_type sent
	 * to the server.
	 */
	private String platforms = "";
	/**
	 * Set by the OAuth callback, with userName and profileURL set by the profile callback, then
	 * all three are passed together to reqThirdBindLogin.
	 */
	private String openid;
	private String userName;
	private String profileURL;
	
	/**
	 * Social SDK controller shared by configPlatforms, login, getUserInfo and onActivityResult;
	 * SSO handlers registered on its config are looked up again by request code in
	 * onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.bind);
    	// initView must run first because it creates list and adapter, which the reply handler
    	// fills.
    	initView();
    	rqeObtainBind();
    }
    
    @Override
	public void onResume() {
		super.onResume();
		UserDB db = new UserDB(this);
		String mobile = db.getCateByLoginState(UserDB.LOGINED).getMobile();
		// Marks the phone row bound once a mobile number is stored locally, for example after
		// returning from the phone binding screen; "-" counts as no number. The size check skips
		// this while the server reply has not yet built the rows, as on the first resume after
		// onCreate.
		if(!TextUtils.isEmpty(mobile) && !mobile.equals("-") && list.size() > 0 ){
			list.get(0).setBind("1");
			adapter.notifyDataSetChanged();
		}
		//友盟统计
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    
    private void initView() {
    	backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("账号绑定");
		
		list = new ArrayList<BindModel>();
		bindlListView = (ListView) findViewById(R.id.bind_lv);
		adapter = new BindAdapter(BindActivity.this, list);
		bindlListView.setAdapter(adapter);
		
		bindlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are identified by their label rather than by position; a row with a missing
				// label or state ignores the tap.
				final BindModel model = list.get(position);
				String name = model.getName(); 
				String state = model.getBind();
				if(TextUtils.isEmpty(state) || TextUtils.isEmpty(name) )
					return;
				if(name.equals(names[0]) ){
					// State "0" opens the phone binding screen; any other state only shows a
					// notice, because the phone number cannot be unbound from this screen.
					if (state.equals("0")) {
						Intent intent = new Intent(BindActivity.this,
								BindMobileActivity.class);
						intent.putExtra(Constans.BIND_FLAGE, Constans.BIND_FLAGE);
						startActivity(intent);
					} else{
						showDiaLogwarn();
					}
				} else if(name.equals(names[1]) ){
					if(state.equals("0")){
						// platforms records which login is in progress so the later auth and
						// profile callbacks can pick the right fields.
						login(SHARE_MEDIA.SINA);	
						platforms = "weibo";
					}else{
						showDiaLog("weibo", position);
					}
				} else if(name.equals(names[2])) {
					if(state.equals("0")){
						login(SHARE_MEDIA.WEIXIN);
						platforms = "weixin"; 
					}else{
						showDiaLog("weixin", position);
					}
				} else if(name.equals(names[3])){
					if(state.equals("0")){
						login(SHARE_MEDIA.QQ);
						platforms = "qq";
					}else{
						showDiaLog("qq", position);
					}
				}
			} 
		});
		
		// Registers the Sina, QQ and WeChat handlers once per activity so later logins can reach
		// those platforms.
		configPlatforms();

	}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			this.finish();
			break;
		default:break;
		}
	}
	private void showDiaLogwarn(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("微边小提示");
		builder.setMessage("手机号暂时不能解除绑定，但是您可以在前一界面，点击手机->更换手机号码");
		builder.setNeutralButton("知道了", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

    /**
     * Confirms unbinding. plam is the server's login_type key, mapped here to the display name in
     * the message, and position is the row index that handler1 updates on success.
     */
    private  void showDiaLog(final String plam,final int position){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("解除绑定");
		String msgPlam = null;
		if(plam.equals("qq")){
			msgPlam = "QQ";
		}else if(plam.equals("weixin")){
			msgPlam = "微信";
		}else if(plam.equals("weibo")){
			msgPlam = "微博";
		}
		builder.setMessage("是否解除" + msgPlam + "绑定");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				reqUnBindLogin(plam,position);
				dialog.dismiss();
			}
		});
		builder.show();
    }
    
	private void rqeObtainBind() {
		UserDB db = new UserDB(this);
		// Both credentials come from the locally stored record in the LOGINED state; the bind and
		// unbind requests repeat the same lookup.
		String access_token = db.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid = db.getCateByLoginState(UserDB.LOGINED).getMemid();
		BindRequest request = new BindRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);

		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {

				BindingResponse respObj = (BindingResponse) result;

				states[0] = respObj.getData().getBindding().getMobile(); // 手机
				states[1] = respObj.getData().getBindding().getWeibo(); // 微博
				states[2] = respObj.getData().getBindding().getWeixin(); // 微信
				states[3] = respObj.getData().getBindding().getQq(); // qq
				 
				// Rows are built in handler, after all four states have been copied, so
				// handleMessage sees a complete set.
				handler.sendEmptyMessage(0);
			}
		});

	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				for (int i = 0; i < names.length; i++) {
					// Adds one row per label, so each reply appends four rows. rqeObtainBind runs
					// only from onCreate, so the list is filled once per activity instance.
					BindModel model = new BindModel(iconId[i], names[i], states[i]);
					list.add(model);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加QQ平台
		addQQQZonePlatform();
		// 添加微信平台
		addWXPlatform();
	}
	
	private void login(final SHARE_MEDIA platform) {
		mController.doOauthVerify(BindActivity.this, platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(BindActivity.this, "正在连接，请稍等...",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(BindActivity.this, "授权失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// All three platforms keep the uid from the auth result, and QQ also keeps
						// profileURL. The profile request runs only when a uid came back.
						if (platforms == "qq") {
							openid = value.getString("uid");
							profileURL = value.getString("profileURL");
						} else if (platforms == "weixin") {
							openid = value.getString("uid");

						} else if (platforms == "weibo") {
							openid = value.getString("uid");
						}
						if (!TextUtils.isEmpty(openid)) {
							getUserInfo(platform);
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(BindActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(BindActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					// 获取数据信息
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (info != null) {
							// profileURL is reset first so a value from the auth step does not
							// carry over. Each platform's profile map uses its own keys for
							// nickname and avatar.
							profileURL = "";
							if (platforms == "qq") {
								userName = info.get("screen_name").toString();
								profileURL = info.get("profile_image_url")
										.toString();
							}
							if (platforms == "weixin") {
								userName = info.get("nickname").toString();
								profileURL = info.get("headimgurl").toString();
							}
							if (platforms == "weibo") {
								userName = info.get("screen_name").toString();
								profileURL = info.get("profile_image_url")
										.toString();
							}

							// The last argument is the row index of the platform in names (1, 2 or
							// 3), which handler1 uses to mark that row bound.
							if(platforms.equals("weibo")){
								reqThirdBindLogin(platforms, userName,profileURL, openid ,1);
							}else if(platforms.equals("weixin"))	{
								reqThirdBindLogin(platforms, userName,profileURL, openid ,2);
							}else if(platforms.equals("qq"))	{
								reqThirdBindLogin(platforms, userName,profileURL, openid ,3);
							}
							
							
						}
					}

				});
	}

	/**
	 * 授权或分享回调
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of an SSO login screen to the handler registered for this request code
		// so the SDK can finish the authorization.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	/**
	 * 添加QQ平台
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(BindActivity.this,
				appId, appKey);
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加微信平台
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.showCompressToast(true);
	}
	
	//绑定
	private void reqThirdBindLogin(String login_type, String nickname, String headimg, String openid,final int position){
		UserDB db = new UserDB(this);
		String access_token = db.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid = db.getCateByLoginState(UserDB.LOGINED).getMemid();
		
		ThirdBindRequest request = new ThirdBindRequest();
		request.setLogin_type(login_type);
		request.setNickname(nickname);
		request.setHeadimg(headimg);
		request.setOpenid(openid);
		request.setAccess_token(access_token);
		request.setMemid(memid);
		DialogTaskExcutor.executeTask(this, request,
				new DialogTaskExcutor.TaskResultPicker() {


					@Override
					public void doStuffWithCorrectResult(Object result) {
						ToastUtils.longToast(BindActivity.this, "绑定成功！");
						Message msg = Message.obtain();
						msg.what = position;
						msg.obj = "1";
						handler1.sendMessage(msg);
					}
					
					@Override
					public void doStuffWithIncorrectResult(String errorMsg,
							BaseHttpRequest request) {
						if(errorMsg.equals("Cannot remove the last binding")){
							showDialogHint();
						}else if(errorMsg.equals("has binded")) {
							ToastUtils.shortToast(BindActivity.this, "已经被绑定！");
						}else if(errorMsg.equals("no bind")) {
							ToastUtils.shortToast(BindActivity.this, "没有绑定！");
						}
					}
				});
	}
	//解绑
		private void reqUnBindLogin(String login_type,final int position) {
			UserDB db = new UserDB(this);
			String access_token = db.getCateByLoginState(UserDB.LOGINED).getAccess_token();
			String memid = db.getCateByLoginState(UserDB.LOGINED).getMemid();
			UnBindRequest request = new UnBindRequest();
			request.setLogin_type(login_type);
			request.setAccess_token(access_token);
			request.setMemid(memid);
			DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
				@Override
				public void doStuffWithCorrectResult(Object result) {
					ToastUtils.longToast(BindActivity.this, "解绑成功!");
					Message msg = Message.obtain();
					msg.what = position;
					msg.obj = "0";
					handler1.sendMessage(msg);
				}
				
				@Override
				public void doStuffWithIncorrectResult(String errorMsg,
						BaseHttpRequest request) {
					System.out.println("--------" +errorMsg);
					if(errorMsg.equals("Cannot remove the last binding")){
						showDialogHint();
					}else if(errorMsg.equals("has binded")) {
						ToastUtils.shortToast(BindActivity.this, "已经被绑定！");
					}else if(errorMsg.equals("no bind")) {
						ToastUtils.shortToast(BindActivity.this, "没有绑定！");
					}
				}
			});
		}
		@SuppressLint("HandlerLeak")
		private Handler handler1 = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// msg.what is the row index and msg.obj the new bind state. Only rows 1 to 3 are
				// handled here; the phone row at index 0 is updated in onResume instead.
				String state = msg.obj
						.toString();
				
				switch (msg.what) {
				case 1:
					list.get(1).setBind(
							state);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					list.get(2).setBind(
							state);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					list.get(3).setBind(
							state);
					adapter.notifyDataSetChanged();
					break;
				
				default:
					break;
				}
			}
		};
		
		private void showDialogHint() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("微边小提示");
			builder.setMessage("最后一个账户不能解绑，如需解绑，请先绑定手机号");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
}
