/*
 * Stand-in API server (see ApiServer): online courses (classes, detail, chapters and their
 * messages, praise, collect, buying, orders, comments) and booked courses (list, detail, times,
 * buying, orders, write-off, refund, comments), coaches.
 * Course order states (as the app shows them): 0 to pay, 1 paid (to comment), 2 commented, 3 cancelled.
 * Booked course order states (as the app shows them): 0 to pay, 1 booked, 2 written off (to comment),
 * 3 done, 4 refund asked, 5 refunding, 6 refunded, 7 expired, 8 cancelled.
 * A booked course is offline (courseMode 0: its time rows are daily slots "HH:mm", offered on each of
 * the next seven days) or online (courseMode 1: its time rows are dated sessions).
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static api.Db.s;
import static api.Home.rows;
import static api.Req.ok;

class Courses {
    static void register(ApiServer api) {
        // ---- online courses ----
        api.on("onlinecourseshome", "CourseIndexInfo", r -> {
            String classID = r.p("onlineCoursesClassID");
            String name = r.p("onlineCoursesName");
            List<JsonObject> list = r.db.where("course", c -> (classID.isEmpty() || "0".equals(classID)
                    || classID.equals(s(c, "onlineCoursesClassID"))) && s(c, "onlineCoursesName").contains(name));
            JsonObject index = new JsonObject();
            index.add("advertList", rows(r.db.whereEq("advert", "position", "course")));
            index.add("onlineCoursesClassList", rows(r.db.rows("courseClass")));
            index.add("onlineCoursesList", r.pageArray(courses(r, list)));
            return ok(index);
        });
        api.on("onlinecoursesmodel", "CourseDetailInfo", r -> {
            JsonObject course = courseView(r, r.db.need("course", r.p("onlineCoursesID"), "课程不存在"));
            String id = s(course, "onlineCoursesID");
            List<JsonObject> chapters = r.db.whereEq("chapter", "onlineCoursesID", id);
            course.add("onlineCourseChaptersList", rows(chapters));
            course.addProperty("chaptersCount", String.valueOf(chapters.size()));
            List<JsonObject> comments = Home.comments(r.db, "course", id);
            course.add("commentList", rows(comments.subList(0, Math.min(3, comments.size()))));
            course.addProperty("commentCount", String.valueOf(comments.size()));
            course.addProperty("shareUrl", r.server.baseUrl() + "share/course/" + id);
            JsonObject coach = r.db.get("coach", s(course, "coachID"));
            course.add("coachIntroduction", coach == null ? null : coach.get("coachIntroduction"));
            return ok(course);
        });
        api.on("addonlinecoursespraiseinfo", null, r -> {
            JsonObject course = r.db.need("course", r.p("onlineCoursesID"), "课程不存在");
            boolean on = "1".equals(r.p("mark"));
            r.db.set("praiseCourse", r.meID(), s(course, "onlineCoursesID"), on);
            return ok(on ? "点赞成功" : "已取消点赞");
        });
        api.on("adduseronlinecoursecollectinfo", null, r -> Home.collect(r, "collectCourse",
                r.db.need("course", r.p("courseID"), "课程不存在"), "onlineCoursesID", "1".equals(r.p("mark"))));
        api.on("useronlinecoursecollectlist", "CourseInfo", r -> r.page(courses(r, byIds(r.db, "course", r.db.targets("collectCourse", r.meID())))));
        api.on("onlinecoursessettlementmodel", "CourseInfo", r -> {
            JsonObject me = r.me();
            JsonObject course = courseView(r, r.db.need("course", r.p("onlineCoursesID"), "课程不存在"));
            course.add("userFess", me.get("userFees"));
            course.addProperty("isWithdrawalPwd", me.has("withdrawalPwd") ? "1" : "0");
            course.addProperty("isMember", s(me, "isMember"));
            course.addProperty("disCount", "1.00");
            course.addProperty("memberAmount", "0.00");
            course.addProperty("exchangeMoney", Db.money(Db.num(me, "integral") / 100));
            return ok(course);
        });
        api.on("onlinecoursesadd", "CourseOrderInfo", r -> {
            JsonObject me = r.me();
            JsonObject course = r.db.need("course", r.p("onlineCoursesID"), "课程不存在");
            if (purchased(r.db, s(me, "userID"), s(course, "onlineCoursesID"))) {
                throw Req.refuse("您已购买该课程");
            }
            double price = Db.num(course, "coursePrice");
            double discount = "1".equals(r.p("isCoupon")) ? Mall.useCoupon(r, r.p("relationID"), price) : 0;
            double points = "1".equals(r.p("isPoint")) ? Math.min(price - discount, Db.num(me, "integral") / 100) : 0;
            Db.add(me, "integral", -points * 100);
            JsonObject order = new JsonObject();
            order.addProperty("userID", s(me, "userID"));
            for (String field : new String[]{"onlineCoursesID", "onlineCoursesName", "onlineCoursesImg", "courseIntroduction", "nickName", "headImg"}) {
                order.add(field, course.get(field));
            }
            order.add("coachID", course.get("userID"));
            order.addProperty("orderAmount", Db.money(price));
            order.addProperty("couponAmount", Db.money(discount));
            order.addProperty("discountAmount", "0.00");
            order.addProperty("pointsAmount", Db.money(points));
            order.addProperty("payAmount", Db.money(price - discount - points));
            order.addProperty("payType", "0");
            order.addProperty("payTime", "");
            order.addProperty("orderState", price - discount - points > 0 ? "0" : "1");
            r.db.insert("courseOrder", order);
            JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), price - discount - points, "course", "courseOrder",
                    s(order, "onlineCoursesOrderID"), "orderState", "1");
            order.add("orderSN", payment.get("orderSN"));
            JsonArray result = new JsonArray();
            result.add(order.deepCopy());
            return ok(result);
        });
        api.on("onlinecoursesorderlist", "CourseOrderInfo", r -> r.page(ordersOf(r, "courseOrder", r.p("changeType"))));
        api.on("onlinecoursesordermodel", "CourseOrderInfo", r -> ok(Home.mine(r, "courseOrder", r.p("onlineCoursesOrderID"))));
        // the courses the user (userID, else the signed-in one) released
        api.on("onlinecoursesmypacket", "CourseInfo", r -> {
            String userID = r.p("userID").isEmpty() ? r.meID() : r.p("userID");
            return r.page(courses(r, r.db.where("course", course -> userID.equals(s(course, "userID")))));
        });
        api.on("addonlinecoursecommentinfo", null, r -> {
            r.params.put("score", r.p("commentScore"));
            String orderID = r.p("onlineCoursesOrderID");
            if (!orderID.isEmpty() && !"0".equals(orderID)) {
                JsonObject order = Home.mine(r, "courseOrder", orderID);
                if (!"1".equals(s(order, "orderState"))) {
                    throw Req.refuse("该订单不能评价");
                }
                order.addProperty("orderState", "2");
            }
            Home.addComment(r, "course", r.need("courseID", "课程不存在"));
            return ok("评价成功");
        });
        api.on("onlinecoursecommentlist", "CourseCommentInfo", r -> commentSummary(r, "course", r.p("courseID")));
        api.on("onlinecoursechaptersmodel", "CourseInfo", r -> {
            JsonObject chapter = r.db.need("chapter", r.p("recordID"), "章节不存在");
            Db.add(chapter, "playNumber", 1);
            JsonObject course = r.db.get("course", s(chapter, "onlineCoursesID"));
            if (course != null) {
                Db.add(course, "playNumber", 1);
            }
            // the chapter asked for (the player shows the first row)
            JsonObject view = chapter.deepCopy();
            if (course != null) {
                view.add("onlineCoursesName", course.get("onlineCoursesName"));
                view.add("onlineCoursesImg", course.get("onlineCoursesImg"));
            }
            List<JsonObject> list = new ArrayList<>();
            list.add(view);
            return Req.all(list);
        });
        api.on("onlinecoursemessagelist", "CourseCommentInfo", r ->
                r.page(Home.comments(r.db, "chapter", r.p("onlineCourseChaptersID"))));
        api.on("addonlinecoursemessage", null, r -> {
            r.db.need("chapter", r.p("onlineCourseChaptersID"), "章节不存在");
            JsonObject comment = Home.addComment(r, "chapter", r.p("onlineCourseChaptersID"));
            comment.addProperty("commentTime", Db.now());
            return ok("留言成功");
        });

        // ---- booked courses ----
        api.on("appointmentcourselist", "AppointmentOnlineInfo", r -> {
            String classID = r.p("appointmentCourseClassID");
            String name = r.p("courseName");
            String courseClass = r.p("courseClass");
            List<JsonObject> list = r.db.where("appointment", c -> (classID.isEmpty() || "0".equals(classID)
                    || classID.equals(s(c, "appointmentCourseClassID"))) && s(c, "courseName").contains(name)
                    && (courseClass.isEmpty() || "0".equals(courseClass) || courseClass.equals(s(c, "courseClass"))));
            JsonObject index = new JsonObject();
            index.add("advertList", rows(r.db.whereEq("advert", "position", "appointment")));
            index.add("appointmentCourseClassList", rows(r.db.rows("appointmentClass")));
            index.add("appointmentCourseList", r.pageArray(appointments(r, list)));
            return ok(index);
        });
        api.on("appointmentcoursemodel", "AppointmentCourseInfo", r -> {
            JsonObject course = appointmentView(r, r.db.need("appointment", r.p("appointmentCourseID"), "课程不存在"));
            String id = s(course, "appointmentCourseID");
            course.add("onLineList", rows(r.db.where("courseTime", t -> id.equals(s(t, "appointmentCourseID")) && "1".equals(s(t, "courseMode")))));
            course.add("offlineList", rows(r.db.where("courseTime", t -> id.equals(s(t, "appointmentCourseID")) && !"1".equals(s(t, "courseMode")))));
            List<JsonObject> comments = Home.comments(r.db, "appointment", id);
            course.add("commentList", rows(comments.subList(0, Math.min(3, comments.size()))));
            course.addProperty("shareUrl", r.server.baseUrl() + "share/appointment/" + id);
            JsonObject coach = r.db.get("coach", s(course, "coachID"));
            course.add("storeGradeName", coach == null ? null : coach.get("storeGradeName"));
            return ok(course);
        });
        api.on("adduseronlinebookcoursecollectinfo", null, r -> Home.collect(r, "collectAppointment",
                r.db.need("appointment", r.p("appointmentCourseID"), "课程不存在"), "appointmentCourseID", "1".equals(r.p("mark"))));
        api.on("appointmentcoursecollectlist", "AppointmentCourseInfo", r ->
                r.page(appointments(r, byIds(r.db, "appointment", r.db.targets("collectAppointment", r.meID())))));
        api.on("appointmentcoursebycoach", "AppointmentCourseInfo", r ->
                r.page(appointments(r, r.db.whereEq("appointment", "coachID", r.need("coachID", "教练不存在")))));
        api.on("appointmentcourseselect", "AppointmentCourseInfo", r -> {
            JsonObject course = r.db.need("appointment", r.p("appointmentCourseID"), "课程不存在");
            List<JsonObject> times = r.db.whereEq("courseTime", "appointmentCourseID", s(course, "appointmentCourseID"));
            List<JsonObject> days = new ArrayList<>();
            if ("0".equals(s(course, "courseMode"))) {
                Calendar day = Calendar.getInstance();
                for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
                    String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                    JsonArray slots = new JsonArray();
                    for (JsonObject time : times) {
                        JsonObject slot = slot(course, time);
                        slot.add("appointmentCourseTimeID", time.get("recordID"));
                        slot.addProperty("isAppointment", booked(r.db, time, date) < Db.num(time, "maxNumber") ? "1" : "0");
                        slots.add(slot);
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("groupTime", date.substring(5));
                    group.add("coureTimeList", slots);
                    days.add(group);
                }
            } else {
                Map<String, JsonArray> byDay = new LinkedHashMap<>();
                for (JsonObject time : times) {
                    if (s(time, "startTime").compareTo(Db.now()) > 0) {
                        JsonObject session = slot(course, time);
                        session.addProperty("joinedNumber", String.valueOf(booked(r.db, time, "")));
                        byDay.computeIfAbsent(s(time, "liveDate"), d -> new JsonArray()).add(session);
                    }
                }
                for (Map.Entry<String, JsonArray> entry : byDay.entrySet()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupTime", entry.getKey().substring(5));
                    group.add("coureList", entry.getValue());
                    days.add(group);
                }
            }
            return Req.all(days);
        });
        api.on("onlinecoursessettlement", "AppointmentCourseInfo", r -> {
            JsonObject me = r.me();
            JsonObject course = appointmentView(r, r.db.need("appointment", r.p("appointmentCourseID"), "课程不存在"));
            JsonObject time = r.db.need("courseTime", r.p("courseStr"), "请选择上课时间");
            JsonArray times = new JsonArray();
            times.add(slot(course, time));
            course.add("0".equals(s(course, "courseMode")) ? "offlineList" : "onLineList", times);
            course.addProperty("exchangeMoney", Db.money(Db.num(me, "integral") / 100));
            course.add("userFees", me.get("userFees"));
            course.addProperty("isMember", s(me, "isMember"));
            course.addProperty("memberAmount", "0.00");
            return ok(course);
        });
        api.on("addappointmentcourseorderinfo", "CourseOrderInfo", r -> {
            JsonObject me = r.me();
            JsonObject course = r.db.need("appointment", r.p("courseID"), "课程不存在");
            JsonObject time = r.db.need("courseTime", r.p("recordID"), "请选择上课时间");
            boolean offline = "0".equals(s(course, "courseMode"));
            if (!s(course, "appointmentCourseID").equals(s(time, "appointmentCourseID"))) {
                throw Req.refuse("请选择上课时间");
            }
            if (booked(r.db, time, r.p("time")) >= Db.num(time, "maxNumber")) {
                throw Req.refuse("该时间段已约满");
            }
            double price = Db.num(slot(course, time), "coursePrice");
            double discount = "1".equals(r.p("isCoupon")) ? Mall.useCoupon(r, r.p("relationID"), price) : 0;
            double points = "1".equals(r.p("isPoint")) ? Math.min(price - discount, Db.num(me, "integral") / 100) : 0;
            Db.add(me, "integral", -points * 100);
            JsonObject order = new JsonObject();
            order.addProperty("userID", s(me, "userID"));
            for (String field : new String[]{"appointmentCourseID", "courseName", "courseImg", "courseIntroduce", "courseNotes",
                    "courseSynopsis", "detailedAddress", "latitude", "longitude", "nickName", "headImg", "liveBroadcastID", "coachID"}) {
                order.add(field, course.get(field));
            }
            JsonObject coach = r.db.get("coach", s(course, "coachID"));
            order.add("gradeName", coach == null ? null : coach.get("storeGradeName"));
            order.add("subjectList", coach == null ? new JsonArray() : coach.get("coachSubjectList"));
            order.add("recordID", time.get("recordID"));
            order.addProperty("orderTime", offline ? r.p("time") : s(time, "liveDate"));
            order.addProperty("startTime", (offline ? r.p("time") + " " : "") + s(time, "startTime"));
            order.add("orderType", course.get("courseMode"));
            order.addProperty("userNickName", r.p("consignee").isEmpty() ? s(me, "nickName") : r.p("consignee"));
            order.add("userHeadImg", me.get("headImg"));
            order.addProperty("userTel", r.p("telphoneNumber"));
            order.addProperty("totalPrice", Db.money(price));
            order.addProperty("couponAmount", Db.money(discount));
            order.addProperty("discountAmount", "0.00");
            order.addProperty("pointsDeductAmount", Db.money(points));
            order.addProperty("payAmount", Db.money(price - discount - points));
            order.addProperty("payType", "0");
            order.addProperty("payTime", "");
            order.addProperty("orderState", price - discount - points > 0 ? "0" : "1");
            order.addProperty("isAudit", "1");
            r.db.insert("appointmentOrder", order);
            JsonObject payment = Accounts.newPayment(r.db, s(me, "userID"), price - discount - points, "appointment", "appointmentOrder",
                    s(order, "appointmentCourseOrderID"), "orderState", "1");
            order.add("appointmentCourseOrderSN", payment.get("orderSN"));
            order.addProperty("qrCodeUrl", Accounts.qrLink("6", s(order, "appointmentCourseOrderID")));
            JsonObject result = order.deepCopy();
            result.add("orderSN", payment.get("orderSN"));
            result.add("onlineCoursesOrderID", order.get("appointmentCourseOrderID"));
            JsonArray list = new JsonArray();
            list.add(result);
            return ok(list);
        });
        api.on("appointmentcourseorderlist", "AppointmentCourseOrderInfo", r -> {
            // tabs: 0 all, 1 to pay, 2 booked, 3 attended (to comment or done), 4 refunds
            String[] states = {"", "0", "1", "23", "456"};
            int tab = Math.max(0, Math.min(4, (int) r.d("changeType")));
            List<JsonObject> list = r.db.where("appointmentOrder", o -> s(o, "userID").equals(r.meID())
                    && (tab == 0 || states[tab].contains(s(o, "orderState"))));
            java.util.Collections.reverse(list);
            return r.page(list);
        });
        api.on("appointmentcourseordermodel", "AppointmentCourseOrderInfo", r ->
                ok(r.db.need("appointmentOrder", r.p("appointmentCourseOrderID"), "订单不存在")));
        api.on("appointmentcourseorderedit", null, r -> {
            JsonObject order = Home.mine(r, "appointmentOrder", r.p("appointmentCourseOrderID"));
            String state = s(order, "orderState");
            switch (r.p("changeType")) {
                case "1":
                    if (!"0".equals(state)) {
                        throw Req.refuse("该订单不能取消");
                    }
                    order.addProperty("orderState", "8");
                    return ok("订单已取消");
                case "2":
                    if (!"1".equals(state)) {
                        throw Req.refuse("该订单不能申请退款");
                    }
                    order.addProperty("orderState", "4");
                    order.addProperty("applyReason", r.need("applyReason", "请输入退款原因"));
                    order.addProperty("refundTel", r.p("tel"));
                    order.addProperty("refundImgStr", r.p("imgStr"));
                    return ok("申请已提交");
                case "3":
                    if (!"2".equals(state)) {
                        throw Req.refuse("该订单不能评价");
                    }
                    r.params.put("score", r.p("commentScore"));
                    Home.addComment(r, "appointment", s(order, "appointmentCourseID"));
                    order.addProperty("orderState", "3");
                    return ok("评价成功");
                case "4":
                    r.db.remove("appointmentOrder", s(order, "appointmentCourseOrderID"));
                    return ok("删除成功");
                default:
                    throw Req.refuse("参数错误");
            }
        });
        api.on("appointmentcourseorderaudit", null, r -> {
            JsonObject order = r.db.need("appointmentOrder", r.p("appointmentCourseOrderID"), "订单不存在");
            if (!"1".equals(s(order, "orderState"))) {
                throw Req.refuse("该订单不能核销");
            }
            order.addProperty("orderState", "2");
            order.addProperty("isAudit", "0");
            order.addProperty("verifyUserID", r.p("verifyUserID"));
            return ok("核销成功");
        });

        // ---- coaches ----
        api.on("coachhome", "CoachInfo", r -> {
            // mark 2 (a live's or video's author opens the page): coachID is the coach's userID
            if ("2".equals(r.p("mark"))) {
                List<JsonObject> coaches = r.db.whereEq("coach", "userID", r.p("coachID"));
                if (coaches.isEmpty()) {
                    throw Req.refuse("教练不存在");
                }
                return ok(coachView(r, coaches.get(0)));
            }
            return ok(coachView(r, r.db.need("coach", r.p("coachID"), "教练不存在")));
        });
        api.on("coachidmodel", "CoachInfo", r -> {
            JsonObject coach = r.db.get("coach", r.p("coachID"));
            return Req.one(coach == null ? null : coachView(r, coach), "教练不存在");
        });
    }

    static List<JsonObject> byIds(Db db, String kind, List<String> ids) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            if (db.get(kind, id) != null) {
                list.add(db.get(kind, id));
            }
        }
        return list;
    }

    private static boolean purchased(Db db, String userID, String courseID) {
        return !db.where("courseOrder", o -> userID.equals(s(o, "userID")) && courseID.equals(s(o, "onlineCoursesID"))
                && ("1".equals(s(o, "orderState")) || "2".equals(s(o, "orderState")))).isEmpty();
    }

    private static List<JsonObject> courses(Req r, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(courseView(r, row));
        }
        return list;
    }

    private static JsonObject courseView(Req r, JsonObject course) {
        JsonObject view = course.deepCopy();
        String id = s(course, "onlineCoursesID");
        JsonObject viewer = r.viewer();
        String viewerID = viewer == null ? "" : s(viewer, "userID");
        view.add("courseID", course.get("onlineCoursesID"));
        view.addProperty("isCollect", r.db.has("collectCourse", viewerID, id) ? "1" : "0");
        view.addProperty("isAgree", r.db.has("praiseCourse", viewerID, id) ? "1" : "0");
        view.addProperty("giveNumber", String.valueOf(r.db.count("praiseCourse", id)));
        view.addProperty("isPurchase", purchased(r.db, viewerID, id) || viewerID.equals(s(course, "userID")) ? "1" : "0");
        view.addProperty("commentCount", String.valueOf(Home.comments(r.db, "course", id).size()));
        JsonObject courseClass = r.db.get("courseClass", s(course, "onlineCoursesClassID"));
        view.add("onlineCoursesClassName", courseClass == null ? null : courseClass.get("onlineCoursesClassName"));
        return view;
    }

    private static List<JsonObject> appointments(Req r, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            list.add(appointmentView(r, row));
        }
        return list;
    }

    private static JsonObject appointmentView(Req r, JsonObject course) {
        JsonObject view = course.deepCopy();
        String id = s(course, "appointmentCourseID");
        JsonObject viewer = r.viewer();
        view.addProperty("isCollect", viewer != null && r.db.has("collectAppointment", s(viewer, "userID"), id) ? "1" : "0");
        int sold = r.db.where("appointmentOrder", o -> id.equals(s(o, "appointmentCourseID"))
                && "123".contains(s(o, "orderState"))).size();
        view.addProperty("soldCount", String.valueOf(sold));
        view.addProperty("alreadySignUpNum", String.valueOf(sold));
        return view;
    }

    /** Orders holding a place in a time row (for an offline slot: on that date); unpaid ones too. */
    static int booked(Db db, JsonObject time, String date) {
        boolean daily = !s(time, "startTime").contains(" ");
        return db.where("appointmentOrder", o -> s(time, "recordID").equals(s(o, "recordID"))
                && (!daily || date.equals(s(o, "orderTime"))) && "012345".contains(s(o, "orderState"))).size();
    }

    /** A time row as the time pickers and the settlement show it: times as HH:mm, the price it costs. */
    static JsonObject slot(JsonObject course, JsonObject time) {
        JsonObject slot = time.deepCopy();
        for (String field : new String[]{"startTime", "endTime"}) {
            String value = s(time, field);
            slot.addProperty(field, value.substring(value.indexOf(' ') + 1));
        }
        if (time.has("liveDate")) {
            slot.addProperty("groupTime", s(time, "liveDate").substring(5));
        }
        slot.addProperty("coursePrice", Db.money(Db.num(time, "coursePrice") > 0 ? Db.num(time, "coursePrice") : Db.num(course, "coursePrice")));
        return slot;
    }

    private static JsonObject coachView(Req r, JsonObject coach) {
        JsonObject view = coach.deepCopy();
        String userID = s(coach, "userID");
        JsonObject viewer = r.viewer();
        view.addProperty("isFollow", viewer != null && r.db.has("follow", s(viewer, "userID"), userID) ? "1" : "0");
        view.addProperty("followCount", String.valueOf(r.db.targets("follow", userID).size()));
        view.addProperty("followedCount", String.valueOf(r.db.sources("follow", userID).size()));
        JsonObject store = r.db.get("store", s(coach, "storeID"));
        if (store != null) {
            view.add("storeName", store.get("storeName"));
            view.add("storeLogo", store.get("storeLogo"));
            view.add("detailAddress", store.get("detailAddress"));
        }
        List<JsonObject> lives = r.db.where("live", l -> userID.equals(s(l, "userID")) && "1".equals(s(l, "liveBroadcastState")));
        view.addProperty("isLive", lives.isEmpty() ? "0" : "1");
        view.addProperty("liveBroadcastID", lives.isEmpty() ? "0" : s(lives.get(0), "liveBroadcastID"));
        return view;
    }

    /** The user's orders of a kind, newest first, in one state (changeType, "" or 0 all). */
    private static List<JsonObject> ordersOf(Req r, String kind, String state) {
        List<JsonObject> list = r.db.where(kind, o -> s(o, "userID").equals(r.meID())
                && (state.isEmpty() || "0".equals(state) || state.equals(s(o, "orderState"))));
        java.util.Collections.reverse(list);
        return list;
    }

    /** A comment's group by its score: 1 good (4-5), 2 medium (3), 3 bad (1-2). */
    static int scoreGroup(JsonObject comment) {
        double score = Db.num(comment, "score");
        return score >= 4 ? 1 : score >= 3 ? 2 : 3;
    }

    /** Comments with counts of good (4-5), medium (3) and bad (1-2) ones; changeType 1-3 picks one group. */
    static JsonObject commentSummary(Req r, String kind, String id) {
        List<JsonObject> all = Home.comments(r.db, kind, id);
        List<JsonObject> chosen = new ArrayList<>();
        int[] counts = new int[4];
        for (JsonObject comment : all) {
            int group = scoreGroup(comment);
            counts[group]++;
            comment.addProperty("commentScore", s(comment, "score"));
            comment.add("commentTime", comment.get("addTime"));
            comment.add("commentGalleryList", comment.get("galleryList"));
            String type = r.p("changeType");
            if (type.isEmpty() || "0".equals(type) || type.equals(String.valueOf(group))) {
                chosen.add(comment);
            }
        }
        JsonObject result = new JsonObject();
        result.add("commentList", r.pageArray(chosen));
        result.addProperty("goodsCount", String.valueOf(counts[1]));
        result.addProperty("mediumCount", String.valueOf(counts[2]));
        result.addProperty("negativeCount", String.valueOf(counts[3]));
        return ok(result);
    }
}
