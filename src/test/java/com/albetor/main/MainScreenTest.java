/*
 * Drives the app end to end under Robolectric against a local test server, from the splash screen
 * through the desk, the side menus, the in-app web pages with their history, and the about page.
 * Each test usually calls launch() to pass the splash and reach MainActivity, then acts through
 * click() and touch(), which both run the paused main looper so posted work happens before the
 * asserts. The api() helper reads the server's replies directly, so the app's local databases can
 * be checked against what the server holds. The main controller field and ScriptsShadow.scripts
 * are the state the tests share with the helpers; fresh() runs before and after every test.
 */
package com.albetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetor.AppConstants;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.TestServer;
import com.albetor.activity.AboutActivity;
import com.albetor.activity.AddCollectActivity;
import com.albetor.activity.FeedBackActivity;
import com.albetor.activity.GuideActivity;
import com.albetor.activity.LightAppActivity;
import com.albetor.activity.LoginActivity;
import com.albetor.activity.MainActivity;
import com.albetor.activity.MyFavoriteActivity;
import com.albetor.activity.MyMessageActivity;
import com.albetor.activity.MybagActivity;
import com.albetor.activity.PersonalActivity;
import com.albetor.activity.SetActivity;
import com.albetor.activity.SplashActivity;
import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.HotKeyDB;
import com.albetor.db.RemoveCodeDB;
import com.albetor.db.UserDB;
import com.albetor.db.WebDataDB;
import com.albetor.model.DeskObjModel;
import com.albetor.model.User;
import com.albetor.model.WebData;
import com.albetor.utils.DensityUtil;
import com.albetor.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Jobs 1-13: the start, the desk, the side menus, the web client and its history, the about page. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * User id under which the desk and categories are stored while nobody is logged in; launch()
	 * falls back to it when AppConstants.DEFUID is empty.
	 */
	private static final String GUEST = "abc999999999";
	private static final Random RND = new Random();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every server path in api() and every expected page link is built on this base, for example
	 * base + "app/101" for the Calculator page.
	 */
	private final String base = TestServer.get().baseUrl();
	/**
	 * Set by launch() and by some tests, so that a test can drive the lifecycle (pause, stop,
	 * resume, saveInstanceState) of the MainActivity the helpers found.
	 */
	private ActivityController<MainActivity> main;

	/** Each test (and each launch in it) starts as a new process: no user, desk or page in memory; none is left for others. */
	@Before
	@After
	public void fresh() throws Exception {
		// Some tests also call this in the middle to play a new process start; the user row
		// login() wrote is still read afterwards, as the later asserts show.
		TestServer.fresh();
	}

	@Test
	public void startLoadsUserDeskAndCategoriesThenGuideOnFirstRunElseMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits until the splash has stored four desk apps and three categories for the guest
		// before comparing them with the server.
		TestServer.idleUntil(() -> DeskObjDB.getInstance(app).getObj(GUEST).size() == 4 && CategoryDB.getInstance(app).getCate(GUEST).size() == 3);
		// The guest's local desk names must match the first page of the server's desk list, in
		// order.
		assertEquals(names(api("desktop/index?memid=&access_token=", null).getAsJsonObject().getAsJsonArray("list").get(0)), deskNames(GUEST));
		assertEquals(4, CategoryDB.getInstance(app).getCate("").size());
		// Advancing the clock by one second lets the splash's delayed step start its next screen.
		Intent next = after1s();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// On the first run the extra is stored under Constans.FLAGE_ISFIRST with that same string
		// as its value.
		assertEquals(Constans.FLAGE_ISFIRST, next.getStringExtra(Constans.FLAGE_ISFIRST));
		assertTrue(splash.isFinishing());

		JsonObject u = login();
		// After login() a second splash must find the logged-in user row and load that user's own
		// desk.
		fresh();
		Robolectric.buildActivity(SplashActivity.class).setup();
		String memid = u.get("memid").getAsString();
		// login() stores the nickname "old", so waiting for the server's nickname checks that the
		// start rewrote the local user row from the server.
		TestServer.idleUntil(() -> u.get("nickname").getAsString().equals(UserDB.getInstance(app).getCateByLoginState("1").getNickname())
				&& DeskObjDB.getInstance(app).getObj(memid).size() == 4);
		// The splash makes the logged-in member the default user id that later desk and category
		// reads use.
		assertEquals(memid, AppConstants.DEFUID);
		assertEquals(MainActivity.class.getName(), after1s().getComponent().getClassName());
	}

	@Test
	public void guidePagesOnFirstRunLeadToTheDesk() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, after1s()).setup().get();
		ViewPager pager = (ViewPager) g.findViewById(R.id.guide_vp);
		View go = g.findViewById(R.id.guide_btn);
		// One guide page per entry of the guide_pages string array.
		assertEquals(g.getResources().getStringArray(R.array.guide_pages).length, pager.getAdapter().getCount());
		assertEquals(View.GONE, go.getVisibility());
		// The go button stays gone until the pager shows its last page.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, go.getVisibility());
		click(go);
		assertTrue(g.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// The desk is only filled after its load finishes, hence the wait for four icons.
		TestServer.idleUntil(() -> desk(main.get()).size() == 4);
	}

	@Test
	public void mainShellSlidesMenusRefreshesScriptAndHotWordsAndExitsOnSecondBack() throws Exception {
		MainActivity m = launch();
		String js = api("app/ad_remove", null).getAsJsonObject().get("js").getAsString();
		int hot = api("search/hot", null).getAsJsonArray().size();
		// Both the ad removal script and the hot words are fetched when the main screen starts;
		// the wait ends when both match the server.
		TestServer.idleUntil(() -> js.equals(AppConstants.REMOVECODE) && HotKeyDB.getInstance(app).getObj().size() == hot);
		assertEquals(js, RemoveCodeDB.getInstance(app).getObj().getJs());

		View left = m.findViewById(R.id.id_left_menu_frame), right = m.findViewById(R.id.menu_right_frame);
		// The left and right menus are opened by the frame's img_left and more buttons; each
		// opening hides the other menu.
		click(m.findViewById(R.id.frame).findViewById(R.id.img_left));
		assertTrue(left.isShown() && !right.isShown());
		click(m.findViewById(R.id.frame).findViewById(R.id.more));
		assertTrue(right.isShown() && !left.isShown());

		// The first back press only shows the exit tip; the second finishes the activity.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(m.getString(R.string.tip_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
	}

	@Test
	public void deskShowsServerDeskWhenEmptyAndThreeByThreePagesWithDots() throws Exception {
		// Built without the splash, so the guest has no local desk and the screen shows the
		// server's desk.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		List<String> server = names(api("desktop/index?memid=&access_token=", null).getAsJsonObject().getAsJsonArray("list").get(0));
		TestServer.idleUntil(() -> desk(main.get()).equals(server));

		List<DeskObjModel> eleven = new ArrayList<DeskObjModel>();
		// Walks category ids from 1 upwards, taking apps until exactly eleven are collected; the
		// inner check stops adding once eleven are held.
		for (int cid = 1; eleven.size() < 11; cid++)
			for (JsonElement a : api("lightapp/datalist?page=1&cid=" + cid + "&memid=&access_token=", null).getAsJsonObject().getAsJsonArray("app_list"))
				if (eleven.size() < 11) eleven.add(deskApp(a.getAsJsonObject(), GUEST));
		// Removing the guest's rows first leaves exactly the eleven apps on the desk.
		DeskObjDB.getInstance(app).delSpecialUserid(GUEST);
		DeskObjDB.getInstance(app).insert(eleven);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(300);
		ViewGroup grid = (ViewGroup) ((ViewGroup) m.findViewById(R.id.gridview)).getChildAt(0);
		// The width of one desk page, used to tell which page an icon is laid out on.
		int page = m.findViewById(R.id.gridview).getWidth();
		assertEquals(11, grid.getChildCount());
		for (int i = 0; i < 11; i++)
			assertEquals(i < 9 ? 0 : 1, grid.getChildAt(i).getLeft() / page);
		// Two pages give two dots.
		assertEquals(2, ((ViewGroup) m.findViewById(R.id.linearpoint)).getChildCount());
	}

	@Test
	public void tappingAnIconOpensTheAppInTheWebClientAndAddsAHistoryRow() throws Exception {
		MainActivity m = launch();
		WebView web = open(m, "Calculator");
		// Robolectric does not fetch pages; the shadow only records the last URL loaded.
		assertEquals(base + "app/101", shadowOf(web).getLastLoadedUrl());
		List<WebData> rows = WebDataDB.getInstance(app).getObj("");
		assertEquals(1, rows.size());
		assertEquals(base + "app/101", rows.get(0).getLink());
		// The history list in the right menu gains the same single row.
		assertEquals(1, ((ListView) m.findViewById(R.id.slistview)).getAdapter().getCount());
		List<String> all = Arrays.asList("Calculator", "天气 Weather", "Morning News", "Puzzle 2048");
		// A round trip through the background must keep the desk icons as they were.
		main.pause().stop().restart().start().resume(); // to the background and back: the icon stays
		assertEquals(all, desk(m));
		Bundle saved = new Bundle();
		// The saved bundle is fed to a new MainActivity, which plays a restart after the process
		// was ended.
		main.pause().saveInstanceState(saved).stop(); // the process ends in the background; back, the screen is restored
		assertEquals(all, desk(Robolectric.buildActivity(MainActivity.class).setup(saved).get()));
	}

	@Test
	public void longPressDragAndDeleteSavesTheOrderAndSendsItWhenLoggedIn() throws Exception {
		JsonObject u = login();
		MainActivity m = launch();
		String memid = u.get("memid").getAsString();
		assertEquals(Arrays.asList("Calculator", "天气 Weather", "Morning News", "Puzzle 2048"), desk(m));
		ViewGroup grid = (ViewGroup) ((ViewGroup) m.findViewById(R.id.gridview)).getChildAt(0);
		View calc = grid.getChildAt(0);
		// Holding the touch still for a second triggers a long press, which puts the desk into
		// edit mode.
		touch(grid, MotionEvent.ACTION_DOWN, calc.getLeft() + 5, calc.getTop() + 5); // a long-press held still
		idle(1000);
		touch(grid, MotionEvent.ACTION_UP, calc.getLeft() + 5, calc.getTop() + 5);
		// In edit mode every icon shows its delete image, here checked on the fourth one.
		assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.delimg).getVisibility());
		// Deleting by the delete image removes just that icon and keeps the others in order.
		click(item(m, "天气 Weather").findViewById(R.id.delimg));
		assertEquals(Arrays.asList("Calculator", "Morning News", "Puzzle 2048"), desk(m));

		// After the deletion children 0 and 2 are Calculator and Puzzle 2048; dropping the first
		// onto the third exchanges them: [Calculator, Morning News, Puzzle 2048] becomes [Puzzle
		// 2048, Morning News, Calculator].
		View from = grid.getChildAt(0), to = grid.getChildAt(2);
		touch(grid, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5);
		// The DOWN event gives the drag its start point; the long click starts the drag itself.
		item(m, "Calculator").performLongClick();
		touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2, to.getTop() + to.getHeight() / 2);
		touch(grid, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2, to.getTop() + to.getHeight() / 2);
		assertEquals(Arrays.asList("Puzzle 2048", "Morning News", "Calculator"), desk(m));
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.delimg).getVisibility()); // still in edit mode
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back leaves edit mode first
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.delimg).getVisibility());

		// Stopping the screen saves the new order under the member's id locally and sends it to
		// the server.
		main.pause().stop();
		assertEquals(desk(m), deskNames(memid));
		// Polls the server's desk for the member until it shows the dragged order.
		TestServer.idleUntil(() -> {
			try {
				return names(api("desktop/index?memid=" + memid + "&access_token=" + u.get("access_token").getAsString(), null)
						.getAsJsonObject().getAsJsonArray("list").get(0)).equals(Arrays.asList("Puzzle 2048", "Morning News", "Calculator"));
			} catch (Exception e) {
				// api() throws checked exceptions, so inside the condition they are rethrown
				// unchecked.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void aSwipeAfterAnIconIsHeldAtThePageEdgeGoesOnFromThePageItTurnedTo() throws Exception {
		List<DeskObjModel> apps = new ArrayList<DeskObjModel>();
		// Whole catalogue pages are added until at least 19 apps are held, enough for at least
		// three desk pages of nine.
		for (int p = 1; apps.size() < 19; p++)
			for (JsonElement a : api("lightapp/datalist?page=" + p + "&cid=&memid=&access_token=", null).getAsJsonObject().getAsJsonArray("app_list"))
				apps.add(deskApp(a.getAsJsonObject(), GUEST));
		DeskObjDB.getInstance(app).insert(apps); // three pages
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(300);
		View pager = m.findViewById(R.id.gridview);
		ViewGroup grid = (ViewGroup) ((ViewGroup) pager).getChildAt(0);
		ViewGroup first = (ViewGroup) grid.getChildAt(0);
		touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5);
		first.getChildAt(0).performLongClick();
		// Holding a dragged icon at the right edge of the pager turns the desk to the next page.
		touch(grid, MotionEvent.ACTION_MOVE, pager.getWidth() - 5, first.getTop() + 5); // held at the right edge
		touch(grid, MotionEvent.ACTION_UP, pager.getWidth() - 5, first.getTop() + 5);
		// The dots show page 1 after the edge turn.
		assertEquals(1, shownPage(m));
		// x runs 400, 300, 200, 100: DOWN at 400, MOVEs at 300 and 200, UP at 100, a swipe to the
		// left.
		for (int x = 400; x >= 100; x -= 100) // a swipe to the left
			touch(pager, x == 400 ? MotionEvent.ACTION_DOWN : x > 100 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, first.getTop() + 5);
		// The swipe continues from page 1 to page 2 rather than from the page where the drag
		// started.
		assertEquals(2, shownPage(m));
	}

	/** The desk page the dots mark as shown. */
	private static int shownPage(MainActivity m) {
		// Each dot is an ImageView; the selected one was created from paegindex_sel.
		ViewGroup dots = (ViewGroup) m.findViewById(R.id.linearpoint);
		for (int i = 0; i < dots.getChildCount(); i++)
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.paegindex_sel) return i;
		// -1 when no dot is selected.
		return -1;
	}

	/** Records every script the web pages run. */
	@Implements(WebView.class)
	public static class ScriptsShadow extends ShadowWebView {
		/**
		 * Static so that the test can read it without reaching the shadow instance Robolectric
		 * creates for the WebView.
		 */
		static List<String> scripts = new ArrayList<String>();

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			scripts.add(script);
			// Delegating keeps the default shadow's handling of the script and its callback.
			super.evaluateJavascript(script, callback);
		}
	}

	@Test
	@Config(shadows = ScriptsShadow.class)
	public void webClientNavigatesTogglesBarsAndFullScreenAndRunsTheAdScript() throws Exception {
		MainActivity m = launch();
		// The script must be in memory before the page is opened so that it can be run when the
		// page finishes.
		TestServer.idleUntil(() -> !AppConstants.REMOVECODE.isEmpty());
		WebView web = open(m, "Calculator");
		View page = current(m).getView();
		// No page is really loaded, so the finish is sent to the web client by loaded().
		loaded(web);
		assertTrue(ScriptsShadow.scripts.contains(AppConstants.REMOVECODE));
		assertEquals(base + "app/101", web.getUrl());

		View bar = page.findViewById(R.id.buttomview), floating = page.findViewById(R.id.actionbar);
		// Touching the page hides the bottom bar and shows the floating button after a short
		// delay.
		touch(web, MotionEvent.ACTION_DOWN, 100, 100);
		idle(300);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, floating.getVisibility());
		ImageView iv = (ImageView) floating.findViewById(R.id.iv);
		// The floating button's right edge lines up with its container's width.
		assertEquals(floating.getWidth(), iv.getRight()); // at its home place, on the right edge
		// A tap on the floating button brings the bottom bar back.
		touch(floating, MotionEvent.ACTION_DOWN, iv.getLeft() + 5, iv.getTop() + 5);
		touch(floating, MotionEvent.ACTION_UP, iv.getLeft() + 5, iv.getTop() + 5);
		idle(300);
		assertEquals(View.VISIBLE, bar.getVisibility());

		click(page.findViewById(R.id.more));
		click(page.findViewById(R.id.full_layout_details));
		// The full-screen switch toggles the WebView's bottom margin between 40 dp and 0, and the
		// label text changes with it.
		assertEquals(DensityUtil.dip2px(m, 40), ((RelativeLayout.LayoutParams) web.getLayoutParams()).bottomMargin);
		assertEquals("非全屏", ((TextView) page.findViewById(R.id.txtfull)).getText().toString());
		click(page.findViewById(R.id.full_layout_details));
		assertEquals(0, ((RelativeLayout.LayoutParams) web.getLayoutParams()).bottomMargin);

		// Two history entries let the back and forward buttons move between app/101 and app/102.
		shadowOf(web).pushEntryToHistory(base + "app/101"); // the page, then a link followed in it
		shadowOf(web).pushEntryToHistory(base + "app/102");
		click(page.findViewById(R.id.back));
		assertEquals(base + "app/101", web.getUrl());
		click(page.findViewById(R.id.forward));
		assertEquals(base + "app/102", web.getUrl());
		loaded(web);
		// The history row keyed by the first link records the last link reached, so reopening it
		// goes to app/102.
		assertEquals(base + "app/102", WebDataDB.getInstance(app).getObj("", base + "app/101").getLastlink()); // where its history row reopens
		click(page.findViewById(R.id.refresh));
		// Refresh reloads the WebView exactly once.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		click(page.findViewById(R.id.other));
		// The page's other button opens the right menu of the main screen.
		assertTrue(m.findViewById(R.id.menu_right_frame).isShown());
		click(page.findViewById(R.id.host));
		// The host button hides the page, so no fragment in the history map is visible.
		assertTrue(current(m) == null);
	}

	@Test
	public void addButtonPutsTheOpenAppOnTheServersDesk() throws Exception {
		JsonObject u = login();
		MainActivity m = launch();
		open(m, "Calculator"); // on the desk already: nothing to add
		// Calculator is already on the desk, so the add label shows the added state and the add
		// control cannot take focus.
		assertEquals("已添加", ((TextView) current(m).getView().findViewById(R.id.add_tv)).getText().toString());
		assertFalse(current(m).getView().findViewById(R.id.add_layout_details).isFocusable());
		click(current(m).getView().findViewById(R.id.host));
		JsonObject a = api("lightapp/detail?aid=103&memid=&access_token=", null).getAsJsonObject();
		click(m.findViewById(R.id.frame).findViewById(R.id.add));
		// The frame's add button starts LightAppActivity for a result.
		Intent asked = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(LightAppActivity.class.getName(), asked.getComponent().getClassName());
		// The result carries app 103's link, name and icon from the server's detail reply, with
		// aid 103.
		Intent back = new Intent().putExtra("key_link", a.get("link").getAsString()).putExtra("key_name", a.get("name").getAsString())
				.putExtra("key_icon", a.get("icon").getAsString()).putExtra("hasvedio", "0").putExtra("key_aid", "103").putExtra("key_isfollow", "0");
		// The activity is stopped and restarted, and the result is delivered before resume,
		// matching Android's order for a result.
		main.pause().stop().restart().start(); // behind the catalogue; its result comes before resume
		shadowOf(m).receiveResult(asked, Activity.RESULT_OK, back);
		main.resume();
		idle(300);
		View page = current(m).getView();
		assertEquals(a.get("link").getAsString(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("添加", ((TextView) page.findViewById(R.id.add_tv)).getText().toString());
		// Adding the open page puts the app on the server's desk at the front.
		click(page.findViewById(R.id.add_layout_details));
		String memid = u.get("memid").getAsString();
		// Waits for the success toast, which shows the server call has returned.
		TestServer.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("Unit Converter", "Calculator", "天气 Weather", "Morning News", "Puzzle 2048"),
				names(api("desktop/index?memid=" + memid + "&access_token=" + u.get("access_token").getAsString(), null)
						.getAsJsonObject().getAsJsonArray("list").get(0)));
		idle(300);
		// The local desk is refreshed too, with the new app first.
		assertEquals("Unit Converter", desk(m).get(0));

		click(top(m).findViewById(R.id.more));
		ListView list = (ListView) m.findViewById(R.id.slistview);
		// Row 0 of the history is the page opened last, the one the add was made on.
		list.performItemClick(list.getChildAt(0), 0, 0); // from history, the page the add was made on
		idle(300);
		assertEquals(a.get("link").getAsString(), shadowOf((WebView) top(m).findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aPageOpenBeforeAResultReopensFromHistory() throws Exception {
		MainActivity m = launch();
		open(m, "Calculator");
		click(current(m).getView().findViewById(R.id.host));
		click(m.findViewById(R.id.frame).findViewById(R.id.add));
		Intent asked = shadowOf(m).getNextStartedActivityForResult().intent;
		main.pause().stop().restart().start();
		// The result carries only a link and a name.
		shadowOf(m).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("key_link", base + "app/102").putExtra("key_name", "天气 Weather"));
		main.resume();
		idle(300);
		click(current(m).getView().findViewById(R.id.other));
		ListView list = (ListView) m.findViewById(R.id.slistview);
		// History rows are newest first.
		assertEquals(Arrays.asList("天气 Weather", "Calculator"), rows(list));
		// Row 1 is the Calculator page opened before the result; it must reopen at app/101.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle(300);
		assertEquals(base + "app/101", shadowOf((WebView) top(m).findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void shareOpensTheSharePanel() throws Exception {
		MainActivity m = launch();
		open(m, "Calculator");
		View page = current(m).getView();
		click(page.findViewById(R.id.more));
		click(page.findViewById(R.id.share_layout_details));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectTakesAScreenshotForAddCollectOrAsksALoggedOutUserToLogIn() throws Exception {
		MainActivity m = launch();
		loaded(open(m, "Calculator"));
		// A logged-out user is asked to log in by a dialog; its ok button starts LoginActivity.
		click(current(m).getView().findViewById(R.id.collect_layout_details));
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dlg.isShowing());
		click(dlg.getWindow().findViewById(R.id.ok));
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		JsonObject u = login();
		fresh();
		m = launch();
		loaded(open(m, "Calculator"));
		click(current(m).getView().findViewById(R.id.collect_layout_details));
		// Logged in, the collect button starts AddCollectActivity directly.
		Intent add = shadowOf(app).getNextStartedActivity();
		assertEquals(AddCollectActivity.class.getName(), add.getComponent().getClassName());
		main.pause().stop();
		AddCollectActivity a = Robolectric.buildActivity(AddCollectActivity.class, add).setup().get();
		click(a.findViewById(R.id.collect_save));
		// The activity finishes once its save has been answered, so the server's list can be read
		// after this.
		TestServer.idleUntil(a::isFinishing);
		JsonObject fav = api("diary/listview?memid=" + u.get("memid").getAsString() + "&access_token=" + u.get("access_token").getAsString(), null)
				.getAsJsonObject().getAsJsonArray("diaries").get(0).getAsJsonObject();
		assertEquals("Calculator", fav.get("title").getAsString());
		assertEquals(base + "app/101", fav.get("link").getAsString());
		HttpURLConnection pic = (HttpURLConnection) new URL(fav.get("pic").getAsString()).openConnection();
		// The picture must be stored under the server's upload path and not be empty.
		assertTrue(fav.get("pic").getAsString().startsWith(base + "upload/") && pic.getInputStream().readAllBytes().length > 0);
	}

	@Test
	public void historyMenuListsReopensSwipesAwayAndClears() throws Exception {
		MainActivity m = launch();
		open(m, "Calculator");
		Fragment calc = current(m);
		click(calc.getView().findViewById(R.id.host));
		open(m, "天气 Weather");
		ListView list = (ListView) m.findViewById(R.id.slistview);
		click(current(m).getView().findViewById(R.id.other));
		assertEquals(Arrays.asList("天气 Weather", "Calculator"), rows(list));

		// Reopening Calculator from the history shows its own fragment again, closes the menu and
		// moves its row to the top.
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle(300);
		assertTrue(current(m) == calc);
		assertFalse(m.findViewById(R.id.menu_right_frame).isShown());
		assertEquals(Arrays.asList("Calculator", "天气 Weather"), rows(list));

		View row = list.getChildAt(1);
		int y = row.getTop() + row.getHeight() / 2;
		// A short swipe held for a second before moving does not remove the row.
		touch(list, MotionEvent.ACTION_DOWN, 20, y); // a short, slow swipe leaves the row
		idle(1000);
		touch(list, MotionEvent.ACTION_MOVE, 60, y);
		touch(list, MotionEvent.ACTION_UP, 60, y);
		assertEquals(Arrays.asList("Calculator", "天气 Weather"), rows(list));
		touch(list, MotionEvent.ACTION_DOWN, 20, y);
		touch(list, MotionEvent.ACTION_MOVE, 60, y);
		// A swipe over three quarters of the list width removes the row from the list and from the
		// database.
		touch(list, MotionEvent.ACTION_MOVE, 20 + list.getWidth() * 3 / 4, y);
		touch(list, MotionEvent.ACTION_UP, 20 + list.getWidth() * 3 / 4, y);
		idle(100);
		assertEquals(Arrays.asList("Calculator"), rows(list));
		assertEquals(1, WebDataDB.getInstance(app).getObj("").size());

		// The clear button empties the list, the stored rows and the history map, leaving no page
		// shown.
		click(m.findViewById(R.id.del));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, WebDataDB.getInstance(app).getObj("").size());
		assertTrue(m.getMap_his().isEmpty() && current(m) == null);
	}

	@Test
	public void aVideoPageReopenedFromTheHistoryMayTurn() throws Exception {
		MainActivity m = launch();
		open(m, "Morning News");
		Fragment news = current(m);
		// The video page allows the screen to turn; hiding it locks the orientation again.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, m.getRequestedOrientation());
		click(news.getView().findViewById(R.id.host));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, m.getRequestedOrientation());
		click(m.findViewById(R.id.frame).findViewById(R.id.more));
		ListView list = (ListView) m.findViewById(R.id.slistview);
		// Row 0 is the news page; reopening it unlocks the orientation again.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle(300);
		assertTrue(current(m) == news);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, m.getRequestedOrientation());
	}

	@Test
	public void leftMenuShowsTheUserAndItsEntriesNeedLoginWhereTheyShould() throws Exception {
		MainActivity m = launch();
		TextView nick = (TextView) m.findViewById(R.id.nick_tv_mypersonal);
		// Logged out, the nickname is hidden and the message dot is gone.
		assertEquals(View.INVISIBLE, nick.getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.radius_iv_msg).getVisibility());
		int[] entries = { R.id.iv_myicon, R.id.mycardbag_lyout, R.id.mymessage_lyout, R.id.favorite_layout, R.id.feedback_lyout,
				R.id.about_lyout, R.id.setting_lyout };
		// Logged out, the first four entries lead to LoginActivity, the last three to their own
		// screens.
		assertEquals(Arrays.asList("LoginActivity", "LoginActivity", "LoginActivity", "LoginActivity", "FeedBackActivity",
				"AboutActivity", "SetActivity"), opened(m, entries));

		JsonObject u = login();
		fresh();
		m = launch();
		View dot = m.findViewById(R.id.radius_iv_msg);
		// The message dot shows only once the server's answer arrives for the logged-in user.
		TestServer.idleUntil(() -> dot.getVisibility() == View.VISIBLE);
		assertEquals(u.get("nickname").getAsString(), ((TextView) m.findViewById(R.id.nick_tv_mypersonal)).getText().toString());
		assertEquals(Arrays.asList("PersonalActivity", "MybagActivity", "MyMessageActivity", "MyFavoriteActivity", "FeedBackActivity",
				"AboutActivity", "SetActivity"), opened(m, entries));
	}

	@Test
	public void aboutPageShowsTheAppAndGoesBack() throws Exception {
		MainActivity m = launch();
		click(m.findViewById(R.id.about_lyout));
		Intent about = shadowOf(app).getNextStartedActivity();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// texts() collects every TextView of the window, so the about text can sit anywhere in it.
		assertTrue(texts(a.getWindow().getDecorView()).contains(a.getString(R.string.about_text)));
		click(a.findViewById(R.id.btn_about_back));
		assertTrue(a.isFinishing());
	}

	// ---- driving the app ----

	/** Starts the app from its launcher activity (not the first run) and goes on to MainActivity with its desk shown. */
	private MainActivity launch() {
		// With isfirst false the splash goes to MainActivity instead of the guide.
		SharedPreferencesUtil.saveData(app, "isfirst", false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Logged in, the desk is stored under the member id, otherwise under the guest id.
		String uid = AppConstants.DEFUID.isEmpty() ? GUEST : AppConstants.DEFUID;
		TestServer.idleUntil(() -> !DeskObjDB.getInstance(app).getObj(uid).isEmpty() && !CategoryDB.getInstance(app).getCate(uid).isEmpty());
		// The intent the splash started is used, so MainActivity gets the same extras as in the
		// app.
		main = Robolectric.buildActivity(MainActivity.class, after1s()).setup();
		TestServer.idleUntil(() -> desk(main.get()).size() > 0);
		return main.get();
	}

	/** Lets the splash's second pass; returns the screen it started. */
	private Intent after1s() {
		// Runs what the splash posted with up to a one second delay; the screen it started is then
		// the next started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps the desk icon with this name; returns the WebView of the page it opened. */
	private WebView open(MainActivity m, String name) {
		click(item(m, name));
		// current() finds the page that the tap made visible.
		return (WebView) current(m).getView().findViewById(R.id.webview);
	}

	/** The page in the WebView has finished loading. */
	private static void loaded(WebView web) {
		// Calls the web client's finish handler directly, as no real page load happens.
		shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
	}

	/** The web page shown over the desk, if any. */
	private static Fragment current(MainActivity m) {
		// Each history entry holds its page fragment; the visible one is the page shown, otherwise
		// null.
		for (WebData wd : m.getMap_his().values())
			if (wd.getF() != null && wd.getF().isVisible()) return wd.getF();
		return null;
	}

	/** What the user sees in the frame: its topmost shown view, the desk or a page. */
	private static View top(MainActivity m) {
		ViewGroup frame = (ViewGroup) m.findViewById(R.id.frame);
		// Searches from the topmost child down to index 1; child 0 is returned when none above it
		// is visible.
		for (int i = frame.getChildCount() - 1; i > 0; i--)
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE) return frame.getChildAt(i);
		return frame.getChildAt(0);
	}

	/** The tappable view of the desk icon with this name. */
	private static View item(MainActivity m, String name) {
		// The gridview's first child holds one cell per icon; each cell's first child is the
		// tappable view with a txt label.
		ViewGroup grid = (ViewGroup) ((ViewGroup) m.findViewById(R.id.gridview)).getChildAt(0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View v = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
			if (name.equals(((TextView) v.findViewById(R.id.txt)).getText().toString())) return v;
		}
		// Fails the test when no icon has that name.
		throw new AssertionError("no icon " + name);
	}

	/** The names under the desk's icons, in order. */
	private static List<String> desk(MainActivity m) {
		List<String> out = new ArrayList<String>();
		for (String t : textsOf(m.findViewById(R.id.gridview), R.id.txt)) out.add(t);
		return out;
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Only rows laid out as children of the list are read, in their shown order.
		for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.history_name)).getText().toString());
		return out;
	}

	/** Taps each entry of the left menu; the simple names of the screens they start. */
	private List<String> opened(MainActivity m, int[] ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			click(m.findViewById(id));
			Intent i = shadowOf(app).getNextStartedActivity();
			// Some entries start their screen for a result, which is recorded in another queue.
			if (i == null) i = shadowOf(m).getNextStartedActivityForResult().intent;
			// A short class name such as ".activity.LoginActivity" becomes "LoginActivity".
			out.add(i.getComponent().getShortClassName().replace(".activity.", ""));
		}
		return out;
	}

	private static void click(View v) {
		// performClick is true only when a click listener ran, so clicking a view without one
		// fails the test; the 300 ms idle lets posted work and delays complete.
		assertTrue(v.performClick());
		idle(300);
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same moment; the event is dispatched synchronously and
		// then recycled.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		// Runs the tasks already due on the paused main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idle(long ms) {
		// Moves the paused main looper's clock by ms and runs every task due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static List<String> texts(View v) {
		return textsOf(v, 0);
	}

	/** Texts of the TextViews under v (with this id, or all for 0), in order. */
	private static List<String> textsOf(View v, int id) {
		List<String> out = new ArrayList<String>();
		// An id of 0 matches every TextView; children are visited depth first, so the texts follow
		// the view tree order.
		if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i), id));
		return out;
	}

	// ---- the stand-in server and the local desk ----

	/** Registers a new user on the stand-in and logs in as LoginActivity does (the user row); returns the login data. */
	private JsonObject login() throws Exception {
		// A random 11-digit number starting with 13, for example nextInt returning 0 gives
		// "13100000000", so each call registers a new user.
		String mobile = "13" + (100000000 + RND.nextInt(900000000));
		// Registers the user on the server; the reply gives its member id, token and head image.
		JsonObject d = api("user/reg", "mobile=" + mobile + "&password=secret1&re_password=secret1").getAsJsonObject();
		User user = new User();
		user.setMemid(d.get("memid").getAsString());
		user.setAccess_token(d.get("access_token").getAsString());
		user.setNickname("old");
		user.setHeadimg(d.get("headimg").getAsString());
		user.setMobile(mobile);
		// The row is marked logged in ("1"), the state the start reads from UserDB.
		user.setIslogin("1");
		UserDB.getInstance(app).insert(user);
		return d;
	}

	/** The data of a reply of the stand-in (a POST when form is given). */
	private JsonElement api(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		if (form != null) {
			// Sending a body turns the HttpURLConnection request into a POST; without a form it
			// stays a GET.
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		JsonObject r = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
		// Every reply must carry meta code 10000; the data member can be an object or an array, as
		// search/hot shows.
		assertEquals(10000, r.getAsJsonObject("meta").get("code").getAsInt());
		return r.get("data");
	}

	private static List<String> names(JsonElement apps) {
		List<String> out = new ArrayList<String>();
		// The element must be a JSON array of apps, each with a name.
		for (JsonElement a : (JsonArray) apps) out.add(a.getAsJsonObject().get("name").getAsString());
		return out;
	}

	private List<String> deskNames(String userid) {
		List<String> out = new ArrayList<String>();
		// The names of the apps stored locally for this user id, in the database's order.
		for (DeskObjModel d : DeskObjDB.getInstance(app).getObj(userid)) out.add(d.getName());
		return out;
	}

	private static DeskObjModel deskApp(JsonObject a, String userid) {
		// Builds a desk row for the given user from a catalogue app's aid, name, icon and link.
		DeskObjModel d = new DeskObjModel();
		d.setAid(a.get("aid").getAsString());
		d.setName(a.get("name").getAsString());
		d.setIcon(a.get("icon").getAsString());
		d.setLink(a.get("link").getAsString());
		d.setUserid(userid);
		return d;
	}
}
