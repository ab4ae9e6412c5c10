package com.albetor.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.albetor.AppConstants;
import com.albetor.TestServer;
import com.albetor.db.WebDataDB;
import com.albetor.model.WebData;

/** Job 7: after each page the web client keeps the page as its history row's last link. */
@RunWith(RobolectricTestRunner.class)
public class ProgressWebViewTest {

	@Test
	public void recordsLastLinkOfHistoryRow() {
		TestServer.fresh();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String base = "http://127.0.0.1:18080/app/101", page = base + "/news?id=7";
		WebData row = new WebData();
		row.setUserid(AppConstants.DEFUID);
		row.setLink(base);
		WebDataDB.getInstance(a).insert(row);
		// as WebClientFragment sets it up
		ProgressWebView web = new ProgressWebView(a, null);
		web.setHasvedio("0");
		web.setBaseurl(base);
		web.loadUrl(page);
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals(page, WebDataDB.getInstance(a).getObj(AppConstants.DEFUID, base).getLastlink());
		assertEquals(page, web.getLink_shaered());
	}
}
