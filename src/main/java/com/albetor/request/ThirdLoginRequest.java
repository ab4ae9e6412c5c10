/*
 * Signs in through an outside account by POST on AppConstants.THIRDLOGINGORY, sending the service
 * type, the openid, and the account's nickname and head image; no member id or token is sent.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/sns_login": sign-in with a qq, weixin or weibo account.
 */
public class ThirdLoginRequest extends BaseHttpRequest {
    /**
     * These are the same fields as ThirdBindRequest has before its member values.
     */
    private String login_type;
    private String nickname;
    private String headimg;
    private String openid;

    @Override
    public String improveUrl() {
        return AppConstants.THIRDLOGINGORY;
    }

    @Override
    public ReqType reqtype() {
        return ReqType.POST;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
