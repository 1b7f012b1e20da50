// Stand-in server: accounts and sessions. A session is a userUuid with the tokenUuid that a log-in gave it.
package cn.renvilix.megalife.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    /** userUuid -> profile fields (mobile, nickName, ...). */
    final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** tokenUuid -> userUuid. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** The user/* endpoints. */
    static void register(StubServer server) {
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
