/*
 * Shows one web page inside the main activity: the link given to the constructor is loaded into a
 * progress web view. A bottom toolbar gives back, forward, home, refresh and menu, and a "more"
 * panel offers full screen, add to desk, share and a screenshot collect. Touches on the web view
 * drive the toolbar's slide animations, guarded by the isanim flag that both animation listeners
 * set and clear and by the isfull flag that the full-screen toggle flips. Adding to the desk sends
 * the desk id list to the server, then on success updates two local tables and asks the main
 * activity to refresh. Sharing fills the Umeng social service with per-platform content built from
 * the page's text and shared link, then opens its share board.
 */
package com.albetor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.albetor.AppConfigure;
import com.albetor.AppConstants;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.activity.AddCollectActivity;
import com.albetor.activity.LoginActivity;
import com.albetor.activity.MainActivity;
import com.albetor.db.DeskObjDB;
import com.albetor.db.WebDataDB;
import com.albetor.model.DeskObjModel;
import com.albetor.model.WebData;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.UpdateDeskRequest;
import com.albetor.utils.AppUtil;
import com.albetor.utils.DensityUtil;
import com.albetor.utils.RepeatClickUtils;
import com.albetor.utils.ScreenShot;
import com.albetor.widget.ActionBarView;
import com.albetor.widget.ProgressWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint({ "NewApi", "ValidFragment" })
public class WebClientFragment extends Fragment implements View.OnClickListener {

	private ImageView back;
	private ImageView forward;
	private ImageView host;
	private ImageView refresh;
	private ImageView other;
	private Activity activity;
	private ImageView more;
	private ImageView addIv;
	private TextView addTv;
	private ActionBarView actionbar;
	private int screenWidth;
	private int screenHeight;
	private View webAbove;
	private View sharedView;
	private View addView;
	private View collectView;
	private View full_layout_details;
	private View buttomview;
	private TranslateAnimation translateback;
	private TranslateAnimation translateReback;
	public static final String TAG = "WebClientFragment";
	private LinearLayout linearbuttom;
	private RelativeLayout relative_content;
	private int slideDistance;
	private ProgressWebView webview;
	private AlertDialog conndlg;
	private AlertDialog dlg;
	// First URL loaded by initData; null when the system re-created the page through the empty
	// constructor.
	private String linkurl;
	// Handed to the web view in initWebView and stored as the desk entry's link when the page is
	// added to the desk.
	private String baseurl;
	// The value "1" lets a shown page follow the sensor orientation; any other value, including
	// null, keeps the page locked.
	private String hasvedio;
	private String icon;
	private String name;
	private String app_id;
	// The value "1" means the page is already on the desk; the add callback sets it, and onResume
	// and initAddLayout read it.
	private String isfollow;
	// Duration in milliseconds of both toolbar slides built in initAnim.
	public static final int ANIMATIME = 200;
	private WindowManager.LayoutParams windowParams = null; // 小悬浮窗口的参数
	private WindowManager windowManager = null; // 用于控制在屏幕上添加或移除悬浮窗口
	private TextView txtfull;
	// Starts true. While true, a touch on the web view slides the toolbar away; initFullLayout
	// flips it to false, adds a 40dp bottom margin to the web view and keeps the toolbar up.
	private boolean isfull = true;

	// The system re-creates a page through this constructor after the process was ended; the
	// activity then replaces its pages with the desk.
	public WebClientFragment() {
	}

	// The values live only in fields, not in an arguments bundle, so they survive only as long as
	// this instance does.
	public WebClientFragment(String linkurl, String baseurl, String hasvedio,
			String name, String icon, String app_id, String isfollow) {
		this.linkurl = linkurl;// 请求数据地址url
		this.baseurl = baseurl;
		this.hasvedio = hasvedio;// 是否含有视频
		this.icon = icon;// 分享时图标url
		this.name = name;// 标题
		this.app_id = app_id;// 功能id
		this.isfollow = isfollow;// 是否已添加到桌面
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for later casts to MainActivity, so this page only works inside that activity.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The retained instance keeps linkurl and the other constructor fields across
		// configuration changes. A rebuild would otherwise lose them.
		setRetainInstance(true);
		View view = inflater.inflate(R.layout.webclientfragment, null);
		initView(view);
		configPlatforms();
		initData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WebClientFragment");

		// Runs on every resume so the add button matches isfollow. Turning focus off does not
		// block clicks; initAddLayout's own isfollow check is what stops a second request.
		if (!TextUtils.isEmpty(isfollow) && isfollow.equals("1")) {
			addIv.setImageResource(R.drawable.app_add_select);
			addTv.setTextColor(getActivity().getResources().getColor(
					R.color.gray_drak1));
			addTv.setText("已添加");
			addView.setFocusable(false);
		} else {
			addIv.setImageResource(R.drawable.app_add);
			addTv.setTextColor(getActivity().getResources().getColor(
					R.color.white1));
			addTv.setText("添加");
			addView.setFocusable(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebClientFragment");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(TAG, "WebClientFragment  onActivityCreated " + linkurl);
		// A video page unlocks rotation as soon as its activity exists, before any hide or show
		// event.
		if ("1".equals(hasvedio)) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e(TAG, "WebClientFragment  onConfigurationChanged " + linkurl);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e(TAG, "WebClientFragment  onHiddenChanged  hidden:" + hidden
				+ "     " + linkurl);

		// This runs on both hide and show: a shown video page may rotate again, anything else is
		// locked.
		activity.setRequestedOrientation(!hidden && "1".equals(hasvedio)
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR
				: ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(TAG, "WebClientFragment  onDestroyView " + linkurl);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e(TAG, "WebClientFragment  onSaveInstanceState " + linkurl);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "WebClientFragment  onStop " + linkurl);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "WebClientFragment onDestroy " + linkurl);
	}

	@Override
	public void onClick(View v) {
		// Each item in the more panel first hides the panel, so one tap both closes it and runs
		// the action.
		switch (v.getId()) {
		case R.id.more:
			clickMore();
			break;
		case R.id.back:
			clickBack();
			break;
		case R.id.forward:
			clickForward();
			break;
		case R.id.host:
			clickHost();
			break;
		case R.id.refresh:
			clickRefresh();
			break;
		case R.id.other:
			clickOther();
			break;
		case R.id.full_layout_details:
			webAbove.setVisibility(View.GONE);
			initFullLayout();
			break;
		case R.id.add_layout_details:
			webAbove.setVisibility(View.GONE);
			initAddLayout();
			break;
		case R.id.share_layout_details:
			webAbove.setVisibility(View.GONE);
			setShareContent();
			clickChangeShared();
			break;
		case R.id.collect_layout_details:
			// The toast and the panel hide happen on every tap. Only the screenshot is gated by
			// RepeatClickUtils, so quick repeated taps do not take several shots.
			Toast.makeText(getActivity(), "正在截屏,请稍等...", Toast.LENGTH_SHORT)
					.show();
			webAbove.setVisibility(View.GONE);
			if (!RepeatClickUtils.isFastDoubleClick(3000))
				clickCollect();
			break;
		default:
			break;
		}
	}

	private void initFullLayout() {
		webAbove.setVisibility(View.GONE);

		// Trace from the start: isfull is true, so the margin becomes 40dp and the label changes;
		// isfull then becomes false, and the next tap removes the margin and sets it back to true.
		if (isfull) {
			full_layout_details.setSelected(false);
			txtfull.setText("非全屏");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webview
					.getLayoutParams();
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(activity, 40));
			webview.setLayoutParams(lp);
		} else {
			full_layout_details.setSelected(true);
			txtfull.setText("全屏");
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webview
					.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			webview.setLayoutParams(lp);
		}
		isfull = isfull ? false : true;

	}

	private void initAddLayout() {
		// A null isfollow or any value other than "1" counts as not yet added, so the request goes
		// out only once per page until the state is reset.
		if (TextUtils.isEmpty(isfollow) || !isfollow.equals("1")) {
			clickAdd();
		}
	}

	private void initData() {
		// The page is loaded once per view creation. Loading again is left to refresh and the
		// navigation buttons. A page re-created by the system has no link and loads nothing.
		if (linkurl != null) {
			webview.loadUrl(linkurl);
		}
	}

	private void clickMore() {
		Log.d(TAG, "clickMore");
		int webshow;
		// Toggles the more panel between shown and gone; no animation is used here.
		webshow = webAbove.getVisibility() == View.VISIBLE ? View.GONE
				: View.VISIBLE;
		webAbove.setVisibility(webshow);
	}

	private void clickCollect() {
		// The file name comes from the current time in milliseconds, so each collect writes a new
		// PNG in the external storage DCIM folder.
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/" + System.currentTimeMillis() + ".png";
		File file = new File(filePath);
		// The screenshot is written before the login check, so a file is produced even when the
		// user is then sent to log in.
		ScreenShot.shoot(getActivity(), file);
		if (AppUtil.getInstance(activity).isLogin()) {
			Intent intent = new Intent(getActivity(), AddCollectActivity.class);
			// The bitmap is decoded back from the same file and passed with its path; it can be
			// null if the shot was not written.
			intent.putExtra(Constans.ADD_W_BITMAP,
					getLoacalBitmap(filePath));
			intent.putExtra(Constans.ADD_W_LINK, webview.getLink_shaered());
			intent.putExtra(Constans.ADD_W_TITLE, name);
			intent.putExtra(Constans.ADD_W_FLAGE, Constans.ADD_W_FLAGE);
			intent.putExtra(Constans.ADD_W_PIC, filePath);
			startActivity(intent);
		} else {
			connLogin();
		}

	}

	private void connLogin() {
		// The dialog is created once and reused; its content view and both button listeners are
		// set again on every call.
		if (conndlg == null) {
			conndlg = new AlertDialog.Builder(activity).create();

		}
		if (conndlg != null && !conndlg.isShowing()) {
			conndlg.show();
		}
		conndlg.setCanceledOnTouchOutside(false);
		Window window = conndlg.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setGravity(Gravity.CENTER);
		// The lp object with width MATCH_PARENT is never applied.
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setContentView(R.layout.dialog_login);

		TextView cancel = (TextView) window.findViewById(R.id.cancel);
		TextView ok = (TextView) window.findViewById(R.id.ok);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				conndlg.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the prompt first, then opens the login screen; the collect is not retried
				// after login.
				conndlg.dismiss();
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
		});

	}

	// Returns null when the file does not exist or cannot be decoded.
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			// Opens the file by path and decodes it. A missing file ends in the IOException branch
			// with a null result.
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// Opens the main activity's right-side menu.
	private void clickOther() {
		((MainActivity) activity).showRightMenu();
	}

	private void clickHost() {
		Log.d(TAG, "clickHost");
		// Media is paused before the activity hides the pages, so a playing video does not keep
		// sounding behind the desk.
		mediaPause();
		((MainActivity) activity).hideAll();
	}

	private void clickRefresh() {
		Log.d(TAG, "clickRefresh");
		if (webview != null) {
			// Stopping first drops any load in progress, so reload restarts the current page
			// instead of stacking on a pending one.
			webview.stopLoading();
			webview.reload();
		}
	}

	private void clickForward() {
		Log.d(TAG, "clickForward");
		if (webview != null && webview.canGoForward()) {
			mediaPause();
			webview.goForward();
		}
	}

	private void clickBack() {
		Log.d(TAG, "clickBack");
		// With history, the page steps back and pauses media; with no history, the back button
		// leaves the page the way home does.
		if (webview != null && webview.canGoBack()) {
			mediaPause();
			webview.goBack();
		} else {
			((MainActivity) activity).hideAll();
		}
	}

	// 通过反射调用 onPause，暂停网页中的媒体播放
	private void mediaPause() {
		// Looks up the public onPause by reflection and calls it on the web view; every failure
		// only prints a stack trace and the page keeps running.
		Method method;
		try {
			method = webview.getClass().getMethod("onPause");
			method.invoke(webview, (Object[]) null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	// 初始化视图
	private void initView(View view) {
		actionbar = (ActionBarView) view.findViewById(R.id.actionbar);
		// Tapping the action bar icon brings the toolbar back, but only when it is gone and no
		// slide is running, so a half-finished animation is not restarted.
		actionbar.setPclick(new ActionBarView.PerClick() {

			@Override
			public void clickIV() {
				if (buttomview.getVisibility() == View.GONE && !isanim) {
					buttomview.setVisibility(View.VISIBLE);
					buttomview.startAnimation(translateReback);
					actionbar.setIvVisible(View.INVISIBLE);
				}
			}
		});
		screenWidth = AppConfigure.getInstantce(activity).getScreenW();
		screenHeight = AppConfigure.getInstantce(activity).getScreenH();

		slideDistance = DensityUtil.dip2px(activity, 10);

		back = (ImageView) view.findViewById(R.id.back);
		forward = (ImageView) view.findViewById(R.id.forward);
		host = (ImageView) view.findViewById(R.id.host);
		refresh = (ImageView) view.findViewById(R.id.refresh);
		other = (ImageView) view.findViewById(R.id.other);
		more = (ImageView) view.findViewById(R.id.more);
		txtfull = (TextView) view.findViewById(R.id.txtfull);

		relative_content = (RelativeLayout) view
				.findViewById(R.id.relative_content);

		back.setOnClickListener(this);
		forward.setOnClickListener(this);
		host.setOnClickListener(this);
		refresh.setOnClickListener(this);
		other.setOnClickListener(this);
		more.setOnClickListener(this);

		webAbove = view.findViewById(R.id.webAbove);
		sharedView = view.findViewById(R.id.share_layout_details);
		sharedView.setOnClickListener(this);
		addView = view.findViewById(R.id.add_layout_details);
		addView.setOnClickListener(this);
		collectView = view.findViewById(R.id.collect_layout_details);
		collectView.setOnClickListener(this);
		full_layout_details = view.findViewById(R.id.full_layout_details);
		full_layout_details.setOnClickListener(this);

		buttomview = view.findViewById(R.id.buttomview);
		addIv = (ImageView) view.findViewById(R.id.add_iv);
		addTv = (TextView) view.findViewById(R.id.add_tv);
		linearbuttom = (LinearLayout) view.findViewById(R.id.linearbuttom);

		// initAnim has to come before initWebView, which starts translateReback at once and would
		// otherwise use a null animation.
		initAnim();

		initWebView(view);

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(View view) {
		// The toolbar slides in from the bottom on every view creation, and the action bar icon is
		// hidden while the toolbar is up.
		buttomview.setVisibility(View.VISIBLE);
		buttomview.startAnimation(translateReback);
		actionbar.setIvVisible(View.INVISIBLE);
		webview = (ProgressWebView) view.findViewById(R.id.webview);
		// Video flag and base URL are handed over before initData loads anything, so the web view
		// has them for the first page.
		webview.setHasvedio(hasvedio);
		webview.setBaseurl(baseurl);

		webview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (webAbove.getVisibility() == View.VISIBLE) {
					webAbove.setVisibility(View.GONE);
				}
				// Not full screen: the action bar is hidden and the toolbar is brought back if
				// needed. Full screen: the toolbar slides out and the action bar with its icon
				// appears, unless a slide is running.
				if (!isfull) {
					if (actionbar.getVisibility() == View.VISIBLE) {
						actionbar.setIvVisible(View.GONE);
						actionbar.setVisibility(View.GONE);
					} else {

						actionbar.setVisibility(View.GONE);
					}
					if (buttomview.getVisibility() != View.VISIBLE) {
						buttomview.setVisibility(View.VISIBLE);
						buttomview.startAnimation(translateReback);
					}
				} else {
					if (!isanim && buttomview.getVisibility() == View.VISIBLE) {
						buttomview.startAnimation(translateback);
						actionbar.setVisibility(View.VISIBLE);
						actionbar.setIvVisible(View.VISIBLE);
					}
				}

				// Returning false leaves the event to the web view, so scrolling and links still
				// work after the toolbar logic.
				return false;
			}
		});
	}

	/**
	 * 初始化动画，并设置动画监听
	 */
	boolean isanim;
	private boolean istopanim;

	private void initAnim() {

		// Slides from one own height below into place; fillAfter keeps the final position once it
		// ends.
		translateReback = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0f);
		translateReback.setDuration(ANIMATIME);
		translateReback.setFillAfter(true);
		translateReback.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				buttomview.setVisibility(View.VISIBLE);
				isanim = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isanim = false;
			}
		});

		// Slides from place down by one own height. No fillAfter is set; instead the end listener
		// sets the toolbar to GONE.
		translateback = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1.0f);

		translateback.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isanim = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				buttomview.setVisibility(View.GONE);
				isanim = false;
			}
		});
		translateback.setDuration(ANIMATIME);
	}

	/*
	 * 点击添加 调用重新获取我的列表
	 */
	private void clickAdd() {
		reqAddAppLight();

	}

	/*
	 * 添加列表应用 含数据处理、添加桌面
	 */
	private void reqAddAppLight() {
		// Builds a comma list with the new id first, then the current desk ids. With app_id "7"
		// and desk ids "3" and "5", the string grows ",7" then ",7,3,5", and substring(1) drops
		// the leading comma to give "7,3,5".
		String mstr = "";
		mstr = mstr + "," + app_id;
		ArrayList<DeskObjModel> list = DeskObjDB.getInstance(activity).getObj(
				AppConstants.DEFUID);
		for (DeskObjModel mtmp : list) {
			mstr = mstr + "," + mtmp.getAid();
		}
		mstr = mstr.substring(1);
		UpdateDeskRequest request = new UpdateDeskRequest();
		// The request uses the default user id and token constants, not a logged-in account.
		request.setAccess_token(AppConstants.DEFTOKEN);
		request.setMemid(AppConstants.DEFUID);
		request.setDesktop(mstr);
		// Only the success path is handled here; the task runs in hidden dialog mode.
		DialogTaskExcutor.executeTask(getActivity(), request,
				new DialogTaskExcutor.TaskResultPicker() {
					@Override
					@SuppressLint("ShowToast")
					public void doStuffWithCorrectResult(Object result) {
						Toast toast = Toast.makeText(getActivity(), "添加成功",
								Toast.LENGTH_SHORT);
						toast.setText("添加成功");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						// On success the add is recorded in memory, in the web data table, in the
						// desk table and on the add button, and then the main page is asked to
						// refresh.
						isfollow = "1";
						WebData data = new WebData();
						data.setIsfollow("1");
						data.setAid(app_id);
						WebDataDB.getInstance(getActivity()).updateIsFollow(data);
						// 更新我的列表
						DeskObjModel mtmp = new DeskObjModel();
						mtmp.setAddtime("" + System.currentTimeMillis());
						mtmp.setAid(app_id);
						mtmp.setHasvideo(hasvedio);
						mtmp.setIcon(icon);
						mtmp.setLink(baseurl);
						mtmp.setName(name);
						mtmp.setIsfollow("1");
						mtmp.setUserid(AppConstants.DEFUID);
						// Deleting by id and user before inserting leaves a single desk row for
						// this page even if it was added before.
						DeskObjDB.getInstance(activity).delById(mtmp.getAid(), AppConstants.DEFUID);
						DeskObjDB.getInstance(activity).insert(mtmp);
						// 更改为已添加
						addIv.setImageResource(R.drawable.app_add_select);
						addTv.setText("已添加");
						addTv.setTextColor(getActivity().getResources()
								.getColor(R.color.gray_drak1));
						addView.setFocusable(false);
						// 通知添加
						((MainActivity) activity).mainFragmentResume();
					}
				}, DialogTask.DialogMode.HIDDEN);
	}

	// Single social service instance per fragment, used both to register platforms and to hold the
	// share content opened by clickChangeShared.
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private void clickChangeShared() {
		// Platforms are registered again on every share. The four listed ones are then taken off
		// the board, so only the remaining platforms appear.
		addWXPlatform();
		addQQQZonePlatform();
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
		// Opens the board with the content that setShareContent set just before in onClick.
		mController.openShare(getActivity(), false);
	}

	/**
	 * @功能描述 : 配置分享平台
	 */
	private void configPlatforms() {
		// Runs on every view creation and registers the Sina handler, QQ and QZone, WeChat and the
		// WeChat friends circle.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		addQQQZonePlatform();
		addWXPlatform();
		addWXFplatform();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Only request codes that match a registered SSO handler are passed on, so other activity
		// results are ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * @功能描述 : 添加QQ与QZone平台支持
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
				appKey);
		// QQ and QZone are registered with the same id and key pair.
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 :添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		wxHandler.addToSocialSDK();
		wxHandler.setRefreshTokenAvailable(false);// 禁止刷新token
		wxHandler.showCompressToast(true);
	}

	// 添加微信朋友圈平台
	private void addWXFplatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId,
				appSecret);
		// This second WeChat handler is marked for the friends circle before it is registered, so
		// it is kept apart from the handler added by addWXPlatform.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	/**
	 * @功能描述 : 根据不同的平台设置不同的分享内容
	 */
	private void setShareContent() {
		String contentStr;
		// When the web view reports no page text, the page title is shared instead.
		if (TextUtils.isEmpty(webview.getContent())) {
			contentStr = name;

		} else {
			contentStr = webview.getContent();
		}
		// 分享内容
		String url = webview.getLink_shaered();
		// Every "null" substring and every space is removed; for example "null Hello world"
		// becomes "Helloworld". Spaces are removed from the shared link as well.
		contentStr = contentStr.replaceAll("null", "").replaceAll(" ", "");
		url = url.replaceAll(" ", "");
		// 如果是Fragment,必须要给上下文加一个getActivity()
		UMImage urlimage = new UMImage(getActivity(), icon);// 网络图片
		UMImage localUrl = new UMImage(getActivity(), R.drawable.share);// 本地图片
		// Sina and Tencent Weibo SSO handlers and QZone are set up again on every share, alongside
		// the setup done in configPlatforms.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController.setShareContent(contentStr);
		// 各平台独立设置
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(contentStr);
		weixinContent.setTitle(name);
		weixinContent.setTargetUrl(url);
		if (TextUtils.isEmpty(icon)) {
			weixinContent.setShareImage(localUrl);
		} else {
			weixinContent.setShareImage(urlimage);
		}
		// WeChat, the friends circle, QQ and Sina use the icon URL as the image when one is given,
		// and otherwise the bundled share drawable.
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(contentStr);
		circleMedia.setTitle(name + " " + contentStr);
		if (TextUtils.isEmpty(icon)) {
			circleMedia.setShareImage(localUrl);

		} else {
			circleMedia.setShareImage(urlimage);
		}
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		// QZone always gets the bundled image, whatever the icon value.
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(contentStr);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(url);
		// 设置分享内容的标题
		qzone.setTitle(name);
		// 设置分享图片
		qzone.setShareImage(localUrl);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(contentStr);
		qqShareContent.setTitle(name);
		if (TextUtils.isEmpty(icon)) {
			qqShareContent.setShareImage(localUrl);
		} else {
			qqShareContent.setShareImage(urlimage);
		}
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		SinaShareContent sinaContent = new SinaShareContent(urlimage);
		// The Sina text joins title, content and link with no separator between them.
		sinaContent.setShareContent(name + contentStr + url);
		sinaContent.setTargetUrl(url);
		if (TextUtils.isEmpty(icon)) {
			sinaContent.setShareImage(localUrl);
		} else {
			sinaContent.setShareImage(urlimage);
		}
		mController.setShareMedia(sinaContent);

	}
}
