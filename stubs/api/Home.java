/*
 * Stand-in API server (see ApiServer): the home tab, cities, adverts, stores (lists, detail,
 * collect, comments), store cards, registrations for periods and preferential payment.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static api.Db.s;
import static api.Req.ok;

class Home {
    static void register(ApiServer api) {
        api.on("home", "IndexInfo", r -> {
            JsonObject viewer = r.viewer();
            JsonObject home = new JsonObject();
            home.add("advertList", rows(r.db.whereEq("advert", "position", "home")));
            home.add("moduleList", rows(r.db.rows("module")));
            home.add("platformList", rows(r.db.rows("platformPublic")));
            List<JsonObject> stores = stores(r, r.p("userLatitude"), r.p("userLongitude"));
            String cityID = r.p("cityID");
            stores.removeIf(store -> !cityID.isEmpty() && !"0".equals(cityID) && !cityID.equals(s(store, "cityID")));
            home.add("storeList", rows(stores));
            home.add("liveList", rows(Media.lives(r, r.db.whereEq("live", "liveBroadcastState", "1"))));
            home.add("videoList", rows(Media.videos(r, r.db.whereEq("video", "auditState", "1"))));
            String today = Db.today();
            boolean clocked = false;
            if (viewer != null) {
                for (JsonObject clockIn : r.db.whereEq("clockIn", "userID", s(viewer, "userID"))) {
                    clocked |= s(clockIn, "addTime").startsWith(today);
                }
            }
            // "1" lets ClockInListActivity add today's clock-in; "0" means it is done (ClockInAddActivity)
            home.addProperty("isClock", clocked ? "0" : "1");
            int unread = 0;
            if (viewer != null) {
                for (JsonObject message : r.db.whereEq("message", "userID", s(viewer, "userID"))) {
                    unread += "0".equals(s(message, "isRead")) ? 1 : 0;
                }
            }
            home.addProperty("sysCount", String.valueOf(unread));
            return ok(home);
        });
        api.on("advertlist", "AdvertInfo", r -> Req.all(r.db.whereEq("advert", "position", r.p("mark"))));
        api.on("regionlist", "HHLocationCityModel", r -> Req.all(r.db.whereEq("region", "layerID", "2")));
        api.on("regionlistsecond", "RegionInfo", r -> {
            String pid = r.p("pid");
            return Req.all(r.db.where("region", row -> s(row, "parentID").equals(pid.isEmpty() ? "0" : pid)));
        });
        api.on("rgioninfo", null, r -> {
            String address = r.p("address");
            for (JsonObject region : r.db.whereEq("region", "layerID", "2")) {
                String name = s(region, "regionName").replace("市", "");
                if (!name.isEmpty() && address.contains(name)) {
                    JsonObject result = new JsonObject();
                    result.add("cityID", region.get("regionID"));
                    result.add("cityName", region.get("regionName"));
                    return ok(result);
                }
            }
            throw Req.refuse("暂未开通该城市");
        });

        // ---- stores ----
        api.on("storeclasslist", "StoreSortInfo", r -> Req.all(tree(r.db.rows("storeClass"), "storeClassID")));
        api.on("storetypelist", "StoreSortInfo", r -> Req.all(tree(r.db.rows("storeClass"), "storeClassID")));
        api.on("storelist", "StoreListInfo", r -> {
            List<JsonObject> stores = stores(r, r.p("latitude"), r.p("longitude"));
            String module = r.p("moduleID");
            String type = r.p("storeTypeID");
            String keyWord = r.p("keyWord");
            double within = r.d("distance");
            stores.removeIf(store -> !"0".equals(module) && !module.isEmpty() && !("," + s(store, "moduleIDStr") + ",").contains("," + module + ","));
            stores.removeIf(store -> !"0".equals(type) && !type.isEmpty() && !("," + s(store, "storeClassStr") + ",").contains("," + type + ","));
            stores.removeIf(store -> !keyWord.isEmpty() && !s(store, "storeName").contains(keyWord));
            stores.removeIf(store -> within > 0 && Db.num(store, "distance") > within);
            // mark (the sort popup's codes): 1 smart and 2 nearest first (the order of stores()),
            // 3 best rated, 4 newest, 5 most sold first, 6 lowest and 7 highest price first
            String mark = r.p("mark");
            if ("3".equals(mark)) {
                stores.sort(Comparator.comparingDouble(store -> -Db.num(store, "environmentalScore")));
            } else if ("4".equals(mark)) {
                stores.sort(Comparator.comparingDouble(store -> -Db.num(store, "storeID")));
            } else if ("5".equals(mark)) {
                stores.sort(Comparator.comparingDouble(store -> -Db.num(store, "saleNum")));
            } else if ("6".equals(mark)) {
                stores.sort(Comparator.comparingDouble(store -> Db.num(store, "minPrice")));
            } else if ("7".equals(mark)) {
                stores.sort(Comparator.comparingDouble(store -> -Db.num(store, "minPrice")));
            }
            return r.page(stores);
        });
        api.on("storeinfo", "StoreListInfo", r -> {
            JsonObject store = r.db.need("store", r.p("storeID"), "门店不存在");
            JsonObject view = store(r, store, r.p("latitude"), r.p("longitude"));
            String storeID = s(store, "storeID");
            view.add("coachList", rows(approvedCoaches(r.db, storeID)));
            view.add("goodsList", rows(r.db.whereEq("goods", "storeID", storeID)));
            // the owner's approved activities, as the page's 更多 lists them (by userID); businessID is the owner's business (0 none)
            view.add("activityList", rows(Social.activities(r, r.db.where("activity", a -> s(a, "userID").equals(s(store, "userID"))
                    && "2".equals(s(a, "auditState"))))));
            List<JsonObject> businesses = r.db.whereEq("business", "userID", s(store, "userID"));
            view.addProperty("businessID", businesses.isEmpty() ? "0" : s(businesses.get(0), "businessID"));
            view.add("videoList", rows(Media.videos(r, r.db.whereEq("video", "storeID", storeID))));
            JsonObject viewer = r.viewer();
            if (viewer != null) {
                footprint(r.db, s(viewer, "userID"), "store", storeID);
            }
            return ok(view);
        });
        api.on("storeapplymodel", "StoreListInfo", r -> Req.one(r.db.get("store", r.p("storeID")), "门店不存在"));
        api.on("storecollectionadd", null, r -> collect(r, "collectStore", r.db.need("store", r.p("storeID"), "门店不存在"),
                "storeID", "1".equals(r.p("mark"))));
        api.on("storecollectionlist", "StoreListInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.db.targets("collectStore", r.meID())) {
                JsonObject store = r.db.get("store", id);
                if (store != null) {
                    list.add(store(r, store, r.p("latitude"), r.p("longitude")));
                }
            }
            return r.page(list);
        });
        api.on("storecommentlist", "GoodsCommentInfo", r -> r.page(comments(r.db, "store", r.p("storeID"))));
        api.on("cardbagevaluatelist", "GoodsCommentInfo", r -> {
            JsonObject result = new JsonObject();
            List<JsonObject> comments = comments(r.db, "store", r.p("storeID"));
            result.add("commentList", r.pageArray(comments));
            result.addProperty("commentNum", String.valueOf(comments.size()));
            return ok(result);
        });

        // ---- store cards ----
        api.on("gymcardpricelist", "StoreGymCardsInfo", r -> Req.all(r.db.whereEq("gymCard", "storeID", r.need("storeID", "门店不存在"))));
        api.on("gymcardconfirmorderinfo", "StoreBuyCardInfo", r -> {
            JsonObject me = r.me();
            JsonObject card = r.db.need("gymCard", r.p("gymCardPriceID"), "卡种不存在");
            JsonObject info = cardView(r.db, card);
            info.addProperty("userFees", s(me, "userFees"));
            info.addProperty("loginName", s(me, "loginName"));
            return ok(info);
        });
        api.on("gymcardpriceinfoadd", null, r -> {
            JsonObject me = r.me();
            JsonObject card = r.db.need("gymCard", r.p("storeGymCardID"), "卡种不存在");
            JsonObject order = cardView(r.db, card);
            order.addProperty("userID", s(me, "userID"));
            order.addProperty("userTel", r.p("userTel"));
            order.addProperty("orderState", "1");
            order.addProperty("paymentAmount", s(card, "gymCardPrice"));
            r.db.insert("cardOrder", order);
            JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), Db.num(card, "gymCardPrice"), "card",
                    "cardOrder", s(order, "gymCardOrderID"), "orderState", "2");
            order.add("orderSN", payment.get("orderSN"));
            order.addProperty("qrCode", Accounts.qrLink("1", s(payment, "orderSN")));
            JsonObject result = new JsonObject();
            result.add("gymCardOrderSN", payment.get("orderSN"));
            result.add("gymCardPrice", card.get("gymCardPrice"));
            result.add("gymCardOrderID", order.get("gymCardOrderID"));
            return ok(result);
        });
        api.on("gymcardorderlist", "StoreUserCardInfo", r -> {
            List<JsonObject> mine = r.db.whereEq("cardOrder", "userID", r.meID());
            int unused = 0;
            int used = 0;
            int timed = 0;
            List<JsonObject> chosen = new ArrayList<>();
            String mark = r.p("mark");
            for (JsonObject order : mine) {
                String state = s(order, "orderState");
                String group = "2".equals(state) || "3".equals(state) ? "0" : "5".equals(state) || "4".equals(state) ? "1"
                        : "8".equals(state) || "9".equals(state) ? "2" : "";
                unused += "0".equals(group) ? 1 : 0;
                used += "1".equals(group) ? 1 : 0;
                timed += "2".equals(group) ? 1 : 0;
                if ("-1".equals(mark) || mark.isEmpty() || mark.equals(group)) {
                    chosen.add(order);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("noUseCount", String.valueOf(unused));
            result.addProperty("usedCount", String.valueOf(used));
            result.addProperty("timedCount", String.valueOf(timed));
            result.add("orderList", r.pageArray(chosen));
            return ok(result);
        });
        api.on("gymcardorderinfo", "StoreBuyCardInfo", r -> Req.one(order(r.db, "cardOrder", "gymCardOrderID",
                r.p("gymCardOrderID"), r.p("orderSN")), "订单不存在"));
        api.on("editgymcardorderstate", null, r -> {
            JsonObject order = r.db.need("cardOrder", r.p("couponPaymentID"), "订单不存在");
            if (!"2".equals(s(order, "orderState")) && !"3".equals(s(order, "orderState"))) {
                throw Req.refuse("该卡不可核销");
            }
            order.addProperty("orderState", "5");
            order.addProperty("isVerification", "1");
            order.addProperty("verificationTime", Db.now());
            order.addProperty("verificationUserID", r.p("verificationUserID"));
            return ok("核销成功");
        });
        api.on("cardbagevaluateinfo", null, r -> {
            JsonObject order = mine(r, "cardOrder", r.p("gymCardOrderID"));
            if (!"5".equals(s(order, "orderState"))) {
                throw Req.refuse("该订单不可评价");
            }
            addComment(r, "store", s(order, "storeID"));
            order.addProperty("orderState", "4");
            return ok("评价成功");
        });
        api.on("gymcardapplyrefundinfo", null, r -> {
            JsonObject order = mine(r, "cardOrder", r.p("orderID"));
            if (!"2".equals(s(order, "orderState")) && !"3".equals(s(order, "orderState"))) {
                throw Req.refuse("该订单不可退款");
            }
            refund(r, order, "6");
            return ok("申请已提交");
        });
        api.on("cancelgymcardorderinfo", null, r -> {
            JsonObject order = mine(r, "cardOrder", r.p("gymCardOrderID"));
            if ("1".equals(r.p("mark"))) {
                r.db.remove("cardOrder", s(order, "gymCardOrderID"));
                return ok("删除成功");
            }
            order.addProperty("orderState", "8");
            return ok("取消成功");
        });

        // ---- registrations for periods ----
        api.on("storeperiodsinfo", "StoreRegisterInfo", r -> {
            JsonObject store = r.db.need("store", r.p("storeID"), "门店不存在");
            JsonObject info = new JsonObject();
            info.add("storeName", store.get("storeName"));
            info.add("storeLogo", store.get("storeLogo"));
            JsonArray periods = rows(r.db.whereEq("period", "storeID", s(store, "storeID")));
            for (com.google.gson.JsonElement period : periods) {
                // the period list reads its dates as yyyy/MM/dd HH:mm:ss (StoreRegisterDateAdapter)
                for (String field : new String[]{"startTime", "endTime"}) {
                    String day = s(period.getAsJsonObject(), field);
                    period.getAsJsonObject().addProperty(field, day.replace('-', '/') + (day.length() == 10 ? " 00:00:00" : ""));
                }
            }
            info.add("storePeriodsList", periods);
            return ok(info);
        });
        api.on("storeperiodsadd", null, r -> {
            JsonObject me = r.me();
            JsonObject period = r.db.need("period", r.p("storePeriodsID"), "期数不存在");
            JsonObject store = r.db.need("store", s(period, "storeID"), "门店不存在");
            int num = Math.max(1, r.i("buyNum", 1));
            JsonObject enroll = period.deepCopy();
            enroll.remove("addTime");
            enroll.addProperty("userID", s(me, "userID"));
            enroll.addProperty("nickName", s(me, "nickName"));
            enroll.addProperty("loginName", r.p("userTel").isEmpty() ? s(me, "loginName") : r.p("userTel"));
            enroll.addProperty("menu", r.p("menu"));
            enroll.addProperty("buyNumber", String.valueOf(num));
            enroll.add("storeName", store.get("storeName"));
            enroll.add("storeLogo", store.get("storeLogo"));
            double amount = Db.num(period, "price") * num;
            enroll.addProperty("payAmount", Db.money(amount));
            enroll.addProperty("couponAmount", "0.00");
            state(enroll, "0", "待支付");
            r.db.insert("enroll", enroll);
            JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), amount, "enroll", "enroll",
                    s(enroll, "enrollID"), "orderState", "1");
            enroll.add("orderSN", payment.get("orderSN"));
            enroll.addProperty("qrCode", Accounts.qrLink("2", s(payment, "orderSN")));
            JsonObject result = new JsonObject();
            result.add("orderSN", payment.get("orderSN"));
            result.add("price", payment.get("amount"));
            result.add("enrollID", enroll.get("enrollID"));
            return ok(result);
        });
        api.on("userstoreenrolllist", "StoreUserRegisterInfo", r -> {
            String mark = r.p("mark");
            return r.page(named(r.db.where("enroll", row -> s(row, "userID").equals(r.meID())
                    && (mark.isEmpty() || "-1".equals(mark) || mark.equals(s(row, "orderState"))))));
        });
        api.on("userstoreenrollinfo", "StoreUserRegisterInfo", r -> {
            JsonObject enroll = order(r.db, "enroll", "enrollID", r.p("enrollID"), r.p("orderSN"));
            return Req.one(enroll == null ? null : named(enroll), "订单不存在");
        });
        api.on("edituserstoreenrollinfo", null, r -> {
            JsonObject enroll = order(r.db, "enroll", "enrollID", "", r.need("orderSN", "订单不存在"));
            if (enroll == null || !"1".equals(s(enroll, "orderState"))) {
                throw Req.refuse("该订单不可核销");
            }
            state(enroll, "2", "待评价");
            enroll.addProperty("verificationPersonID", r.p("verificationPersonID"));
            return ok("核销成功");
        });
        api.on("enrollcommentinfo", null, r -> {
            JsonObject enroll = mine(r, "enroll", r.p("enrollID"));
            if (!"2".equals(s(enroll, "orderState"))) {
                throw Req.refuse("该订单不可评价");
            }
            addComment(r, "store", s(enroll, "storeID"));
            state(enroll, "7", "已完成");
            return ok("评价成功");
        });
        api.on("enrollrefundapplyinfo", null, r -> {
            JsonObject enroll = mine(r, "enroll", r.p("enrollID"));
            if (!"1".equals(s(enroll, "orderState"))) {
                throw Req.refuse("该订单不可退款");
            }
            refund(r, enroll, "8");
            return ok("申请已提交");
        });
        api.on("canceluserstoreenrollinfo", null, r -> {
            JsonObject enroll = mine(r, "enroll", r.p("enrollID"));
            if ("0".equals(s(enroll, "orderState"))) {
                state(enroll, "6", "已取消");
                return ok("取消成功");
            }
            r.db.remove("enroll", s(enroll, "enrollID"));
            return ok("删除成功");
        });

        // ---- preferential payment at a store ----
        api.on("storeinfobeforecouponpay", "StorePreferentialInfo", r -> {
            JsonObject me = r.me();
            JsonObject store = r.db.need("store", r.p("storeID"), "门店不存在");
            JsonObject info = new JsonObject();
            info.add("storeName", store.get("storeName"));
            info.add("userFees", me.get("userFees"));
            info.addProperty("isSetPwd", me.has("withdrawalPwd") ? "1" : "0");
            return ok(info);
        });
        api.on("addcouponpayment", "StorePaySuccessInfo", r -> {
            JsonObject me = r.me();
            JsonObject store = r.db.need("store", r.p("storeID"), "门店不存在");
            double amount = r.d("orderAmout");
            if (amount <= 0) {
                throw Req.refuse("请输入消费金额");
            }
            double discount = Mall.useCoupon(r, r.p("userCouponID"), amount);
            JsonObject record = new JsonObject();
            record.addProperty("userID", s(me, "userID"));
            record.add("storeID", store.get("storeID"));
            record.add("storeName", store.get("storeName"));
            record.addProperty("orderAmout", Db.money(amount));
            record.addProperty("couponAmount", Db.money(discount));
            record.addProperty("payAmount", Db.money(amount - discount));
            record.addProperty("payState", "0");
            r.db.insert("storePay", record);
            JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), amount - discount, "storePay", "storePay",
                    s(record, "couponPaymentID"), "payState", "1");
            Accounts.payFromBalance(r.db, checkedPayer(me, r.p("payPwd")), payment);
            return ok(record);
        });
        api.on("couponpaymentlist", "StoreUserPreferentialInfo", r ->
                r.page(r.db.where("storePay", row -> s(row, "userID").equals(r.meID()) && "1".equals(s(row, "payState")))));
    }

    // ---- shared helpers ----

    static JsonArray rows(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject row : list) {
            array.add(row.deepCopy());
        }
        return array;
    }

    /** Nests rows with a pID under their parents' "listSecond". */
    private static List<JsonObject> tree(List<JsonObject> all, String idField) {
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject row : all) {
            if ("0".equals(s(row, "pID")) || s(row, "pID").isEmpty()) {
                JsonObject parent = row.deepCopy();
                JsonArray children = new JsonArray();
                for (JsonObject child : all) {
                    if (s(child, "pID").equals(s(row, idField))) {
                        children.add(child.deepCopy());
                    }
                }
                parent.add("listSecond", children);
                top.add(parent);
            }
        }
        return top;
    }

    /** Straight-line distance in whole metres between two points given as strings ("0" when unknown). */
    static String distance(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            if (Double.parseDouble(lat1) == 0 && Double.parseDouble(lng1) == 0) {
                return "0";
            }
            double c = Math.acos(Math.min(1, Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dLng)));
            return String.valueOf(Math.round(6371000 * c));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /** All approved stores (auditState 2; 1 is under review, 3 refused) with their distance from the point, nearest first. */
    static List<JsonObject> stores(Req r, String lat, String lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject store : r.db.where("store", row -> "2".equals(s(row, "auditState")))) {
            list.add(store(r, store, lat, lng));
        }
        list.sort(Comparator.comparingDouble(store -> Db.num(store, "distance")));
        return list;
    }

    static JsonObject store(Req r, JsonObject store, String lat, String lng) {
        JsonObject view = store.deepCopy();
        view.addProperty("distance", distance(lat, lng, s(store, "latitude"), s(store, "longitude")));
        JsonObject viewer = r.viewer();
        view.addProperty("isCollect", viewer != null && r.db.has("collectStore", s(viewer, "userID"), s(store, "storeID")) ? "1" : "0");
        view.addProperty("coupomNum", String.valueOf(r.db.whereEq("coupon", "storeID", s(store, "storeID")).size()));
        view.addProperty("coachNum", String.valueOf(approvedCoaches(r.db, s(store, "storeID")).size()));
        return view;
    }

    /** A store's coaches whose settling-in passed (auditState 1); the ones under review or refused are not shown. */
    static List<JsonObject> approvedCoaches(Db db, String storeID) {
        return db.where("coach", c -> storeID.equals(s(c, "storeID")) && "1".equals(s(c, "auditState")));
    }

    /** Sets or clears a collect relation on an existing row and answers with the new state. */
    static JsonObject collect(Req r, String what, JsonObject target, String idField, boolean on) {
        r.db.set(what, r.meID(), s(target, idField), on);
        JsonObject result = new JsonObject();
        result.addProperty("isCollect", on ? "1" : "0");
        return ok(on ? "收藏成功" : "已取消收藏", result);
    }

    /** Remembers that the user looked at something (footprints). */
    static void footprint(Db db, String userID, String kind, String id) {
        db.set("footprint-" + kind, userID, id, false);
        db.set("footprint-" + kind, userID, id, true);
    }

    /** Comments on one thing (kind and id), newest first. */
    static List<JsonObject> comments(Db db, String kind, String id) {
        List<JsonObject> list = db.where("comment", row -> kind.equals(s(row, "kind")) && id.equals(s(row, "keyID")));
        java.util.Collections.reverse(list);
        return list;
    }

    /** Adds a comment by the user from the score, commentContent and imgList parameters. */
    static JsonObject addComment(Req r, String kind, String id) {
        JsonObject me = r.me();
        String content = r.p("commentContent", "comment", "content");
        if (content.isEmpty()) {
            throw Req.refuse("请输入评价内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("kind", kind);
        comment.addProperty("keyID", id);
        comment.addProperty("userID", s(me, "userID"));
        comment.addProperty("nickName", s(me, "nickName"));
        comment.addProperty("headImg", s(me, "headImg"));
        comment.addProperty("score", r.p("score", "commentScore").isEmpty() ? "5" : r.p("score", "commentScore"));
        comment.addProperty("content", content);
        comment.addProperty("comment", content);
        comment.addProperty("commentContent", content);
        JsonArray images = new JsonArray();
        for (String url : r.p("imgList", "imgStr").split("[,|]")) {
            if (!url.trim().isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("thumbImg", url.trim());
                image.addProperty("bigImg", url.trim());
                image.addProperty("sourceImg", url.trim());
                images.add(image);
            }
        }
        comment.add("galleryList", images);
        comment.addProperty("galleryCommentNum", String.valueOf(images.size()));
        return r.db.insert("comment", comment);
    }

    /** An order row of the signed-in user, refused when it is someone else's or missing. */
    static JsonObject mine(Req r, String kind, String id) {
        JsonObject row = r.db.need(kind, id, "订单不存在");
        if (!r.meID().equals(s(row, "userID"))) {
            throw Req.refuse("订单不存在");
        }
        return row;
    }

    private static JsonObject order(Db db, String kind, String idField, String id, String orderSN) {
        JsonObject row = db.get(kind, id);
        if (row == null && !orderSN.isEmpty()) {
            for (JsonObject candidate : db.rows(kind)) {
                if (orderSN.equals(s(candidate, "orderSN"))) {
                    row = candidate;
                }
            }
        }
        return row;
    }

    private static void refund(Req r, JsonObject order, String state) {
        order.addProperty("applyReason", r.need("applyReason", "请输入退款原因"));
        order.addProperty("refundTel", r.p("tel"));
        order.addProperty("refundImgList", r.p("imgList"));
        order.addProperty("refundTime", Db.now());
        order.addProperty("orderState", state);
        if (order.has("orderStateName")) {
            order.addProperty("orderStateName", "退款审核中");
        }
    }

    private static JsonObject cardView(Db db, JsonObject card) {
        JsonObject store = db.get("store", s(card, "storeID"));
        JsonObject view = card.deepCopy();
        view.remove("addTime");
        for (String field : new String[]{"storeID", "storeName", "storeLogo", "businessHours", "telphoneNumber", "latitude", "longitude"}) {
            view.add(field, store == null ? null : store.get(field));
        }
        java.util.Calendar expire = java.util.Calendar.getInstance();
        expire.add(java.util.Calendar.DAY_OF_MONTH, (int) Math.max(1, Db.num(card, "days")));
        view.addProperty("expireTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(expire.getTime()));
        return view;
    }

    private static void state(JsonObject enroll, String state, String name) {
        enroll.addProperty("orderState", state);
        enroll.addProperty("orderStateName", name);
    }

    /** Registration rows with the state name that matches their state (payment sets only the state). */
    private static List<JsonObject> named(List<JsonObject> rows) {
        for (JsonObject row : rows) {
            named(row);
        }
        return rows;
    }

    private static JsonObject named(JsonObject row) {
        // The app's codes (StoreUserRegisterAdapter): 0 unpaid, 1 to use, 2 written off, 3 refunded,
        // 6 cancelled, 7 commented, 8 refund applied for
        String[] names = {"待支付", "待使用", "待评价", "已退款", "", "", "已取消", "已完成", "退款审核中"};
        int state = (int) Db.num(row, "orderState");
        if (state >= 0 && state < names.length && !names[state].isEmpty()) {
            row.addProperty("orderStateName", names[state]);
        }
        // the pay types of the cashier (UserPayActivity): 1 balance, 2 Alipay, 3 WeChat
        row.addProperty("payTypeName", new String[]{"", "余额支付", "支付宝支付", "微信支付"}[(int) Db.num(row, "payType")]);
        return row;
    }

    private static JsonObject checkedPayer(JsonObject me, String pwd) {
        if (!me.has("withdrawalPwd")) {
            throw Req.refuse("请先设置支付密码");
        }
        if (!pwd.equals(s(me, "withdrawalPwd"))) {
            throw Req.refuse("支付密码错误");
        }
        return me;
    }
}
