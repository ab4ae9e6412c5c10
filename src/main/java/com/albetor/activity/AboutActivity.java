/*
 * Shows the about layout, and its back button finishes the screen. Each resume and pause is
 * reported to Umeng's MobclickAgent for its session statistics.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;

/**
 * 关于: a plain page about the app, with a back button.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.about);
		findViewById(R.id.btn_about_back).setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_about_back) {
			finish();
		}
	}
}
