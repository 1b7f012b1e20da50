// Stand-in server: the home tab's banner slides, from the seed.
package cn.renvilix.megalife.server;

class Home {
    static void register(StubServer server) {
        server.route("/home/homebanner", request -> server.seed.get("banners"));
    }
}
