/*
 * Shows the add-light-app help layout under the shared top bar, whose back button finishes the
 * screen. It makes no requests. Resume and pause are reported to Umeng's MobclickAgent for its
 * session statistics.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;

/**
 * How light apps are added to the desk, opened from Settings.
 */
public class AddLightAppActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.add_lightapp);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.add_lightapp_title);
		Button backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
}
