/*
 * Builds the personal menu: avatar, nickname, an unread-message badge and links to the user's
 * pages. Each resume reads the logged-in user record from UserDB. The avatar falls back to a
 * default drawable, and the nickname is hidden when there is no login state. When both the access
 * token and the member id are present, a message request decides whether the badge shows. Clicks
 * on the bag, message, favorite and profile entries need isLogined to equal UserDB.LOGINED and
 * otherwise open LoginActivity. Feedback, about and settings open in either case.
 */
package com.albetor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.albetor.AppConfigure;
import com.albetor.R;
import com.albetor.activity.AboutActivity;
import com.albetor.activity.FeedBackActivity;
import com.albetor.activity.LoginActivity;
import com.albetor.activity.MainActivity;
import com.albetor.activity.MyFavoriteActivity;
import com.albetor.activity.MyMessageActivity;
import com.albetor.activity.MybagActivity;
import com.albetor.activity.PersonalActivity;
import com.albetor.activity.SetActivity;
import com.albetor.adapter.PageFragmentAdapterN1;
import com.albetor.db.UserDB;
import com.albetor.net.DialogTask;
import com.albetor.net.DialogTaskExcutor;
import com.albetor.request.MessageRequest;
import com.albetor.response.MessageResponse;
import com.albetor.utils.TypefaceTextUtils;

/**
 * 菜单,我
 *
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener{
    private TextView bag;
    private TextView msg;
    private TextView collect;
    private TextView feedback;
    private TextView about;
    private TextView set;
	
	private View userInforLayout;
	private ImageView myiconIv;  // 扣头像
	private ImageView msgIv;
	private LinearLayout mymessageLayout;
	private LinearLayout mycardbagLayout;
	private LinearLayout FavoriteLayout;
	private LinearLayout setLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutLayout;

	/**
	 * Refreshed on every onResume and tested by the click handlers; until the first resume it is
	 * null, which every handler treats as logged out.
	 */
	private String isLogined;
	private String nickname;
	private TextView nickNameTv; //昵称
	
	private View mView;

	@SuppressLint("InlinedApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated against the container without attaching it, because the fragment manager adds
		// the returned view itself.
		mView = inflater.inflate(R.layout.my_personal, container, false);

		// The views bound here must exist before onResume touches msgIv, myiconIv and nickNameTv.
		initView();
		return mView;
	}
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("MenuLeftFragment");
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("MenuLeftFragment");
        // Each field comes from a separate getCateByLoginState(UserDB.LOGINED) call on the same
        // login state.
        isLogined = UserDB.getInstance(getActivity()).getCateByLoginState(UserDB.LOGINED).getIslogin();
        String access_token = UserDB.getInstance(getActivity()).getCateByLoginState(UserDB.LOGINED).getAccess_token();
        String memid = UserDB.getInstance(getActivity()).getCateByLoginState(UserDB.LOGINED).getMemid();
        String img = UserDB.getInstance(getActivity()).getCateByLoginState(UserDB.LOGINED).getHeadimg();
        // Messages are requested only when both the token and memid are non-empty; otherwise the
        // badge is hidden and no request is made.
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(memid)) {
            reqMessage(access_token, memid);
        } else {
            msgIv.setVisibility(View.GONE);
        }
        
        if(!TextUtils.isEmpty(img)) {
            // The avatar is loaded through ImageLoader with the display options taken from
            // AppConfigure, and an empty URL falls back to the person_center drawable.
            ImageLoader.getInstance().displayImage(img, myiconIv, AppConfigure.getInstantce(getActivity()).getYuanoption());
        } else {
            myiconIv.setImageResource(R.drawable.person_center);
        }
        
        // Any non-empty login value shows the nickname, while the click handlers also require it
        // to equal UserDB.LOGINED; INVISIBLE keeps the text view's space in the layout.
        if (TextUtils.isEmpty(isLogined)) {
            nickNameTv.setVisibility(View.INVISIBLE);
        } else {
            nickname = UserDB.getInstance(getActivity()).getCateByLoginState(UserDB.LOGINED).getNickname();
            nickNameTv.setText(nickname);
            nickNameTv.setVisibility(View.VISIBLE);
        }
        
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void initView() {
	    

	    myiconIv = (ImageView) mView.findViewById(R.id.iv_myicon);
	    myiconIv.setOnClickListener(this);
		
		nickNameTv = (TextView) mView.findViewById(R.id.nick_tv_mypersonal);
        TypefaceTextUtils.TypeFace(nickNameTv, getActivity());
		
		userInforLayout = mView.findViewById(R.id.userinfo_lyout);
		userInforLayout.setOnClickListener(this);
		
		mycardbagLayout = (LinearLayout) mView.findViewById(R.id.mycardbag_lyout);
		mycardbagLayout.setOnClickListener(this);
		
		mymessageLayout = (LinearLayout) mView.findViewById(R.id.mymessage_lyout);
		mymessageLayout.setOnClickListener(this);
		
		feedbackLayout = (LinearLayout) mView.findViewById(R.id.feedback_lyout);
		feedbackLayout.setOnClickListener(this);
		
		aboutLayout = (LinearLayout) mView.findViewById(R.id.about_lyout);
		aboutLayout.setOnClickListener(this);
		
		setLayout = (LinearLayout) mView.findViewById(R.id.setting_lyout);
		setLayout.setOnClickListener(this);
		
		FavoriteLayout = (LinearLayout) mView.findViewById(R.id.favorite_layout);
		FavoriteLayout.setOnClickListener(this);
		
		// No click listener is set on msgIv; only onResume and reqMessage change its visibility.
		msgIv = (ImageView) mView.findViewById(R.id.radius_iv_msg);
		
		bag = (TextView) mView.findViewById(R.id.bag);
        TypefaceTextUtils.TypeFace(bag, getActivity());
        
        msg = (TextView) mView.findViewById(R.id.msg);
        TypefaceTextUtils.TypeFace(msg, getActivity());
        collect = (TextView) mView.findViewById(R.id.collect);
        TypefaceTextUtils.TypeFace(collect, getActivity());
        
        feedback = (TextView) mView.findViewById(R.id.feedback);
        TypefaceTextUtils.TypeFace(feedback, getActivity());
        about = (TextView) mView.findViewById(R.id.about);
        TypefaceTextUtils.TypeFace(about, getActivity());
        set = (TextView) mView.findViewById(R.id.set);
        TypefaceTextUtils.TypeFace(set, getActivity());
        
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.mycardbag_lyout:
			clickChangeMybag();
			break;
		case R.id.about_lyout:
			clickChangeAbout();
			break;
		case R.id.feedback_lyout:
			clickChangeFeedBack();
			break;
		case R.id.favorite_layout:
			clickChangeFavorite();
			break;
		case R.id.mymessage_lyout:
			clickChangeMyMessage();
			break;
		case R.id.setting_lyout:
			clickChangeSet();
			break;
		// The user info row and the avatar both lead to the same login-gated profile action.
		case R.id.userinfo_lyout:
			clickChangeMyicon();
			break;
        case R.id.iv_myicon:
            clickChangeMyicon();
            break;
		default:
			break;
		}
	}
	
	

	private void clickChangeMybag()
	{
		// The isEmpty check comes first, so a null isLogined goes to LoginActivity instead of
		// throwing on equals.
		if (!TextUtils.isEmpty(isLogined) && isLogined.equals(UserDB.LOGINED)) {
			Intent intent = new Intent(getActivity(),MybagActivity.class);
			startActivity(intent);
		}else {
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}
	}
	private void clickChangeMyMessage()
	{
		if (!TextUtils.isEmpty(isLogined) && isLogined.equals(UserDB.LOGINED)) {
			Intent intent = new Intent(getActivity(),MyMessageActivity.class);
			startActivity(intent);
		}else {
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}
	}
	private void clickChangeFeedBack()
	{
		Intent intent = new Intent(getActivity(),FeedBackActivity.class);
		startActivity(intent);
	}
	private void clickChangeAbout()
	{
		Intent intent = new Intent(getActivity(),AboutActivity.class);
		startActivity(intent);
	}
	private void clickChangeSet()
	{
		Intent intent = new Intent(getActivity(),SetActivity.class);
		startActivity(intent);
	}
	private void clickChangeFavorite() {
	    // Favorites are started through MainActivity with reqcode, so the result goes to the
	    // activity's onActivityResult; the other pages start without a result.
	    if (!TextUtils.isEmpty(isLogined) && isLogined.equals(UserDB.LOGINED)) {
			Intent intent = new Intent(getActivity(),MyFavoriteActivity.class);
			((MainActivity)getActivity()).startActivityForResult(intent, PageFragmentAdapterN1.reqcode);
		}else {
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivity(intent);
		}
	}
	private void clickChangeMyicon() {
	    if (!TextUtils.isEmpty(isLogined) && isLogined.equals(UserDB.LOGINED)) {
			Intent intent=new Intent(getActivity(),PersonalActivity.class);
			startActivity(intent);
		}else {
		    Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
		}
	}

	//消息
	private void reqMessage(String access_token, String memid) {
        // The request runs with a hidden dialog and handles only the success case, so on failure
        // the badge keeps whatever visibility it had.
        MessageRequest request = new MessageRequest();
        request.setAccess_token(access_token);
        request.setMemid(memid);
        
        DialogTaskExcutor.executeTask(getActivity(), request, new DialogTaskExcutor.TaskResultPicker() {
            
            @Override
            public void doStuffWithCorrectResult(final Object result) {
                        MessageResponse msgResponse = (MessageResponse) result;
                        // The badge is hidden first and shown on the first message whose status is
                        // "0". For example, statuses ["1","0","1"] make it visible and stop the
                        // loop at index 1, while an empty list leaves it hidden.
                        msgIv.setVisibility(View.GONE);
                        for (int i = 0; i < msgResponse.getData().getList().size(); i++) {
                            if (msgResponse.getData().getList().get(i).getStatus().equals("0")) {
                                msgIv.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
            }
        }, DialogTask.DialogMode.HIDDEN);
    }
}
