/*
 * Loads one app by its aid and lets the user put it on the desk, open it, or rate it and comment
 * on it. Whether the app counts as on the desk is decided first by the in-memory desk key map,
 * which depends on login state, and then by the flags the caller passed in. showState draws the
 * button from that and runs again after each add. Adding writes the app into DeskObjDB and the key
 * map and broadcasts ACTION_LOCAL_ADD. For a logged-in user it also raises the added flag, which
 * onPause turns into one hidden desk upload.
 */
package com.albetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.db.DeskObjDB;
import com.albetor.model.DeskObjModel;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.AppDetailRequest;
import com.albetor.request.CommentAppRequest;
import com.albetor.request.UpdateDeskRequest;
import com.albetor.response.AppDetailResponse;
import com.albetor.utils.AppUtil;
import com.albetor.utils.ToastUtils;

import java.util.Map;

/**
 * One light app: its details, adding it to the desk (or opening it once it is there: the result
 * goes back to the caller as the catalogue's does), and a comment with stars.
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These are intent extras: the app's aid, the caller's follow flag ("1" means on the desk,
	 * read only when logged in), and a boolean for a guest's local add.
	 */
	public static final String KEY_AID = "AppDetailActivity_aid";
	public static final String KEY_ISFOLLOW = "isfollow";
	public static final String KEY_LOCALADDED = "AppDetailActivity_localadded";
	/** Broadcast to the catalogue's pages when the app was added here, or commented on. */
	public static final String ACTION_LOCAL_ADD = "action_local_add";
	public static final String ACTION_COMMENT = "action_comment";

	private String aid;
	/**
	 * Null until reqDetail's callback fills it, and clickBtn returns early while it is null.
	 */
	private DeskObjModel app;
	private TextView btn;
	private RatingBar star;
	private EditText comment;
	/** A logged-in add made here; the desk is sent to the server when the screen is left. */
	private boolean added;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.app_detail);
		((TextView) findViewById(R.id.tv_top_title)).setText("应用详情");
		findViewById(R.id.btn_top_back).setOnClickListener(this);
		aid = getIntent().getStringExtra(KEY_AID);
		btn = (TextView) findViewById(R.id.detail_btn);
		btn.setOnClickListener(this);
		star = (RatingBar) findViewById(R.id.detail_star);
		comment = (EditText) findViewById(R.id.detail_comment);
		findViewById(R.id.detail_send).setOnClickListener(this);
		showState();
		reqDetail();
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
		// The flag is cleared before sending, so a later pause without a new add does not send the
		// desk again.
		if (added) {
			added = false;
			sendDesk();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			finish();
			break;
		case R.id.detail_btn:
			clickBtn();
			break;
		case R.id.detail_send:
			clickComment();
			break;
		default:
			break;
		}
	}

	private boolean isLogin() {
		return AppUtil.getInstance(this).isLogin();
	}

	private Map<String, String> deskKey() {
		return isLogin() ? AppUtil.getInstance(this).getDefLoginDeskKey() : AppUtil.getInstance(this).getDefDeskKey();
	}

	/**
	 * The key map wins. Otherwise a logged-in user needs KEY_ISFOLLOW equal to "1", and a guest
	 * needs KEY_LOCALADDED true. Absent extras mean the app is not on the desk.
	 */
	private boolean onDesk() {
		if (deskKey().containsKey(aid)) {
			return true;
		}
		return isLogin() ? "1".equals(getIntent().getStringExtra(KEY_ISFOLLOW))
				: getIntent().getBooleanExtra(KEY_LOCALADDED, false);
	}

	private void showState() {
		boolean on = onDesk();
		btn.setSelected(on);
		btn.setText(on ? "打开" : "添加");
		btn.setTextColor(getResources().getColor(on ? R.color.white1 : R.color.page_content));
	}

	private void reqDetail() {
		AppDetailRequest request = new AppDetailRequest();
		request.setAid(aid);
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				// The response's data is kept as the DeskObjModel that clickBtn adds or opens. Any
				// <br> in the intro becomes a line break.
				app = ((AppDetailResponse) result).getData();
				((TextView) findViewById(R.id.detail_name)).setText(app.getName());
				((TextView) findViewById(R.id.detail_intro)).setText(app.getIntro() == null ? "" : app.getIntro().replace("<br>", "\n"));
				ImageLoader.getInstance().displayImage(app.getIcon(), (ImageView) findViewById(R.id.detail_icon),
						AppConfigure.getInstantce(AppDetailActivity.this).getOptions());
			}
		});
	}

	private void clickBtn() {
		// Nothing to add or open before the details have come.
		if (app == null) {
			return;
		}
		if (onDesk()) {
			// These are the same extras the catalogue pages use through PageFragmentAdapterN1,
			// with follow forced to "1", so the caller receives the app as if it had been picked
			// from its desk.
			Intent data = new Intent();
			data.putExtra(PageFragmentAdapterN1.KEY_LINK, app.getLink());
			data.putExtra(PageFragmentAdapterN1.KEY_NAME, app.getName());
			data.putExtra(PageFragmentAdapterN1.KEY_ICON, app.getIcon());
			data.putExtra(PageFragmentAdapterN1.KEY_HASVEDIO, app.getHasvideo());
			data.putExtra(PageFragmentAdapterN1.KEY_AID, aid);
			data.putExtra(PageFragmentAdapterN1.KEY_ISFOLLOW, "1");
			setResult(Activity.RESULT_OK, data);
			finish();
			return;
		}
		// The row is tagged with the user's uid, or SPECIALUID for the guest desk. Any old row for
		// the same aid and owner is deleted first, so the insert leaves a single copy.
		app.setUserid(isLogin() ? AppConstants.DEFUID : AppConstants.SPECIALUID);
		DeskObjDB.getInstance(this).delById(aid, app.getUserid());
		DeskObjDB.getInstance(this).insert(app);
		deskKey().put(aid, aid);
		// Only a logged-in add needs sending to the server; a guest's desk stays local.
		added = isLogin();
		sendBroadcast(new Intent(ACTION_LOCAL_ADD).putExtra(KEY_AID, aid));
		showState();
	}

	private void clickComment() {
		if (!isLogin()) {
			ToastUtils.shortToast(this, "请先登录");
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		CommentAppRequest request = new CommentAppRequest();
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);
		request.setAid(aid);
		// The rating is cut to a whole number, so 3.5 stars is sent as "3".
		request.setStar(String.valueOf((int) star.getRating()));
		request.setContent(comment.getText().toString().trim());
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				ToastUtils.shortToast(AppDetailActivity.this, "评论成功");
				// The box is emptied only on success, so a failed send keeps the text for another
				// try.
				comment.setText("");
				sendBroadcast(new Intent(ACTION_COMMENT).putExtra(KEY_AID, aid));
			}
		});
	}

	/** As the catalogue does: the user's desk, newest first, as a comma list of aids. */
	private void sendDesk() {
		// Each aid is written with a leading comma, and substring(1) drops the first one: aids 3
		// and 7 give ",3,7" and send "3,7".
		String mstr = "";
		for (DeskObjModel model : DeskObjDB.getInstance(this).getObj(AppConstants.DEFUID)) {
			mstr += "," + model.getAid();
		}
		UpdateDeskRequest request = new UpdateDeskRequest();
		request.setMemid(AppConstants.DEFUID);
		request.setAccess_token(AppConstants.DEFTOKEN);
		request.setDesktop(mstr.substring(1));
		// HIDDEN mode runs the request with no dialog, because it starts as the screen is being
		// left. The result is not used.
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
			}
		}, DialogTask.DialogMode.HIDDEN);
	}
}
