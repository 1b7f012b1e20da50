// Stand-in server: accounts and sessions. A session is a userUuid with the tokenUuid that a log-in gave it.
package cn.renvilix.megalife.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

public class Accounts {
    /** userUuid -> profile fields (mobile, nickName, ...). */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** tokenUuid -> userUuid. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** userUuid -> password as the app sends it (EncryptUtils' output): kept and compared as it is. */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** mobile -> the last SMS code sent to it, as "type:code" (type 0 sign-up, 1 log-in, 2 reset, 3 bind). */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** WeChat user -> userUuid. No real WeChat behind it: the auth code stands for the WeChat user. */
    public final Map<String, String> weChat = new ConcurrentHashMap<>();
    /** userUuid -> the feedback texts it sent. */
    public final Map<String, List<String>> feedback = new ConcurrentHashMap<>();

    /** The user/* endpoints. */
    static void register(StubServer server) {
        Accounts accounts = server.accounts;
        server.route("/user/sendCode", request -> accounts.sendCode(request.require("mobile", "手机号码为空，请输入"), request.get("type")));
        server.route("/user/userRegister", request -> {
            String mobile = accounts.checkCode(request, "0");
            if (accounts.userOf(mobile) != null) {
                throw new StubServer.Refusal("该手机号已注册，请登录");
            }
            String userUuid = accounts.create(mobile);
            accounts.passwords.put(userUuid, request.get("password"));
            return accounts.token(userUuid, "register");
        });
        server.route("/user/login", request -> accounts.token(accounts.registered(accounts.checkCode(request, "1")), "login"));
        server.route("/user/passwordLogin", request -> {
            String userUuid = accounts.registered(request.require("mobile", "手机号码为空，请输入"));
            if (!request.require("password", "密码为空，请输入").equals(accounts.passwords.get(userUuid))) {
                throw new StubServer.Refusal("密码错误");
            }
            return accounts.token(userUuid, "login");
        });
        server.route("/user/resetPassword", request -> {
            String userUuid = accounts.registered(accounts.checkCode(request, "2"));
            accounts.passwords.put(userUuid, request.require("password", "密码为空，请输入"));
            return null;
        });
        server.route("/user/userProfile", request -> accounts.profile(accounts.session(request)));
        server.route("/user/profile", request -> {
            Map<String, String> profile = accounts.users.get(accounts.session(request));
            for (String field : new String[]{"nickName", "gender", "birthday"}) {
                profile.put(field, request.get(field));
            }
            return null;
        });
        // The avatar: the file is kept and served under {server}/files/, the profile gives its URL
        server.route("/user/upload", request -> {
            Map<String, String> profile = accounts.users.get(accounts.session(request));
            if (!request.files.containsKey("file")) {
                throw new StubServer.Refusal("图片文件不存在");
            }
            String name = "avatar-" + UUID.randomUUID() + ".jpg";
            server.files.put(name, request.files.get("file"));
            profile.put("avatarUrl", "{server}/files/" + name);
            return profile.get("avatarUrl");
        });
        server.route("/user/newbindmobile", request -> {
            String userUuid = accounts.session(request);
            String mobile = accounts.checkCode(request, "3");
            if (accounts.userOf(mobile) != null) {
                throw new StubServer.Refusal("该手机号已注册，请登录");
            }
            accounts.users.get(userUuid).put("mobile", mobile);
            return Map.of("userUuid", userUuid, "tokenUuid", request.get("tokenUuid"));
        });
        server.route("/user/bindwechat", request -> {
            accounts.weChat.put(request.require("authCode", "登录有误，请重试"), accounts.session(request));
            return null;
        });
        server.route("/user/logout", request -> {
            accounts.session(request);
            accounts.tokens.remove(request.get("tokenUuid"));
            return null;
        });
        server.route("/user/feedback", request -> {
            String userUuid = accounts.session(request);
            accounts.feedback.computeIfAbsent(userUuid, user -> new CopyOnWriteArrayList<>()).add(request.require("feedback", "请填写反馈信息"));
            return null;
        });
        server.route("/user/wechatlogin", request -> {
            String authCode = request.require("authCode", "登录有误，请重试");
            String type = accounts.weChat.containsKey(authCode) ? "login" : "register";
            return accounts.token(accounts.weChat.computeIfAbsent(authCode, code -> accounts.create("")), type);
        });
    }

    /** The profile as the app reads it (User), with whether a WeChat account is bound. */
    private Map<String, Object> profile(String userUuid) {
        Map<String, Object> profile = new LinkedHashMap<>(users.get(userUuid));
        profile.put("weChatBound", weChat.containsValue(userUuid));
        return profile;
    }

    /** Sends no SMS: logs the code, which a test reads with lastCode. */
    private Object sendCode(String mobile, String type) {
        if (("1".equals(type) || "2".equals(type)) && userOf(mobile) == null) {
            throw new StubServer.Refusal("手机号码未注册");
        }
        if ("0".equals(type) && userOf(mobile) != null) {
            throw new StubServer.Refusal("该手机号已注册，请登录");
        }
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(mobile, type + ":" + code);
        System.out.println("stub server: SMS code " + code + " to " + mobile + " (type " + type + ")");
        return null;
    }

    /** The last SMS code sent to this mobile, or null. */
    public String lastCode(String mobile) {
        String sent = codes.get(mobile);
        return sent == null ? null : sent.substring(sent.indexOf(':') + 1);
    }

    /** The request's mobile once its verifyCode matches the last code of this type sent to it; the code is used up. */
    private String checkCode(StubServer.Request request, String type) {
        String mobile = request.require("mobile", "手机号码为空，请输入");
        if (!codes.remove(mobile, type + ":" + request.require("verifyCode", "验证码为空，请输入"))) {
            throw new StubServer.Refusal("验证码错误");
        }
        return mobile;
    }

    /** The user with this mobile, or null. */
    private String userOf(String mobile) {
        for (Map.Entry<String, Map<String, String>> user : users.entrySet()) {
            if (mobile.equals(user.getValue().get("mobile"))) {
                return user.getKey();
            }
        }
        return null;
    }

    private String registered(String mobile) {
        String userUuid = userOf(mobile);
        if (userUuid == null) {
            throw new StubServer.Refusal("手机号码未注册");
        }
        return userUuid;
    }

    /** A new session, answered as UserToken. */
    private Map<String, String> token(String userUuid, String type) {
        Map<String, String> token = new LinkedHashMap<>();
        token.put("userUuid", userUuid);
        token.put("tokenUuid", logIn(userUuid));
        token.put("type", type);
        return token;
    }

    /** The user of a valid session, else a refusal. */
    public String session(StubServer.Request request) {
        String userUuid = request.get("userUuid");
        if (userUuid.isEmpty() || !userUuid.equals(tokens.get(request.get("tokenUuid")))) {
            throw new StubServer.Refusal("登录已失效，请重新登录");
        }
        return userUuid;
    }

    /** A new account with this mobile ("" for none). */
    public String create(String mobile) {
        String userUuid = UUID.randomUUID().toString();
        Map<String, String> profile = new ConcurrentHashMap<>();
        profile.put("mobile", mobile);
        users.put(userUuid, profile);
        return userUuid;
    }

    /** A new session for the user: its tokenUuid. */
    public String logIn(String userUuid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userUuid);
        return token;
    }
}
