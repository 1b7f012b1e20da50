// Stand-in server: the information tab: InfoCon/*.
package cn.renvilix.megalife.server;

class Info {
    static void register(StubServer server) {
    }
}
