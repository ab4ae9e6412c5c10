/*
 * Settings screen whose rows and back button are routed through a single onClick by view id. It
 * shows the size of the external cache in megabytes, measured when the screen opens and again
 * after clearing. Clearing runs only from the confirm button of the dialog built in
 * showDialogClear. Resume and pause are reported to MobclickAgent analytics.
 */
package com.albetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.R;
import com.albetor.utils.DataCleanManagerUtils;
import com.albetor.utils.ToastUtils;

/**
 * 设置界面
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout yangshiLayout, clearLayout, guideLayout, addLayout;
	private TextView titleTv, sizeTv;
	private Button backBtn;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.setting);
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

	@SuppressLint("NewApi")
	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_top_title);
		titleTv.setText("设置");
		backBtn = (Button) findViewById(R.id.btn_top_back);
		backBtn.setOnClickListener(this);
		backBtn.setText("返回");
		yangshiLayout = (LinearLayout) findViewById(R.id.yangshi_layout);
		yangshiLayout.setOnClickListener(this);
		clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
		clearLayout.setOnClickListener(this);
		guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
		guideLayout.setOnClickListener(this);
		addLayout = (LinearLayout) findViewById(R.id.add_lightapp_layout);
		addLayout.setOnClickListener(this);
		sizeTv = (TextView) findViewById(R.id.clear_tv_setting);
		// If getFolderSize throws, size stays 0 and the label shows "0".
		float size = 0;
		try {
			size = DataCleanManagerUtils.getFolderSize(getExternalCacheDir());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Bytes are divided by 1048576 to get MB, and the value is then rounded to two decimals by
		// scaling by 100 and back. For example, 1572864 bytes gives 1.5, then 150, then 1.5, shown
		// as "1.5M".
		size = (float) Math.round(size / 1048576 * 100) / 100;
		// Anything below 0.005 MB rounds to 0 and is shown as "0" with no unit.
		if (size > 0) {
			sizeTv.setText(size + "M");
		} else {
			sizeTv.setText("0");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yangshi_layout:
			clickChangeYangshi();
			break;
		case R.id.clear_layout:
			showDialogClear();
			break;
		case R.id.guide_layout:
			clickchangeGuide();
			break;
		case R.id.btn_top_back:
			finish();
			break;
		case R.id.add_lightapp_layout:
			clickchangeLightApp();
			break;
		default:
			break;
		}
	}

	private void clickChangeYangshi() {

	}

	@SuppressLint("NewApi")
	private void clickchangeClear() {
		// Both the internal and external caches are cleared, but only the external folder is
		// measured again.
		DataCleanManagerUtils.cleanInternalCache(this);
		DataCleanManagerUtils.cleanExternalCache(this);
		ToastUtils.shortToast(this, "清除缓存成功");
		float size = 0;
		try {
			size = DataCleanManagerUtils.getFolderSize(getExternalCacheDir());
		} catch (Exception e) {
			sizeTv.setText("");
		}
		// Converted and rounded to two decimals as in initView.
		size = (float) Math.round(size / 1048576 * 100) / 100;
		if (size > 0) {
			sizeTv.setText(size + "M");
		} else {
			sizeTv.setText("0");
		}
	}

	private void clickchangeGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
	}

	private void clickchangeLightApp() {
		Intent intent = new Intent(this, AddLightAppActivity.class);
		startActivity(intent);
	}

	/**
	 * 清除缓存确认框
	 */
	private void showDialogClear() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("微边小提示");
		builder.setIcon(R.drawable.icon);
		builder.setMessage("是否清除缓存");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The cache is cleared only when the user confirms. The negative button just
				// dismisses the dialog.
				clickchangeClear();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
