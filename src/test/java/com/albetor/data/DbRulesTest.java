/*
 * Checks the local rules the screens depend on: which user row counts as logged in, how the desk
 * and search history are ordered and trimmed, how categories are split by user id, and which
 * request fields become parameters. Each test runs after TestServer.fresh(), uses the database
 * helpers on Robolectric's application context, and builds its rows with the small factories at
 * the end of the class.
 */
package com.albetor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.albetor.TestServer;

import com.albetor.db.CategoryDB;
import com.albetor.db.DeskObjDB;
import com.albetor.db.HistoryDB;
import com.albetor.db.UserDB;
import com.albetor.model.Category;
import com.albetor.model.DeskObjModel;
import com.albetor.model.HistoryModel;
import com.albetor.model.User;
import com.albetor.request.HotKeyRequest;
import com.albetor.request.LightAppListRequest;

/** The local rules the jobs rest on: current user, desk order, search history, categories per user; request parameters. */
@RunWith(RobolectricTestRunner.class)
public class DbRulesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void fresh() {
		// The tests below start from empty tables; for example, the first lookup in
		// currentUserIsTheLoggedInRow finds no logged-in user.
		TestServer.fresh();
	}

	@Test
	public void currentUserIsTheLoggedInRow() {
		UserDB db = UserDB.getInstance(ctx);
		// With no logged-in row, the lookup returns a User whose memid is null, not null itself.
		assertNull(db.getCateByLoginState(UserDB.LOGINED).getMemid());
		db.insert(user("11", "13000000001", UserDB.UNLOGINED));
		db.insert(user("12", "13000000002", UserDB.LOGINED));
		assertEquals("12", db.getCateByLoginState(UserDB.LOGINED).getMemid());
		// Closing and reopening the database shows that the login state is stored, not held in
		// memory.
		db.closeDb();
		db = UserDB.getInstance(ctx);
		assertEquals("12", db.getCateByLoginState(UserDB.LOGINED).getMemid());
		User out = user("12", "13000000002", UserDB.UNLOGINED);
		// Logging out sets the row for the same memid to UNLOGINED, which leaves no logged-in
		// user.
		db.updateUserLogoutstate(out);
		assertNull(db.getCateByLoginState(UserDB.LOGINED).getMemid());
	}

	@Test
	public void deskIsReadNewestFirstAndDeletedPerUser() {
		DeskObjDB db = DeskObjDB.getInstance(ctx);
		db.insert(Arrays.asList(app("3", "u1"), app("7", "u1"), app("7", "u2")));
		// Only u1's apps are read, newest first: 7 was inserted after 3.
		assertEquals(Arrays.asList("7", "3"), aids(db.getObj("u1")));
		// delById returns the number of rows it removed; the same aid on u2's desk stays.
		assertEquals(1, db.delById("7", "u1"));
		assertEquals(Arrays.asList("3"), aids(db.getObj("u1")));
		assertEquals(Arrays.asList("7"), aids(db.getObj("u2")));
	}

	@Test
	public void searchHistoryKeepsTheLastFive() {
		HistoryDB db = HistoryDB.getInstance(ctx);
		// Six words are inserted in order, and only the oldest, w1, is dropped.
		for (int i = 1; i <= 6; i++) db.insert(new HistoryModel("w" + i));
		List<String> names = new ArrayList<String>();
		for (HistoryModel m : db.getObj()) names.add(m.getName());
		assertEquals(Arrays.asList("w6", "w5", "w4", "w3", "w2"), names);
	}

	@Test
	public void categoriesAreKeptPerUser() {
		CategoryDB db = CategoryDB.getInstance(ctx);
		// One row each with an empty and a null user id, then one each for u1 and u2.
		db.insert(Arrays.asList(cate("1", ""), cate("2", null), cate("3", "u1"), cate("4", "u2")));
		assertEquals("3", db.getCate("u1").get(0).getCid());
		// Of the two rows without a real user id, getCateNoUser returns one.
		assertEquals(1, db.getCateNoUser().size());
		db.delNoUserID();
		assertEquals(0, db.getCateNoUser().size());
		// Deleting the rows with no user id leaves u2's category in place.
		assertEquals(1, db.getCate("u2").size());
	}

	@Test
	public void requestParametersAreItsFieldsWithoutNulls() {
		LightAppListRequest req = new LightAppListRequest();
		req.setPage("0");
		req.setCid("4");
		List<String> pairs = new ArrayList<String>();
		for (NameValuePair p : req.toValuePair()) pairs.add(p.getName() + "=" + p.getValue());
		// Sorting makes the check independent of the order in which toValuePair returns the pairs.
		pairs.sort(null);
		assertEquals(Arrays.asList("cid=4", "page=1"), pairs);
		// A request with no fields set produces no parameters at all.
		assertEquals(0, new HotKeyRequest().toValuePair().size());
	}

	private static User user(String memid, String mobile, String islogin) {
		User u = new User();
		u.setMemid(memid);
		u.setMobile(mobile);
		u.setIslogin(islogin);
		return u;
	}

	private static DeskObjModel app(String aid, String userid) {
		DeskObjModel m = new DeskObjModel();
		m.setAid(aid);
		m.setName("app" + aid);
		m.setUserid(userid);
		return m;
	}

	private static Category cate(String cid, String userid) {
		Category c = new Category();
		c.setCid(cid);
		c.setName("c" + cid);
		c.setUserid(userid);
		return c;
	}

	private static List<String> aids(List<DeskObjModel> list) {
		List<String> out = new ArrayList<String>();
		for (DeskObjModel m : list) out.add(m.getAid());
		return out;
	}
}
