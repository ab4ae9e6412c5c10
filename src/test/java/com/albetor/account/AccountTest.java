/*
 * Drives the account screens end to end against the HTTP API server that TestServer starts, each
 * test beginning from TestServer.fresh() as a new install. Helpers set up accounts by calling the
 * server directly (register, login, third-party login), store the result in UserDB the way the
 * login screen does, and afterwards read the server's records back to check what a screen sent.
 * Screens are built with Robolectric, filled in by view id and clicked; because their requests run
 * in the background and post results to the main looper, every wait goes through
 * TestServer.idleUntil, which fails after 10 s.
 */
package com.albetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetor.R;
import com.albetor.TestServer;
import com.albetor.activity.AddLightAppActivity;
import com.albetor.activity.AgreementActivity;
import com.albetor.activity.BindActivity;
import com.albetor.activity.BindMobileActivity;
import com.albetor.activity.ChangeMobileActivity;
import com.albetor.activity.ChangePwdActivity;
import com.albetor.activity.FeedBackActivity;
import com.albetor.activity.FirstLoginActivity;
import com.albetor.activity.ForgotPwdActivity;
import com.albetor.activity.GuideActivity;
import com.albetor.activity.LoginActivity;
import com.albetor.activity.PersonalActivity;
import com.albetor.activity.ReSetPwdActivity;
import com.albetor.activity.RegisterActivity;
import com.albetor.activity.RegisterNextActivity;
import com.albetor.activity.SetActivity;
import com.albetor.db.CategoryDB;
import com.albetor.db.UserDB;
import com.albetor.model.BindModel;
import com.albetor.model.Category;
import com.albetor.model.ClassifyModel;
import com.albetor.model.User;
import com.albetor.model.personalModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Jobs 20-31: the account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * One generator shared by all tests; it only has to make phone numbers and openids that differ
	 * between calls.
	 */
	private static final Random RND = new Random();

	/**
	 * Runs before every test, so no user, cached database or pending request carries over from the
	 * test before.
	 */
	@Before
	public void setUp() throws Exception {
		// Waits for the last test's background requests and clears the app's static fields before
		// this test builds any screen.
		TestServer.fresh();
	}

	// ---- helpers: the server over HTTP, and the screens ----

	private static String freshMobile() {
		// nextInt gives 0 to 99999999 and %08d zero-pads it, so the result is always 11 digits;
		// for example 42 gives "15800000042".
		return "158" + String.format("%08d", RND.nextInt(100000000));
	}

	/** POSTs name, value, ... to the stand-in; returns the whole reply. */
	private static JsonObject post(String path, String... kv) throws Exception {
		// Builds a form body from name/value pairs: kv must have an even length, or kv[i + 1] runs
		// past the end. Only values are URL-encoded, so post(p, "a", "x y", "b", "1") sends
		// "a=x+y&b=1".
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		// setDoOutput(true) turns the request into a POST with the form in its body; baseUrl is
		// taken from the running server so the port is not repeated here.
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The whole reply is read and parsed as one JSON object; a reply that is not a JSON object
		// makes getAsJsonObject throw and fail the test.
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static boolean canLogin(String mobile, String password) throws Exception {
		// Only meta.code is looked at: 10000 is the code register() demands for a successful
		// registration, and any other code counts as refused.
		return post("user/login", "mobile", mobile, "password", password).getAsJsonObject("meta").get("code").getAsInt() == 10000;
	}

	/** Registers a new phone account on the server; returns its mobile. */
	private static String register(String password) throws Exception {
		// Follows the server's own order: send a captcha, verify it with the code the server
		// reports through lastCode, then register. Only the last reply is checked.
		String m = freshMobile();
		post("user/send_captcha", "mobile", m);
		post("user/verify_captcha", "mobile", m, "captcha", TestServer.get().lastCode(m));
		assertEquals(10000, post("user/reg", "mobile", m, "password", password, "re_password", password)
				.getAsJsonObject("meta").get("code").getAsInt());
		return m;
	}

	/** A registered phone user, stored in UserDB as logged in, as the login screen leaves it. */
	private static User loggedIn(String password) throws Exception {
		// Logs in over HTTP rather than through LoginActivity, so screens under test start with a
		// session already present.
		String m = register(password);
		JsonObject d = post("user/login", "mobile", m, "password", password).getAsJsonObject("data");
		// The reply's data object carries memid, access_token, nickname and headimg, which store
		// copies into the local user.
		return store(d, m);
	}

	private static User store(JsonObject d, String mobile) {
		// Islogin "1" is what getCateByLoginState("1") looks up, so this user becomes the one
		// every screen treats as logged in. A null mobile, as qqUser passes, leaves the user
		// without a phone.
		User u = new User();
		u.setIslogin("1");
		u.setMobile(mobile);
		u.setMemid(d.get("memid").getAsString());
		u.setAccess_token(d.get("access_token").getAsString());
		u.setNickname(d.get("nickname").getAsString());
		u.setHeadimg(d.get("headimg").getAsString());
		new UserDB(RuntimeEnvironment.getApplication()).insert(u);
		return u;
	}

	/**
	 * Authenticated GET with memid and access_token as query parameters; returns only the reply's
	 * data object, which the tests compare with what the screens show.
	 */
	private static JsonObject get(String path, User u) throws Exception {
		try (InputStream in = new URL(TestServer.get().baseUrl() + path + "?memid=" + u.getMemid() + "&access_token="
				+ u.getAccess_token()).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void toast(String s) {
		// Waits until the latest toast has exactly this text; a different or missing toast ends in
		// the 10 s AssertionError from idleUntil.
		TestServer.idleUntil(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen the activity started, built from its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity also removes the intent, so a second call sees the following one;
		// when nothing was started, i is null and the test fails here.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Built from the started intent, so extras the caller put in it (such as a phone number)
		// reach the new screen.
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * Returns right after the click without waiting; callers wait for the screen to finish or for
	 * a toast.
	 */
	private static LoginActivity login(String mobile, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.et_phoneNum, mobile);
		type(a, R.id.et_psdNumEt, password);
		a.findViewById(R.id.login_btn).performClick();
		return a;
	}

	// ---- 20 login ----

	@Test
	public void phoneLogin() throws Exception {
		String m = register("pw1234");
		LoginActivity a = login(m, "pw1234");
		// The screen finishes only after the server's reply has been handled, so the stored user
		// can be checked right away.
		TestServer.idleUntil(a::isFinishing);
		User u = new UserDB(a).getCateByLoginState("1");
		assertEquals(m, u.getMobile());
		assertFalse(u.getAccess_token().isEmpty());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String m = register("pw1234");
		LoginActivity a = login(m, "nope99");
		toast("用户名或密码错误！");
		assertFalse(a.isFinishing());
		// With nobody logged in the lookup still returns a user, but with no memid, which is why
		// the memid rather than the user is checked for null.
		assertNull(new UserDB(a).getCateByLoginState("1").getMemid());
	}

	// ---- 21 third-party login ----

	@Test
	public void weChatLoginFirstTimeOpensCategoryPicker() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No account is set up first: the third-party login creates one on the server, and the
		// nickname and memid checked below come from its reply.
		a.findViewById(R.id.weichat_login_layout).performClick();
		TestServer.idleUntil(a::isFinishing);
		// A first-time third-party user is sent on to pick categories instead of going back to
		// where login started.
		assertEquals(FirstLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		User u = new UserDB(a).getCateByLoginState("1");
		assertEquals("test-weixin", u.getNickname());
		assertFalse(u.getMemid().isEmpty());
	}

	// ---- 22 register, 23 agreement ----

	@Test
	public void registerWithSmsCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_btn).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		String m = freshMobile();
		type(reg, R.id.phone_et_login, m);
		// The code is requested through the screen, then read from the server, as if it had come
		// by SMS.
		reg.findViewById(R.id.verrification_code_btn_login).performClick();
		toast("发送验证码成功！");
		type(reg, R.id.vcode_et_login, TestServer.get().lastCode(m));
		// Ticks the agreement box before the next step.
		reg.findViewById(R.id.check_box).performClick();
		reg.findViewById(R.id.next_btn_login).performClick();
		// peek leaves the intent in place, so next() below can still take it and check its class.
		TestServer.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
		RegisterNextActivity pw = next(reg, RegisterNextActivity.class);
		type(pw, R.id.psdNumEt_et_register, "abc123");
		type(pw, R.id.psdNumReEt_et_register, "abc123");
		pw.findViewById(R.id.complete_btn).performClick();
		TestServer.idleUntil(pw::isFinishing);
		// Completing registration closes the whole chain of screens that led to it, not only the
		// password screen.
		assertTrue(reg.isFinishing() && login.isFinishing());
		assertEquals(m, new UserDB(pw).getCateByLoginState("1").getMobile());
		assertTrue(canLogin(m, "abc123"));
	}

	@Test
	public void registerRefusesPasswordsThatDiffer() throws Exception {
		String m = freshMobile();
		// Started directly with the phoneNum extra it would get from RegisterActivity, skipping
		// the captcha steps.
		RegisterNextActivity pw = Robolectric.buildActivity(RegisterNextActivity.class,
				new Intent().putExtra("phoneNum", m)).setup().get();
		type(pw, R.id.psdNumEt_et_register, "abc123");
		type(pw, R.id.psdNumReEt_et_register, "abc124");
		pw.findViewById(R.id.complete_btn).performClick();
		toast("密码格式不正确!");
		assertFalse(pw.isFinishing());
		// The refused attempt must not have created the account on the server.
		assertFalse(canLogin(m, "abc123"));
	}

	@Test
	public void agreementPage() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		reg.findViewById(R.id.agreement_btn_register).performClick();
		Activity a = next(reg, AgreementActivity.class);
		assertEquals("用户协议", text(a, R.id.tv_top_title));
		ArrayList<View> shown = new ArrayList<View>();
		// findViewsWithText matches views whose text contains the string, ignoring case; exactly
		// one match means the agreement text is shown once.
		a.getWindow().getDecorView().findViewsWithText(shown, a.getString(R.string.agreement_text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		a.findViewById(R.id.btn_top_back).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- 24 forgot password ----

	@Test
	public void forgotPassword() throws Exception {
		String m = register("old111");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgotpwd_btn).performClick();
		ForgotPwdActivity f = next(login, ForgotPwdActivity.class);
		// The number must already be registered, since forgotPasswordRefusesUnknownPhone shows an
		// unknown one is turned away.
		type(f, R.id.inputphoneNum_et_forgotpwd, m);
		f.findViewById(R.id.vcode_btn_forgotpwd).performClick();
		toast("发送验证码成功！");
		type(f, R.id.vcode_et_forgotpwd, TestServer.get().lastCode(m));
		f.findViewById(R.id.next_btn_forgotpwd).performClick();
		TestServer.idleUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
		ReSetPwdActivity r = next(f, ReSetPwdActivity.class);
		type(r, R.id.pwdNum_et_resetPwd, "new222");
		type(r, R.id.resetPwdNum_et_resetPwd, "new222");
		r.findViewById(R.id.complete_btn_resetPwd).performClick();
		TestServer.idleUntil(r::isFinishing);
		// Finishing the reset also closes the forgot-password screen.
		assertTrue(f.isFinishing());
		LoginActivity again = login(m, "new222");
		TestServer.idleUntil(again::isFinishing);
		// After the reset, logging in through the screen works with the new password and the
		// server refuses the old one.
		assertFalse(canLogin(m, "old111"));
	}

	@Test
	public void forgotPasswordRefusesUnknownPhone() {
		ForgotPwdActivity f = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
		type(f, R.id.inputphoneNum_et_forgotpwd, freshMobile());
		f.findViewById(R.id.vcode_btn_forgotpwd).performClick();
		toast("手机号不存在！");
	}

	// ---- 25 first login: categories ----

	@Test
	public void firstLoginSavesChosenCategories() throws Exception {
		User u = loggedIn("pw1234");
		FirstLoginActivity early;
		// The click happens while the server's monitor is held, so the saving runs before any
		// category list has been loaded.
		synchronized (TestServer.get()) { // the stand-in answers nothing yet: start before the categories arrive
			early = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
			early.findViewById(R.id.start_btn).performClick();
		}
		// This early screen has to finish even though nothing was chosen; the later server check
		// shows it added no categories.
		TestServer.idleUntil(early::isFinishing); // saved with none chosen
		FirstLoginActivity a = Robolectric.buildActivity(FirstLoginActivity.class).setup().get();
		GridView grid = a.findViewById(R.id.first_gv);
		// Waits for the five categories from the server before any child view is asked for.
		TestServer.idleUntil(() -> grid.getAdapter().getCount() == 5);
		// populateItems makes the GridView create its child views, without which getChildAt would
		// return null.
		shadowOf(grid).populateItems();
		grid.getChildAt(2).performClick(); // News, cid 2
		grid.getChildAt(4).performClick(); // Life, cid 4
		// A click toggles the item's state string; clicking the same item twice would turn it back
		// off.
		assertEquals("true", ((ClassifyModel) grid.getAdapter().getItem(4)).getState());
		a.findViewById(R.id.start_btn).performClick();
		TestServer.idleUntil(a::isFinishing);
		// The server keeps the chosen categories in the order they were clicked, as a JSON array
		// of cid and name.
		assertEquals("[{\"cid\":\"2\",\"name\":\"News\"},{\"cid\":\"4\",\"name\":\"Life\"}]",
				get("lightapp/category", u).get("mem_cat").toString());
		// A sorted set makes the check independent of the order CategoryDB returns rows in.
		java.util.Set<String> local = new java.util.TreeSet<>();
		for (Category c : CategoryDB.getInstance(a).getCate(u.getMemid()))
			local.add(c.getCid());
		assertEquals("[0, 2, 4]", local.toString()); // the default category is always kept
	}

	// ---- 26 bindings ----

	private static ListView rows(Activity a, int id, int count) {
		// Waits for the expected row count from the server, then creates the row views so clicks
		// and reads by position work.
		ListView lv = a.findViewById(id);
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == count);
		shadowOf(lv).populateItems();
		return lv;
	}

	private static String bind(ListView lv, int row) {
		return ((BindModel) lv.getAdapter().getItem(row)).getBind();
	}

	private static void ok() {
		// Presses the positive button of the newest AlertDialog, whichever screen opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the click
	}

	@Test
	public void bindAndUnbindWeibo() throws Exception {
		User u = loggedIn("pw1234");
		BindActivity a = Robolectric.buildActivity(BindActivity.class).setup().get();
		ListView lv = rows(a, R.id.bind_lv, 4);
		// A phone user starts with the phone row bound and row 1 unbound.
		assertEquals("1", bind(lv, 0)); // the phone
		assertEquals("0", bind(lv, 1));
		// Binding needs no confirmation: one tap binds and the server reports it.
		shadowOf(lv).performItemClick(1);
		TestServer.idleUntil(() -> "1".equals(bind(lv, 1)));
		assertEquals("1", get("user/sns_status", u).getAsJsonObject("bindding").get("weibo").getAsString());
		// Tapping a bound row asks for confirmation first, hence ok() before the row can change.
		shadowOf(lv).performItemClick(1);
		ok();
		TestServer.idleUntil(() -> "0".equals(bind(lv, 1)));
		// Read directly rather than waited for, since the row has already changed by the time the
		// wait ends.
		assertEquals("解绑成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", get("user/sns_status", u).getAsJsonObject("bindding").get("weibo").getAsString());
	}

	/** A QQ-only user, as third-party login leaves it (no phone). */
	private static User qqUser() throws Exception {
		// A random openid makes the server create a new user on every call; the mobile is null
		// because this login has no phone.
		return store(post("user/sns_login", "login_type", "qq", "openid", "qq" + RND.nextLong(), "nickname", "q", "headimg", "")
				.getAsJsonObject("data"), null);
	}

	@Test
	public void bindPhone() throws Exception {
		qqUser();
		BindActivity a = Robolectric.buildActivity(BindActivity.class).setup().get();
		ListView lv = rows(a, R.id.bind_lv, 4);
		// For a user without a phone, row 0 leads to BindMobileActivity, whose views reuse the
		// forgot-password ids.
		shadowOf(lv).performItemClick(0);
		BindMobileActivity b = next(a, BindMobileActivity.class);
		String m = freshMobile();
		type(b, R.id.inputphoneNum_et_forgotpwd, m);
		b.findViewById(R.id.vcode_btn_forgotpwd).performClick();
		toast("发送验证码成功！");
		type(b, R.id.vcode_et_forgotpwd, TestServer.get().lastCode(m));
		b.findViewById(R.id.next_btn_forgotpwd).performClick();
		TestServer.idleUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
		// Binding a phone ends on the password screen, so the new phone gets a password it can log
		// in with.
		ReSetPwdActivity r = next(b, ReSetPwdActivity.class);
		type(r, R.id.pwdNum_et_resetPwd, "bind12");
		type(r, R.id.resetPwdNum_et_resetPwd, "bind12");
		r.findViewById(R.id.complete_btn_resetPwd).performClick();
		TestServer.idleUntil(r::isFinishing);
		assertTrue(b.isFinishing());
		// The bound number is also written to the local user, not only to the server.
		assertEquals(m, new UserDB(a).getCateByLoginState("1").getMobile());
		assertTrue(canLogin(m, "bind12"));
	}

	@Test
	public void lastBindingCannotBeRemoved() throws Exception {
		qqUser();
		BindActivity a = Robolectric.buildActivity(BindActivity.class).setup().get();
		ListView lv = rows(a, R.id.bind_lv, 4);
		// Row 3 is this user's only binding; the confirmation comes first and the refusal only
		// after it.
		shadowOf(lv).performItemClick(3);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ok();
		// Waits until a new dialog replaces the confirmation; its message carries the server's
		// refusal.
		TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		assertEquals("最后一个账户不能解绑，如需解绑，请先绑定手机号",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused unbind leaves the row bound.
		assertEquals("1", bind(lv, 3));
	}

	// ---- 27 change phone, 28 change password ----

	@Test
	public void changePhone() throws Exception {
		loggedIn("pw1234");
		ChangeMobileActivity a = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
		String m = freshMobile();
		type(a, R.id.phone_et_changeMobile, m);
		a.findViewById(R.id.vcode_btn_changeMobile).performClick();
		toast("发送验证码成功！");
		type(a, R.id.vcode_et_changeMobile, TestServer.get().lastCode(m));
		a.findViewById(R.id.submit_btn_changeMobile).performClick();
		TestServer.idleUntil(a::isFinishing);
		assertEquals(m, new UserDB(a).getCateByLoginState("1").getMobile());
		// Changing the phone keeps the password: the new number logs in with the old one.
		assertTrue(canLogin(m, "pw1234"));
	}

	@Test
	public void changePhoneRefusesATakenNumber() throws Exception {
		// Registered by a second account, so the logged-in user tries to take a number that
		// belongs to someone else.
		String taken = register("pw1234");
		loggedIn("pw1234");
		ChangeMobileActivity a = Robolectric.buildActivity(ChangeMobileActivity.class).setup().get();
		type(a, R.id.phone_et_changeMobile, taken);
		// No captcha is requested; the typed code only fills the field so the screen submits, and
		// the expected toast is the one for a number already in use.
		type(a, R.id.vcode_et_changeMobile, "1234");
		a.findViewById(R.id.submit_btn_changeMobile).performClick();
		toast("手机号已经存在!");
		assertFalse(a.isFinishing());
	}

	/**
	 * Types the new password twice, as the screen asks for a repeat; returns without waiting.
	 */
	private static ChangePwdActivity changePwd(String old, String pw) {
		ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(a, R.id.pwd_old_et_change, old);
		type(a, R.id.pwd_new_et_change, pw);
		type(a, R.id.pwd_new1_et_change, pw);
		a.findViewById(R.id.ok_btn_change).performClick();
		return a;
	}

	@Test
	public void changePassword() throws Exception {
		User u = loggedIn("pw1234");
		ChangePwdActivity a = changePwd("pw1234", "pw5678");
		TestServer.idleUntil(a::isFinishing);
		assertTrue(canLogin(u.getMobile(), "pw5678"));
	}

	@Test
	public void changePasswordRefusesAWrongOldOne() throws Exception {
		User u = loggedIn("pw1234");
		ChangePwdActivity a = changePwd("pw0000", "pw5678");
		toast("旧密码不正确!");
		assertFalse(a.isFinishing());
		// The refused change must leave the old password working on the server.
		assertTrue(canLogin(u.getMobile(), "pw1234"));
	}

	// ---- 29 profile ----

	private static String row(ListView lv, int i) {
		// The value shown in a profile row, as opposed to its label.
		return ((personalModel) lv.getAdapter().getItem(i)).getName_value();
	}

	private static void nickname(String nick) {
		// The nickname editor is a PopupWindow rather than a dialog, so it is found as the
		// application's latest popup.
		View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("修改昵称", ((TextView) v.findViewById(R.id.title_tv)).getText().toString());
		((EditText) v.findViewById(R.id.nickname_et_pesonal)).setText(nick);
		v.findViewById(R.id.ok_btn_pesonal).performClick();
	}

	@Test
	public void profileEdits() throws Exception {
		User u = loggedIn("pw1234");
		PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// With translucent bars the layout's root view must fit system windows, or it would slide
		// under them.
		assertTrue(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows()); // the bars are translucent
		ListView lv = rows(a, R.id.pesonal_lv, 5);
		// The nickname row is filled from the server, so it is waited for before the rows are
		// read.
		TestServer.idleUntil(() -> u.getNickname().equals(row(lv, 0)));
		assertEquals("未设置", row(lv, 1));
		assertEquals(u.getMobile(), row(lv, 3));
		shadowOf(lv).performItemClick(0);
		nickname("小明");
		TestServer.idleUntil(() -> "小明".equals(row(lv, 0)));
		shadowOf(lv).performItemClick(1);
		// The gender dialog is a list; item 1 is the choice whose text the row shows afterwards.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestServer.idleUntil(() -> "女".equals(row(lv, 1)));
		shadowOf(lv).performItemClick(2);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog takes a zero-based month, so 2 appears as 03 in the row's text.
		d.updateDate(1990, 2, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.idleUntil(() -> "1990-03-05".equals(row(lv, 2)));
		User db = new UserDB(a).getCateByLoginState("1");
		// Each edit is saved both locally and on the server, as the two checks below show.
		assertEquals("小明 女 1990-03-05", db.getNickname() + " " + db.getGender() + " " + db.getBirthday());
		JsonObject info = get("user/info", u);
		assertEquals("小明 女 1990-03-05", info.get("nickname").getAsString() + " " + info.get("gender").getAsString() + " "
				+ info.get("birthday").getAsString());
	}

	@Test
	public void newAvatarThenLogOut() throws Exception {
		User u = loggedIn("pw1234");
		ActivityController<PersonalActivity> c = Robolectric.buildActivity(PersonalActivity.class).setup();
		PersonalActivity a = c.get();
		a.findViewById(R.id.iv_myicon).performClick();
		// Item 1 is the gallery entry, which starts a content picker for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // gallery
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real 300x300 JPEG in the cache dir plays the picked image, so the screen has a file to
		// read and upload.
		File jpg = new File(a.getCacheDir(), "me.jpg");
		try (OutputStream o = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		// Pauses and stops the screen as leaving for the picker would, so the result arrives in
		// the usual lifecycle order before resume.
		c.pause().stop().restart();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		c.resume();
		// The stored avatar changes once the upload reply comes back with a path under /upload/;
		// it must then match the server's record.
		TestServer.idleUntil(() -> new UserDB(a).getCateByLoginState("1").getHeadimg().contains("/upload/"));
		assertEquals(new UserDB(a).getCateByLoginState("1").getHeadimg(), get("user/info", u).get("headimg").getAsString());
		a.findViewById(R.id.logout_btn).performClick();
		assertTrue(a.isFinishing());
		// Logging out finishes the screen and leaves no logged-in user in UserDB.
		assertNull(new UserDB(a).getCateByLoginState("1").getMemid());
	}

	// ---- 30 settings ----

	private static void lastGuidePage(GuideActivity g) {
		ViewPager vp = g.findViewById(R.id.guide_vp);
		// The guide's button stays hidden until the last page is reached.
		assertEquals(View.GONE, g.findViewById(R.id.guide_btn).getVisibility());
		vp.setCurrentItem(vp.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, g.findViewById(R.id.guide_btn).getVisibility());
		g.findViewById(R.id.guide_btn).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void settings() throws Exception {
		File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		// Exactly 1048576 bytes, which the settings screen shows as 1.0M.
		Files.write(new File(cache, "img").toPath(), new byte[1048576]);
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("1.0M", text(a, R.id.clear_tv_setting));
		a.findViewById(R.id.clear_layout).performClick();
		// Clearing asks for confirmation before deleting.
		ok();
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(a, R.id.clear_tv_setting));
		// The cached file itself is deleted, not only the shown size reset.
		assertEquals(0, cache.list().length);
		a.findViewById(R.id.add_lightapp_layout).performClick();
		// next() takes this intent, so the guide's intent is the next one left to check.
		assertEquals("添加轻应用", text(next(a, AddLightAppActivity.class), R.id.tv_top_title));
		a.findViewById(R.id.guide_layout).performClick();
		GuideActivity g = next(a, GuideActivity.class);
		lastGuidePage(g);
		// Opened from settings, the guide just closes, whereas on first start StartApp.next
		// expects it to open another screen.
		assertNull(shadowOf(g).getNextStartedActivity());
	}

	// ---- 31 feedback ----

	@Test
	public void feedbackAndWeChatId() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		type(a, R.id.feedback_et, "很好用");
		a.findViewById(R.id.btn_top_send).performClick();
		toast("反馈成功，感谢您的反馈~");
		// A sent feedback clears the text field.
		assertEquals("", text(a, R.id.feedback_et));
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		// The package manager knows nothing of this component until it is added with a
		// MAIN/LAUNCHER filter, so a launch intent for its package can resolve to it.
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(weChat);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
		a.findViewById(R.id.attention_tv_feedback).performClick();
		// The tap copies the id to the clipboard before asking to open the other app.
		assertEquals("weibianapp", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		ok();
		// Confirming starts exactly the component registered above.
		assertEquals(weChat, shadowOf(a).getNextStartedActivity().getComponent());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// Sending with the field left empty is refused with a toast; no text is typed first.
		a.findViewById(R.id.btn_top_send).performClick();
		toast("反馈提交失败");
	}
}
