package cn.renvilix.megalife.user.entity;

/**
 * 登录凭证: what a log-in or sign-up answers. type is "login" or "register" (WeChat log-in only).
 */
public class UserToken {
    private String userUuid;
    private String tokenUuid;
    private String type;

    public String getUserUuid() {
        return userUuid;
    }

    public String getTokenUuid() {
        return tokenUuid;
    }

    public String getType() {
        return type;
    }
}
