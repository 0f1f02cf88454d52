package sdk;

import sdk.constants.Constants;

/**
 * 登录成功返回的用户信息
 */
public class UserInfo {
    private int loginType; //登录类型 Constants.LoginType
    private String token; //google 为 id token, facebook 为 access token
    private String userId;
    private String serverAuthCode; //仅 google
    private String email; //仅 google

    /**
     * Fills this instance in place with a Google account and returns it.
     */
    public UserInfo forGoogle(String idToken, String id, String serverAuthCode, String email) {
        this.loginType = Constants.LoginType.GOOGLE;
        this.token = idToken;
        this.userId = id;
        this.serverAuthCode = serverAuthCode;
        this.email = email;
        return this;
    }

    /**
     * Fills this instance in place with a Facebook access token and returns it.
     */
    public UserInfo forFacebook(String token, String userId) {
        this.loginType = Constants.LoginType.FACEBOOK;
        this.token = token;
        this.userId = userId;
        return this;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public String getEmail() {
        return email;
    }
}
