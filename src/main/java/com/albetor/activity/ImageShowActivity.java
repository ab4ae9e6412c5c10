/*
 * Shows the image viewer screen by inflating the imageshower layout on creation.
 */
package com.albetor.activity;

import android.os.Bundle;

import com.albetor.R;

public class ImageShowActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		
		setContentView(R.layout.imageshower);
	}
}
