// Stand-in server: the information tab: InfoCon/*.
package cn.renvilix.megalife.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class Info {
    static void register(StubServer server) {
        server.route("/InfoCon/getLabels.do", request -> {
            session(server, request);
            return server.seed.get("labels");
        });
        // A label's articles, a page of pageSize from skipSize on.
        server.route("/InfoCon/getInfoByLabelId.do", request -> {
            session(server, request);
            String label = request.require("labelUuid", "缺少标签");
            int skip = Integer.parseInt(request.get("skipSize"));
            int size = Integer.parseInt(request.get("pageSize"));
            JsonArray page = new JsonArray();
            int seen = 0;
            for (JsonElement article : server.seed.getAsJsonArray("articles")) {
                if (label.equals(article.getAsJsonObject().get("labelUuid").getAsString()) && seen++ >= skip && page.size() < size) {
                    page.add(article);
                }
            }
            return page;
        });
    }

    /** These endpoints name the session's token "token". */
    private static void session(StubServer server, StubServer.Request request) {
        request.params.put("tokenUuid", request.get("token"));
        server.accounts().session(request);
    }
}
