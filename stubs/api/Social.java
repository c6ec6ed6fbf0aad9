/*
 * Stand-in API server (see ApiServer): activities (events and sign-ups), the community feed
 * (moments with pictures or a video, praise, comments), clock-ins, friends, groups and their
 * members, complaints, and settling in as a coach, store or business.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static api.Db.s;
import static api.Home.rows;
import static api.Req.ok;

class Social {
    static void register(ApiServer api) {
        // ---- activities ----
        api.on("activityclasslist", "ActivityClassInfo", r -> {
            JsonObject result = new JsonObject();
            result.add("activityClassList", rows(r.db.rows("activityClass")));
            JsonObject viewer = r.viewer();
            boolean coach = viewer != null && !r.db.whereEq("coach", "userID", s(viewer, "userID")).isEmpty();
            result.addProperty("isCoach", coach ? "1" : "0");
            return ok(result);
        });
        api.on("activitylist", "ActivityDetailsInfo", r -> {
            // markSecond 1 (one's own) and 2 (seen by others, e.g. a coach or store page): the
            // activities userID released (mark 1 going on, 2 finished, 3 in audit);
            // markSecond 0 with class 0 and a user: the ones userID signed up for; else the public
            // list of a class (0 all). mark 1 and 2 pick going-on or finished ones, 0 all.
            String classID = r.p("activityClassID");
            String userID = r.p("userID");
            String mark = r.p("mark");
            boolean user = !userID.isEmpty() && !"0".equals(userID);
            List<JsonObject> list;
            if (("1".equals(r.p("markSecond")) || "2".equals(r.p("markSecond"))) && user) {
                list = r.db.whereEq("activity", "userID", userID);
            } else if ((classID.isEmpty() || "0".equals(classID)) && user && ("1".equals(mark) || "2".equals(mark))) {
                list = Courses.byIds(r.db, "activity", r.db.targets("signUp", userID));
            } else {
                list = r.db.where("activity", a -> "2".equals(s(a, "auditState"))
                        && (classID.isEmpty() || "0".equals(classID) || classID.equals(s(a, "activityClassID"))));
            }
            String now = Db.now();
            list.removeIf(a -> "3".equals(mark) ? "2".equals(s(a, "auditState"))
                    : ("1".equals(mark) || "2".equals(mark)) && (!"2".equals(s(a, "auditState"))
                    || "1".equals(mark) == s(a, "endTime").compareTo(now) < 0));
            return r.page(activities(r, list));
        });
        api.on("activityinfo", "ActivityDetailsInfo", r ->
                ok(activities(r, java.util.Collections.singletonList(r.db.need("activity", r.p("activityID"), "活动不存在"))).get(0)));
        api.on("activityeditinfo", "ActivityDetailsInfo", r -> ok(ownActivity(r)));
        api.on("activityadd", "ActivityDetailsInfo", r -> {
            JsonObject me = r.me();
            JsonObject activity = new JsonObject();
            activity.addProperty("userID", s(me, "userID"));
            activity.add("nickName", me.get("nickName"));
            activity.add("headImg", me.get("headImg"));
            fillActivity(r, activity);
            // The app reads 1 under review, 2 passed, 3 refused; there is no reviewer here, so
            // a new activity passes at once.
            activity.addProperty("auditState", "2");
            r.db.insert("activity", activity);
            return ok("发布成功", activity);
        });
        api.on("activityedit", "ActivityDetailsInfo", r -> {
            JsonObject activity = ownActivity(r);
            fillActivity(r, activity);
            // an edited activity goes to review again, which (as on release) passes at once
            activity.addProperty("auditState", "2");
            return ok("修改成功", activity);
        });
        api.on("delactivity", null, r -> {
            r.db.remove("activity", s(ownActivity(r), "activityID"));
            return ok("删除成功");
        });
        api.on("activityregistrationadd", null, r -> {
            String me = r.meID();
            JsonObject activity = r.db.need("activity", r.p("activityID"), "活动不存在");
            String id = s(activity, "activityID");
            if (r.db.has("signUp", me, id)) {
                throw Req.refuse("您已报名该活动");
            }
            String today = Db.now();
            if (today.compareTo(s(activity, "signUpStartTime")) < 0) {
                throw Req.refuse("报名尚未开始");
            }
            if (!s(activity, "signUpEndTime").isEmpty() && today.compareTo(s(activity, "signUpEndTime")) > 0) {
                throw Req.refuse("报名已结束");
            }
            if (Db.num(activity, "maximumCount") > 0 && r.db.count("signUp", id) >= Db.num(activity, "maximumCount")) {
                throw Req.refuse("报名人数已满");
            }
            r.db.set("signUp", me, id, true);
            return ok("报名成功");
        });
        api.on("activityregistrationlist", "ActivitySignUpInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String userID : r.db.sources("signUp", r.need("activityID", "活动不存在"))) {
                JsonObject user = r.db.get("user", userID);
                if (user != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userID", userID);
                    row.add("nickName", user.get("nickName"));
                    row.add("headImg", user.get("headImg"));
                    row.addProperty("addTime", r.db.since("signUp", userID, r.p("activityID")));
                    list.add(row);
                }
            }
            return r.page(list);
        });

        // ---- moments ----
        api.on("momentslist", "CircleInfo", r -> {
            JsonObject viewer = r.viewer();
            String viewerID = viewer == null ? "0" : s(viewer, "userID");
            String owner = r.p("pUserID");
            String mark = r.p("markType");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject moment : r.db.rows("moment")) {
                String author = s(moment, "userID");
                if (!owner.isEmpty() && !"0".equals(owner) && !owner.equals(author)) {
                    continue;
                }
                if ("2".equals(mark) && !r.db.has("follow", viewerID, author) && !viewerID.equals(author)) {
                    continue;
                }
                // markType 5 (the 我的 tab): the viewer's own posts
                if ("5".equals(mark) && !viewerID.equals(author)) {
                    continue;
                }
                if (!visible(r.db, moment, viewerID)) {
                    continue;
                }
                list.add(0, moment(r, moment));
            }
            if ("3".equals(mark)) {
                list.sort(Comparator.comparingDouble(m -> Db.num(m, "distance")));
            } else if ("4".equals(mark)) {
                // hot: by heat, praises and comments together; equal ones stay newest first
                list.sort(Comparator.comparingDouble(m -> -Db.num(m, "praiseCount") - Db.num(m, "commentCount")));
            }
            return r.page(list);
        });
        api.on("momentsdetail", "CircleInfo", r -> {
            JsonObject moment = r.db.need("moment", r.p("wordsID"), "动态不存在");
            if (!visible(r.db, moment, r.viewerID())) {
                throw Req.refuse("动态不存在");
            }
            return ok(moment(r, moment));
        });
        api.on("addmomentsinfo", null, r -> {
            JsonObject me = r.me();
            if (r.p("content").isEmpty() && r.p("galleryStr").isEmpty() && r.p("videoUrl").isEmpty()) {
                throw Req.refuse("请输入内容");
            }
            JsonObject moment = new JsonObject();
            moment.addProperty("userID", s(me, "userID"));
            moment.addProperty("content", r.p("content"));
            moment.add("galleryList", uploaded(r.p("galleryStr")));
            moment.addProperty("videoUrl", r.p("videoUrl"));
            moment.addProperty("videoCover", r.p("videoCover"));
            moment.addProperty("visibleRange", r.p("visibleRange").isEmpty() ? "1" : r.p("visibleRange"));
            moment.addProperty("nearbyMerchantID", r.p("nearbyMerchantID"));
            JsonObject store = r.db.get("store", r.p("nearbyMerchantID"));
            moment.addProperty("storeName", store == null ? "" : s(store, "storeName"));
            moment.addProperty("address", r.p("address"));
            moment.addProperty("lat", r.p("lat"));
            moment.addProperty("lng", r.p("lng"));
            // the feed reads pubTime as yyyy/MM/dd HH:mm:ss (CircleCultureListAdapter)
            moment.addProperty("pubTime", Db.now().replace('-', '/'));
            r.db.insert("moment", moment);
            return ok("发布成功");
        });
        api.on("delmomentsinfo", null, r -> {
            JsonObject moment = r.db.need("moment", r.p("wordsID"), "动态不存在");
            if (!r.meID().equals(s(moment, "userID"))) {
                throw Req.refuse("只能删除自己的动态");
            }
            r.db.remove("moment", s(moment, "wordsID"));
            return ok("删除成功");
        });
        api.on("addordelmomentpariseinfo", null, r -> {
            JsonObject moment = r.db.need("moment", r.p("wordsID"), "动态不存在");
            boolean on = "1".equals(r.p("markType"));
            r.db.set("praiseMoment", r.meID(), s(moment, "wordsID"), on);
            return ok(on ? "点赞成功" : "已取消点赞");
        });
        api.on("addmomentcommentinfo", "CircleCommentInfo", r -> {
            JsonObject me = r.me();
            JsonObject moment = r.db.need("moment", r.p("wordsID"), "动态不存在");
            JsonObject comment = new JsonObject();
            comment.addProperty("wordsID", s(moment, "wordsID"));
            comment.addProperty("userID", s(me, "userID"));
            comment.add("nickName", me.get("nickName"));
            comment.addProperty("comment", r.need("comment", "请输入评论内容"));
            JsonObject parent = r.db.get("momentComment", r.p("pID"));
            if (parent != null) {
                comment.add("pidUserID", parent.get("userID"));
                comment.add("pidUserName", parent.get("nickName"));
            }
            r.db.insert("momentComment", comment);
            return ok("评论成功", comment);
        });
        api.on("delmomentcommentinfo", null, r -> {
            JsonObject comment = r.db.need("momentComment", r.p("commentID"), "评论不存在");
            JsonObject moment = r.db.get("moment", s(comment, "wordsID"));
            if (!r.meID().equals(s(comment, "userID")) && (moment == null || !r.meID().equals(s(moment, "userID")))) {
                throw Req.refuse("只能删除自己的评论");
            }
            r.db.remove("momentComment", s(comment, "commentID"));
            return ok("删除成功");
        });
        api.on("storelistformoments", "CircleChooseStoreInfo", r -> r.page(Home.stores(r, r.p("latitude"), r.p("longitude"))));

        // ---- clock-ins ----
        api.on("addclockininfo", null, r -> {
            String me = r.meID();
            for (JsonObject clockIn : r.db.whereEq("clockIn", "userID", me)) {
                if (s(clockIn, "addTime").startsWith(Db.today())) {
                    throw Req.refuse("今日已打卡");
                }
            }
            JsonObject clockIn = new JsonObject();
            clockIn.addProperty("userID", me);
            clockIn.addProperty("clockInName", r.need("clockInName", "请输入打卡内容"));
            clockIn.addProperty("clockInImg", r.p("clockInImg"));
            r.db.insert("clockIn", clockIn);
            return ok("打卡成功");
        });
        api.on("clockinlist", "ClockInInfo", r -> {
            List<JsonObject> list = r.db.whereEq("clockIn", "userID", r.meID());
            java.util.Collections.reverse(list);
            return r.page(list);
        });

        // ---- friends: friends are users who follow each other ----
        api.on("searchuser", "MsgUserRelation", r -> {
            String key = r.need("accountID", "请输入账号");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject user : r.db.rows("user")) {
                if (key.equals(s(user, "accountID")) || key.equals(s(user, "loginName")) || s(user, "nickName").contains(key)) {
                    list.add(relation(r.db, r.meID(), user));
                }
            }
            return r.page(list);
        });
        api.on("userfriendslist", "FriendIndexInfo", r -> {
            String me = r.meID();
            List<JsonObject> friends = new ArrayList<>();
            for (String id : r.db.targets("follow", me)) {
                JsonObject user = r.db.get("user", id);
                // the add-member picker sends its groupID: that group's members are left out
                if (user != null && r.db.has("follow", id, me) && !r.db.has("black", me, id) && !r.db.has("member", id, r.p("groupID"))) {
                    friends.add(relation(r.db, me, user));
                }
            }
            JsonObject result = new JsonObject();
            result.add("friendsList", rows(friends));
            result.addProperty("friendNum", String.valueOf(friends.size()));
            result.addProperty("groupNum", String.valueOf(groupsOf(r.db, me).size()));
            return ok(result);
        });
        api.on("friendsdetail", "FriendInfo", r -> {
            String me = r.meID();
            JsonObject user = r.db.need("user", r.p("puserID"), "用户不存在");
            JsonObject view = Accounts.view(r.db, user, r.me());
            view.addProperty("followCount", String.valueOf(r.db.targets("follow", s(user, "userID")).size()));
            view.addProperty("followedCount", String.valueOf(r.db.sources("follow", s(user, "userID")).size()));
            view.addProperty("remarks", s(r.db.settings, "remarks-" + me + "-" + s(user, "userID")));
            view.addProperty("isFollow", relationCode(r.db, me, s(user, "userID")));
            return ok(view);
        });
        api.on("msggroupmembereditremarks", null, r -> {
            r.db.settings.addProperty("remarks-" + r.meID() + "-" + r.need("pUserID", "用户不存在"), r.p("remarks"));
            return ok("修改成功");
        });
        api.on("blackfriendslistasync", "FriendInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.db.targets("black", r.meID())) {
                JsonObject user = r.db.get("user", id);
                if (user != null) {
                    list.add(Accounts.view(r.db, user, r.me()));
                }
            }
            return r.page(list);
        });
        api.on("complaintalllist", "ComplaintTypeInfo", r -> Req.all(r.db.rows("complaintType")));
        api.on("addcomplaintusers", null, r -> {
            JsonObject complaint = new JsonObject();
            complaint.addProperty("aUserID", r.meID());
            complaint.addProperty("pUserID", r.need("pUserID", "用户不存在"));
            complaint.addProperty("complaintTypeID", r.need("complaintTypeID", "请选择投诉类型"));
            complaint.addProperty("complaintContent", r.p("complaintContent"));
            complaint.addProperty("complaintImgStr", r.p("complaintImgStr"));
            r.db.insert("complaint", complaint);
            return ok("投诉已提交");
        });

        // ---- groups ----
        api.on("addmsggroup", null, r -> {
            JsonObject me = r.me();
            JsonObject group = new JsonObject();
            group.addProperty("userID", s(me, "userID"));
            group.addProperty("groupName", r.need("groupName", "请输入群名称"));
            group.addProperty("groupDesc", r.p("groupDesc"));
            group.addProperty("groupNotice", r.p("groupNotice"));
            // imgStr is an upload string "thumb,big,source" (GalleryInfo.getFeedBackUploadImageString)
            group.addProperty("thumbImg", r.p("imgStr").split(",")[0]);
            r.db.insert("group", group);
            group.addProperty("groupSN", String.valueOf(800000 + Integer.parseInt(s(group, "groupID"))));
            group.addProperty("qrCode", Accounts.qrLink("5", s(group, "groupID")));
            r.db.set("member", s(me, "userID"), s(group, "groupID"), true);
            for (String id : r.p("memberIDs").split(",")) {
                if (r.db.get("user", id.trim()) != null) {
                    r.db.set("member", id.trim(), s(group, "groupID"), true);
                }
            }
            JsonObject result = new JsonObject();
            result.add("groupID", group.get("groupID"));
            return ok("创建成功", result);
        });
        api.on("groupmodel", "MsgGroupInfo", r -> ok(group(r, r.db.need("group", r.p("groupID"), "群组不存在"))));
        api.on("grouplist", "MsgGroupInfo", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject group : groupsOf(r.db, r.meID())) {
                list.add(group(r, group));
            }
            return r.page(list);
        });
        api.on("searchgroup", "MsgGroupInfo", r -> {
            String key = r.need("groupSN", "请输入群号");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject group : r.db.rows("group")) {
                if (key.equals(s(group, "groupSN")) || s(group, "groupName").contains(key)) {
                    list.add(group(r, group));
                }
            }
            return r.page(list);
        });
        api.on("groupmemberlist", "MsgGroupMember", r -> Req.all(members(r.db, r.db.need("group", r.p("groupID"), "群组不存在"))));
        api.on("groupmemberadd", null, r -> {
            JsonObject group = r.db.need("group", r.p("groupID"), "群组不存在");
            if (!r.db.set("member", r.meID(), s(group, "groupID"), true)) {
                throw Req.refuse("您已在该群中");
            }
            return ok("加入成功");
        });
        api.on("removegroupmember", null, r -> {
            JsonObject group = ownGroup(r);
            // changeType 1 adds the members, 2 removes them
            boolean add = "1".equals(r.p("changeType"));
            for (String id : r.need("memberIDs", "请选择成员").split(",")) {
                if (!id.trim().equals(s(group, "userID")) && r.db.get("user", id.trim()) != null) {
                    r.db.set("member", id.trim(), s(group, "groupID"), add);
                }
            }
            return ok(add ? "添加成功" : "移除成功");
        });
        api.on("msggroupmemberedit", null, r -> {
            JsonObject group = r.db.need("group", r.p("groupID"), "群组不存在");
            String me = r.meID();
            if (me.equals(s(group, "userID"))) {
                for (String member : r.db.sources("member", s(group, "groupID"))) {
                    r.db.set("member", member, s(group, "groupID"), false);
                }
                r.db.remove("group", s(group, "groupID"));
                return ok("群组已解散");
            }
            r.db.set("member", me, s(group, "groupID"), false);
            return ok("已退出群组");
        });
        api.on("editgroup", null, r -> {
            JsonObject group = ownGroup(r);
            // mark 1 avatar, 2 introduction, 3 notice, 4 name (GroupInfoActivity.editGroupInfo);
            // an avatar comes as an upload string "thumb,big,source", kept as its thumb (as addmsggroup)
            String field = "1".equals(r.p("mark")) ? "thumbImg" : "2".equals(r.p("mark")) ? "groupDesc"
                    : "3".equals(r.p("mark")) ? "groupNotice" : "groupName";
            group.addProperty(field, "1".equals(r.p("mark")) ? r.p("content").split(",")[0] : r.p("content"));
            return ok("修改成功");
        });
        api.on("assigngroup", null, r -> {
            JsonObject group = r.db.need("group", r.p("groupID"), "群组不存在");
            if (!r.meID().equals(s(group, "userID"))) {
                throw Req.refuse("只有群主可以转让");
            }
            String to = r.need("pUserID", "请选择新群主");
            if (!r.db.has("member", to, s(group, "groupID"))) {
                throw Req.refuse("该用户不是群成员");
            }
            group.addProperty("userID", to);
            return ok("转让成功");
        });

        // ---- settling in ----
        api.on("userjoinlist", "UserSettlementInfo", r -> {
            String me = r.meID();
            JsonObject result = new JsonObject();
            List<JsonObject> coaches = r.db.whereEq("coach", "userID", me);
            List<JsonObject> stores = r.db.where("store", store -> me.equals(s(store, "userID")));
            List<JsonObject> businesses = r.db.where("business", b -> me.equals(s(b, "userID")));
            result.add("coachList", rows(coaches));
            result.add("storeList", rows(stores));
            result.add("businessList", rows(businesses));
            result.addProperty("isWriteCoach", coaches.isEmpty() ? "0" : "1");
            result.addProperty("isWriteStore", stores.isEmpty() ? "0" : "1");
            result.addProperty("isWriteBusiness", businesses.isEmpty() ? "0" : "1");
            // A coach counts once the audit passed (coach auditState: 0 pending, 1 passed, 2 refused).
            result.addProperty("isCoach", coaches.isEmpty() || !"1".equals(s(coaches.get(0), "auditState")) ? "0" : "1");
            // A store or business counts once its audit passed (auditState: 1 under review, 2 passed, 3 refused).
            result.addProperty("isStore", stores.isEmpty() || !"2".equals(s(stores.get(0), "auditState")) ? "0" : "1");
            result.addProperty("isBusiness", businesses.isEmpty() || !"2".equals(s(businesses.get(0), "auditState")) ? "0" : "1");
            result.addProperty("coachID", coaches.isEmpty() ? "0" : s(coaches.get(0), "coachID"));
            result.addProperty("storeID", stores.isEmpty() ? "0" : s(stores.get(0), "storeID"));
            result.addProperty("businessID", businesses.isEmpty() ? "0" : s(businesses.get(0), "businessID"));
            return ok(result);
        });
        api.on("subjectlist", "SubjectInfo", r -> Req.all(r.db.rows("subject")));
        api.on("businessbrandlist", "BrandInfo", r -> Req.all(r.db.rows("brand")));
        api.on("storebrandlist", "BrandInfo", r -> Req.all(r.db.rows("brand")));
        api.on("moduleinlist", "StoreModuleInfo", r -> Req.all(r.db.rows("module")));
        api.on("platformservicelist", "StoreServiceInfo", r -> Req.all(r.db.rows("service")));
        api.on("addcoachinfo", null, r -> {
            JsonObject me = r.me();
            if (!r.db.whereEq("coach", "userID", s(me, "userID")).isEmpty()) {
                throw Req.refuse("您已提交过教练入驻");
            }
            JsonObject coach = new JsonObject();
            coach.addProperty("userID", s(me, "userID"));
            coach.add("nickName", me.get("nickName"));
            coach.add("headImg", me.get("headImg"));
            fillCoach(r, coach, "subjectIDStr");
            r.db.insert("coach", coach);
            return ok("提交成功，请等待审核");
        });
        api.on("editcoachinfo", null, r -> {
            JsonObject coach = r.db.need("coach", r.p("coachID"), "教练不存在");
            owned(r, coach);
            fillCoach(r, coach, "subjectStr");
            return ok("修改成功，请等待审核");
        });
        api.on("addstoreinfo", "StoreInfo", r -> {
            JsonObject store = new JsonObject();
            store.addProperty("userID", r.meID());
            fillFromParams(r, store, "userID", "storeID");
            storeLists(r.db, store);
            store.addProperty("auditState", "1");
            r.db.insert("store", store);
            return list(store);
        });
        api.on("editstoreinfo", "StoreInfo", r -> {
            JsonObject store = r.db.need("store", r.p("storeID"), "门店不存在");
            owned(r, store);
            fillFromParams(r, store, "userID", "storeID");
            storeLists(r.db, store);
            store.addProperty("auditState", "1");
            return list(store);
        });
        api.on("addbusinessinfo", "MerchantInfo", r -> {
            JsonObject business = new JsonObject();
            business.addProperty("userID", r.meID());
            fillFromParams(r, business, "userID", "businessID");
            business.addProperty("auditState", "1");
            r.db.insert("business", business);
            return list(business);
        });
        api.on("editbusinessinfo", "MerchantInfo", r -> {
            JsonObject business = r.db.need("business", r.p("businessID"), "商家不存在");
            owned(r, business);
            fillFromParams(r, business, "userID", "businessID");
            business.addProperty("auditState", "1");
            return list(business);
        });
        api.on("businessmodel", "MerchantInfo", r -> Req.one(r.db.get("business", r.p("businessID")), "商家不存在"));
    }

    // ---- activities ----

    static List<JsonObject> activities(Req r, List<JsonObject> rows) {
        JsonObject viewer = r.viewer();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject activity : rows) {
            JsonObject view = activity.deepCopy();
            String id = s(activity, "activityID");
            int joined = r.db.count("signUp", id);
            view.addProperty("joinedCount", String.valueOf(joined));
            view.addProperty("surplusCount", String.valueOf(Math.max(0, (int) Db.num(activity, "maximumCount") - joined)));
            view.addProperty("isSignUp", viewer != null && r.db.has("signUp", s(viewer, "userID"), id) ? "1" : "0");
            view.addProperty("userRelation", viewer != null && r.db.has("follow", s(viewer, "userID"), s(activity, "userID")) ? "1" : "0");
            JsonObject activityClass = r.db.get("activityClass", s(activity, "activityClassID"));
            view.add("activityClassName", activityClass == null ? null : activityClass.get("activityClassName"));
            JsonObject publisher = r.db.get("user", s(activity, "userID"));
            if (publisher != null) {
                view.add("nickName", publisher.get("nickName"));
                view.add("headImg", publisher.get("headImg"));
            }
            list.add(view);
        }
        return list;
    }

    private static JsonObject ownActivity(Req r) {
        JsonObject activity = r.db.need("activity", r.p("activityID"), "活动不存在");
        owned(r, activity);
        return activity;
    }

    private static void fillActivity(Req r, JsonObject activity) {
        activity.addProperty("activityName", r.need("activityName", "请输入活动名称"));
        for (String field : new String[]{"startTime", "endTime", "signUpStartTime", "signUpEndTime", "activityImg",
                "maximumCount", "activityClassID", "activityIntroduction"}) {
            activity.addProperty(field, r.p(field));
        }
        // the release page sends dates as yyyy年MM月dd日; kept as yyyy-MM-dd so they compare with times
        for (String field : new String[]{"startTime", "endTime", "signUpStartTime", "signUpEndTime"}) {
            activity.addProperty(field, r.p(field).replaceAll("[年月]", "-").replace("日", ""));
        }
        activity.add("activityImgList", images(r.p("activityImgStr")));
    }

    // ---- moments ----

    /**
     * visibleRange (CircleCultureAddChooseVisibleRangeActivity): 1 everyone, 2 the author's followers,
     * 3 only the author, 4 friends (following each other), 5 the users the author follows.
     */
    private static boolean visible(Db db, JsonObject moment, String viewerID) {
        String author = s(moment, "userID");
        String range = s(moment, "visibleRange");
        if (author.equals(viewerID) || range.isEmpty() || "1".equals(range) || "0".equals(range)) {
            return true;
        }
        boolean follower = db.has("follow", viewerID, author);
        boolean followed = db.has("follow", author, viewerID);
        return "2".equals(range) && follower || "4".equals(range) && follower && followed || "5".equals(range) && followed;
    }

    private static JsonObject moment(Req r, JsonObject moment) {
        JsonObject view = moment.deepCopy();
        String id = s(moment, "wordsID");
        JsonObject author = r.db.get("user", s(moment, "userID"));
        view.add("nickName", author == null ? null : author.get("nickName"));
        view.add("headImg", author == null ? null : author.get("headImg"));
        List<JsonObject> comments = r.db.whereEq("momentComment", "wordsID", id);
        view.add("commentList", rows(comments));
        view.addProperty("commentCount", String.valueOf(comments.size()));
        view.addProperty("praiseCount", String.valueOf(r.db.count("praiseMoment", id)));
        view.addProperty("isPraise", r.db.has("praiseMoment", r.viewerID(), id) ? "1" : "0");
        view.addProperty("distance", Home.distance(r.p("lat"), r.p("lng"), s(moment, "lat"), s(moment, "lng")));
        view.addProperty("shareTitle", s(author, "nickName") + "的动态");
        view.addProperty("shareContent", s(moment, "content"));
        view.addProperty("shareUrl", r.server.baseUrl() + "share/moment/" + id);
        return view;
    }

    /** Pictures as GalleryInfo.getFeedBackUploadImageString joins them: "thumb,big,source" items split by "^". */
    static JsonArray uploaded(String text) {
        JsonArray array = new JsonArray();
        for (String item : text.split("\\^")) {
            String[] urls = item.split(",");
            if (urls[0].trim().isEmpty()) {
                continue;
            }
            JsonObject image = new JsonObject();
            image.addProperty("thumbImg", urls[0].trim());
            image.addProperty("bigImg", urls[Math.min(1, urls.length - 1)].trim());
            image.addProperty("sourceImg", urls[Math.min(2, urls.length - 1)].trim());
            array.add(image);
        }
        return array;
    }

    /** Pictures given as a JSON array of objects or strings, or as addresses split by commas. */
    static JsonArray images(String text) {
        if (text.trim().startsWith("[")) {
            try {
                JsonArray array = new JsonArray();
                for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
                    if (element.isJsonObject()) {
                        JsonObject source = element.getAsJsonObject();
                        String url = "";
                        for (String key : source.keySet()) {
                            if (url.isEmpty() && key.toLowerCase().contains("img") || key.toLowerCase().contains("url")) {
                                url = url.isEmpty() ? s(source, key) : url;
                            }
                        }
                        JsonObject image = source.deepCopy();
                        for (String field : new String[]{"thumbImg", "bigImg", "sourceImg"}) {
                            if (!image.has(field)) {
                                image.addProperty(field, url);
                            }
                        }
                        array.add(image);
                    } else {
                        array.addAll(Mall.gallery(element.getAsString()));
                    }
                }
                return array;
            } catch (RuntimeException e) {
                return new JsonArray();
            }
        }
        return Mall.gallery(text);
    }

    // ---- friends and groups ----

    /**
     * The isFollow code the friend screens read (CommonReqUtils, FriendInfoActivity): 0 I follow them,
     * 1 no follow, 2 I blacklisted them, 3 we follow each other (friends), 4 only they follow me.
     */
    static String relationCode(Db db, String me, String other) {
        if (db.has("black", me, other)) {
            return "2";
        }
        boolean follow = db.has("follow", me, other);
        boolean followed = db.has("follow", other, me);
        return follow && followed ? "3" : follow ? "0" : followed ? "4" : "1";
    }

    private static JsonObject relation(Db db, String me, JsonObject user) {
        String id = s(user, "userID");
        JsonObject row = new JsonObject();
        row.addProperty("userID", id);
        row.add("nickName", user.get("nickName"));
        row.add("headImg", user.get("headImg"));
        row.addProperty("remarks", s(db.settings, "remarks-" + me + "-" + id));
        String remarks = s(row, "remarks");
        row.addProperty("remarksSpell", indexLetter(remarks.isEmpty() ? s(user, "nickName") : remarks));
        row.addProperty("isFollow", relationCode(db, me, id));
        row.addProperty("isFollowed", db.has("follow", id, me) ? "1" : "0");
        row.addProperty("isBlack", db.has("black", me, id) ? "1" : "0");
        return row;
    }

    /**
     * The index letter the friend lists group a name under: its first letter, for Chinese the first
     * letter of its pinyin (found by where the character sorts among the first characters of each
     * letter in Chinese order), else "#".
     */
    static String indexLetter(String name) {
        String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
        String firsts = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
        String first = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
        if (first.matches("[A-Z]")) {
            return first;
        }
        if (Character.UnicodeScript.of(first.codePointAt(0)) != Character.UnicodeScript.HAN) {
            return "#";
        }
        java.text.Collator chinese = java.text.Collator.getInstance(java.util.Locale.CHINA);
        int i = letters.length() - 1;
        while (i > 0 && chinese.compare(first, firsts.substring(i, i + 1)) < 0) {
            i--;
        }
        return letters.substring(i, i + 1);
    }

    private static List<JsonObject> groupsOf(Db db, String userID) {
        return Courses.byIds(db, "group", db.targets("member", userID));
    }

    private static List<JsonObject> members(Db db, JsonObject group) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : db.sources("member", s(group, "groupID"))) {
            JsonObject user = db.get("user", id);
            if (user == null) {
                continue;
            }
            JsonObject member = new JsonObject();
            member.addProperty("userID", id);
            member.add("nickName", user.get("nickName"));
            member.add("headImg", user.get("headImg"));
            member.add("sex", user.get("sex"));
            member.add("age", user.get("age"));
            member.add("regionName", user.get("cityName"));
            member.addProperty("memberType", id.equals(s(group, "userID")) ? "1" : "3");
            if (id.equals(s(group, "userID"))) {
                list.add(0, member);
            } else {
                list.add(member);
            }
        }
        return list;
    }

    private static JsonObject group(Req r, JsonObject group) {
        JsonObject view = group.deepCopy();
        String viewer = r.viewerID();
        List<JsonObject> members = members(r.db, group);
        view.add("memberList", rows(members));
        view.addProperty("memberNum", String.valueOf(members.size()));
        view.addProperty("isJoin", r.db.has("member", viewer, s(group, "groupID")) ? "1" : "0");
        // roleType 0 host, 1 member, 3 visitor (GroupInfoActivity, GroupSetLayout)
        view.addProperty("roleType", viewer.equals(s(group, "userID")) ? "0" : r.db.has("member", viewer, s(group, "groupID")) ? "1" : "3");
        JsonObject host = r.db.get("user", s(group, "userID"));
        view.add("nickName", host == null ? null : host.get("nickName"));
        view.add("headImg", host == null ? null : host.get("headImg"));
        return view;
    }

    private static JsonObject ownGroup(Req r) {
        JsonObject group = r.db.need("group", r.p("groupID"), "群组不存在");
        if (!r.meID().equals(s(group, "userID"))) {
            throw Req.refuse("只有群主可以操作");
        }
        return group;
    }

    // ---- settling in ----

    private static void owned(Req r, JsonObject row) {
        if (!r.meID().equals(s(row, "userID"))) {
            throw Req.refuse("无权操作");
        }
    }

    private static void fillCoach(Req r, JsonObject coach, String subjectsKey) {
        coach.addProperty("coachName", r.need("coachName", "请输入姓名"));
        coach.addProperty("coachPhone", r.need("coachPhone", "请输入手机号"));
        coach.addProperty("storeID", r.p("storeID"));
        coach.addProperty("coachIntroduction", r.p("coachIntroduction"));
        coach.add("coachGalleryList", images(r.p("imgStr")));
        JsonArray subjects = new JsonArray();
        for (String id : r.p(subjectsKey).split(",")) {
            JsonObject subject = r.db.get("subject", id.trim().split("\\|")[0]);
            if (subject != null) {
                subjects.add(subject.deepCopy());
            }
        }
        coach.add("coachSubjectList", subjects);
        coach.addProperty("auditState", "0");
    }

    /** The names a store application shows again: its types, classes, services, brand and city, from the ids it was sent with. */
    private static void storeLists(Db db, JsonObject store) {
        String[][] lists = {{"modulList", "moduleIDStr", "module"}, {"storeClassRelationList", "storeClassStr", "storeClass"},
                {"storeServiceList", "serviceStr", "service"}};
        for (String[] list : lists) {
            JsonArray array = new JsonArray();
            for (String id : s(store, list[1]).split(",")) {
                JsonObject row = db.get(list[2], id.trim());
                if (row != null) {
                    array.add(row.deepCopy());
                }
            }
            store.add(list[0], array);
        }
        JsonObject brand = db.get("brand", s(store, "storeBrandID"));
        store.addProperty("brandName", brand == null ? "" : s(brand, "brandName"));
        JsonObject city = db.get("region", s(store, "cityID"));
        store.addProperty("cityName", city == null ? "" : s(city, "regionName"));
    }

    private static void fillFromParams(Req r, JsonObject row, String... keep) {
        List<String> kept = java.util.Arrays.asList(keep);
        for (String key : r.params.keySet()) {
            if (!"v".equals(key) && !kept.contains(key)) {
                row.addProperty(key, r.p(key));
            }
        }
        if (r.params.containsKey("imgStr")) {
            row.add("storeGalleryList", images(r.p("imgStr")));
            row.add("lunboList", images(r.p("imgStr")));
        }
    }

    private static JsonObject list(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row.deepCopy());
        return ok("提交成功，请等待审核", array);
    }
}
