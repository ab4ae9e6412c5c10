/*
 * Lists MybagModel cards with their dates, price, picture and a code button, and lets the user
 * redeem a card with an activation code. The button shows the card's password when the status is
 * "1" and one is set. Clicking it copies that password to the clipboard, or, with no password,
 * opens a full-screen popup for a code. Submitting sends the code and card id in a CCodeRequest
 * with the logged-in user's token and member id; on success the cards are fetched again with a
 * MybagRequest and the list contents are replaced. The pwd and card_id fields are shared by
 * getView, the click handler and the request.
 */
package com.albetor.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.albetor.AppConfigure;
import com.albetor.R;
import com.albetor.db.UserDB;
import com.albetor.model.MybagModel;
import com.albetor.net.BaseHttpRequest;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.net.DialogTaskExcutor.TaskResultPicker;
import com.albetor.request.CCodeRequest;
import com.albetor.request.MybagRequest;
import com.albetor.response.MybagResponse;
import com.albetor.utils.DateUtil;
import com.albetor.utils.ToastUtils;

import java.util.List;

public class MybagAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Static, so one popup is shared by all instances; InputCCode sets it, and cancel or a
	 * successful activation dismisses it.
	 */
	static PopupWindow pop = null;
	private Context context;
	private List<MybagModel> list;
	/**
	 * pwd and card_id hold the row last bound or clicked; getView overwrites them for every row it
	 * draws.
	 */
	private String pwd;
	private String card_id;
	private String keyStr;
	public MybagAdapter(Context context,List<MybagModel> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_mybag, null);
			holder.startTv=(TextView) convertView.findViewById(R.id.start_tv_mybag);
			holder.endTv=(TextView) convertView.findViewById(R.id.end_tv_mybag);
			holder.periceTv=(TextView) convertView.findViewById(R.id.perice_tv_mybag);
			holder.iconIv=(ImageView) convertView.findViewById(R.id.pic_iv_mybag);
			holder.vcodeBtn=(Button) convertView.findViewById(R.id.vcode_btn_mybag);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		String start=list.get(position).getStart();
		String end=list.get(position).getEnd();
        // Start and end are stored as strings and formatted by DateUtil.longToStr for display.
        start=DateUtil.longToStr(start);
        end=DateUtil.longToStr(end);
        holder.startTv.setText(start);
        holder.endTv.setText(end);
        holder.periceTv.setText(list.get(position).getPrice());
        pwd=list.get(position).getPassword();
        String state=list.get(position).getStatus();
        // Status "1" shows the password when there is one; every other row asks for the code,
        // whatever text the recycled view had.
        if (state.equals("1")) {
        	if (!TextUtils.isEmpty(pwd)){
				holder.vcodeBtn.setText(pwd);
			}else {
				holder.vcodeBtn.setText("点击输入兑换码");
			}
		}else {
			holder.vcodeBtn.setText("点击输入兑换码");
		}
        if (!TextUtils.isEmpty(state)) {
        	if (state.equals("0")||state.equals("1")) {
        		ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.iconIv,AppConfigure.getInstantce(context).getOptions());
			}else {
				ImageLoader.getInstance().displayImage(list.get(position).getPic(), holder.iconIv,AppConfigure.getInstantce(context).getOptions());
			}
		}
        card_id=list.get(position).getCard_id();
        // remember the row so a click acts on this item, not the last one bound
        holder.vcodeBtn.setTag(position);
        // One adapter-wide listener serves every row and tells rows apart by the tag.
        holder.vcodeBtn.setOnClickListener(this);
		return convertView;
	}
	class ViewHolder{
		TextView startTv;
		TextView endTv;
		TextView periceTv;
		ImageView iconIv;
		Button vcodeBtn;
		
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vcode_btn_mybag:
			// Reloading from the tagged row makes the click act on its own card. For example,
			// after rows 0 to 5 are drawn the fields hold row 5, but clicking row 2 reads row 2's
			// password and card id.
			if (v.getTag() instanceof Integer) {
				int position=(Integer) v.getTag();
				pwd=list.get(position).getPassword();
				card_id=list.get(position).getCard_id();
			}
			// With no password the code popup opens; otherwise the trimmed password goes to the
			// clipboard.
			if (TextUtils.isEmpty(pwd)) {
				clickCcode();
			}else {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(pwd.toString().trim());
				ToastUtils.shortToast(context, "密码已经复制");
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 点击输入兑换码图片时弹出框函数
	 */
	private void clickCcode() {
		InputCCode(context);
	}
	
	@SuppressLint("InlinedApi")
	private void InputCCode(Context context){
		// Reuses the nickname popup layout, retitled for entering a code.
		View view=LayoutInflater.from(context).inflate(R.layout.modify_nickname_popwindow, null);
		final EditText ccodeET=(EditText) view.findViewById(R.id.nickname_et_pesonal);
		Button cancleBtn=(Button) view.findViewById(R.id.cancle_btn_pesonal);
		TextView title_TV=(TextView) view.findViewById(R.id.title_tv);
		title_TV.setText("输入激活码");
		Button okbButton=(Button) view.findViewById(R.id.ok_btn_pesonal);
		cancleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		// The card the popup was opened for; getView may overwrite card_id while it is open.
		final String openedCardId=card_id;
		okbButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String codeStr=ccodeET.getText().toString();
				card_id=openedCardId;
				reqVcodeMybag(codeStr);
				
			}
		});
		
		// Fills the screen. The background drawable together with outside-touchable lets a touch
		// outside dismiss it, and focusable lets the EditText take input.
		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
				false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAsDropDown(view);
	}
	/**
	 * 请求折扣券的函数
	 */
	private void reqVcodeMybag(String ccode){
		UserDB userDB=new UserDB(context);
		// Both credentials come from the logged-in record, which must exist or this call fails.
		String access_token=userDB.getCateByLoginState(UserDB.LOGINED).getAccess_token();
		String memid=userDB.getCateByLoginState(UserDB.LOGINED).getMemid();
		CCodeRequest request=new CCodeRequest();
		request.setAccess_token(access_token);
		request.setMemid(memid);
		request.setKey(ccode);
		request.setCard_id(card_id);
		DialogTaskExcutor.executeTask(context, request, new TaskResultPicker()
		{
			@Override
			public void doStuffWithCorrectResult(Object result)
			{
				pop.dismiss();
				ToastUtils.shortToast(context, "激活成功!");
				// The reply carries no password: the cards are loaded again, as MybagActivity does,
				// to show it on the card's row.
				MybagRequest mybagRequest = new MybagRequest();
				mybagRequest.setAccess_token(access_token);
				mybagRequest.setMemid(memid);
				DialogTaskExcutor.executeTask(context, mybagRequest, new TaskResultPicker() {
					@Override
					public void doStuffWithCorrectResult(Object result) {
						// The list is cleared and refilled in place, so the caller's own list
						// reference also sees the new cards.
						list.clear();
						list.addAll(((MybagResponse) result).getData());
						notifyDataSetChanged();
					}
				});
			}

			@Override
			public void doStuffWithIncorrectResult(String errorMsg, BaseHttpRequest request) {
				// Only these four server messages get a toast; any other message gets none from
				// this method.
				if (errorMsg.equals("card is actived")) {
					ToastUtils.shortToast(context, "卡片已经激活!");	
				}else if (errorMsg.equals("active_code error")) {
					ToastUtils.shortToast(context, "激活码不存在或已失效!");
				}else if (errorMsg.equals("card not exist")) {
					ToastUtils.shortToast(context, "卡片不存在!");
				}else if (errorMsg.equals("card finished")) {
					ToastUtils.shortToast(context, "卡片已经兑换完!");
				}
	
			}
			
	        @Override
	        public void doStuffWithNoResult()
	        {
	            // The base handling runs first, then a toast shows the callback's name.
	            super.doStuffWithNoResult();
	            ToastUtils.shortToast(context, "doStuffWithNoResult");
	        }

	        @Override
	        public void onError(Integer errorCode)
	        {
	        	super.onError(errorCode);
	        }
		});
	}
	
}
