// Stand-in server: bookings of expert readings: subscribe/*.
// The user's reports are the Reports model's; a report's booking gives its actionState. Seed "reservation":
// the suites (a report names its own) with their reading types and days of slots (the number is the places
// left), the questions, the assessment's tags and stars, and bookings already made. It keeps the bookings,
// their answers and assessments. A priced booking waits for WeChat's payment notice (paid) before it is booked.
package cn.renvilix.megalife.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Reservations {
    private final StubServer server;
    private final JsonObject seed;
    /** The bookings, seeded and made; each keeps its report, slot, answers and assessment. */
    private final List<JsonObject> bookings = new ArrayList<>();
    /** Priced bookings by subscribeTaskUuid, waiting for their payment: no slot taken, not listed. */
    private final Map<String, JsonObject> unpaid = new HashMap<>();

    private Reservations(StubServer server) {
        this.server = server;
        seed = server.seed.getAsJsonObject("reservation");
        for (JsonElement booking : seed.getAsJsonArray("bookings")) {
            bookings.add(booking.getAsJsonObject());
        }
    }

    static void register(StubServer server) {
        Reservations r = new Reservations(server);
        server.reservations = r;
        server.route("/subscribe/getListReservationAction", r::reportList);
        server.route("/subscribe/getReservationAction", request -> {
            server.accounts.session(request);
            JsonObject report = server.reports.reports.get(request.require("reportUuid", "报告不存在"));
            if (report == null) {
                throw new StubServer.Refusal("报告不存在");
            }
            return r.action(report);
        });
        server.route("/subscribe/getReservationType", request -> {
            JsonObject suite = r.suite(r.report(request));
            JsonObject type = new JsonObject();
            type.add("teamImg", suite.get("teamImg"));
            type.add("suiteName", suite.get("suiteName"));
            type.add("reservationType", suite.get("types"));
            return type;
        });
        server.route("/subscribe/getReservationContext", request -> {
            r.report(request);
            return r.seed.get("questions");
        });
        server.route("/subscribe/getReservationDateList", r::dateList);
        server.route("/subscribe/getReservationTimeStateList", r::timeStates);
        server.route("/subscribe/getReservationTime", r::freeTimes);
        server.route("/subscribe/reservation", r::book);
        server.route("/subscribe/getReservationList", r::bookingList);
        server.route("/subscribe/getReservationDetail", r::detail);
        server.route("/subscribe/reservationAppraise", r::appraise);
    }

    /** The session user's reports. */
    private List<JsonObject> reports(StubServer.Request request) {
        return server.reports.held(server.accounts.session(request), server);
    }

    /** The request's report, which must be the user's. */
    private JsonObject report(StubServer.Request request) {
        for (JsonObject report : reports(request)) {
            if (report.get("reportUuid").getAsString().equals(request.get("reportUuid"))) {
                return report;
            }
        }
        throw new StubServer.Refusal("报告未收录");
    }

    private JsonObject suite(JsonObject report) {
        return seed.getAsJsonObject("suites").getAsJsonObject(report.get("suite").getAsString());
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private JsonObject bookingOf(String reportUuid) {
        for (JsonObject booking : bookings) {
            if (text(booking, "reportUuid").equals(reportUuid)) {
                return booking;
            }
        }
        return null;
    }

    /** actionState: 1 open to booking, 2 waiting for the expert, 3 reading time reached, 4 read, 5 still in testing. */
    private JsonObject action(JsonObject report) {
        JsonObject booking = bookingOf(report.get("reportUuid").getAsString());
        String state = booking == null ? "" : text(booking, "reservationState");
        JsonObject action = new JsonObject();
        action.addProperty("actionState", "检测中".equals(text(report, "testState")) ? "5"
                : booking == null ? "1" : "1".equals(state) ? "2" : "4".equals(state) ? "3" : "4");
        action.addProperty("subscribeTaskUuid", booking == null ? "" : text(booking, "subscribeTaskUuid"));
        return action;
    }

    /** The user's reports out of testing, with their booking state. */
    private Object reportList(StubServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject report : reports(request)) {
            JsonObject row = action(report);
            if (!"5".equals(row.get("actionState").getAsString())) {
                for (String name : new String[]{"reportUuid", "packageName", "testName"}) {
                    row.add(name, report.get(name));
                }
                list.add(row);
            }
        }
        if (list.size() == 0) {
            throw new StubServer.Refusal("报告未收录");
        }
        return list;
    }

    /** The suite's days: "year-month-day week" -> {time: places left}. */
    private JsonObject days(StubServer.Request request) {
        return suite(report(request)).getAsJsonObject("days");
    }

    private static boolean open(JsonObject slots) {
        for (Map.Entry<String, JsonElement> slot : slots.entrySet()) {
            if (slot.getValue().getAsInt() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The days by month, at most two months; a day is open ("1") while one of its slots has a place. */
    private Object dateList(StubServer.Request request) {
        JsonArray months = new JsonArray();
        JsonObject month = null;
        for (Map.Entry<String, JsonElement> day : days(request).entrySet()) {
            String[] date = day.getKey().split("[- ]");
            if (month == null || !month.get("month").getAsString().equals(date[1])) {
                if (months.size() == 2) {
                    break;
                }
                month = new JsonObject();
                month.addProperty("year", date[0]);
                month.addProperty("month", date[1]);
                month.add("day", new JsonArray());
                months.add(month);
            }
            JsonObject d = new JsonObject();
            d.addProperty("day", date[2]);
            d.addProperty("week", date[3]);
            d.addProperty("optionalState", open(day.getValue().getAsJsonObject()) ? "1" : "0");
            month.getAsJsonArray("day").add(d);
        }
        return months;
    }

    /** The slots of a day (date "year-month-day"); those with no place left are full ("0"). */
    private JsonObject slotsOf(JsonObject days, String date) {
        for (Map.Entry<String, JsonElement> day : days.entrySet()) {
            if (day.getKey().split(" ")[0].equals(date)) {
                return day.getValue().getAsJsonObject();
            }
        }
        throw new StubServer.Refusal("该日期不可预约");
    }

    private Object timeStates(StubServer.Request request) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> slot : slotsOf(days(request), request.get("date")).entrySet()) {
            JsonObject s = new JsonObject();
            s.addProperty("time", slot.getKey());
            s.addProperty("optionalState", slot.getValue().getAsInt() > 0 ? "1" : "0");
            list.add(s);
        }
        JsonObject time = new JsonObject();
        time.addProperty("count", String.valueOf(list.size()));
        time.add("dateList", list);
        return time;
    }

    /** The questionnaire's wheel: {"year-month-day": [free times]} of the user's first report's suite. */
    private Object freeTimes(StubServer.Request request) {
        List<JsonObject> reports = reports(request);
        if (reports.isEmpty()) {
            throw new StubServer.Refusal("报告未收录");
        }
        JsonObject free = new JsonObject();
        for (Map.Entry<String, JsonElement> day : suite(reports.get(0)).getAsJsonObject("days").entrySet()) {
            JsonArray times = new JsonArray();
            for (Map.Entry<String, JsonElement> slot : day.getValue().getAsJsonObject().entrySet()) {
                if (slot.getValue().getAsInt() > 0) {
                    times.add(slot.getKey());
                }
            }
            if (times.size() > 0) {
                free.add(day.getKey().split(" ")[0], times);
            }
        }
        return free;
    }

    /**
     * Books the slot of subscribeTime ("year-month-day [week] time") for the report: a free reading at once,
     * a priced one once it is paid; it answers its WeChat order and replaces the report's earlier unpaid one.
     */
    private synchronized Object book(StubServer.Request request) {
        JsonObject report = report(request);
        if (bookingOf(report.get("reportUuid").getAsString()) != null) {
            throw new StubServer.Refusal("该报告已预约解读");
        }
        String[] time = request.require("subscribeTime", "请选择预约时间").split(" ");
        JsonObject slots = slotsOf(suite(report).getAsJsonObject("days"), time[0]);
        String slot = time[time.length - 1];
        if (!slots.has(slot) || slots.get(slot).getAsInt() <= 0) {
            throw new StubServer.Refusal("该时间段已约满，请重新选择");
        }
        String price = "0";
        String type = request.get("reservationType").isEmpty() ? "0" : request.get("reservationType");
        for (JsonElement t : suite(report).getAsJsonArray("types")) {
            if (text(t.getAsJsonObject(), "productUuid").equals(request.get("productUuid"))) {
                price = text(t.getAsJsonObject(), "price");
            }
        }
        JsonObject booking = new JsonObject();
        String uuid = UUID.randomUUID().toString();
        booking.addProperty("subscribeTaskUuid", uuid);
        booking.addProperty("reportUuid", report.get("reportUuid").getAsString());
        booking.addProperty("name", request.get("userName").isEmpty() ? report.get("testName").getAsString() : request.get("userName"));
        booking.addProperty("mobile", request.get("mobile").isEmpty() ? report.get("mobile").getAsString() : request.get("mobile"));
        booking.addProperty("reservationDate", request.get("subscribeTime"));
        booking.addProperty("reservationType", type);
        booking.addProperty("reservationState", "1");
        booking.addProperty("payMoney", price);
        booking.add("answers", new JsonParser().parse(request.get("answers").isEmpty() ? "[]" : request.get("answers")));
        unpaid.values().removeIf(other -> text(other, "reportUuid").equals(text(booking, "reportUuid")));
        if ("0".equals(price)) {
            confirm(booking);
        } else {
            unpaid.put(uuid, booking);
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("subscribeTaskUuid", uuid);
        if (!"0".equals(price)) {
            // The payment fields are fixed or made up here: appid, partnerid and sign are
            // constants and the prepayid is built from the booking's uuid. A real WeChat Pay app
            // order takes its prepayid from WeChat's own order call and carries a sign computed
            // over the other fields.
            pay.addProperty("appid", "wx-stand-in");
            pay.addProperty("partnerid", "stand-in");
            pay.addProperty("prepayid", "prepay-" + uuid);
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("sign", "stand-in");
        }
        return pay;
    }

    /** A booking is made: it takes its slot's place. */
    private void confirm(JsonObject booking) {
        String[] time = text(booking, "reservationDate").split(" ");
        JsonObject slots = slotsOf(suite(server.reports.reports.get(text(booking, "reportUuid"))).getAsJsonObject("days"), time[0]);
        String slot = time[time.length - 1];
        slots.addProperty(slot, slots.get(slot).getAsInt() - 1);
        bookings.add(booking);
    }

    /** WeChat's payment notice for a priced booking: it is booked. */
    public synchronized void paid(String subscribeTaskUuid) {
        confirm(unpaid.remove(subscribeTaskUuid));
    }

    /** The user's bookings; none answers no data. */
    private Object bookingList(StubServer.Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject report : reports(request)) {
            JsonObject booking = bookingOf(report.get("reportUuid").getAsString());
            if (booking != null) {
                JsonObject row = new JsonObject();
                row.addProperty("reportName", report.get("packageName").getAsString());
                for (String name : new String[]{"reservationDate", "reservationState", "imClientUserId", "subscribeTaskUuid", "reservationType"}) {
                    row.addProperty(name, text(booking, name));
                }
                list.add(row);
            }
        }
        return list.size() == 0 ? null : list;
    }

    /** The user's booking named by subscribeTaskUuid. */
    private JsonObject booking(StubServer.Request request) {
        String uuid = request.require("subscribeTaskUuid", "预约不存在");
        for (JsonObject report : reports(request)) {
            JsonObject booking = bookingOf(report.get("reportUuid").getAsString());
            if (booking != null && text(booking, "subscribeTaskUuid").equals(uuid)) {
                return booking;
            }
        }
        throw new StubServer.Refusal("预约不存在");
    }

    private Object detail(StubServer.Request request) {
        JsonObject booking = booking(request);
        JsonObject detail = new JsonObject();
        for (String name : new String[]{"subscribeTaskUuid", "name", "mobile", "reservationDate", "reservationType",
                "reservationState", "imClientUserId", "payMoney", "readingDate", "teacher", "opinion"}) {
            detail.addProperty(name, text(booking, name));
        }
        for (JsonObject report : reports(request)) {
            if (report.get("reportUuid").equals(booking.get("reportUuid"))) {
                detail.add("reportName", report.get("packageName"));
            }
        }
        detail.addProperty("payType", "0".equals(text(booking, "payMoney")) ? "免费" : "微信支付");
        detail.addProperty("readType", "1".equals(text(booking, "reservationType")) ? "视频解读" : "电话解读");
        boolean assessed = booking.has("tagResult");
        JsonObject assessment = seed.getAsJsonObject("assessment");
        JsonArray tags = new JsonArray();
        for (JsonElement tag : assessment.getAsJsonArray("tags")) {
            if (!assessed || booking.getAsJsonArray("tagResult").toString().contains(tag.getAsJsonObject().get("tagUuid").toString())) {
                tags.add(tag);
            }
        }
        detail.add("tagResult", tags);
        JsonArray stars = new JsonArray();
        for (JsonElement s : assessment.getAsJsonArray("stars")) {
            JsonObject star = s.getAsJsonObject().deepCopy();
            star.addProperty("starText", "");
            for (JsonElement given : assessed ? booking.getAsJsonArray("starRating") : new JsonArray()) {
                if (given.getAsJsonObject().get("starUuid").equals(star.get("starUuid"))) {
                    star.add("starText", given.getAsJsonObject().get("starText"));
                }
            }
            stars.add(star);
        }
        detail.add("starRating", stars);
        return detail;
    }

    /** Keeps the assessment of a read booking (state 3), which becomes assessed (2). */
    private synchronized Object appraise(StubServer.Request request) {
        JsonObject booking = booking(request);
        if (!"3".equals(text(booking, "reservationState"))) {
            throw new StubServer.Refusal("该解读暂不能评价");
        }
        booking.add("starRating", new JsonParser().parse(request.require("starRating", "请评分")));
        booking.add("tagResult", new JsonParser().parse(request.get("tagResult").isEmpty() ? "[]" : request.get("tagResult")));
        booking.addProperty("opinion", request.get("opinion"));
        booking.addProperty("reservationState", "2");
        return null;
    }
}
