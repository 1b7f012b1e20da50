package cn.renvilix.megalife.user.entity;

/**
 * 用户资料. gender is "男" or "女", birthday yyyy-MM-dd; an empty mobile means none is bound.
 */
public class User {
    private String avatarUrl;
    private String nickName;
    private String gender;
    private String birthday;
    private String mobile;
    /** Whether a WeChat account is bound (the "my" tab stores it for BindingActivity). */
    private boolean weChatBound;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isWeChatBound() {
        return weChatBound;
    }
}
