/*
 * Shows and edits the logged-in user's profile as a five-row list plus an avatar image. On every
 * resume it reads memid and access_token for the logged-in record in UserDB, fetches the profile
 * from the server, writes it back to UserDB and fills the rows. A row click opens an editor
 * (nickname popup, gender dialog, date picker) or another activity; editors receive the shared
 * handler and the row position so their result can refresh the matching row. A new avatar from
 * camera or gallery is shrunk, JPEG-encoded, hex-encoded and uploaded, and the returned URL is
 * then saved through PopWindowUtils.UserInfoModify.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConfigure;
import com.albetor.R;
import com.albetor.adapter.PesonalAdapter;
import com.albetor.db.UserDB;
import com.albetor.model.User;
import com.albetor.model.personalModel;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.ObtainUserInfoRequest;
import com.albetor.request.UploadPicRequest;
import com.albetor.response.ObtainUserinforResponse;
import com.albetor.response.UpLoadResponse;
import com.albetor.utils.PopWindowUtils;
import com.albetor.utils.SystemBarTintManager;
import com.albetor.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTv;
	private Button backBtn;
	private ListView pesonalLv;
	private PesonalAdapter adapter;
	private Button logoutBtn;
	/**
	 * One personalModel per entry of names, in the same order, so index 0 is nickname, 1 gender, 2
	 * birthday, 3 phone and 4 account binding; the handler and reqObtainUserInfor address rows by
	 * these fixed indices.
	 */
	private List<personalModel> list;
	/**
	 * The click listener chooses each row's action by comparing these exact label strings, so
	 * changing a label here also means changing the matching equals check in initView.
	 */
	private String[] names = { "昵称", "性别", "生日", "手机", "账号绑定" };
	private ImageView iconIv;
	/**
	 * Last date chosen in the birthday picker; month holds the zero-based value delivered by
	 * DatePickerDialog, and one is added to it only when the date string is built.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Created with the no-argument constructor during construction of the activity, so it is bound
	 * to the main thread's looper and its updates to the list and avatar run on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Values 0, 1 and 2 of what are row indices (nickname, gender, birthday) and match the
			// position passed to the editors; obj's text becomes that row's value. Value 9 is the
			// position reqUpLoad passes, and its obj is an image URL for the avatar.
			switch (msg.what) {
			case 0:

				list.get(0).setName_value(msg.obj.toString());
				adapter.notifyDataSetChanged();
				break;
			case 1:

				list.get(1).setName_value(msg.obj.toString());
				adapter.notifyDataSetChanged();
				break;
			case 2:

				list.get(2).setName_value(msg.obj.toString());
				adapter.notifyDataSetChanged();
				break;

			case 9:
				ImageLoader.getInstance().displayImage(msg.obj.toString(),
						iconIv,
						AppConfigure.getInstantce(PersonalActivity.this)
								.getYuanoption());
				break;
			}
		}
	};

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal);
		initView();
		  //透明状态栏  
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
	 
	      Window window = getWindow();  
	      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,  
	                 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            //透明导航栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);   
              
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);  
	        tintManager.setStatusBarTintEnabled(true);
	        tintManager.setNavigationBarTintEnabled(true);
	        tintManager.setTintColor(Color.parseColor("#3E4245"));
	}

	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The profile is reloaded on every resume, so returning from ChangeMobileActivity,
		// ChangePwdActivity or BindActivity refreshes the rows from the server.
		reqObtainUserInfor();

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("个人中心");
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		iconIv = (ImageView) findViewById(R.id.iv_myicon);
		iconIv.setOnClickListener(this);
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);
		pesonalLv = (ListView) findViewById(R.id.pesonal_lv);
		list = new ArrayList<personalModel>();
		// Rows start with empty values and stay blank until the server response in
		// reqObtainUserInfor fills them.
		for (int i = 0; i < names.length; i++) {
			personalModel model = new personalModel(names[i], "");
			list.add(model);
		}
		adapter = new PesonalAdapter(this, list);
		pesonalLv.setAdapter(adapter);
		pesonalLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The action is chosen by the row's label, not by position; namevalue is read only
				// for the phone row.
				String name = list.get(position).getName();
				String namevalue = list.get(position).getName_value();
				if (name.equals("昵称")) {

					PopWindowUtils.NicknameModify(PersonalActivity.this,
							handler, position);
				} else if (name.equals("性别")) {
					genderShowdialog(PersonalActivity.this, position);
				} else if (name.equals("生日")) {
					datePickerBrithday(position);
				} else if (name.equals("手机")) {
					// A phone value that is empty or "-" counts as unbound, which leads to the
					// binding prompt; any other value opens the password and number change menu.
					if (TextUtils.isEmpty(namevalue)||namevalue.equals("-")) {
						changeUnBindShowdialog(PersonalActivity.this, position);
					}else {
						changePwdShowdialog(PersonalActivity.this, position);
					}
				} else if (name.equals("账号绑定")) {
					changeToBind();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_myicon:
			imageShowdialog(this);
			break;
		case R.id.logout_btn:
			clickChangeLogout();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the mobile of the logged-in record, writes a User carrying only that mobile and the
	 * unlogged state through updateUserLogoutstate, then closes the screen.
	 */
	private void clickChangeLogout() {
		UserDB userDB = new UserDB(this);
		userDB.getCateByLoginState(UserDB.LOGINED);
		String mobile = userDB.getCateByLoginState(UserDB.LOGINED).getMobile();
		User user = new User();
		user.setIslogin(UserDB.UNLOGINED);
		user.setMobile(mobile);
		userDB.updateUserLogoutstate(user);
		finish();

	}

	/**
	 * Sends the profile request only when both memid and access_token stored for the logged-in
	 * record are non-empty; otherwise a "parameter error" toast is shown. The request runs with
	 * the dialog hidden.
	 */
	private void reqObtainUserInfor() {
		final UserDB userDB = new UserDB(this);
		String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		String access_token = userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		if (!TextUtils.isEmpty(memid) && !TextUtils.isEmpty(access_token)) {
			ObtainUserInfoRequest request = new ObtainUserInfoRequest();
			request.setMemid(memid);
			request.setAccess_token(access_token);

			DialogTaskExcutor.executeTask(this, request,
					new DialogTaskExcutor.TaskResultPicker() {

						@Override
						public void doStuffWithCorrectResult(Object result) {
							// Saves every fetched field into UserDB with the logged-in state, then
							// updates the UI. An empty gender or birthday shows "not set" (未设置),
							// while an empty nickname or mobile keeps the row's previous value.
							// Row 4 is not filled here.
							ObtainUserinforResponse userRes = (ObtainUserinforResponse) result;
							String nickname = userRes.getData().getNickname();
							String headimg = userRes.getData().getHeadimg();

							String gender = userRes.getData().getGender();
							String birthday = userRes.getData().getBirthday();
							String mobile = userRes.getData().getMobile();
							String memid = userRes.getData().getMemid();
							User user = new User();
							user.setBirthday(birthday);
							user.setMemid(memid);
							user.setNickname(nickname);
							user.setHeadimg(headimg);
							user.setGender(gender);
							user.setMobile(mobile);
							user.setIslogin(UserDB.LOGINED);
							userDB.updateUser(user);
							// An empty headimg falls back to the bundled person_center drawable,
							// so a stale avatar from an earlier load is replaced.
							if (!TextUtils.isEmpty(headimg)) {
								ImageLoader.getInstance().displayImage(headimg,
										iconIv,
										AppConfigure
												.getInstantce(
														PersonalActivity.this)
												.getYuanoption());
							} else {
								iconIv.setImageResource(R.drawable.person_center);
							}

							if (!TextUtils.isEmpty(nickname)) {
								list.get(0).setName_value(nickname);

							}
							if (!TextUtils.isEmpty(gender)) {
								list.get(1).setName_value(gender);

							} else {
								list.get(1).setName_value("未设置");
							}
							if (!TextUtils.isEmpty(birthday)) {
								list.get(2).setName_value(birthday);
							} else {
								list.get(2).setName_value("未设置");
							}
							if (!TextUtils.isEmpty(mobile)) {
								list.get(3).setName_value(mobile);
							}
							adapter.notifyDataSetChanged();

						}

						@Override
						public void doStuffWithIncorrectResult(String errorMsg,
								BaseHttpRequest request) {
							// Only the exact server message "user not exist" produces a toast;
							// every other error message is ignored by this override.
							if (errorMsg.equals("user not exist")) {
								ToastUtils.shortToast(PersonalActivity.this,
										"用户不存在!");
							}
						}

						@Override
						public void doStuffWithNoResult() {
							super.doStuffWithNoResult();
							ToastUtils.shortToast(PersonalActivity.this,
									"doStuffWithNoResult");
						}
					}, DialogTask.DialogMode.HIDDEN);
		} else {
			ToastUtils.shortToast(this, "参数出错");
		}
	}

	/**
	 * Of the three items, only the two gender choices have a branch, so picking cancel just closes
	 * the dialog. The chosen gender is sent through UserInfoModify with GENDER_FLAGE, the stored
	 * nickname, an empty birthday and an empty image, along with the handler and row position.
	 */
	private void genderShowdialog(final Context context, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("请选择性别");
		final String[] sexs = { "男", "女", "取消" };
		builder.setItems(sexs, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final UserDB userDB = new UserDB(context);
				final String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
				final String access_token = userDB.getCateByLoginState(UserDB.LOGINED)
						.getAccess_token();
				final String nick = userDB.getCateByLoginState(UserDB.LOGINED)
						.getNickname();

				if (sexs[which].equals("男")) {
					String gender = "男";
					PopWindowUtils.UserInfoModify(context, nick, memid,
							access_token, gender, "", "",
							PopWindowUtils.GENDER_FLAGE, userDB, handler,
							position);

				} else if (sexs[which].equals("女")) {
					String gender = "女";
					PopWindowUtils.UserInfoModify(context, nick, memid,
							access_token, gender, "", "",
							PopWindowUtils.GENDER_FLAGE, userDB, handler,
							position);
				}
			}
		});
		builder.create().show();

	}

	/**
	 * The camera item leads to takePhoto and the album item to pickPhoto; cancel only closes the
	 * dialog. The results arrive in onActivityResult.
	 */
	private void imageShowdialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("编辑头像");
		final String[] items = { "拍照", "从相册选择", "取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (items[which].equals("拍照")) {
					// 拍照
					takePhoto();
				} else if (items[which].equals("从相册选择")) {
					// 相册选择
					pickPhoto();
				}
			}
		});
		builder.create().show();

	}

	/**
	 * These request codes are how onActivityResult tells a camera result from a gallery result.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int PICTURE_REQUEST_CODE = 2;

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are cancelled or carry no Intent are ignored. With a URI, the file path
		// comes from MediaStore's DATA column and is decoded by genBitmap. Without one, only the
		// camera code reads a thumbnail Bitmap from the extras.
		if (resultCode == Activity.RESULT_OK && null != data) {
			Uri uri = data.getData();
			Bitmap bitmap = null;
			if (null != uri) {

				String imgPath = null;
				ContentResolver resolver = getContentResolver();
				final String[] columns = new String[] { MediaStore.Images.Media.DATA };
				Cursor cursor = resolver.query(uri, columns, null, null, null);
				// Above API 18 a gallery URI's path can hold "type:id". The part after ":" is used
				// as the MediaStore _ID to look up the file path. The first cursor is closed before
				// it is replaced.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if (requestCode == PICTURE_REQUEST_CODE) {
						imgPath = uri.getPath();
						if (!TextUtils.isEmpty(imgPath)
								&& imgPath.contains(":")) {
							// For example, a path ending in "image:1234" yields "1234", which is
							// then queried against EXTERNAL_CONTENT_URI as the _ID.
							String imgIndex = imgPath.split(":")[1];
							if (cursor != null)
								cursor.close();
							cursor = resolver
									.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											columns,
											MediaStore.Images.Media._ID + "=?",
											new String[] { imgIndex }, null);
						}
					}
				}
				// When neither cursor has a row, imgPath keeps uri.getPath() for gallery results
				// on API 19 and above, so genBitmap is tried on that raw path; in other cases it
				// stays null and no bitmap is made.
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					imgPath = cursor.getString(columnIndex);
				}
				if (cursor != null)
					cursor.close();
				if (!TextUtils.isEmpty(imgPath))
					bitmap = genBitmap(imgPath);
			} else if (requestCode == CAMERA_REQUEST_CODE) {
				// The camera result is read from the "data" extra, and the instanceof check keeps
				// a non-Bitmap value from reaching the cast.
				Object object = data.getExtras().get("data");
				if (null != object && object instanceof Bitmap) {
					bitmap = (Bitmap) object;
				}
			}
			// The avatar is shown locally before the upload. The bitmap is then compressed to JPEG
			// at quality 100, turned into a hex string by byte2hex and sent with the stored memid
			// and token.
			if (null != bitmap) {
				iconIv.setImageBitmap(bitmap);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				byte[] bt = os.toByteArray();
				String photoStr = byte2hex(bt);
				final UserDB userDB = new UserDB(this);
				final String memid = userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
				final String access_token = userDB.getCateByLoginState(UserDB.LOGINED)
						.getAccess_token();

				reqUpLoad(memid, access_token, photoStr, userDB);
			}

		}
	}

	/**
	 * On success, the returned img_url is saved through UserInfoModify with HEADIMG_FLAGE and the
	 * nickname, gender and birthday currently stored in UserDB. The value 9 in the position
	 * argument matches the handler's avatar case. Failure callbacks defer to the base picker.
	 */
	private void reqUpLoad(final String memid, final String access_token,
			String photoStr, final UserDB userDB) {
		UploadPicRequest request = new UploadPicRequest();
		request.setImg(photoStr);
		request.setMemid(memid);
		request.setAccess_token(access_token);
		DialogTaskExcutor.executeTask(this, request,
				new DialogTaskExcutor.TaskResultPicker() {

					@Override
					public void doStuffWithCorrectResult(Object result) {
						ToastUtils.shortToast(PersonalActivity.this, "上传成功");
						UpLoadResponse uploadRes = (UpLoadResponse) result;
						String img = uploadRes.getData().getImg_url();
						final String nick = userDB.getCateByLoginState(UserDB.LOGINED)
								.getNickname();
						String gender = userDB.getCateByLoginState(UserDB.LOGINED)
								.getGender();
						String birthday = userDB.getCateByLoginState(UserDB.LOGINED)
								.getBirthday();
						PopWindowUtils.UserInfoModify(PersonalActivity.this,
								nick, memid, access_token, gender, birthday,
								img, PopWindowUtils.HEADIMG_FLAGE, userDB,
								handler, 9);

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

				});

	}

	// 二进制转十六进制字符串
	public static String byte2hex(byte[] b) {
		// Each byte is masked with 0xFF so that negative values map to 00..ff, and single digits
		// are zero-padded. For example, {0x0A, (byte)0xF3} gives "0af3". The output is always
		// twice the input length, and an empty array gives "".
		StringBuffer sb = new StringBuffer();
		String tmp = "";
		for (int n = 0; n < b.length; n++) {
			tmp = (Integer.toHexString(b[n] & 0XFF));
			if (tmp.length() == 1) {
				sb.append("0" + tmp);
			} else {
				sb.append(tmp);
			}

		}
		return sb.toString();

	}

	// 默认的spec值，即缩略图的宽度/高度
	private int mWH = 120;

	/**
	 * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
	 * subsample factor that brings the larger side near mWH (120 px).
	 */
	private Bitmap genBitmap(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 仅解码出宽度、高度等边框属性
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);

		// 图片宽度
		int imageWidth = options.outWidth;
		// 图片高度
		int imageHeight = options.outHeight;
		// 缩放比例
		int ratio = 1;

		int widthSample = imageWidth / mWH;
		int heightSample = imageHeight / mWH;

		// Integer division picks the larger factor. For example, 4000x3000 gives 33 and 25, so 33
		// is used; the platform decoder rounds inSampleSize down to a power of two (32). Images
		// under 120 px give 0, which the decoder treats as 1.
		ratio = widthSample >= heightSample ? widthSample : heightSample;

		options.inSampleSize = ratio;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imgPath, options);
	}

	/**
	 * Shown only when a phone number is present. It offers ChangePwdActivity or
	 * ChangeMobileActivity; the cancel item has no branch and just closes the dialog.
	 */
	private void changePwdShowdialog(Context context, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("手机");
		final String[] changes = { "修改手机登录密码", "更换手机号", "取消" };
		builder.setItems(changes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (changes[which].equals("修改手机登录密码")) {
					Intent intent = new Intent(PersonalActivity.this,
							ChangePwdActivity.class);
					startActivity(intent);

				} else if (changes[which].equals("更换手机号")) {
					Intent intent = new Intent(PersonalActivity.this,
							ChangeMobileActivity.class);
					startActivity(intent);

				}

			}
		});
		builder.show();

	}

	/**
	 * Shown when no phone is bound. "Later" only dismisses, and the positive button opens
	 * BindActivity and then dismisses.
	 */
	private void changeUnBindShowdialog(Context context, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("微边小提示");
		builder.setMessage("您尚未绑定手机，绑定手机后可以更好的体验微边哦");
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("去绑定手机", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(PersonalActivity.this,
						BindActivity.class);
				startActivity(intent);
				dialog.dismiss();

			}

		});

		builder.show();

	}

	// 日期选择修改生日
	private void datePickerBrithday(final int position) {
		// 获取日历对象
		Calendar calendar = Calendar.getInstance();
		// The picker opens on the current date from Calendar.getInstance.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int myyear,
							int monthOfYear, int dayOfMonth) {

						year = myyear;
						month = monthOfYear;
						day = dayOfMonth;
						String dayStr;
						String monthStr;
						// Day and month are zero-padded to two digits. For example, monthOfYear 2
						// and dayOfMonth 5 produce the suffix "-03-05", after the year.
						if (day < 10) {
							dayStr = "0" + day;
						} else {
							dayStr = day + "";
						}
						if (month + 1 < 10) {
							monthStr = "0" + (month + 1);
						} else {
							monthStr = (month + 1) + "";
						}
						String dateString = year + "-" + monthStr + "-" + dayStr;
						final UserDB userDB = new UserDB(PersonalActivity.this);
						final String memid = userDB.getCateByLoginState(UserDB.LOGINED)
								.getMemid();
						final String access_token = userDB
								.getCateByLoginState(UserDB.LOGINED).getAccess_token();

						// Only the birthday is sent here: nickname and gender are null, the image
						// is empty, and BIRTHDAY_FLAGE is used, together with the handler and row
						// position so row 2 can be refreshed.
						PopWindowUtils.UserInfoModify(PersonalActivity.this,
								null, memid, access_token, null, dateString,
								"", PopWindowUtils.BIRTHDAY_FLAGE, userDB,
								handler, position);

					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// 显示DatePickerDialog组件
		datePickerDialog.show();

	}

	/**
	 * The account-binding row always opens BindActivity directly, whatever that row's value is.
	 */
	private void changeToBind() {
		Intent intent = new Intent(this, BindActivity.class);
		startActivity(intent);
	}
}
