package com.albetor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.albetor.AppConstants;
import com.albetor.db.RemoveCodeDB;
import com.albetor.db.WebDataDB;
import com.albetor.utils.DensityUtil;

/**
 * WebView of a light app, with JavaScript on and a thin progress bar along its top while a page
 * loads. After each page it runs the ad-removal script (AppConstants.REMOVECODE, else the one kept
 * in RemoveCodeDB), reads the page's description, and stores the page's URL as the last link of
 * the app's history row (the row of baseurl).
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProgressWebView extends WebView {

	private ProgressBar progress;
	private String hasvedio, baseurl, link_shaered, content;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// A 3dp bar pinned to the top-left of the page, as an absolute child of the WebView.
		addView(progress, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 3), 0, 0));
		getSettings().setJavaScriptEnabled(true);
		// Page scripts reach Page through the global albetorPage, which the description script
		// below uses.
		addJavascriptInterface(new Page(), "albetorPage");
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hidden at 100, and shown again when the next page starts loading.
				progress.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
				progress.setProgress(newProgress);
			}
		});
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				link_shaered = url;
				String js = AppConstants.REMOVECODE;
				// The stored script is used only when the constant is empty. When both are empty,
				// nothing runs.
				if (TextUtils.isEmpty(js)) js = RemoveCodeDB.getInstance(getContext()).getObj().getJs();
				if (!TextUtils.isEmpty(js)) run(js);
				// setContent is called later, on another thread. A page with no description sets
				// "".
				run("var m=document.querySelector('meta[name=description]');albetorPage.setContent(m?m.content:'')");
				// Uses baseurl as it is now. It is null if setBaseurl was never called.
				WebDataDB.getInstance(getContext()).updateByLink(AppConstants.DEFUID, baseurl, url);
			}
		});
	}

	private void run(String js) {
		// evaluateJavascript exists from KITKAT on. Older platforms run the script as a
		// javascript: URL.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) evaluateJavascript(js, null);
		else loadUrl("javascript:" + js);
	}

	@Override
	public void loadUrl(String url) {
		// Scripts come through here on older platforms, and they must not replace the page's link.
		if (!url.startsWith("javascript:")) link_shaered = url;
		super.loadUrl(url);
	}

	/** Called by the page's script with its description. */
	public class Page {
		@JavascriptInterface
		public void setContent(String c) {
			content = c;
		}
	}

	/** "1" when the light app plays video; WebClientFragment sets the screen orientation by it. */
	public void setHasvedio(String hasvedio) {
		this.hasvedio = hasvedio;
	}

	/** The link of the app's history row, which gets the last link of each page. */
	public void setBaseurl(String baseurl) {
		this.baseurl = baseurl;
	}

	/** The URL of the page shown, from its loadUrl call on (for share and collect). */
	public String getLink_shaered() {
		return link_shaered;
	}

	/** The description of the page shown, "" if it has none. */
	public String getContent() {
		return content;
	}
}
