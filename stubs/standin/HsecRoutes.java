/*
 * Registers the shopping paths on the StandIn server in register, which also stores the Store that
 * every non-static helper reads, so none of them works before register has run. Most handlers read
 * the request's parameters, look records up in the store's tables and answer through ok, fail or
 * page, while user wraps the paths that need a caller, whom caller finds by login token or by an
 * online custId or userId. Paying by HSB takes two calls: getRedomToken stores a token for the
 * caller, and payOrder accepts that token once. Before pay checks each order's owner, state and
 * total and debits ltbBalance, payOrder checks the password, a registered fingerprint or the
 * password-free limit. Quick-pay also takes two calls: sendQuickPaySmsCode stores a six-digit code
 * under a batch number, and confirmQuickPay matches it and marks the orders paid.
 */
package standin;

import static standin.StandIn.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in: the paths of the shopping and nearby-business screens (hsec): categories,
 * nearby shops, goods and their details, search terms, favourites, browsing and bought records, the cart,
 * orders (retail, take-out, service, table booking), paying orders with HSB and by quick-pay card, and the
 * partner businesses. Categories, shops and goods come from the seed tables hsecCates, hsecShops and
 * hsecGoods; what the app saves (hsecFavShops, hsecFavGoods, hsecBrowse, hsecCart, hsecOrders) is kept, so
 * a later list shows it. Paying debits the HSB balance of the hsxt part's hsxtAccounts record. Also the document
 * samples' list that the after-sales screen asks for (table imageDocs), and a plain picture (one colour) for each
 * picture that these records name, on the picture host (img.hs.local/hsec/…) and on the file server (hsec/…).
 */
class HsecRoutes implements StandIn.Routes {

    /** Order states as the app names them (OrderStatusOptions): 1000 to pay, 1001 waiting for the seller (cash on delivery), 1002 paid. */
    static final int ORDER_NEW = 1000, ORDER_TO_ACCEPT = 1001, ORDER_PAID = 1002;
    /** payOrder answers: order already paid. */
    static final int ORDER_ALREADY_PAID = 791;
    /** Width and height of the plain pictures. */
    static final int PICTURE_SIZE = 48;

    private Store st;

    @Override
    public void register(StandIn s) {
        st = s.store();

        // ---- 分类 ----
        s.open(EC + "/commonController/getCircumInfo", r -> {
            JSONObject o = new JSONObject(true);
            o.put("csUp", cates("sb-up", "0"));
            o.put("csDown", cates("sb-down", "0"));
            return ok(plain(o));
        });
        s.open(EC + "/commonController/getHomePageCateByParentId", r -> ok(childrenOf(r.param("parentId"))));
        s.open(EC + "/commonController/getHomePageCateByMode", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : childrenOf(r.param("parentId"))) {
                JSONObject two = cate(c);
                List<JSONObject> threes = new ArrayList<JSONObject>();
                for (JSONObject c3 : childrenOf(c.getString("id"))) {
                    JSONObject three = cate(c3);
                    three.put("childNodes", childrenOf(c3.getString("id")));
                    threes.add(three);
                }
                two.put("childNodes", threes);
                rows.add(two);
            }
            return ok(plain(rows));
        });
        s.open(EC + "/commonController/getEasyBuyInfo", r -> ok(cates("ec", "0")));
        s.open(EC + "/commonController/getSTHomePageCateByParentId", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject c : childrenOf(r.param("parentId"))) {
                JSONObject two = cate(c);
                two.put("sonCates", childrenOf(c.getString("id")));
                rows.add(two);
            }
            return ok(plain(rows));
        });
        s.open(EC + "/commonController/getSercodeByCateWithVshop", r -> ok(options("hsecServices")));
        s.open(EC + "/commonController/getOrderType", r -> ok(options("hsecOrderTypes")));
        s.open(FILTER + "/appfilter/areaReport", r -> ok(null));

        // ---- 商家、商品、搜索 ----
        s.open(EC + "/shopController/findVShops", r -> page(rows(shops(r)), r));
        s.open(EC + "/shopController/getVShopInfo", r -> {
            JSONObject shop = st.find("hsecShops", "vshopId", r.any("vShopId", "vshopId"));
            if (shop == null) {
                return fail(FAIL, "店铺不存在");
            }
            JSONObject o = shopRow(shop, r.param("landmark"));
            JSONObject u = caller(r);
            o.put("hasFavorite", u != null && favorite("hsecFavShops", u, "vshopId", shop.getString("vshopId")) != null);
            if (u != null) {
                browse(u, "shop", shop.getString("vshopId"));
            }
            return ok(plain(o));
        });
        s.open(EC + "/itemController/findItems", r -> page(rows(items(r)), r));
        s.open(EC + "/itemController/findItemDetail", r -> {
            JSONObject g = st.find("hsecGoods", "id", r.param("itemId"));
            if (g == null) {
                return fail(204, "商品已下架");
            }
            JSONObject o = without(g);
            JSONObject shop = st.find("hsecShops", "vshopId", g.getString("vshopId"));
            if (shop != null) {
                o.put("vshopName", shop.getString("vshopName"));
                o.put("companyResourceNo", shop.getString("resourceNo"));
                o.put("companyCustId", shop.getString("custId"));
                o.put("companyLogo", shop.get("logo"));
                o.put("openTime", shop.get("openTime"));
                o.put("isFoodCompany", shop.get("isFoodCompany"));
                o.put("isRoomSupport", shop.get("isRoomSupport"));
                o.put("roomRemark", shop.get("roomRemark"));
                o.put("maxFoodPerson", shop.get("maxFoodPerson"));
                o.put("hasOrder", shop.get("hasOrder"));
            }
            o.put("standard", g.get("skus"));
            o.put("coupon2", g.get("coupon"));
            int stock = 0;
            for (Object sku : g.getJSONArray("skus")) {
                stock += intOf(((JSONObject) sku).getString("stock"), 0);
            }
            o.put("totalSkuStock", stock);
            JSONObject u = caller(r);
            o.put("hasFavorite", u != null && favorite("hsecFavGoods", u, "itemId", g.getString("id")) != null);
            if (u != null) {
                browse(u, "item", g.getString("id"));
            }
            return ok(plain(o));
        });
        s.open(EC + "/shopController/searchVShopTerms", r -> ok(terms("hsecShops", "vshopName", r.param("keyword"))));
        s.open(EC + "/itemController/searchTerms", r -> ok(terms("hsecGoods", "name", r.param("keyword"))));

        // ---- 关注店铺、收藏商品 ----
        user(s, EC + "/followShopController/saveFavoriteShop", r -> {
            String vshopId = r.any("virtualShopId", "vShopId");
            if (st.find("hsecShops", "vshopId", vshopId) == null) {
                return fail(FAIL, "店铺不存在");
            }
            if (favorite("hsecFavShops", caller(r), "vshopId", vshopId) == null) {
                st.add("hsecFavShops", record("custId", custId(r), "vshopId", vshopId));
            }
            return ok(null);
        });
        user(s, EC + "/followShopController/deleteFavoriteShops", r -> {
            removeFavorite("hsecFavShops", caller(r), "vshopId", r.any("virtualShopIdList", "virtualShopId"));
            return ok(null);
        });
        user(s, EC + "/followShopController/getFavoriteShops", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject f : st.where("hsecFavShops", "custId", custId(r))) {
                JSONObject shop = st.find("hsecShops", "vshopId", f.getString("vshopId"));
                if (shop != null) {
                    rows.add(shopRow(shop, r.param("landmark")));
                }
            }
            return page(rows(rows), r);
        });
        user(s, EC + "/followShopController/saveFavoriteItem", r -> {
            String itemId = r.param("itemId");
            if (st.find("hsecGoods", "id", itemId) == null) {
                return fail(FAIL, "商品不存在");
            }
            if (favorite("hsecFavGoods", caller(r), "itemId", itemId) == null) {
                st.add("hsecFavGoods", record("custId", custId(r), "itemId", itemId));
            }
            return ok(null);
        });
        user(s, EC + "/followShopController/deleteFavoriteItems", r -> {
            removeFavorite("hsecFavGoods", caller(r), "itemId", r.param("itemId"));
            return ok(null);
        });
        user(s, EC + "/followShopController/getFavoriteItems", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject f : st.where("hsecFavGoods", "custId", custId(r))) {
                JSONObject g = st.find("hsecGoods", "id", f.getString("itemId"));
                if (g != null) {
                    JSONObject o = without(g);
                    o.put("vShopId", g.getString("vshopId"));
                    rows.add(o);
                }
            }
            return page(rows(rows), r);
        });

        // ---- 浏览记录、买过的 ----
        user(s, EC + "/userBrowseController/findBrowseItemList", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject b : browsed(custId(r), "item")) {
                JSONObject g = st.find("hsecGoods", "id", b.getString("targetId"));
                if (g != null) {
                    JSONObject o = without(g);
                    o.put("itemId", g.getString("id"));
                    o.put("priceLow", g.getString("price"));
                    o.put("pvLow", g.getString("pv"));
                    o.put("servicesInfo", g.get("supportService"));
                    rows.add(o);
                }
            }
            return page(rows(rows), r);
        });
        user(s, EC + "/userBrowseController/findBrowseVshopList", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject b : browsed(custId(r), "shop")) {
                JSONObject shop = st.find("hsecShops", "vshopId", b.getString("targetId"));
                if (shop != null) {
                    rows.add(shopRow(shop, r.param("landmark")));
                }
            }
            return page(rows(rows), r);
        });
        user(s, EC + "/userBrowseController/deleteHistoryWithItem", r -> deleteBrowse(r, "item", r.param("itemId")));
        user(s, EC + "/userBrowseController/deleteHistoryWithVshop", r -> deleteBrowse(r, "shop", r.any("vshopId", "vShopId")));
        user(s, EC + "/followShopController/getBoughtItems", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            List<String> seen = new ArrayList<String>();
            for (JSONObject line : boughtLines(custId(r))) {
                JSONObject g = st.find("hsecGoods", "id", line.getString("itemInfoId"));
                if (g != null && !seen.contains(g.getString("id"))) {
                    seen.add(g.getString("id"));
                    JSONObject o = without(g);
                    o.put("categoryType", g.getString("type"));
                    o.put("lowPrice", g.getString("price"));
                    o.put("lowAuction", g.getString("pv"));
                    JSONArray pics = g.getJSONArray("pics");
                    o.put("picURL", pics == null || pics.isEmpty() ? null : pics.get(0));
                    JSONObject service = g.getJSONObject("supportService");
                    for (String f : new String[]{"hasSerCoupon", "hasSerDeposit", "hasSerTakeout"}) {
                        o.put(f, service != null && service.getBooleanValue(f));
                    }
                    rows.add(o);
                }
            }
            return page(rows(rows), r);
        });
        user(s, EC + "/followShopController/getBoughtStores", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            List<String> seen = new ArrayList<String>();
            for (JSONObject order : st.where("hsecOrders", "custId", custId(r))) {
                JSONObject shop = st.find("hsecShops", "vshopId", order.getString("vshopId"));
                if (shop != null && !seen.contains(shop.getString("vshopId"))) {
                    seen.add(shop.getString("vshopId"));
                    rows.add(shopRow(shop, r.param("landmark")));
                }
            }
            return page(rows(rows), r);
        });

        // ---- 购物车 ----
        user(s, EC + "/cartController/addOrCutItemsInCart", r -> {
            String itemId = r.param("itemId");
            JSONObject g = st.find("hsecGoods", "id", itemId);
            JSONObject sku = g == null ? null : sku(g, r.param("itemSkuId"));
            if (sku == null) {
                return fail(FAIL, "商品不存在");
            }
            JSONObject line = cartLine(custId(r), itemId, sku.getString("id"));
            int num = (line == null ? 0 : line.getIntValue("num")) + intOf(r.param("num"), 1);
            int stock = intOf(sku.getString("stock"), Integer.MAX_VALUE);
            if (num > stock) {
                return fail(FAIL, "库存不足");
            }
            if (line == null) {
                line = st.add("hsecCart", record("custId", custId(r), "itemId", itemId, "skuId", sku.getString("id"),
                        "vshopId", g.getString("vshopId")));
            }
            if (num <= 0) {
                st.remove("hsecCart", "id", line.getString("id"));
            } else {
                line.put("num", num);
            }
            return ok(null);
        });
        user(s, EC + "/cartController/updateItemsNumInCart", r -> {
            JSONObject line = cartLine(custId(r), r.param("itemId"), r.param("itemSkuId"));
            int num = intOf(r.param("num"), 0);
            if (line == null || num < 1) {
                return fail(FAIL, "数量至少为1");
            }
            line.put("num", num);
            return ok(null);
        });
        user(s, EC + "/cartController/delItemInCart", r -> {
            JSONObject line = cartLine(custId(r), r.param("itemId"), r.param("itemSkuId"));
            if (line != null) {
                st.remove("hsecCart", "id", line.getString("id"));
            }
            return ok(null);
        });
        user(s, EC + "/cartController/findCartList", r -> {
            List<JSONObject> shops = new ArrayList<JSONObject>();
            for (JSONObject line : st.where("hsecCart", "custId", custId(r))) {
                JSONObject g = st.find("hsecGoods", "id", line.getString("itemId"));
                JSONObject sku = g == null ? null : sku(g, line.getString("skuId"));
                if (sku == null) {
                    continue;
                }
                JSONObject group = null;
                for (JSONObject shop : shops) {
                    if (shop.getString("vshopId").equals(g.getString("vshopId"))) {
                        group = shop;
                    }
                }
                if (group == null) {
                    JSONObject shop = st.find("hsecShops", "vshopId", g.getString("vshopId"));
                    group = record("vshopId", g.getString("vshopId"), "vshopName", shop == null ? "" : shop.getString("vshopName"));
                    group.put("itemInfos", new JSONArray());
                    shops.add(group);
                }
                JSONObject item = record("itemId", g.getString("id"), "name", g.getString("name"), "skuId", sku.getString("id"),
                        "skuPrice", sku.getString("price"), "skuPv", sku.getString("pv"), "num", line.getString("num"),
                        "vshopId", g.getString("vshopId"), "skuContent", skuText(sku), "postage", g.getString("postage"),
                        "skuStatus", "1", "itemStatus", "3");
                item.put("pics", g.get("pics"));
                group.getJSONArray("itemInfos").add(item);
            }
            return page(shops, r);
        });

        // ---- 下单 ----
        user(s, EC + "/addressManagementController/getDefaultUserAddress", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject a : st.where("addresses", "userId", custId(r))) {
                if (a.getIntValue("type") == 1) {
                    rows.add(a);
                }
            }
            return ok(plain(rows));
        });
        s.open(EC + "/orderController/calcOrderPostAge", r -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            JSONArray list = r.params.getJSONArray("orderListParam");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject one = list.getJSONObject(i);
                BigDecimal postage = BigDecimal.ZERO;
                for (String itemId : String.valueOf(one.getString("itemIds")).split(",")) {
                    JSONObject g = st.find("hsecGoods", "id", itemId);
                    if (g != null && num(g.getString("postage")).compareTo(postage) > 0) {
                        postage = num(g.getString("postage"));
                    }
                }
                rows.add(record("preOrderId", one.getString("vShopId"), "prePostAge", postage.setScale(2).toPlainString()));
            }
            return ok(plain(rows));
        });
        user(s, EC + "/orderController/createOrder", r -> {
            JSONArray list = r.params.getJSONArray("orderListParam");
            if (list == null || list.isEmpty()) {
                return fail(FAIL, "订单为空");
            }
            List<String> ids = new ArrayList<String>();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < list.size(); i++) {
                JSONObject one = list.getJSONObject(i);
                JSONArray lines = one.getJSONArray("orderDetailParam");
                if (lines == null || lines.isEmpty()) {
                    return fail(FAIL, "订单没有商品");
                }
                for (int k = 0; k < lines.size(); k++) {
                    JSONObject line = lines.getJSONObject(k);
                    JSONObject g = st.find("hsecGoods", "id", line.getString("itemInfoId"));
                    JSONObject sku = g == null ? null : sku(g, line.getString("itemSkuId"));
                    if (sku == null) {
                        return fail(FAIL, "商品已下架");
                    }
                    if (line.getIntValue("quantity") > intOf(sku.getString("stock"), Integer.MAX_VALUE)) {
                        return fail(FAIL, g.getString("name") + "库存不足");
                    }
                }
                String shopId = one.getString("shopId");
                JSONObject shop = st.find("hsecShops", "vshopId", shopId);
                JSONObject order = st.add("hsecOrders", record("orderId", "O" + st.newId(), "custId", custId(r),
                        "vshopId", shopId, "vshopName", shop == null ? "" : shop.getString("vshopName"),
                        "orderBusType", one.getString("orderBusType"), "isPayOnDelivery", one.getString("isPayOnDelivery"),
                        "actuallyAmount", one.getString("actuallyAmount"), "totalAmount", one.getString("totalAmount"),
                        "totalPoints", one.getString("totalPoints"), "userNote", one.getString("userNote"),
                        "receiver", r.param("receiver"), "receiverAddress", r.param("receiverAddress"),
                        "receiverContact", r.param("receiverContact")));
                order.put("statusCode", "1".equals(one.getString("isPayOnDelivery")) ? ORDER_TO_ACCEPT : ORDER_NEW);
                order.put("createTime", System.currentTimeMillis());
                order.put("postAge", one.getString("firstPostAge"));
                order.put("couponAmount", one.getString("couponAmount"));
                order.put("shopStatus", 2);
                if (shop != null) {
                    order.put("shopName", shop.getString("vshopName"));
                    order.put("companyResourceNo", shop.getString("resourceNo"));
                    order.put("companyCustId", shop.getString("custId"));
                    order.put("logo", shop.get("logo"));
                }
                JSONArray details = new JSONArray();
                int quantity = 0;
                for (int k = 0; k < lines.size(); k++) {
                    JSONObject line = lines.getJSONObject(k);
                    JSONObject g = st.find("hsecGoods", "id", line.getString("itemInfoId"));
                    JSONObject sku = sku(g, line.getString("itemSkuId"));
                    JSONArray pics = g.getJSONArray("pics");
                    details.add(record("detailId", order.getString("orderId") + "-" + (k + 1), "itemId", g.getString("id"),
                            "itemName", g.getString("name"), "mobileUrl", pics == null || pics.isEmpty() ? "" : pics.getJSONObject(0).getString("p200x200"),
                            "skus", line.getString("skus"), "price", sku.getString("price"), "point", sku.getString("pv"),
                            "couponAmount", line.getString("couponAmount"), "quantity", line.getIntValue("quantity")));
                    quantity += line.getIntValue("quantity");
                }
                order.put("detailMaps", details);
                order.put("totalQuantity", quantity);
                order.put("lines", lines);
                ids.add(order.getString("orderId"));
                total = total.add(num(one.getString("actuallyAmount")));
                for (int k = 0; k < lines.size(); k++) {
                    JSONObject cart = cartLine(custId(r), lines.getJSONObject(k).getString("itemInfoId"),
                            lines.getJSONObject(k).getString("itemSkuId"));
                    if (cart != null) {
                        st.remove("hsecCart", "id", cart.getString("id"));
                    }
                }
            }
            return ok(record("orderIds", String.join(",", ids), "actuallyAmount", total.setScale(2).toPlainString()));
        });
        user(s, EC + "/orderController/createReserveOrder", r -> {
            String shopId = r.any("vShopId", "vshopId", "shopId");
            if (st.find("hsecShops", "vshopId", shopId) == null) {
                return fail(FAIL, "店铺不存在");
            }
            JSONObject order = st.add("hsecReserves", new JSONObject(true));
            order.putAll(r.params);
            order.put("custId", custId(r));
            order.put("reserveId", "R" + st.newId());
            return reply(OK, "预订成功，请等待商家确认", order.getString("reserveId"));
        });

        // ---- 支付 ----
        s.open(EC + "/orderController/getRedomToken", r -> {
            JSONObject u = caller(r);
            if (u == null) {
                return fail(EXPIRED, "登录已失效，请重新登录");
            }
            String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + st.newId();
            st.add("hsecPayTokens", record("custId", u.getString("custId"), "token", token));
            return ok(token);
        });
        s.open(EC + "/orderController/payOrder", r -> {
            JSONObject u = caller(r);
            if (u == null) {
                return fail(EXPIRED, "登录已失效，请重新登录");
            }
            JSONObject token = st.find("hsecPayTokens", "token", r.param("token"));
            if (token == null || !u.getString("custId").equals(token.getString("custId"))) {
                return fail(FAIL, "支付令牌无效");
            }
            BigDecimal amount = num(r.param("tradecAmount"));
            boolean finger = "Y".equals(r.param("isFingerPay")) && u.getJSONArray("fingerPay") != null
                    && u.getJSONArray("fingerPay").contains(r.param("fingerId"));
            if (empty(r.param("tradecPwd")) && !finger) {
                // no password: only within the account's password-free limit (isFreePay's rule)
                JSONObject acc = st.find("hsxtAccounts", "custId", u.getString("custId"));
                if (!HsxtRoutes.payFree(acc, amount)) {
                    return fail(HsxtRoutes.TRADE_PWD_WRONG, "交易密码错误");
                }
            } else if (!finger) {
                String sent = CoreRoutes.aesDecode(r.param("tradecPwd"), r.param("token"));
                if (!ImRoutes.tradeMd5Ok(u, sent)) {
                    return fail(HsxtRoutes.TRADE_PWD_WRONG, "交易密码错误");
                }
            }
            st.remove("hsecPayTokens", "token", r.param("token")); // a token pays once
            return pay(u, r.param("orderIds"), amount);
        });
        user(s, HS + "/common/sendQuickPaySmsCode", r -> {
            if (st.find("hsecOrders", "orderId", r.param("orderIds")) == null) {
                return fail(FAIL, "订单不存在");
            }
            String batchNo = "B" + st.newId();
            String code = String.valueOf(100000 + (int) (Math.random() * 900000));
            st.add("hsecSmsCodes", record("custId", custId(r), "batchNo", batchNo, "orderIds", r.param("orderIds"),
                    "mobile", caller(r).getString("mobile"), "code", code));
            return ok(batchNo);
        });
        user(s, HS + "/common/confirmQuickPay", r -> {
            JSONObject sms = st.find("hsecSmsCodes", "batchNo", r.param("batchNo"));
            if (sms == null || !sms.getString("custId").equals(custId(r)) || !sms.getString("code").equals(r.param("smsCode"))) {
                return fail(FAIL, "验证码错误");
            }
            st.remove("hsecSmsCodes", "batchNo", r.param("batchNo"));
            JSONObject o = markPaid(sms.getString("orderIds"));
            return o == null ? fail(FAIL, "订单不存在") : ok(record("transStatus", 102));
        });
        s.open(EC + "/orderController/findOrderDetails", r -> {
            JSONObject order = st.find("hsecOrders", "orderId", r.any("orderId", "orderIds", "orderNo"));
            return order == null ? fail(FAIL, "订单不存在") : ok(order);
        });

        // ---- 互生币、互生卡、积分福利说明页 ----
        for (String page : new String[]{"hsbExplain", "hsCardExplain", "hsIntegralWelfare"}) {
            s.open(HS + "/" + page + ".html", r -> {
                JSONObject p = st.find("hsecPages", "name", page);
                return p == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + p.getString("title")
                        + "</title></head><body><h3>" + p.getString("title") + "</h3><p>" + p.getString("text") + "</p></body></html>";
            });
        }

        // ---- 特约商圈（代码里的固定地址，经代理到这里） ----
        s.open(TPS_BS + "/app/listOauthClientDetails", r -> page(st.list("hsecThirdBusiness"), r));

        // ---- 证件样图清单（我的售后、实名认证），种子数据写到的图片 ----
        s.open(HS + "/common/queryImageDocList", r -> ok(st.list("imageDocs")));
        s.open("/hsec/*", r -> picture("hsec/" + r.rest));
        s.open(FILES + "/hsec/*", r -> picture("hsec/" + r.rest));
    }

    /**
     * A path for a logged-in user, known by the login token (header or parameter) or, while the session
     * lives, by the custId or userId the app sends; else the session-expired reply.
     */
    private void user(StandIn s, String path, Handler h) {
        s.open(path, r -> caller(r) == null ? fail(EXPIRED, "登录已失效，请重新登录") : h.handle(r));
    }

    // ---- 分类 ----

    private List<JSONObject> cates(String group, String parentId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : st.where("hsecCates", "group", group)) {
            if (parentId.equals(c.getString("parentId"))) {
                rows.add(cate(c));
            }
        }
        return rows;
    }

    private List<JSONObject> childrenOf(String parentId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : st.where("hsecCates", "parentId", parentId == null ? "" : parentId)) {
            rows.add(cate(c));
        }
        return rows;
    }

    private static JSONObject cate(JSONObject c) {
        return record("id", c.getString("id"), "name", c.getString("name"), "pic", c.getString("pic"));
    }

    /** Categories below id, id included. */
    private List<String> subtree(String id) {
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        for (int i = 0; i < ids.size(); i++) {
            for (JSONObject c : st.where("hsecCates", "parentId", ids.get(i))) {
                ids.add(c.getString("id"));
            }
        }
        return ids;
    }

    /** Each record of the table as a one-entry object {code: name}, as the filter popups read them. */
    private List<JSONObject> options(String table) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : st.list(table)) {
            rows.add(record(o.getString("code"), o.getString("name")));
        }
        return rows;
    }

    // ---- 商家与商品 ----

    private List<JSONObject> shops(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        String cate = r.param("manProIds");
        String name = r.param("vshopName");
        String city = r.param("cityName");
        String services = r.param("serCodes");
        for (JSONObject shop : st.list("hsecShops")) {
            if (!empty(cate) && !overlaps(subtree(cate), shop.getJSONArray("cateIds"))) {
                continue;
            }
            if (!empty(name) && !shop.getString("vshopName").contains(name)) {
                continue;
            }
            if (!empty(city) && !city.startsWith(shop.getString("city").replace("市", ""))) {
                continue;
            }
            if (!empty(services) && !offers(shop, services)) {
                continue;
            }
            rows.add(shopRow(shop, r.param("landmark")));
        }
        rows.sort((a, b) -> Double.compare(distance(a), distance(b)));
        return rows;
    }

    private static boolean offers(JSONObject shop, String codes) {
        JSONArray have = shop.getJSONArray("serCodes");
        for (String code : codes.split(",")) {
            if (!code.trim().isEmpty() && (have == null || !have.contains(code.trim()))) {
                return false;
            }
        }
        return true;
    }

    private static double distance(JSONObject row) {
        String d = row.getString("dist");
        return d == null ? Double.MAX_VALUE : Double.parseDouble(d);
    }

    /** The shop as the list and the shop page read it, with its distance (km) from the given "lat,lng". */
    private static JSONObject shopRow(JSONObject shop, String landmark) {
        JSONObject o = without(shop);
        o.put("landMark", shop.getString("landmark"));
        double[] from = point(landmark);
        double[] to = point(shop.getString("landmark"));
        if (from != null && to != null) {
            o.put("dist", new BigDecimal(km(from, to)).setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        return o;
    }

    private List<JSONObject> items(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        String shopId = r.any("vshopId", "vShopId");
        String shopCate = r.param("virtualShopCategoryId");
        String cate = r.param("categoryId");
        String keyword = r.param("keyword");
        String kind = typeOf(r.param("type"));
        for (JSONObject g : st.list("hsecGoods")) {
            if (!empty(shopId) && !shopId.equals(g.getString("vshopId"))) {
                continue;
            }
            if (!empty(kind) && !kind.equals(g.getString("type"))) {
                continue;
            }
            if (!empty(shopCate) && !shopCate.equals(g.getString("virtualShopCategoryId"))) {
                continue;
            }
            if (!empty(cate) && !subtree(cate).contains(g.getString("categoryId"))) {
                continue;
            }
            if (!empty(keyword) && !g.getString("name").contains(keyword)) {
                continue;
            }
            JSONObject o = without(g);
            JSONObject shop = st.find("hsecShops", "vshopId", g.getString("vshopId"));
            if (shop != null) {
                o.put("vshopName", shop.getString("vshopName"));
                o.put("city", shop.getString("city"));
            }
            rows.add(o);
        }
        return rows;
    }

    /** findItems' type: 1 retail goods (A), 2 services (B), 3 take-out dishes (C). */
    private static String typeOf(String type) {
        if ("1".equals(type)) {
            return "A";
        }
        if ("2".equals(type)) {
            return "B";
        }
        if ("3".equals(type)) {
            return "C";
        }
        return null;
    }

    private static JSONObject sku(JSONObject goods, String skuId) {
        JSONArray skus = goods.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skus.getJSONObject(i).getString("id").equals(skuId)) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    private static String skuText(JSONObject sku) {
        StringBuilder b = new StringBuilder();
        JSONArray parts = sku.getJSONArray("sku");
        for (int i = 0; parts != null && i < parts.size(); i++) {
            JSONObject p = parts.getJSONObject(i);
            b.append(i == 0 ? "" : ",").append(p.getString("pName")).append(":").append(p.getString("pVName"));
        }
        return b.toString();
    }

    private List<JSONObject> terms(String table, String field, String keyword) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : st.list(table)) {
            String word = o.getString(field);
            if (!empty(keyword) && word.contains(keyword)) {
                rows.add(record("word", word));
            }
        }
        return rows;
    }

    // ---- 用户数据 ----

    /** The logged-in caller, also for requests whose "token" parameter is not the login token. */
    private JSONObject caller(Req r) {
        JSONObject u = r.user();
        if (u == null) {
            String custId = r.any("custId", "userId");
            u = st.online(custId) ? st.user(custId) : null;
        }
        return u;
    }

    private String custId(Req r) {
        return caller(r).getString("custId");
    }

    private JSONObject favorite(String table, JSONObject user, String field, String value) {
        for (JSONObject f : st.where(table, "custId", user.getString("custId"))) {
            if (f.getString(field).equals(value)) {
                return f;
            }
        }
        return null;
    }

    private void removeFavorite(String table, JSONObject user, String field, String values) {
        for (String value : String.valueOf(values).split(",")) {
            JSONObject f = favorite(table, user, field, value.trim());
            if (f != null) {
                st.remove(table, "id", f.getString("id"));
            }
        }
    }

    private void browse(JSONObject user, String kind, String targetId) {
        for (JSONObject b : browsed(user.getString("custId"), kind)) {
            if (b.getString("targetId").equals(targetId)) {
                st.remove("hsecBrowse", "id", b.getString("id"));
            }
        }
        st.add("hsecBrowse", record("custId", user.getString("custId"), "kind", kind, "targetId", targetId));
    }

    /** The user's browsing records of one kind, newest first. */
    private List<JSONObject> browsed(String custId, String kind) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject b : st.where("hsecBrowse", "custId", custId)) {
            if (kind.equals(b.getString("kind"))) {
                rows.add(0, b);
            }
        }
        return rows;
    }

    private JSONObject deleteBrowse(Req r, String kind, String targetId) {
        int removed = 0;
        for (JSONObject b : browsed(custId(r), kind)) {
            if (b.getString("targetId").equals(targetId)) {
                removed += st.remove("hsecBrowse", "id", b.getString("id"));
            }
        }
        return removed == 0 ? fail(FAIL, "浏览记录不存在") : ok(null);
    }

    private List<JSONObject> boughtLines(String custId) {
        List<JSONObject> lines = new ArrayList<JSONObject>();
        for (JSONObject order : st.where("hsecOrders", "custId", custId)) {
            JSONArray a = order.getJSONArray("lines");
            for (int i = 0; a != null && i < a.size(); i++) {
                lines.add(a.getJSONObject(i));
            }
        }
        return lines;
    }

    private JSONObject cartLine(String custId, String itemId, String skuId) {
        for (JSONObject line : st.where("hsecCart", "custId", custId)) {
            if (line.getString("itemId").equals(itemId) && line.getString("skuId").equals(skuId)) {
                return line;
            }
        }
        return null;
    }

    // ---- 支付 ----

    /** Debits the HSB balance by the orders' total and marks them paid. */
    private JSONObject pay(JSONObject user, String orderIds, BigDecimal amount) {
        List<JSONObject> orders = new ArrayList<JSONObject>();
        BigDecimal due = BigDecimal.ZERO;
        for (String id : String.valueOf(orderIds).split(",")) {
            JSONObject order = st.find("hsecOrders", "orderId", id.trim());
            if (order == null || !user.getString("custId").equals(order.getString("custId"))) {
                return fail(FAIL, "订单不存在");
            }
            if (order.getIntValue("statusCode") >= ORDER_PAID) {
                return fail(ORDER_ALREADY_PAID, "订单已支付");
            }
            orders.add(order);
            due = due.add(num(order.getString("actuallyAmount")));
        }
        if (amount.compareTo(due) != 0) {
            return fail(FAIL, "支付金额与订单金额不符");
        }
        JSONObject account = st.find("hsxtAccounts", "custId", user.getString("custId"));
        BigDecimal balance = account == null ? BigDecimal.ZERO : num(account.getString("ltbBalance"));
        if (balance.compareTo(due) < 0) {
            return fail(590, "互生币余额不足");
        }
        account.put("ltbBalance", balance.subtract(due).setScale(2).toPlainString());
        for (JSONObject order : orders) {
            order.put("statusCode", ORDER_PAID);
            order.put("payType", 3);
        }
        return ok(null);
    }

    private JSONObject markPaid(String orderIds) {
        JSONObject last = null;
        for (String id : String.valueOf(orderIds).split(",")) {
            JSONObject order = st.find("hsecOrders", "orderId", id.trim());
            if (order == null) {
                return null;
            }
            order.put("statusCode", ORDER_PAID);
            last = order;
        }
        return last;
    }

    // ---- 图片 ----

    /** The plain picture when a record of the tables that name pictures names this one ("hsec/…"), else null (404). */
    private byte[] picture(String name) throws IOException {
        for (String table : new String[]{"hsecShops", "hsecGoods", "hsecThirdBusiness", "imageDocs"}) {
            if (JSON.toJSONString(st.list(table)).contains(name + "\"")) {
                return plainPicture();
            }
        }
        return null;
    }

    /** A 48×48 PNG of one colour. */
    private static byte[] plainPicture() throws IOException {
        BufferedImage image = new BufferedImage(PICTURE_SIZE, PICTURE_SIZE, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), 0x90A4AE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- helpers ----

    /**
     * A copy with no shared parts: the same array or object placed twice (skus as standard, coupon as
     * coupon2) would otherwise be written as a "$ref", which the app's beans can't read.
     */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(List<JSONObject> rows) {
        return (List<JSONObject>) plain(rows);
    }

    private static Object plain(Object o) {
        return JSON.parse(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    private static JSONObject record(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return o;
    }

    private static boolean overlaps(List<String> ids, JSONArray have) {
        for (int i = 0; have != null && i < have.size(); i++) {
            if (ids.contains(have.getString(i))) {
                return true;
            }
        }
        return false;
    }

    private static double[] point(String latLng) {
        if (latLng == null) {
            return null;
        }
        String[] p = latLng.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
