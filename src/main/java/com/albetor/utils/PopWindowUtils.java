/*
 * NicknameModify reads the logged-in user from UserDB and shows a full-screen pop-up holding the
 * current nickname. On OK it passes the trimmed text to UserInfoModify. UserInfoModify picks the
 * value for the flag and puts it into the request. Only on a correct result does it write that
 * value to UserDB and post it to the handler.
 */
package com.albetor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.model.User;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.UserInfoModifyRequest;

/**
 * Profile edits: the nickname pop-up, and the user/update_info request that changes one field on
 * the server, then in UserDB, then tells the caller's handler (what, obj = the new value).
 */
public class PopWindowUtils {
	/** The flags name the field that changes; they are the server's type values. */
	public static final String NICKNAME_FLAGE = "nickname";
	public static final String GENDER_FLAGE = "gender";
	public static final String BIRTHDAY_FLAGE = "birthday";
	public static final String HEADIMG_FLAGE = "headimg";

	public static void NicknameModify(final Context context, final Handler handler, final int what) {
		final UserDB userDB = new UserDB(context);
		// The row in LOGINED state supplies the memid, the token and the nickname shown.
		final User user = userDB.getCateByLoginState(UserDB.LOGINED);
		View view = LayoutInflater.from(context).inflate(R.layout.modify_nickname_popwindow, null);
		((TextView) view.findViewById(R.id.title_tv)).setText("修改昵称");
		final EditText nickEt = (EditText) view.findViewById(R.id.nickname_et_pesonal);
		nickEt.setText(user.getNickname());
		// The last argument makes the pop-up focusable so the EditText can get the keyboard, and
		// the transparent background set next lets Back dismiss it.
		final PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((Button) view.findViewById(R.id.cancle_btn_pesonal)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		((Button) view.findViewById(R.id.ok_btn_pesonal)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nick = nickEt.getText().toString().trim();
				// The empty gender, birthday and headimg are never read, because the flag selects
				// the nickname.
				UserInfoModify(context, nick, user.getMemid(), user.getAccess_token(), "", "", "",
						NICKNAME_FLAGE, userDB, handler, what);
				// The pop-up closes at once, before the request finishes, and the new value
				// arrives later through the handler.
				pop.dismiss();
			}
		});
		// The context must be an Activity, because the cast throws for any other kind of context.
		pop.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/** Sends only the field the flag names; the other values are ignored. */
	public static void UserInfoModify(final Context context, String nickname, String memid,
			String access_token, String gender, String birthday, String headimg, final String flage,
			final UserDB userDB, final Handler handler, final int what) {
		// Any flag other than the first three selects headimg; with flage "gender" and gender "1",
		// value is "1".
		final String value = flage.equals(NICKNAME_FLAGE) ? nickname : flage.equals(GENDER_FLAGE) ? gender
				: flage.equals(BIRTHDAY_FLAGE) ? birthday : headimg;
		UserInfoModifyRequest request = new UserInfoModifyRequest();
		request.setMemid(memid);
		request.setAccess_token(access_token);
		request.setType(flage);
		if (flage.equals(NICKNAME_FLAGE)) {
			request.setNickname(value);
		} else if (flage.equals(GENDER_FLAGE)) {
			request.setGender(value);
		} else if (flage.equals(BIRTHDAY_FLAGE)) {
			request.setBirthday(value);
		} else {
			request.setHeadimg(value);
		}
		DialogTaskExcutor.executeTask(context, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				// The new User carries LOGINED and the one changed field to the UserDB update for
				// that field.
				User user = new User();
				user.setIslogin(UserDB.LOGINED);
				if (flage.equals(NICKNAME_FLAGE)) {
					user.setNickname(value);
					userDB.updateUserNick(user);
				} else if (flage.equals(GENDER_FLAGE)) {
					user.setGender(value);
					userDB.updateUserGender(user);
				} else if (flage.equals(BIRTHDAY_FLAGE)) {
					user.setBirthday(value);
					userDB.updateUserBirthday(user);
				} else {
					user.setHeadimg(value);
					userDB.updateUserHeadimg(user);
				}
				// obj is the new value, so a nickname change to "Tom" sends what with "Tom".
				handler.sendMessage(Message.obtain(handler, what, value));
			}
		});
	}
}
