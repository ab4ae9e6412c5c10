/*
 * Displays one card-bag entry by taking the string passed under Constans.CONTENT, which
 * MybagActivity sets from the tapped row, and loading it as a URL in a WebView; the top back
 * button closes the screen.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;

public class MybagContentActivity extends BaseActivity {

	private WebView contentWebView ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybag_content);
		initView();
	}
	
	  @Override
	    public void onResume() {
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    public void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }

	private void initView() {
		String contentUrl = getIntent().getStringExtra(Constans.CONTENT);
		findViewById(R.id.btn_top_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentWebView = (WebView) findViewById(R.id.mybag_webview_content);
		// The WebView keeps its default settings, since none are changed before this load.
		contentWebView.loadUrl(contentUrl);
	}
}
