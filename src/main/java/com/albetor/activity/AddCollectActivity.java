/*
 * Builds a favourite from the two edited fields plus the link and picture path passed in by the
 * caller, and saves it on the server. Saving takes one or two calls through DialogTaskExcutor.
 * When the picture file decodes, it is compressed and uploaded, and only the upload's success
 * callback sends the favourite with the returned image URL. Otherwise the favourite is sent at
 * once without a picture. The screen closes only after the favourite call succeeds.
 */
package com.albetor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetor.Constans;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.model.User;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.AddFavoriteRequest;
import com.albetor.request.UploadPicRequest;
import com.albetor.response.UpLoadResponse;
import com.albetor.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

/**
 * Adds a favourite: the user edits its title and text and saves. From the web client it also
 * carries the page's link and screenshot (Constans.ADD_W_* extras); the screenshot is uploaded
 * first (upload/image), then the favourite is sent (diary/add).
 */
public class AddCollectActivity extends BaseActivity implements View.OnClickListener {

	private EditText titleEt, contentEt;
	/**
	 * Both are kept from the intent for saving. The link is sent as both link and link text, and
	 * picPath is the file that is uploaded as the picture.
	 */
	private String link, picPath;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.add_collect);
		((TextView) findViewById(R.id.tv_top_title)).setText("添加收藏");
		findViewById(R.id.btn_top_back).setOnClickListener(this);
		findViewById(R.id.collect_save).setOnClickListener(this);
		titleEt = (EditText) findViewById(R.id.collect_title);
		contentEt = (EditText) findViewById(R.id.collect_content);
		Intent intent = getIntent();
		titleEt.setText(intent.getStringExtra(Constans.ADD_W_TITLE));
		link = intent.getStringExtra(Constans.ADD_W_LINK);
		if (!TextUtils.isEmpty(link)) {
			TextView linkTv = (TextView) findViewById(R.id.collect_link);
			linkTv.setText(link);
			linkTv.setVisibility(View.VISIBLE);
		}
		picPath = intent.getStringExtra(Constans.ADD_W_PIC);
		// The preview comes from a separate Bitmap extra, while the upload reads picPath, so the
		// image shown and the image sent can come from different sources.
		Bitmap bitmap = intent.getParcelableExtra(Constans.ADD_W_BITMAP);
		if (bitmap != null) {
			ImageView pic = (ImageView) findViewById(R.id.collect_pic);
			pic.setImageBitmap(bitmap);
			pic.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_back:
			finish();
			break;
		case R.id.collect_save:
			clickSave();
			break;
		default:
			break;
		}
	}

	private void clickSave() {
		final User user = new UserDB(this).getCateByLoginState(UserDB.LOGINED);
		// An empty path and a file that BitmapFactory cannot decode both give null, and the
		// favourite is then saved with no picture.
		Bitmap bitmap = TextUtils.isEmpty(picPath) ? null : BitmapFactory.decodeFile(picPath);
		if (bitmap == null) {
			reqAdd(user, null);
			return;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The picture is compressed to JPEG at quality 80, then hex-encoded by
		// PersonalActivity.byte2hex into the request's img field.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
		UploadPicRequest request = new UploadPicRequest();
		request.setImg(PersonalActivity.byte2hex(os.toByteArray()));
		request.setMemid(user.getMemid());
		request.setAccess_token(user.getAccess_token());
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				reqAdd(user, ((UpLoadResponse) result).getData().getImg_url());
			}
		});
	}

	private void reqAdd(User user, String pic) {
		AddFavoriteRequest request = new AddFavoriteRequest();
		request.setMemid(user.getMemid());
		request.setAccess_token(user.getAccess_token());
		// Title and content are trimmed, and pic is null when nothing was uploaded.
		request.setTitle(titleEt.getText().toString().trim());
		request.setContent(contentEt.getText().toString().trim());
		request.setPic(pic);
		request.setLink(link);
		request.setLink_text(link);
		DialogTaskExcutor.executeTask(this, request, new DialogTaskExcutor.TaskResultPicker() {
			@Override
			public void doStuffWithCorrectResult(Object result) {
				ToastUtils.shortToast(AddCollectActivity.this, "收藏成功");
				finish();
			}
		});
	}
}
