/*
 * Shows category tabs over a ViewPager of app pages, and toggles an overlay in which the
 * categories are edited. Categories come from CategoryDB under DEFUID when a user is logged in and
 * under SPECIALUID otherwise. initData builds the pager on creation, and clickAdd rebuilds it each
 * time the editor closes. The isrotate flag is shared by clickAdd, clickBack and the slide
 * animation's end listener, and is true while the editor is open. On every pause, the desktop
 * order stored for DEFUID is sent to the server.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.adapter.LightAppFragmentAdapter;
import com.albetor.adapter.PageFragmentAdapter;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.fragment.CategoryManaFragment;
import com.albetor.model.ApplistModel;
import com.albetor.model.Category;
import com.albetor.model.DeskObjModel;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.UpdateDeskRequest;
import com.albetor.response.AppCategoryResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.StringUtil;
import com.albetor.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认桌面
 * 
 * @ClassName: LightAppActivity.java
 */
@SuppressLint("NewApi")
public class LightAppActivity extends BaseActivity implements View.OnClickListener{

	public static final String KEY_OBJ = "LightAppActivity_obj";
	private TabPageIndicator tabpage;
	private ViewPager myviewpage;
	private LightAppFragmentAdapter adapter;
	private ArrayList<Category> listdata;
	private ImageView add;
	private RelativeLayout flayout;
	private CategoryManaFragment cateFragment;
	PageFragmentAdapter adapterpage;
	/**
	 * Only its emptiness is read in this class, in destoryBody; other code reaches it through
	 * getCollectlist.
	 */
	private List<DeskObjModel> collectlist = new ArrayList<DeskObjModel>();
	private Map<String, ArrayList<ApplistModel.AppModel>> mapdata = new HashMap<String, ArrayList<ApplistModel.AppModel>>();
	private LinearLayout cate_topcontnet;
	private AppCategoryResponse rsp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
		setContentView(R.layout.lightappactivity);

		// initView has to run first: initData ends in initViewPager, which uses the myviewpage and
		// tabpage views that initView looks up.
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计提供
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();

		// 友盟统计提供
		MobclickAgent.onPause(this);
		// Runs on every pause, not only when leaving, so the server order is resent each time the
		// screen goes to the background.
		destoryBody();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reqcode is also the request code of clickRight. A successful search result is handed
		// on to this activity's caller unchanged, and the screen closes.
		if(requestCode==PageFragmentAdapterN1.reqcode&&resultCode==Activity.RESULT_OK){
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	public List<DeskObjModel> getCollectlist() {
		return collectlist;
	}
	public Map<String, ArrayList<ApplistModel.AppModel>> getMapdata() {
		return mapdata;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_left:
			clickBack();
			break;
		case R.id.txt_left:
			clickBack();
			break;
		case R.id.img_right:
			clickRight();
			break;
		case R.id.add:
			clickAdd();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the same request code that onActivityResult checks, which ties the search result to
	 * this call.
	 */
	private void clickRight() {
		Intent intent = new Intent(LightAppActivity.this,
				SearchActivity.class);
		startActivityForResult(intent, PageFragmentAdapterN1.reqcode);
	}
	/**
	 * Sends the order of the desktop items saved for DEFUID to the server as a comma-separated
	 * list of their aid values. It only runs when collectlist is non-empty, but the ids themselves
	 * are read from DeskObjDB, not from collectlist.
	 */
	private void destoryBody(){
		if(!StringUtil.isNULLorEmpty(collectlist)){

			// Each id is prefixed with a comma and the first comma is cut off afterwards; e.g.
			// aids 3 and 7 give ",3,7", then "3,7".
			String mstr="";

			ArrayList<DeskObjModel> list = DeskObjDB.getInstance(LightAppActivity.this).getObj(AppConstants.DEFUID);

			for(DeskObjModel model :list){
				mstr+=","+model.getAid();
			}
			 mstr=mstr.substring(1);
			//更新服务器排序
			final UpdateDeskRequest request = new UpdateDeskRequest();
			request.setMemid(AppConstants.DEFUID);
			request.setAccess_token(AppConstants.DEFTOKEN);
			request.setDesktop(mstr);

			// The success callback does nothing and HIDDEN mode is requested, so the upload runs
			// without anything visible to the user.
			DialogTaskExcutor.executeTask(LightAppActivity.this, request, new DialogTaskExcutor.TaskResultPicker() {

				@Override
				public void doStuffWithCorrectResult(Object result) {


				}
			}, DialogTask.DialogMode.HIDDEN);
		}
	}
	
	/**
	 * True while the category editor overlay is open and the add icon is turned to 180 degrees;
	 * starts false.
	 */
	private boolean isrotate;
	/**
	 * When the editor is open, back closes it through clickAdd instead of closing the screen.
	 */
	private void clickBack() {
		if(isrotate){
			clickAdd();
		}else{
			finish();
		}
	}
	/**
	 * Each call flips between the pager and the category editor. It turns the add icon a half-turn
	 * and slides the overlay in or out over 500 ms. The end listener finishes swapping the views.
	 */
	private void clickAdd() {
		RotateAnimation animation;
		if(isrotate){
			animation=new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		}else{
			animation=new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		}
		// The flag is flipped here, so the isrotate check below and the one in the end listener
		// see the new state: true means the editor is opening.
		isrotate=!isrotate;
		add.setAnimation(animation);
		animation.setDuration(500);
		// fillAfter keeps the icon at its final angle, so it stays at 180 while the editor is open
		// and returns to 360 (upright) when it closes.
		animation.setFillAfter(true);
		add.startAnimation(animation);

		TranslateAnimation tanimation;
		if(isrotate){
			flayout.setVisibility(View.VISIBLE);
			cate_topcontnet.setVisibility(View.VISIBLE);
			tabpage.setVisibility(View.INVISIBLE);
			// A new editor fragment is built on each opening; the reference is kept so saveChannel
			// can be called on close.
			cateFragment=new CategoryManaFragment();
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.flayout, cateFragment).commit();
			
			// Slides the overlay down from one of its own heights above to its place.
			tanimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);  

		}else{
			tabpage.setVisibility(View.VISIBLE);
			cate_topcontnet.setVisibility(View.GONE);
			// This local hides the listdata field, which is left unchanged by the rebuild below.
			ArrayList<Category>listdata = null;
			// Called before the category list is read back below; cateFragment is null only if the
			// editor has never been opened.
			if(cateFragment!=null){
				cateFragment.saveChannel();
			}
			//更新viewpage
			if(AppUtil.getInstance(this).isLogin()){
			    
			    listdata = CategoryDB.getInstance(LightAppActivity.this).getCate(AppConstants.DEFUID);
			}else{
			    listdata = CategoryDB.getInstance(LightAppActivity.this).getCate(AppConstants.SPECIALUID);
			}
			initViewPager(listdata);
			// Slides the overlay up by its own height, out of view.
			tanimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);  
		}

		tanimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Reads isrotate when the animation ends, not when it started. Closing swaps the
				// editor for an empty Fragment and hides the overlay. Opening hides the pager.
				if(!isrotate){
					myviewpage.setVisibility(View.VISIBLE);
					getSupportFragmentManager().beginTransaction()
					.replace(R.id.flayout, new Fragment()).commit();
					flayout.setVisibility(View.GONE);
				}else{

					myviewpage.setVisibility(View.GONE);
					flayout.setVisibility(View.VISIBLE);

				}

			}
		});
		tanimation.setDuration(500);
		tanimation.setFillAfter(true);
		flayout.setAnimation(tanimation);
		flayout.startAnimation(tanimation);
		
	}
	
	/**
	 * 进行头部，展示Viewpage
	 */
	private void initView() {
		
		initNav();//设置头部返回按钮、搜索按钮与标题

		add = (ImageView) findViewById(R.id.add);
		add.setOnClickListener(this);
		cate_topcontnet=(LinearLayout)findViewById(R.id.cate_topcontnet);
	
		tabpage = (TabPageIndicator) findViewById(R.id.tabpage);

		myviewpage = (ViewPager) findViewById(R.id.myviewpage);
		flayout = (RelativeLayout) findViewById(R.id.flayout);
		// listdata is still null here because initData has not run yet; initViewPager replaces
		// this adapter.
		adapter = new LightAppFragmentAdapter(getSupportFragmentManager(), listdata);
	}
	private void initData() {
		listdata = new ArrayList<Category>();
		if(AppUtil.getInstance(this).isLogin()){
	        
	        listdata = CategoryDB.getInstance(LightAppActivity.this).getCate(AppConstants.DEFUID);
		}else{
            listdata = CategoryDB.getInstance(LightAppActivity.this).getCate(AppConstants.SPECIALUID);
		}
		initViewPager(listdata);
	}
	/**
	 * Builds a new adapter on each call; the list goes both to the constructor and to setList. It
	 * then binds the tab indicator to the pager and selects the first tab.
	 */
	private void initViewPager(ArrayList<Category> listdata) {

		adapter = new LightAppFragmentAdapter(getSupportFragmentManager(), listdata);
		adapter.setList(listdata);
		myviewpage.setAdapter(adapter);
		tabpage.setViewPager(myviewpage);
	
		tabpage.setCurrentItem(0);
		// Keeps the tab indicator on the page the user swipes to.
		myviewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				tabpage.setCurrentItem(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				Log.v("LightAppActivity","onPageScrollStateChanged     arg0:"+arg0);
			}
		});
	}
	/**
	 * Sets up the title bar: back and search icons both route their clicks to onClick, and the
	 * title text is fixed.
	 */
	private void initNav(){
		ImageView img_left=(ImageView)findViewById(R.id.img_left);
		img_left.setImageResource(R.drawable.app_back);
		img_left.setOnClickListener(this);
		
		ImageView img_right=(ImageView)findViewById(R.id.img_right);
		img_right.setImageResource(R.drawable.search_btn);
		img_right.setOnClickListener(this);
	
		
		
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("微边");
	}
	
}
