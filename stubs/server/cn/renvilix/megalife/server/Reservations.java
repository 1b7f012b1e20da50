// Stand-in server: bookings of expert readings: subscribe/*.
package cn.renvilix.megalife.server;

class Reservations {
    static void register(StubServer server) {
    }
}
