/*
 * Shows the first-run screen, where a user picks content categories from a grid. On creation it
 * fetches the server's default category and its category list. It appends them, in that order, to
 * the list the adapter displays, each marked "false". The start button stores the chosen
 * categories in CategoryDB for the logged-in member and sends their ids to the server as one
 * comma-separated string. The screen closes once the server accepts. Both requests share the
 * userDB field, which onStop closes.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.adapter.FirstLoginAdapter;
import com.albetor.db.CategoryDB;
import com.albetor.db.UserDB;
import com.albetor.model.Category;
import com.albetor.model.ClassifyModel;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.AppCategoryRequest;
import com.albetor.request.SaveMyCategoryRequest;
import com.albetor.response.AppCategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Method 第一次安装app界面
 */
public class FirstLoginActivity extends BaseActivity implements View.OnClickListener{
	private GridView typeGridView;
	private FirstLoginAdapter adapter;
	private Button startBtn;
	/**
	 * Backing list shared with the grid adapter; index 0 holds the default category, which
	 * reqClassify adds first. Each state is the string "true" or "false" and is compared with
	 * equals.
	 */
	private List<ClassifyModel> list;
	private UserDB userDB;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.first_login);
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
	
	/**
	 * Closes the UserDB opened by the request methods. They assign a new one to this field each
	 * time, and reqSaveClassify closes the one before.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (userDB != null) {
			userDB.closeDb();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_btn:
			clickchangeStart();
			break;
		}
	}
	
	private void initView() {
		typeGridView = (GridView) findViewById(R.id.first_gv);
		list = new ArrayList<ClassifyModel>();
		adapter = new FirstLoginAdapter(this, list);
		typeGridView.setAdapter(adapter);
		reqClassify();
		
		startBtn = (Button) findViewById(R.id.start_btn);
		startBtn.setOnClickListener(this);
	}
	
	private void clickchangeStart() {
		reqSaveClassify();
	}

	/*第一次向后台获取获取分类信息*/
	private void reqClassify() {
		userDB = new UserDB(this);
		String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		String access_token = userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		AppCategoryRequest request = new AppCategoryRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				// The default category is added before any entry of clist, which gives it index 0,
				// as reqSaveClassify expects.
				AppCategoryResponse appres = (AppCategoryResponse) result;
				 String name = appres.getData().getDefault_cat().getName();
				 String state = "false";
				 String clid = appres.getData().getDefault_cat().getCid();
				 ClassifyModel model = new ClassifyModel(name, state, clid);
				 FirstLoginActivity.this.list.add(model);
				 adapter.notifyDataSetChanged();
				 
				
				for (int i = 0; i < appres.getData().getClist().size(); i++) {
					name = appres.getData().getClist().get(i).getName();
					state = "false";
					clid = appres.getData().getClist().get(i).getCid();
					model = new ClassifyModel(name, state, clid);
					FirstLoginActivity.this.list.add(model);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/*向后台提交用户选择的分类信息*/
	
	private void reqSaveClassify() {
		// Closes the UserDB left by reqClassify or by an earlier save before replacing it, so only
		// the newest one stays in the field.
		if (userDB != null) {
			userDB.closeDb();
		}
		userDB = new UserDB(this);
		String access_token = userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		
		//将用户选择的分类直接插入数据库
		for (int i=0;i<list.size();i++) {
			if (list.get(i).getState().equals("true")) {
				CategoryDB.getInstance(this).delCateByCateid(list.get(i).getClid());
				Category category = new Category();
				category.setUserid(memid);
				category.setCid(list.get(i).getClid());
				category.setName(list.get(i).getName());
				CategoryDB.getInstance(this).insert(category);
			}
		}
		
		StringBuffer cats = new StringBuffer();
		// the default category is always stored, even when not selected; an empty list (categories
		// not loaded) stores none
		if (!list.isEmpty() && list.get(0).getState().equals("false")) {
			CategoryDB.getInstance(this).delCateByCateid(list.get(0).getClid());
			Category category = new Category();
			category.setUserid(memid);
			category.setCid(list.get(0).getClid());
			category.setName(list.get(0).getName());
			CategoryDB.getInstance(this).insert(category);
		}
		
		// Worked example: states false, true, false, true for ids c0 to c3 store c1, c3 and c0
		// locally, but cats becomes "c1,c3". The default is sent only when it was selected.
		for (int i=0;i<list.size();i++) {
			if (list.get(i).getState().equals("true")) {
				// A comma is added only when cats already holds an id, so none comes before the
				// first id or after the last. With no selection, cats is an empty string.
				if (!TextUtils.isEmpty(cats) ) {
					cats.append(",");
				}
				cats.append(list.get(i).getClid());
			}
		}
		
		SaveMyCategoryRequest request = new SaveMyCategoryRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		request.setCats(cats.toString());
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			
			@Override
			public void doStuffWithCorrectResult(Object result) {
				// Only the success case is overridden here; the screen closes once the server
				// accepts the selection.
				FirstLoginActivity.this.finish();
			}
		});
	}
}
