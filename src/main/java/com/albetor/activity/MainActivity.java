/*
 * Hosts the main screen: a sliding menu with a left menu and a right history panel around a
 * central frame that holds a MainFragment plus any web pages opened from it. A page comes back as
 * a result from another activity through onActivityResult, which rebuilds the desk and builds a
 * WebClientFragment. It tracks the page in map_his by link and, unless the flag is "1", records it
 * in WebDataDB and refreshes the history panel. map_his is the shared state: hideAll hides every
 * page in it before another page is added or shown, and it is cleared whenever the MainFragment is
 * replaced. onCreate also sets screen-derived grid sizes and starts the update check and two
 * background fetches.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.db.HotKeyDB;
import com.albetor.db.RemoveCodeDB;
import com.albetor.db.UserDB;
import com.albetor.db.WebDataDB;
import com.albetor.fragment.MainFragment;
import com.albetor.fragment.MenuLeftFragment;
import com.albetor.fragment.WebClientFragment;
import com.albetor.fragment.WebClientHistoryFragment;
import com.albetor.model.User;
import com.albetor.model.WebData;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.GetRemoveCodeRequest;
import com.albetor.request.HotKeyRequest;
import com.albetor.response.GetRemoveCodeResponse;
import com.albetor.response.HotKeyResponse;
import com.albetor.sliding.SlidingFragmentActivity;
import com.albetor.sliding.SlidingMenu;
import com.albetor.utils.DensityUtil;
import com.albetor.utils.JumpUtil;
import com.albetor.utils.LogUtil;
import com.albetor.utils.SystemBarTintManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("InlinedApi")
public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {

	private SlidingMenu sm;
	private Fragment leftMenuFragment;
	private WebClientHistoryFragment historyFragment;
	/**
	 * Set in initView before any transaction; every method here that commits fragment transactions
	 * depends on it, so none of them may run before onCreate.
	 */
	private FragmentManager fmana ;
	private FragmentTransaction ftrans; 
	/**
	 * The current desk fragment; replaced in onActivityResult and mainFragmentResume, and checked
	 * by onKeyDown for delete mode.
	 */
	private MainFragment mainfragment;
	/**
	 * Time of the last back press that showed the exit tip; it starts at 0, so the first press
	 * always shows the tip.
	 */
	private long mExitTime;
	
	//用户信息
	private User user;
	/**
	 * Stays null until addSpecialFragmet or showSpecialFragment runs, and willDelCache calls
	 * equals on it, so willDelCache needs a page to have been opened first.
	 */
	private String currlink;//保存当前widget的link
	
	/**
	 * One entry per open web page, keyed by link; opening the same link again replaces the entry.
	 * hideAll walks this map.
	 */
	private Map<String ,WebData> map_his=new HashMap<String, WebData>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on API 19 and up (above JELLY_BEAN_MR2) are the status and navigation bars made
		// translucent and tinted with one colour.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Window window = getWindow();  
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#2b3134")); 
		}
		
		int sw=AppConfigure.getInstantce(this).getScreenW();
		int sh=AppConfigure.getInstantce(this).getScreenH();
		// Grid sizes scale with the screen. For 720x1280 the top margin is 1280*193/797 = 309, the
		// left margin is (int)(720*0.158) = 113 and the icon width is 720*60/449 = 96. Multiplying
		// before dividing keeps the integer results from being cut down early.
		AppConstants.gridmartop=sh*193/797;
		AppConstants.gridmarleft=(int) (sw*0.158);
		AppConstants.gridimgw=sw*60/449;
		
		//友盟调试
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(false);
		//友盟升级
		uMengUpdate();
		// initView sets fmana, sm and historyFragment, which every later fragment step and
		// onActivityResult use.
		initView();

		reqRemoveCode();
		reqHotKey();//获取初始热搜数据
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);   
		 // Only reqcode with RESULT_OK is handled; data is read without a null check, so a
		 // caller must return an Intent.
		 if(requestCode == PageFragmentAdapterN1.reqcode && resultCode == RESULT_OK){ //返回结果成功
		        //回显数据  
			 // Replace also takes out open pages or puts the new desk over them, so they are
			 // hidden and dropped from the page cache; history opens them anew.
			 fmana.beginTransaction().replace(R.id.frame,mainfragment=new MainFragment()).commit();
			 hideAll();
			 clearMapHis();
			 String link = data.getStringExtra(PageFragmentAdapterN1.KEY_LINK);
			 String hasvedio = data.getStringExtra(PageFragmentAdapterN1.KEY_HASVEDIO);
			 String name=data.getStringExtra(PageFragmentAdapterN1.KEY_NAME);
			 String icon=data.getStringExtra(PageFragmentAdapterN1.KEY_ICON);
			 String aid=data.getStringExtra(PageFragmentAdapterN1.KEY_AID);
			 String isfollow=data.getStringExtra(PageFragmentAdapterN1.KEY_ISFOLLOW);
			 String flage=data.getStringExtra(PageFragmentAdapterN1.KEY_FLAGE);
			 
			 // Flag "1" also toggles the side menu; the page is still opened below.
			 if(!TextUtils.isEmpty(flage)&&flage.equals("1")){
				 sm.toggle();//切换侧边菜单
			 }
			 ResultBody(link,hasvedio,name,icon,aid,isfollow,flage);
		 }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// While the MainFragment is in delete mode, back only leaves that mode and is
			// consumed.
			if(mainfragment!=null&&mainfragment.isIsdel()){
				mainfragment.cancelDel();
				return true;
			}
			// Two back presses within 2000 ms exit. After a tip at t=4000, a press at t=5000
			// finishes, while one at t=6500 shows the tip again and restarts the window.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, getResources()
						.getString(R.string.tip_exit), Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();
				return true;
			} else {

				// The start flag is cleared and the analytics agent is told the process ends
				// before finish; the key then still goes on to super.onKeyDown.
				AppConfigure.getInstantce(this).putStart(false);
				MobclickAgent.onKillProcess(this);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			sm.toggle();
			break;

		default:
			break;
		}

	}
	
	boolean isExpandRight; //是否展开右侧
	/**
	 * 根据返回值判断调用
	 * */
	private void ResultBody(String link,String hasvedio,String name,String icon,String aid,String isfollow,String flage){
			noFragmentExec(link,hasvedio,name,icon,aid,isfollow,flage);
	}
	
	/**
	 * 打开返回的网页，并按需记录到历史中
	 * */
	private void noFragmentExec(String link,String hasvedio,String name,String icon,String aid,String isfollow,String flage){
		System.out.println("-------falge"+flage);
		// addtime is the current time in milliseconds as a string; userid is always
		// AppConstants.DEFUID.
		WebData wd=new WebData();
		wd.setAddtime(System.currentTimeMillis()+"");
		wd.setHasvideo(hasvedio);
		wd.setLink(link);
		wd.setName(name);
		wd.setIcon(icon);
		wd.setAid(aid);
		wd.setIsfollow(isfollow);
		wd.setUserid(AppConstants.DEFUID);
		Fragment f = new WebClientFragment(link,link,hasvedio,name,icon,aid,isfollow);
		wd.setF(f);
		// The page is added before it enters map_his, so the hideAll inside addSpecialFragmet
		// hides only the earlier pages, not this one.
		addSpecialFragmet(f,link);
		//在map_his中添加数据
		
		getMap_his().put(link, wd);
		if(TextUtils.isEmpty(flage)||!flage.equals("1")){//flag=1的做不清入历史记录
			initHistoryFragment();
			// Any stored row for this user and link is deleted before the insert, so each link
			// keeps one row, carrying the newest addtime.
			WebDataDB.getInstance(MainActivity.this).delSpecialLink(AppConstants.DEFUID,link);
			WebDataDB.getInstance(MainActivity.this).insert(wd);//添加进去
		}
		
	}
	
	/**
	 * 显示左侧的menu
	 * */
	public void showLeftMenu(){
		sm.showMenu();
	}
	
	public void showRightMenu(){
		initHistoryFragment();
		sm.showSecondaryMenu();
	}
	
	public void reSetLocaltion(){
		sm.toggle();
	}
	
	public boolean willDelCache(String link){
		// Returns true, after hiding every tracked page, only when link is the page last added or
		// shown; for any other link nothing changes.
		boolean willDel=false;
		
		if(currlink.equals(link)){//删除是当前的特殊Fragment
			this.hideAll();
			willDel=true;
		}
		return willDel;
	}
	
	/**
	 * 显示一个页面 首先将上一次的页面隐藏
	 * */
	public void showSpecialFragment(Fragment f,String link){
		// Records the page as current, hides all tracked pages, then shows f in its own
		// transaction; a null f leaves every page hidden. The history panel is refreshed either
		// way.
		currlink=link;
		hideAll();
		if(f!=null){
			ftrans=fmana.beginTransaction();
			JumpUtil.fragment_jump_in(ftrans);
			ftrans.show(f).commit();
		}
		
		initHistoryFragment();
	}
	
	/**
	 * 添加特殊页面到Fragment中
	 * */
	public void addSpecialFragmet(Fragment f,String link){
		// Adds f into R.id.frame on the back stack after hiding the tracked pages; the caller is
		// the one that enters f into map_his.
		currlink=link;
		hideAll();
		if(f!=null){
			ftrans=fmana.beginTransaction();
			JumpUtil.fragment_jump_in(ftrans);
			ftrans.add(R.id.frame, f);
			ftrans.addToBackStack(null);
			ftrans.commit();
		}
		JumpUtil.fragment_jump_in(fmana.beginTransaction());
		initHistoryFragment();
	}
	
	/**
	 * 隐藏所有的Fragment
	 * */
	public void hideAll(){
		// Commits one hide transaction per entry; an entry without a fragment is only logged with
		// its link.
		Iterator<String> iterator = map_his.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			WebData wd=map_his.get(key);
			if(wd.getF()!=null){
				fmana.beginTransaction().hide(wd.getF()).commit();
			}else{
				LogUtil.e(AppConstants.TAG, "hideAll"+"   fragment is null "+" and url is "+" "+key);
			}
			
		}
	}
	
	/**
	 * 初始化历史fragment
	 * */
	private void initHistoryFragment(){
		// historyFragment is created in initView, so this needs onCreate to have run.
		historyFragment.initData();
	}
	
	private void initView(){
		//第一步取本地的user数据
		user=UserDB.getInstance(this).getCateByLoginState(UserDB.LOGINED);
		
		initNav();
		fmana = this.getSupportFragmentManager();
		// The menu layouts are set (initSlidingMenu, setBehindContentView) before fragments are
		// put into R.id.menu_right_frame and R.id.id_left_menu_frame.
		initSlidingMenu();
		//第二步初始化Fragment
		setBehindContentView(R.layout.left_menu_frame);	
		fmana.beginTransaction().replace(R.id.frame,mainfragment=new MainFragment()).commit(); 
		historyFragment = new WebClientHistoryFragment();
		fmana.beginTransaction().replace(R.id.menu_right_frame, historyFragment).commit(); 
		leftMenuFragment = new MenuLeftFragment();
		fmana.beginTransaction().add(R.id.id_left_menu_frame, leftMenuFragment).commit();
		
	}
	
	
	//友盟升级
	private void uMengUpdate(){
		// With auto popup off, the listener decides: status 0 opens the update dialog, 3 shows a
		// timeout toast, and any other status does nothing.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
					break;
				case 3: // time out
					Toast.makeText(MainActivity.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
		// Set before update(this), so this check runs on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setRichNotification(true);
	}	
	
	/**
	 * 初始化侧边栏
	 */
	private void initSlidingMenu() {
		sm = getSlidingMenu();
		// The shadow is 15 dp converted to pixels for this screen.
		sm.setShadowWidth(DensityUtil.dip2px(this, 15));
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setFadeDegree(0.35f);
		// LEFT_RIGHT gives a left primary menu and a right secondary menu (R.layout.menu_right,
		// the history panel); with margin touch mode, a slide starts only from the screen edge.
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setSlidingEnabled(true);
		sm.setBehindWidthRes(R.dimen.left_menu_width);
		sm.setSecondaryMenu(R.layout.menu_right);
		sm.setSecondaryBehindWidthRes(R.dimen.right_menu_width);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
	}

	/**
	 * 顶部导航初始化
	 */
	private void initNav() {
		ImageView img_left = (ImageView) findViewById(R.id.img_left);
		img_left.setOnClickListener(this);
	}

	public Map<String, WebData> getMap_his() {
		return map_his;
	}

	public void setMap_his(Map<String, WebData> map_his) {
		// Swaps the map that hideAll walks; pages held only in the old map are no longer hidden by
		// it.
		this.map_his = map_his;
	}
	
	public void clearMapHis(){
		map_his.clear();
	}


	private void reqRemoveCode() {
		GetRemoveCodeRequest request = new GetRemoveCodeRequest();
		DialogTaskExcutor.executeTask(MainActivity.this,
			request,
			new DialogTaskExcutor.TaskResultPicker() {
				@Override
				public void doStuffWithCorrectResult(Object result) {
					// On success the script from the response goes to AppConstants.REMOVECODE and
					// replaces the stored copy: the table is emptied before the insert, so it
					// holds only the latest data. HIDDEN mode shows no dialog.
					GetRemoveCodeResponse rsp=(GetRemoveCodeResponse) result;
					AppConstants.REMOVECODE=rsp.getData().getJs();
					RemoveCodeDB.getInstance(MainActivity.this).del();
					RemoveCodeDB.getInstance(MainActivity.this).insert(rsp.getData());
				}
			}, DialogTask.DialogMode.HIDDEN);
	}
	
	//获取热搜词
		private void reqHotKey(){
			HotKeyRequest request = new HotKeyRequest();
			DialogTaskExcutor.executeTask(this, 
					request, 
					new DialogTaskExcutor.TaskResultPicker() {
						@Override
						public void doStuffWithCorrectResult(Object result) {
							// Same replace pattern for hot search words: clear the table, then
							// insert the new data, with no dialog.
							HotKeyResponse rsp=(HotKeyResponse)result;
							HotKeyDB.getInstance(MainActivity.this).del();
							HotKeyDB.getInstance(MainActivity.this).insert(rsp.getData());
						}
					}, DialogTask.DialogMode.HIDDEN);
		}
	
	public void mainFragmentResume(){
		// As in onActivityResult, the pages the replace leaves are hidden and dropped from the cache.
		fmana.beginTransaction().replace(R.id.frame,mainfragment=new MainFragment()).commit(); 
		hideAll();
		clearMapHis();
	}
}
