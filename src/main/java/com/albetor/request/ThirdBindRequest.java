/*
 * Links an outside account to a member who is already signed in: a POST on AppConstants.BINDGORY
 * with the same four account fields as ThirdLoginRequest, plus memid and access_token for the
 * member.
 */
package com.albetor.request;

import com.albetor.AppConstants;
import com.albetor.net.BaseHttpRequest;

/**
 * POST to "user/sns_bind": binds a qq, weixin or weibo account to the member.
 */
public class ThirdBindRequest extends BaseHttpRequest {
    /**
     * login_type tells which of the three services openid belongs to, and nickname and headimg
     * travel with it.
     */
    private String login_type;
    private String nickname;
    private String headimg;
    private String openid;
    private String memid;
    private String access_token;

    @Override
    public String improveUrl() {
        return AppConstants.BINDGORY;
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

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
