package com.albetor.response;

import com.albetor.model.LoginModel;

/**
 * Response whose data is a LoginModel, as for login.
 */
public class RegisterResponse extends BaseHttpResponse {

    /**
     * Same data as a login reply. It is null until set.
     */
    private LoginModel data;

    public LoginModel getData() {
        return data;
    }

    public void setData(LoginModel data) {
        this.data = data;
    }
}
