// Stand-in server: the mall: product/*, order/*, address/*, getLogisticStatus.
// Goods come from the seed; addresses and orders are what users create. Amounts are fen.
package cn.renvilix.megalife.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Mall {
    private final StubServer server;
    /** userUuid -> addresses, in the order they were added. */
    private final Map<String, List<Map<String, String>>> addresses = new ConcurrentHashMap<>();
    /** orderOutTradeNo -> order: the app's Order fields, and userUuid. */
    private final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** shipCode -> shipment (Logistics). */
    private final Map<String, Map<String, String>> shipments = new ConcurrentHashMap<>();
    private int nextNumber = 1;

    private Mall(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        Mall mall = new Mall(server);
        server.mall = mall;
        server.route("/product/productList", request -> page(server.seed.getAsJsonArray("goods"), request));
        server.route("/product/productDetail", request -> {
            JsonObject detail = mall.product(request.require("productUuid", "商品标识为空")).deepCopy();
            detail.add("serviceList", server.seed.get("goodsServices"));
            return detail;
        });
        server.route("/order/queryFreight", request -> {
            server.accounts().session(request);
            long[] amounts = mall.amounts(request.require("productItem", "商品数据为空"));
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("freightAmount", String.valueOf(amounts[0]));
            answer.put("orderPaymentAmount", String.valueOf(amounts[1]));
            return answer;
        });
        server.route("/order/placeOrder", request -> mall.placeOrder(server.accounts().session(request), request));
        server.route("/order/paymentOrder", request -> mall.payment(mall.order(request, "0")));
        server.route("/order/orderItemsList", request -> {
            String userUuid = server.accounts().session(request);
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (mall.orders) {
                for (Map<String, Object> order : mall.orders.values()) {
                    if (userUuid.equals(order.get("userUuid"))) mine.add(0, order);
                }
            }
            return page(server.gson.toJsonTree(mine).getAsJsonArray(), request);
        });
        server.route("/order/orderDetail", request -> mall.order(request, null));
        server.route("/order/cancelOrder", request -> mall.order(request, "0").put("orderStatus", "3"));
        server.route("/order/deleteOrder", request -> mall.orders.remove(mall.order(request, "3").get("orderOutTradeNo")));
        server.route("/getLogisticStatus", request -> {
            server.accounts().session(request);
            Map<String, String> shipment = mall.shipments.get(request.get("shipCode"));
            if (shipment == null) throw new StubServer.Refusal("暂无物流信息");
            return shipment;
        });
        server.route("/address/shippingAddressList", request -> {
            List<Map<String, String>> list = new ArrayList<>(mall.addresses(server.accounts().session(request)));
            list.sort(Comparator.comparing(address -> "1".equals(address.get("isDefaultAddress")) ? 0 : 1));
            return list;
        });
        server.route("/address/addShippingAddress", request -> {
            List<Map<String, String>> list = mall.addresses(server.accounts().session(request));
            if (list.size() >= 20) throw new StubServer.Refusal("最多保存20个有效地址哦~");
            Map<String, String> address = new ConcurrentHashMap<>();
            address.put("addressUuid", UUID.randomUUID().toString());
            list.add(mall.fill(address, request, list));
            return Collections.singletonMap("addressUuid", address.get("addressUuid"));
        });
        server.route("/address/editShippingAddress", request -> {
            List<Map<String, String>> list = mall.addresses(server.accounts().session(request));
            return mall.fill(mall.address(list, request), request, list);
        });
        server.route("/address/deleteShippingAddress", request -> {
            List<Map<String, String>> list = mall.addresses(server.accounts().session(request));
            return list.remove(mall.address(list, request));
        });
        server.route("/address/setDefaultShippingAddress", request -> {
            List<Map<String, String>> list = mall.addresses(server.accounts().session(request));
            Map<String, String> address = mall.address(list, request);
            mall.setDefault(list, address, request.get("isDefaultAddress"));
            return address;
        });
    }

    /** WeChat's payment notice for an order: it is paid and waits for shipment. */
    public void paid(String orderOutTradeNo) {
        orders.get(orderOutTradeNo).put("orderStatus", "1");
    }

    /** Ships a paid order with the seed's track; returns its shipCode. */
    public String ship(String orderOutTradeNo) {
        String shipCode = "SF" + orderOutTradeNo;
        JsonObject track = server.seed.getAsJsonObject("shipment");
        Map<String, String> shipment = new LinkedHashMap<>();
        shipment.put("trackCompany", track.get("trackCompany").getAsString());
        shipment.put("shipCode", shipCode);
        shipment.put("trackMap", track.get("trackMap").toString());
        shipments.put(shipCode, shipment);
        orders.get(orderOutTradeNo).put("shipCode", shipCode);
        orders.get(orderOutTradeNo).put("orderStatus", "2");
        return shipCode;
    }

    /** Ten entries of a list from the request's offset. */
    private static JsonArray page(JsonArray all, StubServer.Request request) {
        int offset = request.get("offset").isEmpty() ? 0 : Integer.parseInt(request.get("offset"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(offset + 10, all.size()); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private JsonObject product(String productUuid) {
        for (JsonElement goods : server.seed.getAsJsonArray("goods")) {
            if (productUuid.equals(goods.getAsJsonObject().get("productUuid").getAsString())) {
                return goods.getAsJsonObject();
            }
        }
        throw new StubServer.Refusal("商品不存在");
    }

    /** {freight, total with freight} of a JSON list of goods at the seed's prices: 600 under 7900. */
    private long[] amounts(String items) {
        long total = 0;
        for (JsonElement item : new JsonParser().parse(items).getAsJsonArray()) {
            String productUuid = item.getAsJsonObject().get("productUuid").getAsString();
            total += product(productUuid).get("productPrice").getAsLong()
                    * item.getAsJsonObject().get("productQuantity").getAsLong();
        }
        long freight = total < 7900 ? 600 : 0;
        return new long[]{freight, total + freight};
    }

    private Map<String, String> placeOrder(String userUuid, StubServer.Request request) {
        String items = request.require("orderItem", "商品数据为空");
        long[] amounts = amounts(items);
        List<JsonObject> productInfo = new ArrayList<>();
        for (JsonElement item : new JsonParser().parse(items).getAsJsonArray()) {
            JsonObject goods = product(item.getAsJsonObject().get("productUuid").getAsString());
            JsonObject line = new JsonObject();
            for (String key : new String[]{"productUuid", "productName", "productPrice", "productImg"}) {
                line.add(key, goods.get(key));
            }
            line.add("productQuantity", item.getAsJsonObject().get("productQuantity"));
            productInfo.add(line);
        }
        Map<String, Object> order = new ConcurrentHashMap<>();
        String orderOutTradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + nextNumber++);
        order.put("userUuid", userUuid);
        order.put("orderOutTradeNo", orderOutTradeNo);
        order.put("orderStatus", "0");
        order.put("provider", productInfo.isEmpty() ? "" : product(productInfo.get(0).get("productUuid").getAsString()).get("provider").getAsString());
        order.put("orderPaymentAmount", String.valueOf(amounts[1]));
        order.put("freightAmount", String.valueOf(amounts[0]));
        order.put("receiverName", request.require("receiverName", "请填写收货人"));
        order.put("receiverMobile", request.require("receiverMobile", "请填写手机号"));
        order.put("receiverAddress", request.require("receiverAddress", "请填写收货地址"));
        order.put("orderCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("productInfo", productInfo);
        orders.put(orderOutTradeNo, order);
        return payment(order);
    }

    /** The WeChat pay parameters of an unpaid order. */
    private Map<String, String> payment(Map<String, Object> order) {
        Map<String, String> pay = new LinkedHashMap<>();
        // appid and partnerid are fixed here, and noncestr and sign are random. WeChat Pay instead
        // needs the merchant's registered app ID and partner ID, and a sign computed over these
        // fields with the merchant key, so these parameters only drive the app's own pay flow and
        // cannot start a real WeChat payment.
        pay.put("appid", "wx-stand-in");
        pay.put("partnerid", "1900000000");
        pay.put("prepayid", "wx" + order.get("orderOutTradeNo"));
        pay.put("package", "Sign=WXPay");
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("sign", UUID.randomUUID().toString().replace("-", ""));
        pay.put("orderOutTradeNo", (String) order.get("orderOutTradeNo"));
        pay.put("paymentAmount", (String) order.get("orderPaymentAmount"));
        return pay;
    }

    /** The session user's order of the request, in this state (null for any). */
    private Map<String, Object> order(StubServer.Request request, String status) {
        String userUuid = server.accounts().session(request);
        Map<String, Object> order = orders.get(request.get("orderOutTradeNo"));
        if (order == null || !userUuid.equals(order.get("userUuid"))) throw new StubServer.Refusal("订单不存在");
        if (status != null && !status.equals(order.get("orderStatus"))) throw new StubServer.Refusal("订单状态已改变，请刷新");
        return order;
    }

    private List<Map<String, String>> addresses(String userUuid) {
        return addresses.computeIfAbsent(userUuid, user -> Collections.synchronizedList(new ArrayList<>()));
    }

    private Map<String, String> address(List<Map<String, String>> list, StubServer.Request request) {
        for (Map<String, String> address : list) {
            if (address.get("addressUuid").equals(request.get("addressUuid"))) return address;
        }
        throw new StubServer.Refusal("地址不存在");
    }

    /** Takes the request's address fields; the app checks the same four. */
    private Map<String, String> fill(Map<String, String> address, StubServer.Request request, List<Map<String, String>> list) {
        address.put("receiverName", request.require("receiverName", "请填写收货人"));
        address.put("receiverMobile", request.require("receiverMobile", "请填写手机号"));
        if (!address.get("receiverMobile").matches("^[1]\\d{10}$")) throw new StubServer.Refusal("手机号码格式有误，请重新输入");
        address.put("shippingAddress", request.require("shippingAddress", "请填写收货地址"));
        setDefault(list, address, request.get("isDefaultAddress"));
        return address;
    }

    /** "1" makes this the only default; anything else clears it. */
    private void setDefault(List<Map<String, String>> list, Map<String, String> address, String isDefault) {
        if ("1".equals(isDefault)) {
            for (Map<String, String> other : list) other.put("isDefaultAddress", "0");
        }
        address.put("isDefaultAddress", "1".equals(isDefault) ? "1" : "0");
    }
}
