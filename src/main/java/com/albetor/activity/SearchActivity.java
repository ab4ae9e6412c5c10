/*
 * Runs a keyword search screen that switches between a suggestion panel (linear_search, with a
 * hot-key grid and a history list) and a results panel (relative_result). Hot keys are read from
 * HotKeyDB. When that cache is empty, a hidden request fetches them and refills the cache. History
 * comes from HistoryDB and is reloaded after each recorded search. A search can start from the img
 * view, the keyboard's send or enter key, or a tap on a hot key or history row. It stores the
 * trimmed keyword in history and then fills SearchAdapter with the response's light_app list.
 * Clearing the text brings the suggestions back, and each onPause may upload the desk order for
 * AppConstants.DEFUID.
 */
package com.albetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetor.AppConstants;
import com.albetor.R;
import com.albetor.adapter.HistoryKeyAdapter;
import com.albetor.adapter.HotKeyAdapter;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.adapter.SearchAdapter;
import com.albetor.db.DeskObjDB;
import com.albetor.db.HistoryDB;
import com.albetor.db.HotKeyDB;
import com.albetor.model.DeskObjModel;
import com.albetor.model.HistoryModel;
import com.albetor.model.HotKeyModel;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.HotKeyRequest;
import com.albetor.request.SearchRequest;
import com.albetor.request.UpdateDeskRequest;
import com.albetor.response.HotKeyResponse;
import com.albetor.response.SearchResponse;
import com.albetor.utils.StringUtil;
import com.albetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * listivew shows search history and listvresult shows search results.
	 */
	private ListView listivew, listvresult;
	private HistoryKeyAdapter adapter;
	private HotKeyAdapter kadapter;
	private TextView cancel;
	private GridView gridview;
	private ImageView img;
	private RelativeLayout relative_result;
	private LinearLayout linear_search;
	/**
	 * Exposed through getCollectlist. destoryBody sends a desk update only when this list is
	 * non-empty.
	 */
	private List<DeskObjModel> collectlist = new ArrayList<DeskObjModel>();
	private EditText edit;
	private SearchAdapter sadapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.searchactivity);
		initView();
		// initData must run after initView, because it uses the adapters and views that initView
		// creates.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including when a result screen is opened for reqcode, so the desk
		// upload can be attempted several times in one visit.
		destoryBody();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// reqcode is matched here. An OK result is passed straight back to this
		// activity's caller, and the search screen then closes.
		if (requestCode == PageFragmentAdapterN1.reqcode) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img:
			clickImg();
			break;
		case R.id.cancel:
			// Cancel works in two steps. A tap while there is text clears it, and the TextWatcher
			// then shows the suggestion panel. A tap on empty text closes the screen.
			boolean haveContent = !TextUtils.isEmpty(edit.getText().toString());
			if (haveContent) {
				edit.setText("");
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 执行搜索并记录搜索历史
	 */
	private void clickImg() {
		// Empty or whitespace-only input gets a toast, and no request is sent.
		if (StringUtil.isNullWithTrim(edit.getText().toString().trim())) {
			ToastUtils.shortToast(this, "请输入合法的关键字");
		} else {
			SearchRequest request = new SearchRequest();
			request.setAccess_token(AppConstants.DEFTOKEN);
			request.setK(edit.getText().toString().trim());
			request.setMemid(AppConstants.DEFUID);
			HistoryModel model = new HistoryModel();
			model.setName(edit.getText().toString().trim());
			// Deleting before inserting stores a repeated keyword once rather than twice.
			HistoryDB.getInstance(SearchActivity.this).del(edit.getText().toString().trim());
			HistoryDB.getInstance(SearchActivity.this).insert(new HistoryModel(edit.getText().toString().trim()));
			// History is refreshed at once, before the network result arrives.
			initHistory();
			DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
				@Override
				public void doStuffWithCorrectResult(Object result) {
					// The result replaces the adapter's whole list. The panel swap happens only on
					// a correct result, so a failed search leaves the suggestions in view.
					SearchResponse rsp = (SearchResponse) result;
					ArrayList<DeskObjModel> listsearch = rsp.getData().getLight_app();
					sadapter.setList(listsearch);
					sadapter.notifyDataSetChanged();
					relative_result.setVisibility(View.VISIBLE);
					linear_search.setVisibility(View.GONE);
				}
			});

		}
	}

	private void initData() {
		ArrayList<HotKeyModel> list = HotKeyDB.getInstance(this).getObj();
		// A non-empty cache is used as it is. The network is asked only when the cache is null or
		// empty.
		if (StringUtil.isNULLorEmpty(list)) {
			reqHotKey();
		} else {
			correctHotKey(list);
		}
		initHistory();
	}

	private void initHistory() {
		ArrayList<HistoryModel> listhistory = HistoryDB.getInstance(this).getObj();
		// An empty history leaves the list view's adapter untouched.
		if (!StringUtil.isNULLorEmpty(listhistory)) {
			adapter.setList(listhistory);
			listivew.setAdapter(adapter);
		}
	}

	private void correctHotKey(ArrayList<HotKeyModel> list) {
		kadapter.setList(list);
		gridview.setAdapter(kadapter);
	}

	private void initView() {
		relative_result = (RelativeLayout) findViewById(R.id.relative_result);
		linear_search = (LinearLayout) findViewById(R.id.linear_search);
		edit = (EditText) findViewById(R.id.edit);
		// tWatcher is a field initializer, so it is already assigned before onCreate runs.
		edit.addTextChangedListener(tWatcher);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		img = (ImageView) findViewById(R.id.img);
		img.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HotKeyModel model = kadapter.getList().get(arg2);
				edit.setText(model.getKey());
				edit.setSelection(model.getKey().length());
				// performClick goes through onClick to clickImg, which already deletes, reinserts
				// and reloads this keyword. The three lines below then do the same again.
				img.performClick();
				HistoryDB.getInstance(SearchActivity.this).del(model.getKey());
				HistoryDB.getInstance(SearchActivity.this).insert(new HistoryModel(model.getKey()));
				initHistory();
			}
		});
		listivew = (ListView) findViewById(R.id.listview);
		listivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped position indexes the adapter's list directly.
				HistoryModel model = adapter.getList().get(arg2);
				edit.setText(model.getName());
				edit.setSelection(model.getName().length());
				img.performClick();
				HistoryDB.getInstance(SearchActivity.this).del(model.getName());
				HistoryDB.getInstance(SearchActivity.this).insert(new HistoryModel(model.getName()));
				initHistory();
			}
		});

		listvresult = (ListView) findViewById(R.id.listvresult);
		listvresult.setVerticalScrollBarEnabled(false);
		sadapter = new SearchAdapter(this);
		listvresult.setAdapter(sadapter);
		// The item listeners above read these adapters only when a row is tapped, which happens
		// after this point.
		adapter = new HistoryKeyAdapter(this);
		kadapter = new HotKeyAdapter(this);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 监听键盘回车
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// The null check on event is needed because a soft-keyboard action can
						// arrive without a KeyEvent. Returning true consumes the key so the editor
						// does not handle it as well.
						if (actionId == EditorInfo.IME_ACTION_SEND
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							clickImg();
							return true;
						}
						return false;
					}
				});
	}

	/**
	 * 获取热词
	 */
	private void reqHotKey() {
		HotKeyRequest request = new HotKeyRequest();
		DialogTaskExcutor.executeTask(this, request,
				new DialogTaskExcutor.TaskResultPicker() {
					@Override
					public void doStuffWithCorrectResult(Object result) {
						HotKeyResponse rsp = (HotKeyResponse) result;
						// The cached hot keys are replaced as a whole: old rows are deleted, the
						// response is inserted, and the grid is rebound. HIDDEN mode shows no
						// progress dialog.
						HotKeyDB.getInstance(SearchActivity.this).del();
						HotKeyDB.getInstance(SearchActivity.this).insert(rsp.getData());
						correctHotKey(rsp.getData());
					}
				}, DialogTask.DialogMode.HIDDEN);
	}

	TextWatcher tWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only fully empty text switches back. While the user is editing non-empty text, the
			// results stay visible.
			if (s.toString().length() == 0) {
				relative_result.setVisibility(View.GONE);
				linear_search.setVisibility(View.VISIBLE);
			}
		}

	};

	public List<DeskObjModel> getCollectlist() {
		return collectlist;
	}

	/**
	 * Whether anything is sent depends on collectlist, but the ids sent are read from DeskObjDB
	 * for DEFUID in stored order. The server's reply is ignored.
	 */
	private void destoryBody() {
		final String userid = AppConstants.DEFUID;
		if (!StringUtil.isNULLorEmpty(collectlist)) {
			String mstr = "";
			ArrayList<DeskObjModel> list = DeskObjDB.getInstance(this).getObj(
					userid);
			for (DeskObjModel model : list) {
				mstr = mstr + "," + model.getAid();
			}
			// Each id is prefixed with a comma, so the first character is dropped. For example,
			// aids 3, 7 and 9 build ",3,7,9", which becomes "3,7,9".
			mstr = mstr.substring(1);
			UpdateDeskRequest request = new UpdateDeskRequest();
			request.setMemid(userid);
			request.setAccess_token(AppConstants.DEFTOKEN);
			request.setDesktop(mstr);
			DialogTaskExcutor.executeTask(this, request,
					new DialogTaskExcutor.TaskResultPicker() {

						@Override
						public void doStuffWithCorrectResult(Object result) {
						}
					}, DialogTask.DialogMode.HIDDEN);
		} else {
			return;
		}

	}
}
