/*
 * Stand-in API server (see ApiServer): the mall. Goods (lists, classes, brands, detail with
 * specifications and stock), businesses, the cart, addresses, coupons, orders from confirmation
 * to payment, receipt, comments and refunds, group buying, collections and footprints.
 * Goods order states: 1 to pay, 2 group not yet full, 3 to ship, 4 shipped, 5 to comment, 6 done,
 * 7 cancelled, 8 refund asked, 9 return agreed (the user fills in the return shipping number),
 * 10 refunded, 11 goods returned, 12 sent again.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static api.Db.s;
import static api.Home.rows;
import static api.Req.ok;

class Mall {
    private static final String[] STATE_NAMES = {"", "待付款", "待成团", "待发货", "待收货", "待评价", "已完成", "已取消", "退款中", "回填物流单号", "退款成功",
            "退货成功", "补发货确认"};

    static void register(ApiServer api) {
        api.on("goodshomeindex", "MallIndexInfo", r -> {
            JsonObject index = new JsonObject();
            index.add("advertList", rows(r.db.whereEq("advert", "position", "mall")));
            index.add("advertSpaceList", rows(r.db.whereEq("advert", "position", "mallSpace")));
            index.add("brandList", rows(r.db.rows("brand")));
            List<JsonObject> goods = goods(r);
            index.add("recommendGoodsList", rows(goods));
            index.add("discountGoodsList", rows(filter(goods, "goodsType", "3")));
            index.add("groupGoodsList", rows(filter(goods, "goodsType", "2")));
            List<JsonObject> newest = new ArrayList<>(goods);
            newest.sort(Comparator.comparing(row -> -Db.num(row, "goodsID")));
            index.add("newGoodsList", rows(newest));
            JsonObject viewer = r.viewer();
            int cartNum = 0;
            if (viewer != null) {
                for (JsonObject cart : r.db.whereEq("cart", "userID", s(viewer, "userID"))) {
                    cartNum += (int) Db.num(cart, "buyNum");
                }
            }
            index.addProperty("cartNum", String.valueOf(cartNum));
            return ok(index);
        });
        api.on("goodslist", "GoodsInfo", r -> {
            List<JsonObject> list = goods(r);
            String keyWords = r.p("keyWords");
            String classID = r.p("classID");
            String businessID = r.p("businessID");
            String brandID = r.p("brandID");
            String markType = r.p("markType");
            list.removeIf(g -> !keyWords.isEmpty() && !s(g, "goodsName").contains(keyWords));
            list.removeIf(g -> !classID.isEmpty() && !"0".equals(classID) && !classID.equals(s(g, "classID"))
                    && !classID.equals(s(g, "firstClassID")));
            list.removeIf(g -> !businessID.isEmpty() && !"0".equals(businessID) && !businessID.equals(s(g, "businessID")));
            list.removeIf(g -> !brandID.isEmpty() && !"0".equals(brandID) && !brandID.equals(s(g, "brandID")));
            java.util.function.Predicate<JsonObject> inCity = g -> s(g, "cityID").isEmpty() || s(g, "cityID").equals(r.p("cityID"));
            // the search tabs read the same-city and all counts, a shop's goods tab goodsNum
            String allNum = String.valueOf(list.size());
            String cityNum = String.valueOf(list.stream().filter(inCity).count());
            // goodsType 1 ordinary, 2 group buy, 3 time-limited. markType: 1 same-city search, 2 search,
            // 3 immediate service (store goods), 4 a business's or class's goods, 5 a brand's, 6 group buy,
            // 7 time-limited begun, 8 not yet begun, 9 new, 10 hot, 11 class, 12 second-hand, 13 property,
            // 14 search in a business
            list.removeIf(g -> "1".equals(markType) && !inCity.test(g));
            list.removeIf(g -> "3".equals(markType) && "0".equals(s(g, "storeID")));
            list.removeIf(g -> "6".equals(markType) && !"2".equals(s(g, "goodsType")));
            list.removeIf(g -> ("7".equals(markType) || "8".equals(markType)) && !("3".equals(s(g, "goodsType"))
                    && "7".equals(markType) == "1".equals(s(g, "isBegin"))));
            list.removeIf(g -> ("12".equals(markType) || "13".equals(markType))
                    && !s(g, "goodsKind").equals("12".equals(markType) ? "2" : "3"));
            String orderType = "9".equals(markType) ? "4" : "10".equals(markType) ? "2" : r.p("orderType");
            // orderType 1 cheapest (价格), 2 best selling (销量), 3 dearest, 4 newest
            switch (orderType) {
                case "1":
                    list.sort(Comparator.comparingDouble(g -> Db.num(g, "goodsPrice")));
                    break;
                case "2":
                    list.sort(Comparator.comparingDouble(g -> -Db.num(g, "saleNum")));
                    break;
                case "3":
                    list.sort(Comparator.comparingDouble(g -> -Db.num(g, "goodsPrice")));
                    break;
                case "4":
                    list.sort(Comparator.comparingDouble(g -> -Db.num(g, "goodsID")));
                    break;
                default:
                    break;
            }
            JsonObject result = new JsonObject();
            JsonArray page = r.pageArray(list);
            result.add("goodsList", page);
            result.add("goodsInfoList", page);
            result.addProperty("allGoodsNum", allNum);
            result.addProperty("goodsNum", allNum);
            result.addProperty("cityGoodsNum", cityNum);
            // an empty page is still code 100: the lists read goodsList from every good answer
            return ok(result);
        });
        api.on("goodsdetail", "GoodsInfo", r -> {
            JsonObject goods = goodsView(r, r.db.need("goods", r.p("goodsID"), "商品不存在"));
            List<JsonObject> comments = Home.comments(r.db, "goods", s(goods, "goodsID"));
            goods.add("goodsCommentList", rows(comments.subList(0, Math.min(2, comments.size()))));
            goods.add("groupOrderList", rows(groups(r.db, s(goods, "goodsID"))));
            // the business row reads collectNum as its business's followers (人关注) and distance in metres
            goods.addProperty("collectNum", String.valueOf(r.db.count("collectBusiness", s(goods, "businessID"))));
            goods.addProperty("distance", Home.distance(r.p("latitude"), r.p("longitude"), s(goods, "businessLatitude"), s(goods, "businessLongitude")));
            JsonObject viewer = r.viewer();
            if (viewer != null) {
                Home.footprint(r.db, s(viewer, "userID"), "goods", s(goods, "goodsID"));
            }
            return ok(goods);
        });
        api.on("coursehotsearchlist", "HotSearchInfo", r -> Req.all(r.db.whereEq("hotSearch", "searchType", r.p("searchType"))));
        api.on("firstgoodsclasslist", "ClassInfo", r -> {
            return Req.all(r.db.where("goodsClass", row -> "0".equals(s(row, "pID"))));
        });
        api.on("goodslistbyclass", "BusinessClassInfo", r -> {
            JsonObject result = new JsonObject();
            result.add("advertList", rows(r.db.whereEq("advert", "position", "class")));
            JsonArray classes = new JsonArray();
            for (JsonObject second : r.db.where("goodsClass", row -> s(row, "pID").equals(r.p("firstClassID")))) {
                JsonObject view = second.deepCopy();
                view.add("classThreeList", rows(r.db.where("goodsClass", row -> s(row, "pID").equals(s(second, "classID")))));
                classes.add(view);
            }
            result.add("classList", classes);
            return ok(result);
        });
        api.on("brandlist", "BrandInfo", r -> r.page(r.db.rows("brand")));
        api.on("addordelgoodscollectinfo", null, r -> Home.collect(r, "collectGoods",
                r.db.need("goods", r.p("goodsID"), "商品不存在"), "goodsID", "1".equals(r.p("markType"))));
        api.on("goodscollectlist", "GoodsInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.db.targets("collectGoods", r.meID())) {
                if (r.db.get("goods", id) != null) {
                    list.add(goodsView(r, r.db.get("goods", id)));
                }
            }
            return r.page(list);
        });
        api.on("goodscommentlist", "GoodsCommentInfo", r -> {
            List<JsonObject> all = Home.comments(r.db, "goods", r.p("goodsID"));
            List<JsonObject> comments = new ArrayList<>(all);
            // markType 1 good, 2 medium, 3 bad (Courses.scoreGroup), 4 only comments with pictures
            String markType = r.p("markType");
            if ("4".equals(markType)) {
                comments.removeIf(c -> c.getAsJsonArray("galleryList").size() == 0);
            } else if (markType.matches("[123]")) {
                comments.removeIf(c -> !markType.equals(String.valueOf(Courses.scoreGroup(c))));
            }
            JsonObject result = new JsonObject();
            result.add("commentList", r.pageArray(comments));
            result.addProperty("galleryCommentNum", String.valueOf(all.stream().filter(c -> c.getAsJsonArray("galleryList").size() > 0).count()));
            // the tabs' counts, by the same groups
            String[] countNames = {"hScoreCommentNum", "mScoreCommentNum", "lScoreCommentNum"};
            for (int group = 1; group <= 3; group++) {
                final int tab = group;
                result.addProperty(countNames[group - 1], String.valueOf(all.stream().filter(c -> Courses.scoreGroup(c) == tab).count()));
            }
            return ok(result);
        });

        // ---- businesses ----
        api.on("businessdetail", "BusinessInfo", r -> {
            JsonObject business = business(r).deepCopy();
            JsonObject viewer = r.viewer();
            String id = s(business, "businessID");
            business.addProperty("isCollection", viewer != null && r.db.has("collectBusiness", s(viewer, "userID"), id) ? "1" : "0");
            business.addProperty("collectNum", String.valueOf(r.db.count("collectBusiness", id)));
            business.addProperty("goodsNum", String.valueOf(r.db.whereEq("goods", "businessID", id).size()));
            if (viewer != null) {
                Home.footprint(r.db, s(viewer, "userID"), "business", id);
            }
            return ok(business);
        });
        api.on("addordelbusinesscollectioninfo", null, r -> Home.collect(r, "collectBusiness",
                business(r), "businessID", "1".equals(r.p("markType"))));
        api.on("businesscollectlist", "BusinessInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.db.targets("collectBusiness", r.meID())) {
                if (r.db.get("business", id) != null) {
                    list.add(r.db.get("business", id).deepCopy());
                    list.get(list.size() - 1).addProperty("collectNum", String.valueOf(r.db.count("collectBusiness", id)));
                }
            }
            return r.page(list);
        });
        api.on("businessquestionlist", "BusinessCommunityInfo", r -> {
            String id = r.need("businessID", "商家不存在");
            return r.page(r.db.where("question", q -> id.equals(s(q, "businessID"))));
        });
        api.on("addbusinessquestioninfo", null, r -> {
            JsonObject me = r.me();
            business(r);
            JsonObject question = new JsonObject();
            question.addProperty("businessID", r.p("businessID"));
            question.addProperty("userID", s(me, "userID"));
            question.addProperty("nickName", s(me, "nickName"));
            question.addProperty("headImg", s(me, "headImg"));
            question.addProperty("questionContent", r.need("questionContent", "请输入留言内容"));
            question.addProperty("replyContent", "");
            r.db.insert("question", question);
            return ok("留言成功");
        });
        api.on("footprintinfolistasync", null, r -> {
            String mark = r.p("mark");
            String kind = "1".equals(mark) ? "business" : "3".equals(mark) ? "goods" : "store";
            List<JsonObject> list = new ArrayList<>();
            List<String> ids = r.db.targets("footprint-" + kind, r.meID());
            java.util.Collections.reverse(ids);
            for (String id : ids) {
                JsonObject row = r.db.get(kind, id);
                if (row != null) {
                    list.add("goods".equals(kind) ? goodsView(r, row)
                            : "store".equals(kind) ? Home.store(r, row, r.p("latitude"), r.p("longitude")) : row.deepCopy());
                    // the lists open the row's page by keyID
                    list.get(list.size() - 1).addProperty("keyID", id);
                }
            }
            return r.page(list);
        });

        // ---- addresses ----
        api.on("useraddressinfolistasync", "UserAddressInfo", r -> r.page(r.db.whereEq("address", "userID", r.meID())));
        api.on("useraddressinfomodelasync", "UserAddressInfo", r -> Req.one(address(r, r.p("userAddressID")), "地址不存在"));
        api.on("useraddressinfoaddasync", null, r -> {
            JsonObject address = new JsonObject();
            address.addProperty("userID", r.meID());
            fillAddress(r, address);
            r.db.insert("address", address);
            defaultAddress(r, address);
            return ok("添加成功");
        });
        api.on("useraddressinfoeditasync", null, r -> {
            JsonObject address = address(r, r.p("userAddressID"));
            if (address == null) {
                throw Req.refuse("地址不存在");
            }
            fillAddress(r, address);
            defaultAddress(r, address);
            return ok("修改成功");
        });
        api.on("useraddressinfodeleteasync", "UserAddressInfo", r -> {
            JsonObject address = address(r, r.p("userAddressID"));
            if (address == null) {
                throw Req.refuse("地址不存在");
            }
            r.db.remove("address", s(address, "userAddressID"));
            return ok("删除成功", new JsonObject());
        });

        // ---- cart ----
        api.on("addshopcart", null, r -> {
            String userID = r.meID();
            JsonObject goods = r.db.need("goods", r.p("goodsID"), "商品不存在");
            int num = Math.max(1, r.i("buyNum", 1));
            String first = r.p("firstSpecificationValueID");
            String second = r.p("secondSpecificationValueID");
            JsonObject cart = null;
            for (JsonObject row : r.db.whereEq("cart", "userID", userID)) {
                if (s(row, "goodsID").equals(s(goods, "goodsID")) && s(row, "firstSpecificationValueID").equals(first)
                        && s(row, "secondSpecificationValueID").equals(second)) {
                    cart = row;
                }
            }
            int total = num + (cart == null ? 0 : (int) Db.num(cart, "buyNum"));
            if (total > stock(goods, first, second)) {
                throw Req.refuse("库存不足");
            }
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("userID", userID);
                cart.add("goodsID", goods.get("goodsID"));
                cart.addProperty("firstSpecificationValueID", first);
                cart.addProperty("secondSpecificationValueID", second);
                r.db.insert("cart", cart);
            }
            cart.addProperty("buyNum", String.valueOf(total));
            int count = 0;
            for (JsonObject row : r.db.whereEq("cart", "userID", userID)) {
                count += (int) Db.num(row, "buyNum");
            }
            JsonObject result = new JsonObject();
            result.addProperty("buyNum", String.valueOf(count));
            return ok("加入购物车成功", result);
        });
        api.on("shopcartlist", "GoodsShoppingCartInfo", r -> {
            Map<String, JsonObject> businesses = new LinkedHashMap<>();
            JsonArray invalid = new JsonArray();
            for (JsonObject cart : r.db.whereEq("cart", "userID", r.meID())) {
                JsonObject goods = r.db.get("goods", s(cart, "goodsID"));
                if (goods == null) {
                    continue;
                }
                JsonObject item = cartItem(r.db, goods, cart);
                if (!"1".equals(s(goods, "isShelves"))) {
                    invalid.add(item);
                    continue;
                }
                JsonObject business = businesses.computeIfAbsent(s(goods, "businessID"), id -> {
                    JsonObject group = new JsonObject();
                    group.addProperty("businessID", id);
                    group.add("businessName", item.get("businessName"));
                    group.add("goodsList", new JsonArray());
                    return group;
                });
                business.getAsJsonArray("goodsList").add(item);
            }
            if (businesses.isEmpty() && invalid.size() == 0) {
                return ApiServer.reply(ApiServer.NONE, "购物车是空的", new JsonObject());
            }
            JsonObject result = new JsonObject();
            result.add("businessList", rows(new ArrayList<>(businesses.values())));
            result.add("invalidGoodsList", invalid);
            return ok(result);
        });
        api.on("editshopcart", null, r -> {
            JsonObject cart = cart(r, r.p("cartID"));
            int num = r.i("buyNum", 0);
            if (num < 1) {
                throw Req.refuse("购买数量不能小于1");
            }
            JsonObject goods = r.db.need("goods", s(cart, "goodsID"), "商品不存在");
            if (num > stock(goods, s(cart, "firstSpecificationValueID"), s(cart, "secondSpecificationValueID"))) {
                throw Req.refuse("库存不足");
            }
            cart.addProperty("buyNum", String.valueOf(num));
            return ok("修改成功");
        });
        api.on("batchdeleteshopcart", null, r -> {
            for (String id : r.need("cart_ids", "请选择商品").split(",")) {
                r.db.remove("cart", s(cart(r, id.trim()), "cartID"));
            }
            return ok("删除成功");
        });

        // ---- orders ----
        api.on("orderconfirm", "OrderCommitInfo", r -> {
            JsonObject me = r.me();
            JsonObject goods = r.db.need("goods", r.p("goodsID"), "商品不存在");
            JsonObject line = line(r.db, goods, r.p("firstSpecificationValueID"), r.p("secondSpecificationValueID"),
                    Math.max(1, r.i("buyNum", 1)), "1".equals(r.p("isGroupBuy")));
            JsonObject confirm = confirm(r.db, me, java.util.Collections.singletonList(line));
            confirm.add("goodsID", goods.get("goodsID"));
            confirm.add("goodsName", goods.get("goodsName"));
            confirm.add("goodsImg", goods.get("goodsImg"));
            confirm.add("memberPrice", goods.get("memberPrice"));
            confirm.add("firstSpecificationName", line.get("firstSpecificationName"));
            confirm.add("firstSpecificationValueName", line.get("firstSpecificationValueName"));
            confirm.add("secondSpecificationName", line.get("secondSpecificationName"));
            confirm.add("secondSpecificationValueName", line.get("secondSpecificationValueName"));
            return ok(confirm);
        });
        api.on("orderconfirmshopcart", "OrderCommitInfo", r -> {
            JsonObject me = r.me();
            List<JsonObject> lines = new ArrayList<>();
            for (String id : r.need("cartIDs", "请选择商品").split(",")) {
                JsonObject cart = cart(r, id.trim());
                JsonObject goods = r.db.need("goods", s(cart, "goodsID"), "商品不存在");
                JsonObject line = line(r.db, goods, s(cart, "firstSpecificationValueID"), s(cart, "secondSpecificationValueID"),
                        (int) Db.num(cart, "buyNum"), false);
                line.add("cartID", cart.get("cartID"));
                lines.add(line);
            }
            return ok(confirm(r.db, me, lines));
        });
        api.on("addorder", "CommitOrderInfo", r -> addOrder(r, false));
        api.on("addordergroup", "CommitOrderInfo", r -> addOrder(r, true));
        api.on("addordershopcart", "CommitOrderInfo", r -> {
            JsonObject me = r.me();
            // one segment per business, "|" between: cartIDs&logisticsType&usePoint&userCouponID&userAddressID&memo
            List<String[]> segments = new ArrayList<>();
            List<String> cartIDs = new ArrayList<>();
            // pickup (logisticsType 0) needs no address
            List<JsonObject> addresses = new ArrayList<>();
            for (String segment : r.need("shopCarIDStr", "请选择商品").split("\\|")) {
                String[] fields = (segment + "&&&&&").split("&", -1);
                for (int i = 0; i < fields.length; i++) {
                    // the app writes a field it never set as "null"
                    fields[i] = "null".equals(fields[i]) ? "" : fields[i];
                }
                JsonObject address = r.db.get("address", fields[4]);
                if (address == null || !s(address, "userID").equals(s(me, "userID"))) {
                    if (!"0".equals(fields[1])) {
                        throw Req.refuse("请选择收货地址");
                    }
                    address = new JsonObject();
                }
                addresses.add(address);
                for (String id : fields[0].split(",")) {
                    cartIDs.add(s(cart(r, id.trim()), "cartID"));
                }
                segments.add(fields);
            }
            List<String> orderIDs = new ArrayList<>();
            double total = 0;
            for (int i = 0; i < segments.size(); i++) {
                String[] fields = segments.get(i);
                List<JsonObject> lines = new ArrayList<>();
                for (String id : fields[0].split(",")) {
                    JsonObject cart = cart(r, id.trim());
                    JsonObject goods = r.db.need("goods", s(cart, "goodsID"), "商品不存在");
                    lines.add(line(r.db, goods, s(cart, "firstSpecificationValueID"), s(cart, "secondSpecificationValueID"),
                            (int) Db.num(cart, "buyNum"), false));
                }
                JsonObject order = order(r, me, addresses.get(i), lines, fields[3], false);
                order.addProperty("logisticsType", fields[1].isEmpty() ? "1" : fields[1]);
                order.addProperty("memo", fields[5]);
                orderIDs.add(s(order, "orderID"));
                total += Db.num(order, "payAmount");
            }
            for (String cartID : cartIDs) {
                r.db.remove("cart", cartID);
            }
            JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), total, "goods", "goodsOrder",
                    String.join(",", orderIDs), "orderState", "3");
            JsonObject result = new JsonObject();
            result.addProperty("orderID", orderIDs.get(0));
            result.add("orderNo", payment.get("orderSN"));
            result.add("batchOrderSN", payment.get("orderSN"));
            result.add("needPayPrice", payment.get("amount"));
            result.add("payAmount", payment.get("amount"));
            return ok(result);
        });
        api.on("orderlist", "GoodsOrderInfo", r -> {
            settleGroups(r.db);
            // tabs: 0 all, 1 to pay, 2 to ship, 3 shipped, 4 to comment, 5 done, 6 refunds and after-sale
            String tab = r.p("markType");
            List<String> states = java.util.Arrays.asList(new String[][]{{}, {"1"}, {"2", "3"}, {"4"}, {"5"}, {"6"},
                    {"8", "9", "10", "11", "12"}}[Math.max(0, Math.min(6, r.i("markType", 0)))]);
            List<JsonObject> list = r.db.where("goodsOrder", o -> s(o, "userID").equals(r.meID())
                    && (tab.isEmpty() || "0".equals(tab) || states.contains(s(o, "orderState"))));
            java.util.Collections.reverse(list);
            return r.page(named(list));
        });
        api.on("orderdetail", "GoodsOrderInfo", r -> settleGroups(r.db) ? null : ok(named(Home.mine(r, "goodsOrder", r.p("orderID")).deepCopy())));
        api.on("editorder", null, r -> {
            JsonObject order = Home.mine(r, "goodsOrder", r.p("orderID"));
            String state = s(order, "orderState");
            // markType 1 cancel, 2 confirm receipt, 3 delete
            switch (r.p("markType")) {
                case "1":
                    if (!"1".equals(state)) {
                        throw Req.refuse("该订单不能取消");
                    }
                    order.addProperty("orderState", "7");
                    restock(r.db, order);
                    return ok("订单已取消");
                case "3":
                    if (!java.util.Arrays.asList("6", "7", "10", "11", "12").contains(state)) {
                        throw Req.refuse("该订单不能删除");
                    }
                    r.db.remove("goodsOrder", s(order, "orderID"));
                    return ok("删除成功");
                case "2":
                    if (!"4".equals(state)) {
                        throw Req.refuse("该订单不能确认收货");
                    }
                    order.addProperty("orderState", "5");
                    order.addProperty("finishTime", Db.now());
                    return ok("已确认收货");
                default:
                    throw Req.refuse("参数错误");
            }
        });
        api.on("addorderapplyrefund", null, r -> {
            JsonObject order = Home.mine(r, "goodsOrder", r.p("orderID"));
            String state = s(order, "orderState");
            // refundType 1 a refund before shipping, 2 return or 3 return and refund (after-sale) after receipt
            if (!("3".equals(state) && "1".equals(r.p("refundType")))
                    && !("5".equals(state) && ("2".equals(r.p("refundType")) || "3".equals(r.p("refundType"))))) {
                throw Req.refuse("该订单不能申请退款");
            }
            order.addProperty("orderState", "8");
            order.addProperty("refundType", r.p("refundType"));
            order.addProperty("applyReason", r.need("applyReason", "请输入退款原因"));
            order.addProperty("refundTel", r.p("tel"));
            order.add("refundGalleryList", gallery(r.p("imgList")));
            JsonObject business = r.db.get("business", s(order, "businessID"));
            order.add("returnAddress", business == null ? null : business.get("addressDesc"));
            order.add("returnConsignee", business == null ? null : business.get("businessName"));
            order.add("returnTelphoneNumber", business == null ? null : business.get("consigneePhone"));
            return ok("申请已提交");
        });
        api.on("editorderapplyrefund", null, r -> {
            JsonObject order = Home.mine(r, "goodsOrder", r.p("orderID"));
            if (!"9".equals(s(order, "orderState"))) {
                throw Req.refuse("该订单无需回填物流单号");
            }
            order.addProperty("orderState", "8");
            order.addProperty("returnLogisticsCompany", r.need("logisticsCompany", "请输入物流公司"));
            order.addProperty("returnLogisticsNumber", r.need("logisticsNumber", "请输入物流单号"));
            return ok("提交成功");
        });
        api.on("addgoodscomment", null, r -> {
            JsonObject order = Home.mine(r, "goodsOrder", r.p("orderID"));
            if (!"5".equals(s(order, "orderState"))) {
                throw Req.refuse("该订单不能评价");
            }
            String[] parts = r.need("commentStr", "请输入评价内容").split("&", -1);
            JsonArray images = new JsonArray();
            try {
                JsonElement parsed = JsonParser.parseString(r.p("imgList"));
                images = parsed.isJsonArray() ? parsed.getAsJsonArray() : images;
            } catch (RuntimeException ignored) {
                // no pictures
            }
            for (int n = 0; n + 2 < parts.length; n += 3) {
                String goodsID = parts[n];
                StringBuilder imgs = new StringBuilder();
                for (JsonElement image : images) {
                    if (goodsID.equals(s(image.getAsJsonObject(), "GoodsID"))) {
                        imgs.append(s(image.getAsJsonObject(), "ImgSourceUrl")).append(',');
                    }
                }
                r.params.put("score", parts[n + 1]);
                r.params.put("commentContent", parts[n + 2].isEmpty() ? "好评" : parts[n + 2]);
                r.params.put("imgList", imgs.toString());
                JsonObject comment = Home.addComment(r, "goods", goodsID);
                comment.addProperty("goodsID", goodsID);
            }
            order.addProperty("orderState", "6");
            return ok("评价成功");
        });
        api.on("grouporderlist", "MakeGroupInfo", r -> settleGroups(r.db) ? null : r.page(groups(r.db, r.p("goodsID"))));
        api.on("grouporderdetail", "GoodsInfo", r -> {
            settleGroups(r.db);
            JsonObject order = r.db.need("goodsOrder", r.p("orderID"), "拼团不存在");
            // a joined order shows the group that it joined
            JsonObject opened = s(order, "groupID").isEmpty() ? order : r.db.need("goodsOrder", s(order, "groupID"), "拼团不存在");
            JsonObject goods = goodsView(r, r.db.need("goods", s(order, "goodsID"), "商品不存在"));
            JsonObject group = group(r.db, opened);
            goods.add("orderID", order.get("orderID"));
            goods.add("orderState", order.get("orderState"));
            goods.add("needNum", group.get("needNum"));
            goods.add("groupBuyNum", group.get("groupBuyNum"));
            goods.add("timeDifference", group.get("timeDifference"));
            goods.add("finishTime", order.get("groupFinishTime"));
            JsonObject viewer = r.viewer();
            boolean joined = false;
            for (JsonObject member : members(r.db, opened)) {
                joined |= viewer != null && s(member, "userID").equals(s(viewer, "userID"));
            }
            goods.addProperty("isJoin", joined ? "1" : "0");
            goods.add("groupOrderList", rows(membersView(r.db, opened)));
            return ok(goods);
        });

        // ---- coupons ----
        api.on("couponlist", "CouponInfo", r -> {
            JsonObject viewer = r.viewer();
            String keyID = r.p("keyID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject coupon : r.db.rows("coupon")) {
                // keyID 0 or -1 (from my coupons) is every coupon; markType 2 (a store page's) matches storeID only
                if (!keyID.isEmpty() && !"0".equals(keyID) && !"-1".equals(keyID) && !keyID.equals(s(coupon, "storeID"))
                        && ("2".equals(r.p("markType")) || !keyID.equals(s(coupon, "merchantID")))) {
                    continue;
                }
                JsonObject view = coupon.deepCopy();
                boolean got = viewer != null && !r.db.where("userCoupon", u -> s(u, "userID").equals(s(viewer, "userID"))
                        && s(u, "couponID").equals(s(coupon, "couponID"))).isEmpty();
                view.addProperty("isReceive", got ? "1" : "0");
                view.addProperty("state", got ? "1" : "0");
                list.add(view);
            }
            return r.page(list);
        });
        api.on("storecouponadd", "CouponInfo", r -> {
            String userID = r.meID();
            JsonObject coupon = r.db.need("coupon", r.p("couponID"), "优惠券不存在");
            if (!r.db.where("userCoupon", u -> s(u, "userID").equals(userID) && s(u, "couponID").equals(s(coupon, "couponID"))).isEmpty()) {
                throw Req.refuse("您已领取过该优惠券");
            }
            JsonObject mine = coupon.deepCopy();
            mine.remove("addTime");
            mine.addProperty("userID", userID);
            mine.addProperty("state", "1");
            r.db.insert("userCoupon", mine);
            // the app picks a coupon for an order by this relation's ID
            mine.add("relationID", mine.get("userCouponID"));
            JsonArray result = new JsonArray();
            result.add(mine.deepCopy());
            return ok("领取成功", result);
        });
        api.on("usercentrecouponlist", "CouponListInfo", r -> {
            String userID = r.meID();
            String mark = r.p("markType").isEmpty() ? "1" : r.p("markType");
            List<JsonObject> mine = r.db.whereEq("userCoupon", "userID", userID);
            int[] counts = new int[4];
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonObject coupon : mine) {
                String state = couponState(coupon);
                counts[Integer.parseInt(state)]++;
                if (mark.equals(state)) {
                    chosen.add(coupon);
                }
            }
            JsonObject result = new JsonObject();
            result.add("couponList", r.pageArray(chosen));
            result.addProperty("noUseNum", String.valueOf(counts[1]));
            result.addProperty("useNum", String.valueOf(counts[2]));
            result.addProperty("timeOutNum", String.valueOf(counts[3]));
            return ok(result);
        });
        api.on("usercouponlist", "CouponInfo", r -> {
            double amount = r.d("orderAmount");
            return Req.all(r.db.where("userCoupon", u -> s(u, "userID").equals(r.meID()) && "1".equals(couponState(u))
                    && Db.num(u, "useLimitFees") <= amount));
        });
    }

    // ---- goods ----

    private static List<JsonObject> goods(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject goods : r.db.rows("goods")) {
            if ("1".equals(s(goods, "isShelves"))) {
                list.add(goodsView(r, goods));
            }
        }
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            if (value.equals(s(row, field))) {
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject goodsView(Req r, JsonObject goods) {
        JsonObject view = goods.deepCopy();
        JsonObject viewer = r.viewer();
        view.addProperty("isCollect", viewer != null && r.db.has("collectGoods", s(viewer, "userID"), s(goods, "goodsID")) ? "1" : "0");
        if ("3".equals(s(goods, "goodsType"))) {
            // a time-limited sale runs from beginTime to endTime ("yyyy-MM-dd HH:mm:ss")
            boolean begun = s(goods, "beginTime").compareTo(Db.now()) <= 0;
            view.addProperty("isBegin", begun ? "1" : "0");
            view.addProperty("timeDifference", String.valueOf(Math.max(0, secondsUntil(s(goods, begun ? "endTime" : "beginTime")))));
        }
        if ("2".equals(s(goods, "goodsType"))) {
            view.addProperty("groupBuyNum", String.valueOf(groupSize(goods)));
            // the people who have joined its groups (paid, not cancelled)
            view.addProperty("groupBuyPeopleNum", String.valueOf(r.db.where("goodsOrder", o -> s(goods, "goodsID").equals(s(o, "goodsID"))
                    && "2".equals(s(o, "orderType")) && held(o)).size()));
        }
        view.addProperty("goodsDetailUrl", r.server.baseUrl() + "goods/" + s(goods, "goodsID"));
        JsonArray specs = view.getAsJsonArray("specificationList");
        for (int n = 0; specs != null && n < specs.size(); n++) {
            // a value's stock is the stock of all pairs that hold it
            String field = n == 0 ? "firstSpecificationValueID" : "secondSpecificationValueID";
            for (JsonElement value : specs.get(n).getAsJsonObject().getAsJsonArray("lsSpeValue")) {
                int total = 0;
                for (JsonElement row : view.getAsJsonArray("stockPriceList")) {
                    if (s(row.getAsJsonObject(), field).equals(s(value.getAsJsonObject(), "specificationValueID"))) {
                        total += (int) Db.num(row.getAsJsonObject(), "goodsStock");
                    }
                }
                value.getAsJsonObject().addProperty("specificationValueTotalStock", String.valueOf(total));
            }
        }
        JsonObject business = r.db.get("business", s(goods, "businessID"));
        if (business != null) {
            view.add("businessName", business.get("businessName"));
            view.add("businessLogo", business.get("businessLogo"));
            view.add("businessLatitude", business.get("businessLatitude"));
            view.add("businessLongitude", business.get("businessLongitude"));
            view.add("consigneePhone", business.get("consigneePhone"));
            view.add("addressDetail", business.get("addressDesc"));
        }
        return view;
    }

    /** The request's business; businessID 0 is the platform's own shop (settings platformShop), whose goods list is all goods. */
    private static JsonObject business(Req r) {
        if (!"0".equals(r.p("businessID"))) {
            return r.db.need("business", r.p("businessID"), "商家不存在");
        }
        JsonObject shop = r.db.settings.getAsJsonObject("platformShop").deepCopy();
        shop.addProperty("businessID", "0");
        return shop;
    }

    static long secondsUntil(String time) {
        try {
            return (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() - System.currentTimeMillis()) / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The stock price row of a specification pair, or null for goods without specifications. */
    private static JsonObject stockRow(JsonObject goods, String first, String second) {
        JsonArray prices = goods.getAsJsonArray("stockPriceList");
        if (prices == null || prices.size() == 0) {
            return null;
        }
        for (JsonElement element : prices) {
            JsonObject row = element.getAsJsonObject();
            if (s(row, "firstSpecificationValueID").equals(first.isEmpty() ? "0" : first)
                    && s(row, "secondSpecificationValueID").equals(second.isEmpty() ? "0" : second)) {
                return row;
            }
        }
        throw Req.refuse("请选择商品规格");
    }

    private static int stock(JsonObject goods, String first, String second) {
        JsonObject row = stockRow(goods, first, second);
        return (int) (row == null ? Db.num(goods, "stockNum") : Db.num(row, "goodsStock"));
    }

    private static String specName(JsonObject goods, int index, String valueID, boolean value) {
        JsonArray specs = goods.getAsJsonArray("specificationList");
        if (specs == null || specs.size() <= index) {
            return "";
        }
        JsonObject spec = specs.get(index).getAsJsonObject();
        if (!value) {
            return s(spec, "specificationName");
        }
        for (JsonElement element : spec.getAsJsonArray("lsSpeValue")) {
            if (valueID.equals(s(element.getAsJsonObject(), "specificationValueID"))) {
                return s(element.getAsJsonObject(), "specificationValueName");
            }
        }
        return "";
    }

    /** One goods line of an order: price by specification, totals, names. */
    private static JsonObject line(Db db, JsonObject goods, String first, String second, int num, boolean group) {
        JsonObject row = stockRow(goods, first, second);
        if (num > stock(goods, first, second)) {
            throw Req.refuse(s(goods, "goodsName") + "库存不足");
        }
        String priceField = group ? "groupBuyPrice" : "goodsPrice";
        double price = Db.num(row == null ? goods : row, priceField);
        if (price <= 0) {
            price = Db.num(row == null ? goods : row, "goodsPrice");
        }
        JsonObject line = new JsonObject();
        for (String field : new String[]{"goodsID", "goodsName", "goodsImg", "goodsPhoto", "businessID", "businessName", "marketPrice"}) {
            line.add(field, goods.get(field));
        }
        JsonObject business = db.get("business", s(goods, "businessID"));
        if (business != null) {
            line.add("businessName", business.get("businessName"));
        }
        line.addProperty("firstSpecificationValueID", first);
        line.addProperty("secondSpecificationValueID", second);
        line.addProperty("firstSpecificationName", specName(goods, 0, first, false));
        line.addProperty("firstSpecificationValueName", specName(goods, 0, first, true));
        line.addProperty("secondSpecificationName", specName(goods, 1, second, false));
        line.addProperty("secondSpecificationValueName", specName(goods, 1, second, true));
        line.addProperty("goodsPrice", Db.money(price));
        line.addProperty("buyNum", String.valueOf(num));
        line.addProperty("goodsNum", String.valueOf(num));
        line.addProperty("goodsTotalPrice", Db.money(price * num));
        return line;
    }

    private static JsonObject cartItem(Db db, JsonObject goods, JsonObject cart) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goodsID", "goodsName", "goodsPhoto", "goodsImg", "marketPrice", "businessID", "businessName"}) {
            item.add(field, goods.get(field));
        }
        String first = s(cart, "firstSpecificationValueID");
        String second = s(cart, "secondSpecificationValueID");
        JsonObject row = null;
        try {
            row = stockRow(goods, first, second);
        } catch (ApiServer.Refused ignored) {
            // a specification that is gone shows the goods price
        }
        item.add("goodsPrice", (row == null ? goods : row).get("goodsPrice"));
        JsonObject business = db.get("business", s(goods, "businessID"));
        item.add("businessName", business == null ? null : business.get("businessName"));
        item.add("cartID", cart.get("cartID"));
        item.add("buyNum", cart.get("buyNum"));
        item.addProperty("firstSpecificationName", specName(goods, 0, first, false));
        item.addProperty("firstSpecificationValueName", specName(goods, 0, first, true));
        item.addProperty("secondSpecificationName", specName(goods, 1, second, false));
        item.addProperty("secondSpecificationValueName", specName(goods, 1, second, true));
        return item;
    }

    private static JsonObject cart(Req r, String cartID) {
        JsonObject cart = r.db.need("cart", cartID, "购物车商品不存在");
        if (!r.meID().equals(s(cart, "userID"))) {
            throw Req.refuse("购物车商品不存在");
        }
        return cart;
    }

    /** The confirmation page: default address, the lines grouped by business, totals. */
    private static JsonObject confirm(Db db, JsonObject me, List<JsonObject> lines) {
        JsonObject confirm = new JsonObject();
        JsonObject address = defaultAddressOf(db, s(me, "userID"));
        if (address != null) {
            confirm.add("userAddressID", address.get("userAddressID"));
            confirm.add("consignee", address.get("consignee"));
            confirm.add("telphone", address.get("telPhone"));
            confirm.add("addressDetail", address.get("addressDetail"));
            confirm.add("cityID", address.get("cityID"));
        }
        Map<String, JsonObject> businesses = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject line : lines) {
            JsonObject business = businesses.computeIfAbsent(s(line, "businessID"), id -> {
                JsonObject group = new JsonObject();
                group.addProperty("businessID", id);
                group.add("businessName", line.get("businessName"));
                JsonObject owner = db.get("business", id);
                group.add("cityID", owner == null ? null : owner.get("cityID"));
                group.addProperty("logisticsType", "1");
                group.add("goodsInfoList", new JsonArray());
                group.addProperty("logisticsFees", "0.00");
                group.addProperty("goodsTotalPrice", "0");
                return group;
            });
            business.getAsJsonArray("goodsInfoList").add(line.deepCopy());
            Db.add(business, "goodsTotalPrice", Db.num(line, "goodsTotalPrice"));
            total += Db.num(line, "goodsTotalPrice");
        }
        for (JsonObject business : businesses.values()) {
            business.addProperty("goodsTotalPrice", Db.money(Db.num(business, "goodsTotalPrice")));
            business.add("orderPrice", business.get("goodsTotalPrice"));
            business.add("deliveryGoodsList", business.get("goodsInfoList"));
        }
        confirm.add("businessList", rows(new ArrayList<>(businesses.values())));
        confirm.add("goodsInfoList", rows(lines));
        confirm.addProperty("goodsTotalPrice", Db.money(total));
        confirm.addProperty("orderPrice", Db.money(total));
        confirm.addProperty("actualPay", Db.money(total));
        confirm.addProperty("logisticsFees", "0.00");
        confirm.addProperty("couponAmount", "0.00");
        final double orderTotal = total;
        confirm.addProperty("couponNum", String.valueOf(db.where("userCoupon", u -> s(u, "userID").equals(s(me, "userID"))
                && "1".equals(couponState(u)) && Db.num(u, "useLimitFees") <= orderTotal).size()));
        confirm.addProperty("userPoint", s(me, "integral"));
        confirm.addProperty("point", s(me, "integral"));
        // points worth one yuan
        confirm.addProperty("pointMoneyRate", "100");
        confirm.addProperty("pointAmount", "0.00");
        confirm.addProperty("logisticsType", "1");
        return confirm;
    }

    private static JsonObject addOrder(Req r, boolean joinGroup) {
        JsonObject me = r.me();
        JsonObject goods = r.db.need("goods", r.p("goodsID"), "商品不存在");
        JsonObject address = r.db.get("address", r.p("addressID"));
        if (address == null || !s(address, "userID").equals(s(me, "userID"))) {
            throw Req.refuse("请选择收货地址");
        }
        boolean group = "1".equals(r.p("isGroupBuy")) || joinGroup;
        String groupID = "";
        if (joinGroup) {
            JsonObject leader = r.db.need("goodsOrder", r.p("orderID"), "拼团不存在");
            groupID = s(leader, "groupID").isEmpty() ? s(leader, "orderID") : s(leader, "groupID");
            JsonObject opened = r.db.need("goodsOrder", groupID, "拼团不存在");
            if (Db.num(group(r.db, opened), "needNum") <= 0) {
                throw Req.refuse("该团已满");
            }
        }
        JsonObject line = line(r.db, goods, r.p("firstSpecificationValueID"), r.p("secondSpecificationValueID"),
                Math.max(1, r.i("buyNum", 1)), group);
        JsonObject order = order(r, me, address, java.util.Collections.singletonList(line), r.p("userCouponID"), group);
        if (group) {
            order.addProperty("groupID", groupID);
            order.addProperty("orderType", "2");
        }
        JsonObject result = new JsonObject();
        result.add("orderID", order.get("orderID"));
        result.add("orderNo", order.get("orderNo"));
        result.add("needPayPrice", order.get("payAmount"));
        result.add("payAmount", order.get("payAmount"));
        result.add("batchOrderSN", order.get("orderNo"));
        return ok(result);
    }

    /** Makes an order of one business's lines, takes the stock and registers its payment. */
    private static JsonObject order(Req r, JsonObject me, JsonObject address, List<JsonObject> lines, String userCouponID, boolean group) {
        double total = 0;
        int count = 0;
        for (JsonObject line : lines) {
            total += Db.num(line, "goodsTotalPrice");
            count += (int) Db.num(line, "buyNum");
        }
        double discount = useCoupon(r, userCouponID, total);
        JsonObject first = lines.get(0);
        JsonObject business = r.db.get("business", s(first, "businessID"));
        JsonObject order = new JsonObject();
        order.addProperty("userID", s(me, "userID"));
        order.add("goodsID", first.get("goodsID"));
        order.add("businessID", first.get("businessID"));
        order.add("businessName", first.get("businessName"));
        order.add("businessLogo", business == null ? null : business.get("businessLogo"));
        order.add("consignee", address.get("consignee"));
        order.add("telphone", address.get("telPhone"));
        // the detail page puts cityName before the address
        order.addProperty("address", s(address, "addressDetail"));
        order.add("cityName", address.get("cityName"));
        order.add("goodsList", rows(lines));
        order.add("orderGoodsList", rows(lines));
        order.addProperty("orderGoodsCount", String.valueOf(count));
        order.addProperty("goodsTotalFees", Db.money(total));
        order.addProperty("logisticsTotalFees", "0.00");
        order.addProperty("couponAmount", Db.money(discount));
        // 会员折扣: no member discount is taken off a goods order (the coupon is couponAmount)
        order.addProperty("discountAmount", "0.00");
        order.addProperty("usePointAmount", "0.00");
        order.addProperty("payAmount", Db.money(total - discount));
        order.addProperty("memo", r.p("memo"));
        order.addProperty("logisticsType", r.p("logisticsType").isEmpty() ? "1" : r.p("logisticsType"));
        order.addProperty("orderType", group ? "2" : "1");
        order.addProperty("orderState", "1");
        r.db.insert("goodsOrder", order);
        for (String list : new String[]{"goodsList", "orderGoodsList"}) {
            // the comment screen reads the order from its goods lines
            for (JsonElement line : order.getAsJsonArray(list)) {
                line.getAsJsonObject().add("orderID", order.get("orderID"));
            }
        }
        for (JsonObject line : lines) {
            takeStock(r.db, line, -Db.num(line, "buyNum"));
        }
        JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), total - discount, "goods", "goodsOrder",
                s(order, "orderID"), "orderState", group ? "2" : "3");
        order.add("orderNo", payment.get("orderSN"));
        return order;
    }

    private static void takeStock(Db db, JsonObject line, double delta) {
        JsonObject goods = db.get("goods", s(line, "goodsID"));
        if (goods == null) {
            return;
        }
        JsonObject row = stockRow(goods, s(line, "firstSpecificationValueID"), s(line, "secondSpecificationValueID"));
        Db.add(row == null ? goods : row, row == null ? "stockNum" : "goodsStock", delta);
        if (row != null) {
            Db.add(goods, "stockNum", delta);
        }
        Db.add(goods, "saleNum", -delta);
    }

    private static void restock(Db db, JsonObject order) {
        for (JsonElement line : order.getAsJsonArray("goodsList")) {
            takeStock(db, line.getAsJsonObject(), Db.num(line.getAsJsonObject(), "buyNum"));
        }
    }

    private static List<JsonObject> named(List<JsonObject> orders) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : orders) {
            list.add(named(order.deepCopy()));
        }
        return list;
    }

    private static JsonObject named(JsonObject order) {
        int state = (int) Db.num(order, "orderState");
        order.addProperty("orderStateName", state > 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "");
        order.add("paymentTime", order.get("payTime"));
        return order;
    }

    // ---- group buying: a paid group-buy order opens a group, joined orders carry its groupID ----

    /** A group-buy order that holds its place: paid (not 1) and not cancelled (not 7). */
    private static boolean held(JsonObject order) {
        return !"1".equals(s(order, "orderState")) && !"7".equals(s(order, "orderState"));
    }

    private static List<JsonObject> members(Db db, JsonObject opened) {
        String id = s(opened, "orderID");
        return db.where("goodsOrder", o -> (id.equals(s(o, "orderID")) || id.equals(s(o, "groupID")))
                && held(o));
    }

    private static List<JsonObject> membersView(Db db, JsonObject opened) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject member : members(db, opened)) {
            JsonObject user = db.get("user", s(member, "userID"));
            JsonObject view = new JsonObject();
            view.add("userID", member.get("userID"));
            view.add("nickName", user == null ? null : user.get("nickName"));
            view.add("headImg", user == null ? null : user.get("headImg"));
            view.addProperty("isStartGroupBuyUser", s(member, "groupID").isEmpty() ? "1" : "0");
            list.add(view);
        }
        return list;
    }

    private static JsonObject group(Db db, JsonObject opened) {
        JsonObject goods = db.get("goods", s(opened, "goodsID"));
        int size = groupSize(goods);
        int joined = members(db, opened).size();
        JsonObject user = db.get("user", s(opened, "userID"));
        JsonObject group = new JsonObject();
        group.add("orderID", opened.get("orderID"));
        group.add("userID", opened.get("userID"));
        group.add("nickName", user == null ? null : user.get("nickName"));
        group.add("headImg", user == null ? null : user.get("headImg"));
        group.addProperty("groupBuyNum", String.valueOf(size));
        group.addProperty("needNum", String.valueOf(Math.max(0, size - joined)));
        group.addProperty("timeDifference", "86400");
        return group;
    }

    private static int groupSize(JsonObject goods) {
        return (int) Math.max(2, Db.num(goods, "groupBuyNum"));
    }

    /** Moves the paid orders of full groups from "group not yet full" to "to ship"; always false. */
    private static boolean settleGroups(Db db) {
        for (JsonObject opened : db.where("goodsOrder", o -> "2".equals(s(o, "orderType")) && s(o, "groupID").isEmpty())) {
            if (!"1".equals(s(opened, "orderState")) && Db.num(group(db, opened), "needNum") <= 0) {
                for (JsonObject member : members(db, opened)) {
                    if ("2".equals(s(member, "orderState"))) {
                        member.addProperty("orderState", "3");
                        member.addProperty("groupFinishTime", Db.now());
                    }
                }
            }
        }
        return false;
    }

    /** Test hook: the merchant ships a paid order. */
    static boolean ship(Db db, String orderID) {
        JsonObject order = db.get("goodsOrder", orderID);
        if (order == null || !"3".equals(s(order, "orderState"))) {
            return false;
        }
        order.addProperty("orderState", "4");
        order.addProperty("sendTime", Db.now());
        return true;
    }

    /** Test hook: the merchant agrees to a refund (refunded at once) or a return (the user sends the goods back). */
    static boolean agreeRefund(Db db, String orderID) {
        JsonObject order = db.get("goodsOrder", orderID);
        if (order == null || !"8".equals(s(order, "orderState"))) {
            return false;
        }
        boolean returned = !s(order, "returnLogisticsNumber").isEmpty();
        order.addProperty("orderState", "1".equals(s(order, "refundType")) ? "10" : returned ? "11" : "9");
        return true;
    }

    private static List<JsonObject> groups(Db db, String goodsID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : db.where("goodsOrder", o -> goodsID.equals(s(o, "goodsID")) && "2".equals(s(o, "orderType"))
                && s(o, "groupID").isEmpty() && held(o))) {
            JsonObject group = group(db, order);
            if (Db.num(group, "needNum") > 0) {
                list.add(group);
            }
        }
        return list;
    }

    // ---- addresses ----

    private static JsonObject address(Req r, String id) {
        JsonObject address = r.db.get("address", id);
        return address != null && r.meID().equals(s(address, "userID")) ? address : null;
    }

    private static void fillAddress(Req r, JsonObject address) {
        address.addProperty("consignee", r.need("consignee", "请输入收货人"));
        address.addProperty("telPhone", r.need("telphone", "请输入联系电话"));
        address.addProperty("addressDetail", r.need("addressDetail", "请输入详细地址"));
        address.addProperty("isDefault", "1".equals(r.p("isDefault")) ? "1" : "0");
        address.addProperty("provinceID", r.p("provinceID"));
        address.addProperty("cityID", r.p("cityID"));
        address.addProperty("districtID", r.p("districtID"));
        address.addProperty("cityName", r.p("cityName"));
    }

    /** Keeps one default address per user: the given one if it is default, else the first. */
    private static void defaultAddress(Req r, JsonObject address) {
        List<JsonObject> mine = r.db.whereEq("address", "userID", s(address, "userID"));
        for (JsonObject other : mine) {
            if (other != address && "1".equals(s(address, "isDefault"))) {
                other.addProperty("isDefault", "0");
            }
        }
        if (mine.stream().noneMatch(a -> "1".equals(s(a, "isDefault")))) {
            mine.get(0).addProperty("isDefault", "1");
        }
    }

    private static JsonObject defaultAddressOf(Db db, String userID) {
        JsonObject found = null;
        for (JsonObject address : db.whereEq("address", "userID", userID)) {
            if (found == null || "1".equals(s(address, "isDefault"))) {
                found = address;
            }
        }
        return found;
    }

    // ---- coupons: a user coupon's state is 1 unused, 2 used, 3 expired ----

    private static String couponState(JsonObject coupon) {
        if ("2".equals(s(coupon, "state"))) {
            return "2";
        }
        return s(coupon, "endTime").compareTo(Db.today()) < 0 ? "3" : "1";
    }

    /** Uses the user's coupon on an amount and returns the discount (0 without a coupon). */
    static double useCoupon(Req r, String userCouponID, double amount) {
        if (userCouponID.isEmpty() || "0".equals(userCouponID)) {
            return 0;
        }
        JsonObject coupon = r.db.get("userCoupon", userCouponID);
        if (coupon == null || !r.meID().equals(s(coupon, "userID")) || !"1".equals(couponState(coupon))) {
            throw Req.refuse("优惠券不可用");
        }
        if (Db.num(coupon, "useLimitFees") > amount) {
            throw Req.refuse("未达到优惠券使用金额");
        }
        coupon.addProperty("state", "2");
        return Math.min(amount, Db.num(coupon, "couponAmount"));
    }

    static JsonArray gallery(String urls) {
        JsonArray images = new JsonArray();
        for (String url : urls.split("[,|]")) {
            if (!url.trim().isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("thumbImg", url.trim());
                image.addProperty("bigImg", url.trim());
                image.addProperty("sourceImg", url.trim());
                images.add(image);
            }
        }
        return images;
    }
}
