/*
 * Shows the agreement layout under the shared top bar, whose back button finishes the screen. It
 * makes no requests. Resume and pause are reported to Umeng's MobclickAgent for its session
 * statistics.
 */
package com.albetor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;

/**
 * The user agreement text, opened from registration.
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.agreement);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.agreement_title);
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
