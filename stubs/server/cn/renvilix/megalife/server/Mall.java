// Stand-in server: the mall: product/*, order/*, address/*, getLogisticStatus.
package cn.renvilix.megalife.server;

class Mall {
    static void register(StubServer server) {
    }
}
