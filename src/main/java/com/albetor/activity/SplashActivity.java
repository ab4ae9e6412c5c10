/*
 * Startup screen that, from onCreate, starts three things. The first is a handler message delayed
 * by one second, which navigates onward. The second restores any logged-in user into AppConstants
 * and fetches that user's desk. The third fetches light-app categories. The network callbacks seed
 * DeskObjDB and CategoryDB. The call order matters, because startBody sets DEFUID and DEFTOKEN
 * before reqLightAppList reads them. The guide screen opens only on the first launch, tracked by
 * the isfirst preference.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.albetor.AppConstants;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.UserDB;
import com.albetor.model.Category;
import com.albetor.model.DeskObjModel;
import com.albetor.model.User;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.AppCategoryRequest;
import com.albetor.request.DeskRequest;
import com.albetor.request.ObtainUserInfoRequest;
import com.albetor.response.AppCategoryResponse;
import com.albetor.response.DeskResponse;
import com.albetor.response.ObtainUserinforResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.JumpUtil;
import com.albetor.utils.SharedPreferencesUtil;
import com.albetor.utils.StringUtil;
import com.albetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * 启动页
 */
public class SplashActivity extends BaseActivity {
	/**
	 * Preference key. When it is absent, LoadMainUI reads it as true.
	 */
	private String isFirst = "isfirst";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.start);
		handler.sendEmptyMessageDelayed(0, 1000);
		// Must come before reqLightAppList, which sends DEFUID and DEFTOKEN and decides on them.
		// Without a logged-in user, those constants keep whatever values AppConstants already
		// holds.
		startBody();
		reqLightAppList();
	}

	// Leaving before the second is up (back) cancels the delayed navigation.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}

	private void startBody() {
		User user = UserDB.getInstance(this).getCateByLoginState(UserDB.LOGINED);
		// A missing user, or one with a blank memid, counts as logged out. The desk is then
		// fetched under the shared id AppConstants.SPECIALUID with an empty token.
		if (user == null || StringUtil.isNullWithTrim(user.getMemid())) {
			reqDesk(AppConstants.SPECIALUID, "");
		} else {
			AppConstants.DEFUID = user.getMemid();
			AppConstants.DEFTOKEN = user.getAccess_token();
			// The profile and desk requests are independent and may finish in either order.
			autoUserinfo(user.getMemid(), user.getAccess_token());
			reqDesk(user.getMemid(), user.getAccess_token());
		}
	}

	/**
	 * 每次开户自动获取用户信息
	 * 
	 * @param memid
	 * @param access_token
	 */
	private void autoUserinfo(String memid, String access_token) {
		ObtainUserInfoRequest request = new ObtainUserInfoRequest();
		request.setMemid(memid);
		request.setAccess_token(access_token);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				ObtainUserinforResponse userRes = (ObtainUserinforResponse) result;
				String nickname = userRes.getData().getNickname();
				String headimg = userRes.getData().getHeadimg();
				String gender = userRes.getData().getGender();
				String birthday = userRes.getData().getBirthday();
				String mobile = userRes.getData().getMobile();
				String memid = userRes.getData().getMemid();
				// The rebuilt User carries the profile fields, memid and LOGINED, but no
				// access_token is set on it.
				User user = new User();
				user.setBirthday(birthday);
				user.setMemid(memid);
				user.setNickname(nickname);
				user.setHeadimg(headimg);
				user.setGender(gender);
				user.setMobile(mobile);
				user.setIslogin(UserDB.LOGINED);
				UserDB.getInstance(SplashActivity.this).updateUser(user);
			}

			@Override
			public void doStuffWithIncorrectResult(String errorMsg,
					BaseHttpRequest request) {
			}

			@Override
			public void doStuffWithNoResult() {
				super.doStuffWithNoResult();
			}
		}, DialogTask.DialogMode.HIDDEN);

	}

	/**
	 * 获取桌面列表
	 * 
	 */
	private void reqDesk(final String userid, String access_token) {
		DeskRequest request = new DeskRequest();
		request.setMemid(userid);
		request.setAccess_token(access_token);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				DeskResponse rsp = (DeskResponse) result;
				// Data holds a list of desk lists, and only the first desk is kept. A null or
				// empty response leaves the stored desk unchanged.
				if (rsp != null && rsp.getData() != null
						&& rsp.getData().getList().size() > 0) {
					// needSave is true on this path, so the branch in correctDesk depends only on
					// the list and the login state.
					correctDesk(rsp.getData().getList().get(0), true, userid);
				}

			}

			@Override
			public void doStuffWithIncorrectResult(String errorMsg,
					BaseHttpRequest request) {
				super.doStuffWithIncorrectResult(errorMsg, request);
			}

			@Override
			public void onError(Integer errorCode) {
				super.onError(errorCode);
			}
		}, DialogTask.DialogMode.HIDDEN);
	}

	private void correctDesk(ArrayList<DeskObjModel> listdata,
			boolean needSave, String userid) {
		if (!StringUtil.isNULLorEmpty(listdata) && needSave) {
			// A logged-in user's saved desk is always replaced. In the logged-out case, the shared
			// SPECIALUID desk is seeded only once, while it is still empty, so local changes
			// survive later launches.
			if (AppUtil.getInstance(this).isLogin()) {
				DeskObjDB.getInstance(this).delSpecialUserid(userid);
				for (DeskObjModel model : listdata) {
					model.setUserid(userid);
				}
				// The response list is reversed in place before insertion. For example, a server
				// order of A, B, C is inserted as C, B, A.
				Collections.reverse(listdata);
				DeskObjDB.getInstance(this).insert(listdata);
			} else {
				if (StringUtil.isNULLorEmpty(DeskObjDB.getInstance(this)
						.getObj(AppConstants.SPECIALUID))) {
					DeskObjDB.getInstance(this).delSpecialUserid(userid);
					for (DeskObjModel model : listdata) {
						model.setUserid(userid);
					}
					Collections.reverse(listdata);
					DeskObjDB.getInstance(this).insert(listdata);
				}
			}
		}
	}

	/**
	 * 获取轻应用列表
	 */
	private void reqLightAppList() {
		AppCategoryRequest request = new AppCategoryRequest();
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				AppCategoryResponse rsp = (AppCategoryResponse) result;
				// Here, being logged in is decided only by DEFUID being non-blank.
				if (!StringUtil.isNullWithTrim(AppConstants.DEFUID)) {
					havLoginBody(rsp);
				} else {
					noLoginBody(rsp);
				}
			}

			@Override
			public void doStuffWithIncorrectResult(String errorMsg,
					BaseHttpRequest request) {
				super.doStuffWithIncorrectResult(errorMsg, request);
			}

			@Override
			public void doStuffWithNoResult() {
				super.doStuffWithNoResult();
				ToastUtils.shortToast(SplashActivity.this,
						"doStuffWithNoResult");
			}

			@Override
			public void onError(Integer errorCode) {
				super.onError(errorCode);
			}
		}, DialogTask.DialogMode.HIDDEN);
	}

	/**
	 * 登录的情况
	 * 
	 * @param rsp
	 */
	private void havLoginBody(AppCategoryResponse rsp) {
		JumpUtil.jump_in(this);
		// The shared rows (empty userid) and this user's rows are both deleted and then rebuilt.
		// The shared categories come from clist. The user's rows come from default_cat, which is
		// inserted first, and then from mem_cat in response order.
		CategoryDB.getInstance(this).delCateNoUserid();
		CategoryDB.getInstance(this).delSpecialUserid(AppConstants.DEFUID);
		for (Category cate : rsp.getData().getClist()) {
			Category gory = new Category();
			gory.setCid(cate.getCid());
			gory.setName(cate.getName());
			gory.setUserid("");
			CategoryDB.getInstance(this).insert(gory);
		}

		Category gory = new Category();
		gory.setCid(rsp.getData().getDefault_cat().getCid());
		gory.setName(rsp.getData().getDefault_cat().getName());
		gory.setUserid(AppConstants.DEFUID);
		CategoryDB.getInstance(this).insert(gory);
		for (Category cate : rsp.getData().getMem_cat()) {
			Category gory1 = new Category();
			gory1.setCid(cate.getCid());
			gory1.setName(cate.getName());
			gory1.setUserid(AppConstants.DEFUID);
			CategoryDB.getInstance(this).insert(gory1);
		}
	}

	/**
	 * 未登录的情况
	 * 
	 * @param rsp
	 */
	private void noLoginBody(AppCategoryResponse rsp) {
		CategoryDB.getInstance(this).delCateNoUserid();
		JumpUtil.jump_in(this);
		Category gory = new Category();
		// Each clist entry is copied with an empty userid, making it a shared category.
		for (Category cate : rsp.getData().getClist()) {
			gory = new Category();
			gory.setCid(cate.getCid());
			gory.setName(cate.getName());
			gory.setUserid("");
			CategoryDB.getInstance(this).insert(gory);

		}

		// As with the desk, guest categories are seeded only when none exist yet for
		// AppConstants.SPECIALUID. The shared rows are always refreshed.
		if (StringUtil.isNULLorEmpty(CategoryDB.getInstance(this).getCate(
				AppConstants.SPECIALUID))) {
			gory = new Category();
			gory.setCid(rsp.getData().getDefault_cat().getCid());
			gory.setName(rsp.getData().getDefault_cat().getName());
			gory.setUserid(AppConstants.SPECIALUID);
			CategoryDB.getInstance(this).insert(gory);
			for (Category cate : rsp.getData().getMem_cat()) {
				Category gory1 = new Category();
				gory1.setCid(cate.getCid());
				gory1.setName(cate.getName());
				gory1.setUserid(AppConstants.SPECIALUID);
				CategoryDB.getInstance(this).insert(gory1);
			}
		} else {
			return;
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				LoadMainUI();
				break;
			default:
				break;
			}
		};
	};

	private void LoadMainUI() {
		// The flag is written as false before the guide starts, so the guide opens only once. Both
		// branches finish the splash, so back does not return to it.
		Boolean IsFirstLog = (Boolean) SharedPreferencesUtil.getData(
				SplashActivity.this, isFirst, true);
		if (IsFirstLog) {
			SharedPreferencesUtil
					.saveData(SplashActivity.this, isFirst, false);
			Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
			// Constans.FLAGE_ISFIRST is used as both the extra's key and its value.
			intent.putExtra(Constans.FLAGE_ISFIRST, Constans.FLAGE_ISFIRST);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

}
