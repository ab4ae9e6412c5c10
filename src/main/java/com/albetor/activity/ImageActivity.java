/*
 * Fills the detail layout straight from intent extras, with no request: title, content, a
 * formatted add time, link text and an optional picture loaded by Picasso.
 */
package com.albetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.albetor.Constans;
import com.albetor.R;
import com.albetor.utils.DateUtil;

/**
 * A favourite's details from the Constans.FAVORITE_* extras: title, date, picture, text and link.
 */
public class ImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.image_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("收藏详情");
		findViewById(R.id.btn_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		((TextView) findViewById(R.id.image_title)).setText(intent.getStringExtra(Constans.FAVORITE_TITLE));
		// DateUtil.longToStr is called only for a non-empty addtime; otherwise the time line is
		// left blank.
		String addtime = intent.getStringExtra(Constans.FAVORITE_ADDTIME);
		((TextView) findViewById(R.id.image_time)).setText(TextUtils.isEmpty(addtime) ? "" : DateUtil.longToStr(addtime));
		((TextView) findViewById(R.id.image_content)).setText(intent.getStringExtra(Constans.FAVORITE_CONTENT));
		// The link line shows the link text and falls back to the raw link when the text is empty
		// or absent.
		String linktext = intent.getStringExtra(Constans.FAVORITE_LINKTEXT);
		((TextView) findViewById(R.id.image_link)).setText(TextUtils.isEmpty(linktext) ? intent.getStringExtra(Constans.FAVORITE_LINK) : linktext);
		String pic = intent.getStringExtra(Constans.FAVORITE_PIC);
		ImageView iv = (ImageView) findViewById(R.id.image_pic);
		// As in the list, a pic of "0" means none.
		if (TextUtils.isEmpty(pic) || pic.equals("0")) {
			iv.setVisibility(View.GONE);
		} else {
			// Picasso loads the picture into the view in the background. When there is no picture,
			// the view is hidden so it takes up no space.
			Picasso.with(this).load(pic).into(iv);
		}
	}
}
