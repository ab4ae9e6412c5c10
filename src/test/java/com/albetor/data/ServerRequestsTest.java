package com.albetor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.albetor.TestServer;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.HotKeyRequest;
import com.albetor.request.LightAppListRequest;
import com.albetor.request.LoginRequest;
import com.albetor.request.RegisterRequest;
import com.albetor.response.HotKeyResponse;
import com.albetor.response.LightAppListResponse;
import com.albetor.response.LoginResponse;

/** The app's own requests, through DialogTaskExcutor, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

	/** What one request came back with: the parsed reply or the failure message. */
	static class Picker extends DialogTaskExcutor.TaskResultPicker {
		Object ok;
		String refused;

		@Override
		public void doStuffWithCorrectResult(Object correctObj) {
			ok = correctObj;
		}

		@Override
		public void doStuffWithIncorrectResult(String msg, BaseHttpRequest req) {
			refused = msg;
		}
	}

	private static Picker run(BaseHttpRequest req) {
		TestServer.get();
		Picker p = new Picker();
		DialogTaskExcutor.executeTask(RuntimeEnvironment.getApplication(), req, p, DialogTask.DialogMode.HIDDEN);
		TestServer.idleUntil(() -> p.ok != null || p.refused != null);
		return p;
	}

	@Test
	public void loginAcceptsTheRightPasswordOnly() {
		RegisterRequest reg = new RegisterRequest();
		reg.setMobile("13900000101");
		reg.setPassword("secret1");
		reg.setRe_password("secret1");
		assertTrue(run(reg).ok != null);

		LoginRequest login = new LoginRequest();
		login.setMobile("13900000101");
		login.setPassword("secret1");
		LoginResponse resp = (LoginResponse) run(login).ok;
		assertFalse(resp.getData().getMemid().isEmpty());

		login.setPassword("wrong");
		assertEquals("login error", run(login).refused);
	}

	@Test
	public void appListComesInPages() {
		LightAppListRequest req = new LightAppListRequest();
		req.setPage("1");
		req.setCid("1");
		req.setMemid("");
		req.setAccess_token("");
		LightAppListResponse first = (LightAppListResponse) run(req).ok;
		assertEquals(6, first.getData().getApp_list().size());
		req.setPage(first.getData().getNext_page());
		LightAppListResponse last = (LightAppListResponse) run(req).ok;
		assertEquals("0", last.getData().getNext_page());
	}

	@Test
	public void getWithNoParametersReturnsHotWords() {
		HotKeyResponse resp = (HotKeyResponse) run(new HotKeyRequest()).ok;
		assertFalse(resp.getData().isEmpty());
	}
}
