// Stand-in server: the reports tab: report/*, sample/bound, versionUpdate. The one set of the users' reports.
// The seed's reports carry a card (number, password), the mobile they were taken for and their reading suite;
// "related" ones belong to every account of that mobile, the others are found for it and can be related.
package cn.renvilix.megalife.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class Reports {
    private static final String[] LISTED = {"reportUuid", "sampleNumber", "packageName", "testName", "gender",
            "birthday", "inspectionDate", "inspectionUnit", "testState", "packageImgUrl", "reportDetailUrl"};
    /** All reports by reportUuid: the seed's, then the bound sample boxes. */
    final Map<String, JsonObject> reports = new ConcurrentHashMap<>();
    /** reportUuid -> userUuid of the account it was related to (by card, by choice or by a bound box). */
    final Map<String, String> owners = new ConcurrentHashMap<>();
    private JsonObject release;

    static void register(StubServer server) {
        Reports self = server.reports;
        for (JsonElement report : server.seed.getAsJsonArray("reports")) {
            self.reports.put(report.getAsJsonObject().get("reportUuid").getAsString(), report.getAsJsonObject());
        }
        self.release = server.seed.getAsJsonObject("release");
        server.route("/report/getReportList", request -> self.held(server.accounts.session(request), server).stream()
                .map(report -> pick(report, LISTED)).collect(Collectors.toList()));
        server.route("/report/newrelationreport", request -> self.relate(request, server));
        server.route("/sample/bound", request -> self.bindBox(request, server));
        server.route("/versionUpdate", request -> self.versionFor(request.require("currentVersionCode", "缺少版本号")));
    }

    /** Publishes a release of the app: older apps are asked to update (forced: they must). */
    public void publish(int versionCode, boolean forced, String log) {
        JsonObject next = new JsonObject();
        next.addProperty("versionCode", versionCode);
        next.addProperty("forced", forced);
        next.addProperty("log", log);
        release = next;
    }

    private JsonObject versionFor(String currentVersionCode) {
        int latest = release.get("versionCode").getAsInt();
        JsonObject answer = new JsonObject();
        String status = Integer.parseInt(currentVersionCode) >= latest ? "0" : release.get("forced").getAsBoolean() ? "2" : "1";
        answer.addProperty("versionUpdateStatus", status);
        answer.addProperty("serverVersionCode", String.valueOf(latest));
        answer.addProperty("updateNotiContent", release.get("log").getAsString());
        answer.addProperty("androidAppDownloadUrl", "{server}/files/megalife-" + latest + ".apk");
        return answer;
    }

    private boolean belongs(JsonObject report, String userUuid, String mobile) {
        String owner = owners.get(report.get("reportUuid").getAsString());
        return owner != null ? owner.equals(userUuid) : related(report) && mobile.equals(report.get("mobile").getAsString());
    }

    private static boolean related(JsonObject report) {
        return report.has("related") && report.get("related").getAsBoolean();
    }

    /** The reports the account holds, by reportUuid. */
    List<JsonObject> held(String userUuid, StubServer server) {
        String mobile = server.accounts.users.get(userUuid).get("mobile");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports.values()) {
            if (belongs(report, userUuid, mobile)) {
                list.add(report);
            }
        }
        list.sort((a, b) -> a.get("reportUuid").getAsString().compareTo(b.get("reportUuid").getAsString()));
        return list;
    }

    /** The seed's reports taken for this mobile that no account holds yet, as SampleReportList rows. */
    private List<JsonObject> foundFor(String mobile) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : reports.values()) {
            if (!related(report) && mobile.equals(report.get("mobile").getAsString())
                    && !owners.containsKey(report.get("reportUuid").getAsString())) {
                JsonObject row = pick(report, "reportUuid", "sampleNumber", "packageName", "testState");
                row.add("examDate", report.get("inspectionDate"));
                found.add(row);
            }
        }
        return found;
    }

    /** By card: relates the card's report and answers the others found for the mobile. By choice: relates those. */
    private Object relate(StubServer.Request request, StubServer server) {
        String userUuid = server.accounts.session(request);
        String mobile = server.accounts.users.get(userUuid).get("mobile");
        if (!request.get("reportUuids").isEmpty()) {
            List<JsonObject> found = foundFor(mobile);
            for (JsonElement uuid : new JsonParser().parse(request.get("reportUuids")).getAsJsonArray()) {
                if (found.stream().noneMatch(row -> row.get("reportUuid").equals(uuid))) {
                    throw new StubServer.Refusal("报告不存在");
                }
                owners.put(uuid.getAsString(), userUuid);
            }
            return null;
        }
        String cardNumber = request.require("cardNumber", "卡号为空，请输入");
        String cardPassword = request.require("cardPassword", "密码为空，请输入");
        for (JsonObject report : reports.values()) {
            if (report.has("cardNumber") && cardNumber.equals(report.get("cardNumber").getAsString())) {
                if (!cardPassword.equals(report.get("cardPassword").getAsString())) {
                    throw new StubServer.Refusal("卡号或密码错误");
                }
                String uuid = report.get("reportUuid").getAsString();
                if (related(report) || owners.putIfAbsent(uuid, userUuid) != null) {
                    throw new StubServer.Refusal("报告已经绑定");
                }
                List<JsonObject> found = foundFor(mobile);
                return found.isEmpty() ? null : found;
            }
        }
        throw new StubServer.Refusal("卡号或密码错误");
    }

    /** A bound sample box becomes the user's report, in testing until its results come. */
    private Object bindBox(StubServer.Request request, StubServer server) {
        String userUuid = server.accounts.session(request);
        String boxNum = request.require("boxNum", "信息填写不完整，无法绑定");
        JsonObject report = new JsonObject();
        report.addProperty("reportUuid", "box-" + boxNum);
        report.addProperty("sampleNumber", boxNum);
        report.addProperty("packageName", "基因检测");
        report.addProperty("testName", request.require("name", "信息填写不完整，无法绑定"));
        report.addProperty("gender", "女".equals(request.require("sex", "信息填写不完整，无法绑定")) ? 2 : 1);
        report.addProperty("birthday", request.require("birthday", "信息填写不完整，无法绑定"));
        report.addProperty("mobile", request.require("mobile", "信息填写不完整，无法绑定"));
        report.addProperty("inspectionDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        report.addProperty("testState", "检测中");
        if (reports.putIfAbsent("box-" + boxNum, report) != null) {
            throw new StubServer.Refusal("该样本盒已绑定");
        }
        owners.put("box-" + boxNum, userUuid);
        return null;
    }

    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject to = new JsonObject();
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
        return to;
    }
}
