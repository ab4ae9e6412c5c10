package com.albetor.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens: a support-v4 FragmentActivity, so that screens with fragments can
 * use getSupportFragmentManager.
 */
public class BaseActivity extends FragmentActivity {
}
