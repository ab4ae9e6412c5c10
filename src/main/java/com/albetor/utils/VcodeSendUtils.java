package com.albetor.utils;

import android.content.Context;
import android.os.Handler;

import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.VerificationCodeRequest;

/**
 * Asks the server to send an SMS code to mobile; on success handler gets message 0 (the caller's
 * countdown), as RegisterActivity does it.
 */
public class VcodeSendUtils {

	public static void reqVcodeSend(final Context context, String mobile, final Handler handler) {
		VerificationCodeRequest request = new VerificationCodeRequest();
		request.setMobile(mobile);
		DialogTaskExcutor.executeTask(context, request, new DialogTaskExcutor.TaskResultPicker() {

			@Override
			public void doStuffWithCorrectResult(Object result) {
				ToastUtils.shortToast(context, "发送验证码成功！");
				// Message 0 starts the caller's countdown. It is sent only on success.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void doStuffWithIncorrectResult(String reason, BaseHttpRequest request) {
				// Only the server reason "mobile error" gets its own toast. Any other failure gets
				// the generic one.
				if ("mobile error".equals(reason)) {
					ToastUtils.shortToast(context, "手机号错误，请检查手机号！");
				} else {
					ToastUtils.shortToast(context, "短信发送失败！");
				}
			}
		});
	}
}
