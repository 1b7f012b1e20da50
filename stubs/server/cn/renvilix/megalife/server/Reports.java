// Stand-in server: the reports tab: report/*, sample/*, versionUpdate.
package cn.renvilix.megalife.server;

class Reports {
    static void register(StubServer server) {
    }
}
