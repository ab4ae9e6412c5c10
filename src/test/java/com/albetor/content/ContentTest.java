/*
 * Drives the app's catalogue, app detail, category, search, favourites, message and card bag
 * screens under Robolectric against TestServer, checking what the views show and what the server
 * holds afterwards. Each test starts after TestServer.fresh(), may register and log in a user
 * through login(), builds an activity, and then advances the main looper with idle or
 * TestServer.idleUntil until replies have landed. Server state is read back through call(), which
 * posts form queries straight to the server, so assertions can compare the screen, the local
 * database and the server. The row helpers lay a list out at a fixed size so that its header, rows
 * and footer can be reached by adapter position.
 */
package com.albetor.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetor.AppConstants;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.TestServer;
import com.albetor.activity.AppDetailActivity;
import com.albetor.activity.AddCollectActivity;
import com.albetor.activity.ImageActivity;
import com.albetor.activity.LightAppActivity;
import com.albetor.activity.MessageContentActivity;
import com.albetor.activity.MyFavoriteActivity;
import com.albetor.activity.MyMessageActivity;
import com.albetor.activity.MybagActivity;
import com.albetor.activity.MybagContentActivity;
import com.albetor.activity.SearchActivity;
import com.albetor.adapter.MybagAdapter;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.HistoryDB;
import com.albetor.db.UserDB;
import com.albetor.model.Category;
import com.albetor.model.DeskObjModel;
import com.albetor.model.HistoryModel;
import com.albetor.model.User;
import com.albetor.utils.AppUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Jobs 14-19 and 32-34: catalogue, app detail, categories, search, favourites, messages, card bag. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
	/**
	 * Source of the random part of each registered mobile number, so each login() registers a user
	 * with a different number.
	 */
	private static final Random RND = new Random();
	/**
	 * Robolectric's application context, on which every database helper in this class is opened.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so each test starts from the state TestServer.fresh() sets up.
		TestServer.fresh();
	}

	// ---- helpers ----

	/** POSTs the query to the stand-in; returns the whole reply. */
	private static JsonObject call(String path, String query) {
		try {
			// Each call opens a new connection to the server's base URL plus the path; setDoOutput
			// with the body written below makes HttpURLConnection send a POST.
			HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(query.getBytes("UTF-8"));
			}
			// The whole reply body is parsed as one JSON object, so a reply that is not an object
			// fails here.
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
			}
		} catch (Exception e) {
			// Failures are rethrown unchecked so that call() can be used inside the lambdas passed
			// to idleUntil.
			throw new RuntimeException(e);
		}
	}

	/** Registers a new phone user and logs in as the login screen does (UserDB, then notifyUser). */
	private User login() {
		// Gives an 11-digit number, 159 followed by the random value padded to eight digits: 42
		// gives 15900000042.
		String m = "159" + String.format("%08d", RND.nextInt(100000000));
		// The data object of the registration reply carries the memid and access_token that later
		// calls use to act as this user.
		JsonObject d = call("user/reg", "mobile=" + m + "&password=pw1234&re_password=pw1234").getAsJsonObject("data");
		User u = new User();
		u.setIslogin("1");
		u.setMobile(m);
		u.setMemid(d.get("memid").getAsString());
		u.setAccess_token(d.get("access_token").getAsString());
		// The user row goes into UserDB before notifyUser, and the wait below ends only once both
		// the desk and the category tables hold rows for this memid.
		new UserDB(ctx).insert(u);
		AppUtil.getInstance(ctx).notifyUser();
		TestServer.idleUntil(() -> !DeskObjDB.getInstance(ctx).getObj(u.getMemid()).isEmpty()
				&& !CategoryDB.getInstance(ctx).getCate(u.getMemid()).isEmpty());
		return u;
	}

	/**
	 * Query prefix that identifies the user to the server; other parameters are appended after it
	 * with &.
	 */
	private static String auth(User u) {
		return "memid=" + u.getMemid() + "&access_token=" + u.getAccess_token();
	}

	/** The guest's categories, as the start screen stores them. */
	private void guestCategories(String... cidName) {
		// Arguments come in pairs, cid then name, so an odd count reads past the end; each
		// category is stored under the guest user id.
		for (int i = 0; i < cidName.length; i += 2) {
			Category c = new Category();
			c.setCid(cidName[i]);
			c.setName(cidName[i + 1]);
			c.setUserid(AppConstants.SPECIALUID);
			CategoryDB.getInstance(ctx).insert(c);
		}
	}

	private static void idle(long ms) {
		// Advances the main looper's clock by ms and runs whatever was posted up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The list of the catalogue's first page, once its first request is answered. */
	private static ListView firstPage(LightAppActivity a) {
		// Gives the pager time to create its first page before that fragment's view is looked up.
		idle(200);
		ViewPager vp = (ViewPager) a.findViewById(R.id.myviewpage);
		// instantiateItem for page 0 hands back that page's fragment, and its view holds the list.
		ListView lv = (ListView) ((Fragment) vp.getAdapter().instantiateItem(vp, 0)).getView().findViewById(R.id.xlistview);
		// Returns only after the first request has filled the adapter.
		TestServer.idleUntil(() -> rows(lv).getList().size() > 0);
		return lv;
	}

	private static PageFragmentAdapterN1 rows(ListView lv) {
		// The list has a header and a footer, so its adapter is a HeaderViewListAdapter around the
		// page's own adapter.
		return (PageFragmentAdapterN1) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** The shown row of adapter position i (below the list's header). */
	private static View row(ListView lv, int i) {
		// A fixed 480 by 4000 layout is far taller than a screen, so more rows, plus the header
		// and footer, become children and can be read.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		// Maps an adapter position to a child index by adding the header count and subtracting the
		// first visible position; with one header at the top, i = -1 gives the header and i equal
		// to the row count gives the footer.
		return lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A pull down from the top of the list, in steps (it refreshes). */
	private static void pullDown(ListView lv) {
		// Sends seven events from y = 10 to 610 in 100-pixel steps: DOWN at 10, MOVE at 110
		// through 510 and UP at 610, a 600-pixel drag downward.
		for (int y = 10; y <= 610; y += 100)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : y < 610 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, y, 0));
	}

	/** A pull up at the end of the list (it loads more). */
	private static void pullUp(ListView lv) {
		// Sends five events from y = 810 down to 10 in 200-pixel steps: DOWN at 810, MOVE at 610,
		// 410 and 210, and UP at 10.
		for (int y = 810; y >= 10; y -= 200)
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 810 ? MotionEvent.ACTION_DOWN : y > 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, y, 0));
	}

	// ---- 14-16 catalogue ----

	@Test
	public void catalogueShowsFirstCategoryAndLoadsNextPage() {
		// Two guest categories, so the catalogue opens with tabs for Tools and News.
		guestCategories("1", "Tools", "2", "News");
		LightAppActivity a = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		ListView lv = firstPage(a);
		// A first page holds six apps; the pull up below adds three more, making nine.
		assertEquals(6, rows(lv).getList().size());
		assertEquals("Calculator", text(row(lv, 0), R.id.title));
		assertEquals("天气 Weather", text(row(lv, 1), R.id.title));
		assertEquals(0, row(lv, -1).getHeight()); // the pull-to-refresh header, hidden until the list is pulled
		pullDown(lv);
		assertTrue(row(lv, -1).getHeight() > 0); // shown while it refreshes
		// Waiting for the header to collapse shows that the refresh ended before the next gesture
		// starts.
		TestServer.idleUntil(() -> row(lv, -1).getHeight() == 0);
		pullUp(lv);
		TestServer.idleUntil(() -> rows(lv).getList().size() == 9);
		assertEquals("Ruler", rows(lv).getList().get(8).getName());
	}

	@Test
	public void catalogueKeepsItsListThroughFailedLoadsTabChangesAndATurn() {
		guestCategories("1", "Tools", "2", "News", "3", "Games");
		TestServer.down(); // no network: the first load offers a reload
		ActivityController<LightAppActivity> c = Robolectric.buildActivity(LightAppActivity.class).setup();
		View reload = c.get().findViewById(R.id.loadview);
		idle(200);
		// The failure text in the reload view shows that the failed first load was handled.
		TestServer.idleUntil(() -> text(reload, R.id.load_faile_msg).startsWith("加载失败"));
		// TestServer.get() is called again before the click, and the reload's request is then
		// answered.
		TestServer.get();
		reload.performClick();
		ListView lv = firstPage(c.get());
		assertEquals("Calculator", text(row(lv, 0), R.id.title));
		TestServer.down(); // a failed refresh and load more end, and change nothing
		pullDown(lv);
		TestServer.idleUntil(() -> row(lv, -1).getHeight() == 0);
		pullUp(lv);
		// Position 6 is the footer after six rows; after the failed load more it shows its 查看更多
		// text again.
		TestServer.idleUntil(() -> "查看更多".equals(((TextView) row(lv, 6)).getText().toString()));
		TestServer.get();
		pullUp(lv);
		TestServer.idleUntil(() -> rows(lv).getList().size() == 9);
		assertEquals("Ruler", rows(lv).getList().get(8).getName());

		ViewPager vp = (ViewPager) c.get().findViewById(R.id.myviewpage);
		vp.setCurrentItem(2, false); // two pages on (as a settled swipe), the first page is dropped; back, it is made again
		idle(200);
		vp.setCurrentItem(0, false);
		ListView again = firstPage(c.get());
		// The remade first page shows all nine rows, not the six of a new first load.
		assertEquals(9, rows(again).getList().size());
		assertEquals(View.GONE, row(again, 9).getVisibility()); // its last page is in: nothing more to load
		c.recreate(); // the screen turned
		// After recreate the list starts over from a first load of six rows.
		assertEquals(6, rows(firstPage(c.get())).getList().size());
	}

	@Test
	public void openAnAppOnTheDeskReturnsItToTheCaller() {
		guestCategories("1", "Tools");
		// Aid 102 is put on the guest's desk, so its row shows the 打开 (open) button instead of 添加
		// (add).
		DeskObjModel d = new DeskObjModel();
		d.setAid("102");
		d.setUserid(AppConstants.SPECIALUID);
		DeskObjDB.getInstance(ctx).insert(d);
		LightAppActivity a = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		View r = row(firstPage(a), 1);
		assertEquals("打开", text(r, R.id.btn));
		r.findViewById(R.id.btn).performClick();
		// Opening from the catalogue finishes the activity and returns the app as its result.
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertEquals("102", data.getStringExtra("key_aid"));
		// The link is the server's base URL plus app/102.
		assertEquals(TestServer.get().baseUrl() + "app/102", data.getStringExtra("key_link"));
		assertEquals("天气 Weather", data.getStringExtra("key_name"));
	}

	@Test
	public void addedAppIsOnTheDeskAndOnTheServerAfterLeaving() {
		User u = login();
		ActivityController<LightAppActivity> c = Robolectric.buildActivity(LightAppActivity.class).setup();
		ListView lv = firstPage(c.get()); // the default category: every app; 101 and 102 are on the desk
		View r = row(lv, 2);
		assertEquals("Unit Converter", text(r, R.id.title));
		assertEquals("添加", text(r, R.id.btn));
		r.findViewById(R.id.btn).performClick();
		assertEquals("打开", text(row(lv, 2), R.id.btn));
		// The app just added is first in the local desk, which getObj returns newest first.
		assertEquals("103", DeskObjDB.getInstance(ctx).getObj(u.getMemid()).get(0).getAid());
		// The server is checked only after pause, the point at which the test expects the desk to
		// have been sent.
		c.pause();
		TestServer.idleUntil(() -> desk(u).contains("103"));
	}

	@Test
	public void catalogueShowsTheDeskFetchedAtTheNextLogin() {
		User u = login(); // the desk: 101, 102
		// After this call the server's desk holds only 103.
		call("desktop/index/update", auth(u) + "&desktop=103"); // changed elsewhere
		AppUtil.getInstance(ctx).notifyUser(); // logged in again
		// A single local desk row shows that the fetched desk replaced the old two apps.
		TestServer.idleUntil(() -> DeskObjDB.getInstance(ctx).getObj(u.getMemid()).size() == 1);
		ListView lv = firstPage(Robolectric.buildActivity(LightAppActivity.class).setup().get());
		// 102 is no longer on the desk, so its row offers add; 103 is, so its row offers open.
		assertEquals("添加", text(row(lv, 1), R.id.btn));
		assertEquals("打开", text(row(lv, 2), R.id.btn));
	}

	private static List<String> desk(User u) {
		List<String> aids = new ArrayList<String>();
		// The reply's data.list holds arrays; the desk is the first of them, each element an
		// object with an aid.
		for (JsonElement e : call("desktop/index", auth(u)).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonArray())
			aids.add(e.getAsJsonObject().get("aid").getAsString());
		return aids;
	}

	// ---- 17 app detail ----

	@Test
	public void appDetailShowsAddsAndComments() {
		User u = login();
		LightAppActivity a = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		ListView lv = firstPage(a);
		// Position 3 is the app with aid 104, started for a result so the detail screen can return
		// an open.
		row(lv, 3).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("104", i.getStringExtra(AppDetailActivity.KEY_AID));
		AppDetailActivity d = Robolectric.buildActivity(AppDetailActivity.class, i).setup().get();
		// The detail screen loads its data after it starts, so the app name appearing shows that
		// the reply arrived.
		TestServer.idleUntil(() -> "Flashlight".equals(text(d, R.id.detail_name)));
		assertEquals("A bright white screen.", text(d, R.id.detail_intro));
		// On the detail screen the same button first adds the app, then opens it once it is on the
		// desk.
		d.findViewById(R.id.detail_btn).performClick();
		assertEquals("104", DeskObjDB.getInstance(ctx).getObj(u.getMemid()).get(0).getAid());
		assertEquals("打开", text(d, R.id.detail_btn));
		// Reads the server's comment count before sending, so the check below is one more than
		// whatever count the server started with.
		int before = Integer.parseInt(detail("104").get("comment").getAsString());
		((RatingBar) d.findViewById(R.id.detail_star)).setRating(4);
		((TextView) d.findViewById(R.id.detail_comment)).setText("Bright enough");
		d.findViewById(R.id.detail_send).performClick();
		// The success toast (评论成功) shows that the comment request returned.
		TestServer.idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, Integer.parseInt(detail("104").get("comment").getAsString()));
		// A short idle lets the catalogue row update its count before it is read.
		idle(10);
		assertEquals("(" + (before + 1) + ")", text(row(lv, 3), R.id.count)); // the catalogue heard of it
		d.findViewById(R.id.detail_btn).performClick(); // open
		assertEquals("104", shadowOf(d).getResultIntent().getStringExtra("key_aid"));
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	private static JsonObject detail(String aid) {
		return call("lightapp/detail", "aid=" + aid).getAsJsonObject("data");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---- 18 categories ----

	@Test
	public void manageCategoriesSavesTheChoice() {
		User u = login(); // Featured, Tools, News are the user's; Games and Life the others
		LightAppActivity a = Robolectric.buildActivity(LightAppActivity.class).setup().get();
		a.findViewById(R.id.add).performClick();
		// Gives the category panel time to open before its grids are read.
		idle(600);
		GridView mine = (GridView) a.findViewById(R.id.cate_mine);
		GridView other = (GridView) a.findViewById(R.id.cate_other);
		other.performItemClick(null, 0, 0); // add Games
		// Position 1 of mine is Tools; after these two clicks mine holds three categories.
		mine.performItemClick(null, 1, 1); // remove Tools
		assertEquals(3, mine.getAdapter().getCount());
		assertEquals("Tools", ((Category) other.getAdapter().getItem(1)).getName());
		a.findViewById(R.id.add).performClick(); // close: saveChannel
		List<String> cids = new ArrayList<String>();
		for (Category c : CategoryDB.getInstance(ctx).getCate(u.getMemid()))
			cids.add(c.getCid());
		// The saved order keeps the remaining categories first and puts the added one last.
		assertEquals(Arrays.asList("0", "2", "3"), cids);
		ViewPager vp = (ViewPager) a.findViewById(R.id.myviewpage);
		// The pager's tabs follow the saved list straight away.
		assertEquals("Games", vp.getAdapter().getPageTitle(2));
		// The server's list holds only cids 2 and 3, without cid 0, and it matches only after the
		// save request has gone out.
		TestServer.idleUntil(() -> call("lightapp/category", auth(u)).getAsJsonObject("data").getAsJsonArray("mem_cat").toString()
						.equals("[{\"cid\":\"2\",\"name\":\"News\"},{\"cid\":\"3\",\"name\":\"Games\"}]"));
	}

	// ---- 19 search ----

	@Test
	public void searchShowsMatchesKeepsTheWordAndAddsAResult() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView hot = (GridView) a.findViewById(R.id.gridview);
		// The null check covers the time before the hot word grid is given an adapter.
		TestServer.idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 5);
		((TextView) a.findViewById(R.id.edit)).setText("news");
		// Clicking the search icon starts a search for the typed word.
		a.findViewById(R.id.img).performClick();
		ListView result = (ListView) a.findViewById(R.id.listvresult);
		TestServer.idleUntil(() -> result.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.relative_result).getVisibility());
		View r = row(result, 0);
		assertEquals("Morning News", text(r, R.id.title));
		// The searched word is stored in history, which lists the newest first.
		assertEquals("news", ((HistoryModel) ((ListView) a.findViewById(R.id.listview)).getAdapter().getItem(0)).getName());
		r.findViewById(R.id.btn).performClick(); // add it to the guest's desk
		// With no user logged in, the added app goes to the desk of the guest user id.
		assertEquals("201", DeskObjDB.getInstance(ctx).getObj(AppConstants.SPECIALUID).get(0).getAid());
		assertEquals("打开", text(row(result, 0), R.id.btn));
	}

	@Test
	public void emptySearchIsRefused() {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) a.findViewById(R.id.edit)).setText("   ");
		// Text of only spaces is refused with a toast, before anything is stored in history or the
		// results are shown.
		a.findViewById(R.id.img).performClick();
		assertEquals("请输入合法的关键字", ShadowToast.getTextOfLatestToast());
		assertTrue(HistoryDB.getInstance(ctx).getObj().isEmpty());
		assertEquals(View.GONE, a.findViewById(R.id.relative_result).getVisibility());
	}

	// ---- 32 favourites ----

	@Test
	public void newFavouriteIsListedAndOpens() throws Exception {
		login();
		ActivityController<MyFavoriteActivity> c = Robolectric.buildActivity(MyFavoriteActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.favorite_xListView);
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == 3); // header, the add cell, footer
		row(lv, 0).findViewById(R.id.addiv).performClick();
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(AddCollectActivity.class.getName(), i.getComponent().getClassName());
		// as the web client sends it: the page's title, link and screenshot
		File png = new File(ctx.getCacheDir(), "shot.png");
		// Writes an 8 by 8 PNG to the cache directory, used as the page's screenshot.
		try (FileOutputStream o = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		i.putExtra(Constans.ADD_W_TITLE, "Timer page").putExtra(Constans.ADD_W_LINK, TestServer.get().baseUrl() + "app/105")
				.putExtra(Constans.ADD_W_PIC, png.getPath());
		// The list activity is paused while the add screen runs, as it would be behind it.
		c.pause();
		AddCollectActivity add = Robolectric.buildActivity(AddCollectActivity.class, i).setup().get();
		((TextView) add.findViewById(R.id.collect_content)).setText("Countdown for tea");
		add.findViewById(R.id.collect_save).performClick();
		// The add screen finishes once its save request returns.
		TestServer.idleUntil(add::isFinishing);
		// After resume the list is expected to reload, and its count rises to four with the new
		// favourite.
		c.resume();
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == 4);
		// Position 0 is the add cell, so the newest favourite is at position 1.
		View r = row(lv, 1);
		assertEquals("Timer page", text(r, R.id.title_tv_favorite));
		assertEquals("Countdown for tea", text(r, R.id.white_tv_favorite));
		r.findViewById(R.id.title_tv_favorite).performClick();
		// Clicking a favourite's title starts the image screen for it.
		ImageActivity d = Robolectric.buildActivity(ImageActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
		assertEquals("Timer page", text(d, R.id.image_title));
		assertEquals("Countdown for tea", text(d, R.id.image_content));
		String pic = d.getIntent().getStringExtra(Constans.FAVORITE_PIC);
		// The picture is stored on the server as an upload, so its URL starts with the base URL
		// plus upload/.
		assertTrue(pic, pic.startsWith(TestServer.get().baseUrl() + "upload/"));
		c.pause(); // a second page, collected with no text
		// Reuses the same intent with a new title and saves without typing any text.
		add = Robolectric.buildActivity(AddCollectActivity.class, i.putExtra(Constans.ADD_W_TITLE, "Clock page")).setup().get();
		add.findViewById(R.id.collect_save).performClick();
		TestServer.idleUntil(add::isFinishing);
		c.resume();
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == 5);
		assertEquals("Clock page", text(row(lv, 1), R.id.title_tv_favorite));
		assertEquals("", text(row(lv, 1), R.id.white_tv_favorite)); // its row took the view of the first one
	}

	@Test
	public void aRefusedFavouritesRefreshStillEnds() {
		User u = login();
		ListView lv = (ListView) Robolectric.buildActivity(MyFavoriteActivity.class).setup().get().findViewById(R.id.favorite_xListView);
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == 3);
		u.setAccess_token("expired"); // a token the server no longer takes
		// Writes the changed token to the logged-in row so that the next refresh sends it.
		new UserDB(ctx).UpdateUserInfo(u, "1");
		assertEquals(0, row(lv, -1).getHeight());
		pullDown(lv);
		assertTrue(row(lv, -1).getHeight() > 0);
		// The header still collapses although the server refuses the request.
		TestServer.idleUntil(() -> row(lv, -1).getHeight() == 0);
	}

	// ---- 33 messages ----

	@Test
	public void openingAMessageMarksItRead() {
		User u = login();
		ActivityController<MyMessageActivity> c = Robolectric.buildActivity(MyMessageActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.mymessage_xListView);
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == 4);
		// The dot marks the message as unread.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.msg_dot).getVisibility());
		// Position 1 counts the header, so it is the first message, the same row row(lv, 0)
		// returns.
		lv.performItemClick(row(lv, 0), 1, 0);
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		c.pause();
		MessageContentActivity m = Robolectric.buildActivity(MessageContentActivity.class, i).setup().get();
		assertTrue(text(m, R.id.message_tv_content).startsWith("Welcome to Albetor"));
		// The message's status on the server becomes 1 once it has been opened.
		TestServer.idleUntil(() -> "1".equals(call("user/message", auth(u)).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("status").getAsString()));
		c.resume();
		// Back on the list, the row's dot is no longer shown.
		TestServer.idleUntil(() -> row(lv, 0).findViewById(R.id.msg_dot).getVisibility() != View.VISIBLE);
	}

	// ---- 34 card bag ----

	@Test
	public void cardBagListsOpensAndActivates() throws Exception {
		User u = login();
		MybagActivity a = Robolectric.buildActivity(MybagActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.mybag_lv);
		TestServer.idleUntil(() -> lv.getAdapter().getCount() == 2);
		// Position 0 here is card 1.
		lv.performItemClick(row(lv, 0), 0, 0);
		MybagContentActivity page = Robolectric.buildActivity(MybagContentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// Card 1's page is the server's base URL plus card/1.
		assertEquals(TestServer.get().baseUrl() + "card/1",
				shadowOf((WebView) page.findViewById(R.id.mybag_webview_content)).getLastLoadedUrl());
		Button b = (Button) row(lv, 0).findViewById(R.id.vcode_btn_mybag);
		assertEquals("点击输入兑换码", b.getText().toString());
		b.performClick();
		// The popup is read from MybagAdapter's field pop by reflection; get(null) works because
		// the field is static.
		Field f = MybagAdapter.class.getDeclaredField("pop");
		f.setAccessible(true);
		assertTrue(((PopupWindow) f.get(null)).isShowing());
		View pop = ((PopupWindow) f.get(null)).getContentView();
		assertEquals("输入激活码", text(pop, R.id.title_tv));
		((TextView) pop.findViewById(R.id.nickname_et_pesonal)).setText("WRONG-1");
		pop.findViewById(R.id.ok_btn_pesonal).performClick();
		// A wrong code is answered with the 激活码不存在或已失效! toast.
		TestServer.idleUntil(() -> "激活码不存在或已失效!".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) pop.findViewById(R.id.nickname_et_pesonal)).setText("ALB-1001"); // a right one
		pop.findViewById(R.id.ok_btn_pesonal).performClick();
		TestServer.idleUntil(() -> "激活成功!".equals(ShadowToast.getTextOfLatestToast()));
		// A successful activation closes the popup.
		assertFalse(((PopupWindow) f.get(null)).isShowing());
		// The card is read only after activation, so its password is the value the row has to
		// show.
		JsonObject card = call("user/cardbag", auth(u)).getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("1", card.get("status").getAsString());
		TestServer.idleUntil(() -> card.get("password").getAsString().equals(text(row(lv, 0), R.id.vcode_btn_mybag)));
		assertEquals(2, lv.getAdapter().getCount());
		// Binding card 2 into card 1's row view checks that the adapter sets the prompt again
		// instead of leaving card 1's code on the button.
		View reused = lv.getAdapter().getView(1, row(lv, 0), lv); // the locked card 2 in the row view of card 1
		assertEquals("点击输入兑换码", text(reused, R.id.vcode_btn_mybag));
	}
}
