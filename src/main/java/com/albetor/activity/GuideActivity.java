/*
 * Pages through the strings of R.array.guide_pages, with one centred white TextView per page built
 * on demand by an inline PagerAdapter. The start button is shown only while the last page is
 * selected. Its click either goes on to the main screen or just closes, depending on the caller's
 * flag.
 */
package com.albetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.albetor.Constans;
import com.albetor.R;

/**
 * Guide pages. On first run (from SplashActivity, with Constans.FLAGE_ISFIRST) the button on the
 * last page goes on to MainActivity; opened from Settings it just closes.
 */
public class GuideActivity extends BaseActivity {
	private ViewPager pager;
	private Button startBtn;
	private String[] pages;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.guide);
		pages = getResources().getStringArray(R.array.guide_pages);
		pager = (ViewPager) findViewById(R.id.guide_vp);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns each page view as its own key, so object identity is the
				// match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView tv = new TextView(GuideActivity.this);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(R.color.white1));
				tv.setTextSize(20);
				tv.setText(pages[position]);
				// The view must be added to the container before it is returned, and destroyItem
				// removes that same object.
				container.addView(tv);
				return tv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		startBtn = (Button) findViewById(R.id.guide_btn);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, only position 2 shows the button, and moving back hides it
				// again.
				startBtn.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only whether the extra is present matters, not its value.
				if (getIntent().hasExtra(Constans.FLAGE_ISFIRST)) {
					startActivity(new Intent(GuideActivity.this, MainActivity.class));
				}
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
