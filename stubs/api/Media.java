/*
 * Stand-in API server (see ApiServer): lives (lists, types, open and close, viewers entering and
 * leaving, gifts paid from the balance, reports, course chapters to teach) and short videos
 * (lists by type, hot, search, a user's videos, detail, plays, praise, collect, comments and
 * replies, reports, publish and delete). Push and play addresses are the live stand-in's.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static api.Db.s;
import static api.Home.rows;
import static api.Req.ok;

class Media {
    static void register(ApiServer api) {
        // ---- lives ----
        api.on("livehomeindex", "LiveIndexInfo", r -> {
            JsonObject index = new JsonObject();
            index.add("lsAdvert", rows(r.db.whereEq("advert", "position", "live")));
            index.add("lsLiveType", rows(r.db.rows("liveType")));
            index.add("lsLive", rows(lives(r, r.db.whereEq("live", "liveBroadcastState", "1"))));
            return ok(index);
        });
        api.on("livetypeinfolist", "LiveTypeInfo", r -> Req.all(r.db.rows("liveType")));
        api.on("livelist", "LiveInfo", r -> {
            // typeID -2 (recommend) and -1 (same city) are the app's fixed tabs: all types
            String type = r.p("typeID");
            JsonObject city = r.db.get("region", r.p("cityID"));
            List<JsonObject> list = lives(r, r.db.where("live", l -> "1".equals(s(l, "liveBroadcastState"))
                    && (type.isEmpty() || "0".equals(type) || type.startsWith("-") || type.equals(s(l, "typeID")))
                    && (city == null || s(city, "regionName").equals(s(l, "cityName")))));
            if ("1".equals(r.p("isRecommend"))) {
                list.sort(Comparator.comparingDouble(l -> -Db.num(l, "viewersNum")));
            }
            return r.page(list);
        });
        api.on("livesearchlist", "LiveInfo", r -> {
            String key = r.p("keyWords");
            return r.page(lives(r, r.db.where("live", l -> "1".equals(s(l, "liveBroadcastState"))
                    && (s(l, "liveBroadcastTitle").contains(key) || s(r.db.get("user", s(l, "userID")), "nickName").contains(key)))));
        });
        api.on("myfollowliveuserlist", "LiveInfo", r -> {
            String viewer = r.viewerID();
            return r.page(lives(r, r.db.where("live", l -> "1".equals(s(l, "liveBroadcastState"))
                    && r.db.has("follow", viewer, s(l, "userID")))));
        });
        api.on("mylivelist", "LiveInfo", r -> {
            List<JsonObject> list = lives(r, r.db.whereEq("live", "userID", r.viewerID()));
            java.util.Collections.reverse(list);
            return r.page(list);
        });
        api.on("livedetail", "LiveInfo", r -> ok(lives(r, java.util.Collections.singletonList(
                r.db.need("live", r.p("liveBroadcastID"), "直播不存在"))).get(0)));
        api.on("liveshareinfo", "LiveInfo", r -> ok(lives(r, java.util.Collections.singletonList(
                r.db.need("live", r.p("liveBroadcastID"), "直播不存在"))).get(0)));
        api.on("pushurl", null, r -> {
            JsonObject result = new JsonObject();
            result.addProperty("pushUrl", "stand-in://live/push/" + r.meID());
            return ok(result);
        });
        api.on("addlivebroadcastinfo", null, r -> {
            JsonObject me = r.me();
            JsonObject live = new JsonObject();
            live.addProperty("userID", s(me, "userID"));
            live.addProperty("liveBroadcastTitle", r.need("liveBroadcastTitle", "请输入直播标题"));
            live.addProperty("liveCoverImg", r.p("liveCoverImg"));
            live.addProperty("latitude", r.p("latitude"));
            live.addProperty("longitude", r.p("longitude"));
            live.addProperty("cityName", r.p("liveBroadcastAddress"));
            live.addProperty("isShowAddress", r.p("isShowAddress"));
            live.addProperty("courseClass", r.p("courseClass"));
            live.addProperty("courseID", r.p("courseID"));
            live.addProperty("courseSection", r.p("courseSection"));
            live.addProperty("typeID", r.p("liveBroadcastTypeID"));
            live.addProperty("liveBroadcastState", "1");
            live.addProperty("liveTime", Db.now());
            live.addProperty("viewTimes", "0");
            live.addProperty("liveProfit", "0");
            r.db.insert("live", live);
            live.addProperty("roomSN", "room" + s(live, "liveBroadcastID"));
            live.addProperty("liveUrl", "stand-in://live/play/" + s(live, "liveBroadcastID"));
            JsonObject result = new JsonObject();
            result.add("liveBroadcastID", live.get("liveBroadcastID"));
            result.add("roomSN", live.get("roomSN"));
            return ok("开播成功", result);
        });
        api.on("closelivebroadcastinfo", null, r -> {
            JsonObject live = r.db.need("live", r.p("liveBroadcastID"), "直播不存在");
            if (!r.meID().equals(s(live, "userID"))) {
                throw Req.refuse("无权操作");
            }
            live.addProperty("liveBroadcastState", "2");
            for (String viewer : r.db.sources("watch", s(live, "liveBroadcastID"))) {
                r.db.set("watch", viewer, s(live, "liveBroadcastID"), false);
            }
            return ok("直播已结束", lives(r, java.util.Collections.singletonList(live)).get(0));
        });
        api.on("liveinout", null, r -> {
            JsonObject live = r.db.need("live", r.p("liveBroadcastID"), "直播不存在");
            String id = s(live, "liveBroadcastID");
            // operaType 1 enters, 2 leaves
            boolean in = "1".equals(r.p("operaType"));
            if (in && !"1".equals(s(live, "liveBroadcastState"))) {
                throw Req.refuse("直播已结束");
            }
            if (r.db.set("watch", r.meID(), id, in) && in) {
                Db.add(live, "viewTimes", 1);
            }
            JsonObject result = new JsonObject();
            result.addProperty("memberNum", String.valueOf(r.db.count("watch", id)));
            return ok(result);
        });
        api.on("livememberlist", "LiveMemberInfo", r -> {
            String id = r.p("liveBroadcastID");
            String viewer = r.viewerID();
            List<JsonObject> list = new ArrayList<>();
            for (String userID : r.db.sources("watch", id)) {
                JsonObject user = r.db.get("user", userID);
                if (user == null) {
                    continue;
                }
                JsonObject member = new JsonObject();
                member.addProperty("userID", userID);
                member.add("nickName", user.get("nickName"));
                member.add("headImg", user.get("headImg"));
                member.add("accountID", user.get("accountID"));
                member.addProperty("isFollow", Social.relationCode(r.db, viewer, userID));
                double reward = 0;
                for (JsonObject gift : r.db.where("sentGift", g -> id.equals(s(g, "liveBroadcastID")) && userID.equals(s(g, "userID")))) {
                    reward += Db.num(gift, "giftPrice") * Db.num(gift, "giftNum");
                }
                // as a plain number: the title bar hides exactly "0" and takes longer text for tens of thousands
                member.addProperty("rewardAmount", Db.plain(reward));
                list.add(member);
            }
            list.sort(Comparator.comparingDouble(m -> -Db.num(m, "rewardAmount")));
            return r.page(list);
        });
        api.on("giftlist", "LiveGiftGatherInfo", r -> {
            JsonObject result = new JsonObject();
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject gift : r.db.rows("gift")) {
                JsonObject view = gift.deepCopy();
                view.addProperty("giftGIF", served(r, s(gift, "giftGIF")));
                gifts.add(view);
            }
            result.add("giftList", rows(gifts));
            JsonObject viewer = r.viewer();
            result.addProperty("userFees", viewer == null ? "0" : s(viewer, "userFees"));
            return ok(result);
        });
        api.on("addlivebroadcastgiftinfo", null, r -> {
            JsonObject me = r.me();
            JsonObject live = r.db.need("live", r.p("liveBroadcastID"), "直播不存在");
            JsonObject gift = r.db.need("gift", r.p("giftID"), "礼物不存在");
            int num = Math.max(1, r.i("giftNum", 1));
            double cost = Db.num(gift, "giftPrice") * num;
            if (Db.num(me, "userFees") < cost) {
                // 103: the gift window offers the recharge page (LiveGiftPopupWindow)
                throw new ApiServer.Refused(103, "余额不足，请充值");
            }
            Db.addMoney(me, "userFees", -cost);
            Accounts.log(r.db, s(me, "userID"), "1", "赠送礼物", -cost);
            JsonObject anchor = r.db.get("user", s(live, "userID"));
            if (anchor != null) {
                Db.addMoney(anchor, "userFees", cost);
                Accounts.log(r.db, s(anchor, "userID"), "1", "直播收益", cost);
            }
            Db.addMoney(live, "liveProfit", cost);
            JsonObject sent = gift.deepCopy();
            sent.remove("addTime");
            sent.add("liveBroadcastID", live.get("liveBroadcastID"));
            sent.add("userID", me.get("userID"));
            sent.add("nickName", me.get("nickName"));
            sent.add("headImg", me.get("headImg"));
            sent.add("anchorNickName", anchor == null ? null : anchor.get("nickName"));
            sent.addProperty("giftNum", String.valueOf(num));
            r.db.insert("sentGift", sent);
            return ok("赠送成功");
        });
        api.on("livegiftlist", "LiveGiftInfo", r -> {
            String id = r.p("liveBroadcastID");
            String viewer = r.viewerID();
            List<JsonObject> list = r.db.where("sentGift", g -> id.isEmpty() || "0".equals(id) ? isAnchorOf(r.db, viewer, g)
                    : id.equals(s(g, "liveBroadcastID")));
            java.util.Collections.reverse(list);
            return r.page(list);
        });
        api.on("reporttypelist", "LiveReportTypeInfo", r -> Req.all(r.db.rows("reportType")));
        api.on("addreportinfo", null, r -> {
            r.db.need("live", r.p("liveBroadcastID"), "直播不存在");
            report(r, "live", r.p("liveBroadcastID"), r.p("reportContent"));
            return ok("举报成功");
        });
        api.on("liveappointmentcourselist", "AppointmentCourseInfo", r -> {
            String viewer = r.viewerID();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject coach : r.db.whereEq("coach", "userID", viewer)) {
                mine.addAll(r.db.where("appointment", c -> s(coach, "coachID").equals(s(c, "coachID"))
                        && (r.p("courseClass").isEmpty() || r.p("courseClass").equals(s(c, "courseClass")))));
            }
            return r.page(mine);
        });
        api.on("appointmentcourseminutialist", "AppointmentCourseMinutiaInfo", r -> {
            JsonObject course = r.db.need("appointment", r.need("appointmentCourseID", "课程不存在"), "课程不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject time : r.db.whereEq("courseTime", "appointmentCourseID", s(course, "appointmentCourseID"))) {
                // as the course's session picker: times as HH:mm beside the date, the places its bookings hold
                JsonObject session = Courses.slot(course, time);
                session.addProperty("joinedNumber", String.valueOf(Courses.booked(r.db, time, "")));
                list.add(session);
            }
            return r.page(list);
        });

        // ---- videos ----
        api.on("videoinfoasync", "VideoIndexInfo", r -> {
            JsonObject index = new JsonObject();
            index.add("adverlist", rows(r.db.whereEq("advert", "position", "video")));
            index.add("typelist", rows(r.db.rows("videoType")));
            index.add("videolist", rows(videos(r, r.db.whereEq("video", "auditState", "1"))));
            return ok(index);
        });
        api.on("videotypeinfolistasync", "VideoTypeInfo", r -> Req.all(r.db.rows("videoType")));
        api.on("videoinfolistasync", "VideoInfo", r -> {
            String key = r.p("keyID");
            String mark = r.p("mark");
            // mark 0 recommended (all), 1 of the users the viewer follows, 2 of the city keyID,
            // 3 of the type keyID (0 all), 5 and 6 of the user keyID
            String viewer = r.viewerID();
            JsonObject city = r.db.get("region", key);
            List<JsonObject> list = r.db.where("video", v -> "1".equals(s(v, "auditState"))
                    && ("1".equals(mark) ? r.db.has("follow", viewer, s(v, "userID"))
                    : "2".equals(mark) ? city != null && s(city, "regionName").equals(s(v, "cityName"))
                    : "3".equals(mark) ? key.isEmpty() || "0".equals(key) || ("," + s(v, "typeIDStr") + ",").contains("," + key + ",")
                    : "5".equals(mark) || "6".equals(mark) ? key.equals(s(v, "userID")) : true));
            if ("4".equals(mark)) {
                // mark 4: the videos of the stores whose owner is keyID (a store page's video list)
                list = r.db.where("video", v -> "1".equals(s(v, "auditState")) && r.db.get("store", s(v, "storeID")) != null
                        && key.equals(s(r.db.get("store", s(v, "storeID")), "userID")));
            }
            java.util.Collections.reverse(list);
            return r.page(videos(r, list));
        });
        api.on("videohotlistasync", "VideoInfo", r -> {
            List<JsonObject> list = videos(r, r.db.whereEq("video", "auditState", "1"));
            list.sort(Comparator.comparingDouble(v -> -Db.num(v, "broadcastNum") - 3 * Db.num(v, "praiseNum")));
            return r.page(list);
        });
        api.on("videoinfolistserachasync", "VideoInfo", r -> {
            String key = r.p("keyWords");
            return r.page(videos(r, r.db.where("video", v -> "1".equals(s(v, "auditState")) && s(v, "videoTitle").contains(key))));
        });
        api.on("myvideoinfolistasync", "VideoInfo", r -> {
            String userID = r.p("userID").isEmpty() ? r.viewerID() : r.p("userID");
            boolean own = userID.equals(r.viewerID());
            // mark 0 all, 1 under review (auditState neither 1 passed nor 2 refused), 2 passed
            String mark = r.p("mark");
            List<JsonObject> list = r.db.where("video", v -> userID.equals(s(v, "userID")) && (own || "1".equals(s(v, "auditState")))
                    && ("1".equals(mark) ? !"1".equals(s(v, "auditState")) && !"2".equals(s(v, "auditState")) : !"2".equals(mark) || "1".equals(s(v, "auditState"))));
            java.util.Collections.reverse(list);
            return r.page(videos(r, list));
        });
        api.on("videocollectlist", "VideoInfo", r -> r.page(videos(r, Courses.byIds(r.db, "video", r.db.targets("collectVideo", r.meID())))));
        api.on("videoinfomodel", "VideoInfo", r -> ok(videos(r, java.util.Collections.singletonList(
                r.db.need("video", r.p("videoID"), "视频不存在"))).get(0)));
        api.on("sharevideomodel", "VideoInfo", r -> {
            JsonObject video = videos(r, java.util.Collections.singletonList(r.db.need("video", r.p("videoID"), "视频不存在"))).get(0);
            JsonObject sharer = r.db.get("user", r.p("userID"));
            video.addProperty("shareUserID", sharer == null ? "0" : s(sharer, "userID"));
            video.addProperty("shareNickName", sharer == null ? "" : s(sharer, "nickName"));
            return ok(video);
        });
        api.on("adduservideoplaytimes", null, r -> {
            JsonObject video = r.db.need("video", r.p("videoID"), "视频不存在");
            Db.add(video, "broadcastNum", 1);
            JsonObject result = new JsonObject();
            result.add("playTimes", video.get("broadcastNum"));
            return ok(result);
        });
        api.on("praiserecordadd", null, r -> {
            JsonObject video = r.db.need("video", r.p("videoID"), "视频不存在");
            String id = s(video, "videoID");
            String me = r.meID();
            boolean on = !r.db.has("praiseVideo", me, id);
            r.db.set("praiseVideo", me, id, on);
            JsonObject result = new JsonObject();
            result.addProperty("isPraise", on ? "1" : "0");
            result.addProperty("praiseNum", String.valueOf(r.db.count("praiseVideo", id)));
            return ok(on ? "点赞成功" : "已取消点赞", result);
        });
        api.on("videocollectinfoaddasync", null, r -> {
            JsonObject video = r.db.need("video", r.p("videoID"), "视频不存在");
            return Home.collect(r, "collectVideo", video, "videoID", !r.db.has("collectVideo", r.meID(), s(video, "videoID")));
        });
        api.on("videocommentlist", "VideoCommentInfo", r -> {
            String id = r.p("videoID");
            List<JsonObject> list = r.db.where("videoComment", c -> id.equals(s(c, "videoID")) && "0".equals(s(c, "pCommmentID")));
            java.util.Collections.reverse(list);
            return r.page(videoComments(r, list));
        });
        api.on("secondlevelvideocommentlist", "VideoCommentInfo", r -> {
            String parent = r.p("pCommentID");
            // page is the count of replies the comment already shows
            List<JsonObject> list = replies(r.db, parent);
            return Req.all(videoComments(r, list.subList(Math.min(list.size(), r.i("page", 0)), list.size())));
        });
        api.on("videocommentadd", "VideoCommentInfo", r -> {
            JsonObject me = r.me();
            JsonObject video = r.db.need("video", r.p("videoID"), "视频不存在");
            JsonObject comment = new JsonObject();
            comment.add("videoID", video.get("videoID"));
            comment.add("userID", me.get("userID"));
            comment.addProperty("commentContent", r.need("commentContent", "请输入评论内容"));
            String parent = r.p("pCommendID");
            comment.addProperty("pCommmentID", parent.isEmpty() ? "0" : parent);
            comment.addProperty("postID", r.p("postID").isEmpty() ? "0" : r.p("postID"));
            JsonObject replied = r.db.get("user", r.p("pUserID"));
            comment.addProperty("puserID", replied == null ? "0" : s(replied, "userID"));
            comment.addProperty("commentTime", Db.now());
            r.db.insert("videoComment", comment);
            // the app reads pCommentNum of the new comment as the video's comment count
            JsonObject added = videoComments(r, java.util.Collections.singletonList(comment)).get(0);
            added.addProperty("pCommentNum", String.valueOf(r.db.whereEq("videoComment", "videoID", s(video, "videoID")).size()));
            return ok("评论成功", added);
        });
        api.on("videocommentpraiseadd", null, r -> {
            JsonObject comment = r.db.need("videoComment", r.p("commentID"), "评论不存在");
            String id = s(comment, "commentID");
            boolean on = !r.db.has("praiseVideoComment", r.meID(), id);
            r.db.set("praiseVideoComment", r.meID(), id, on);
            JsonObject result = new JsonObject();
            result.addProperty("isPraise", on ? "1" : "0");
            result.addProperty("praiseNum", String.valueOf(r.db.count("praiseVideoComment", id)));
            return ok(on ? "点赞成功" : "已取消点赞", result);
        });
        api.on("videoreporttypeinfolistasync", "VideoReportTypeInfo", r -> Req.all(r.db.rows("reportType")));
        api.on("videoreportinfoaddasync", null, r -> {
            r.db.need("video", r.p("videoID"), "视频不存在");
            report(r, "video", r.p("videoID"), r.p("reportReason"));
            return ok("举报成功");
        });
        api.on("uploadvideosign", null, r -> {
            JsonObject result = new JsonObject();
            result.addProperty("upLoadSign", "stand-in-" + Integer.toHexString(r.db.random.nextInt()));
            return ok(result);
        });
        api.on("videoinfoaddasync", null, r -> {
            JsonObject me = r.me();
            JsonObject video = new JsonObject();
            video.add("userID", me.get("userID"));
            video.addProperty("videoTitle", r.need("videoTitle", "请输入视频标题"));
            video.addProperty("videoCoverImg", r.p("videoCoverImg"));
            video.addProperty("videoUrl", r.need("videoUrl", "请选择视频"));
            video.addProperty("videoTime", r.p("videoTime"));
            video.addProperty("cityName", r.p("cityName"));
            video.addProperty("latitude", r.p("latitude"));
            video.addProperty("longitude", r.p("longitude"));
            video.addProperty("typeIDStr", r.p("typeIDStr"));
            video.addProperty("broadcastNum", "0");
            video.addProperty("auditState", "1");
            r.db.insert("video", video);
            return ok("发布成功");
        });
        api.on("videodeleteasync", null, r -> {
            JsonObject video = r.db.need("video", r.p("videoID"), "视频不存在");
            if (!r.meID().equals(s(video, "userID"))) {
                throw Req.refuse("只能删除自己的视频");
            }
            r.db.remove("video", s(video, "videoID"));
            return ok("删除成功");
        });
    }

    /** A file's address for the app: the seed's files are kept as "files/NAME" on this server. */
    private static String served(Req r, String path) {
        return path.startsWith("files/") ? r.server.baseUrl() + path : path;
    }

    private static boolean isAnchorOf(Db db, String userID, JsonObject sentGift) {
        JsonObject live = db.get("live", s(sentGift, "liveBroadcastID"));
        return live != null && userID.equals(s(live, "userID"));
    }

    private static void report(Req r, String kind, String id, String content) {
        JsonObject report = new JsonObject();
        report.addProperty("userID", r.meID());
        report.addProperty("kind", kind);
        report.addProperty("keyID", id);
        report.addProperty("reportTypeID", r.need("reportTypeID", "请选择举报类型"));
        report.addProperty("reportContent", content);
        r.db.insert("report", report);
    }

    static List<JsonObject> lives(Req r, List<JsonObject> rows) {
        String viewer = r.viewerID();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject live : rows) {
            JsonObject view = live.deepCopy();
            String anchorID = s(live, "userID");
            JsonObject anchor = r.db.get("user", anchorID);
            view.add("nickName", anchor == null ? null : anchor.get("nickName"));
            view.add("headImg", anchor == null ? null : anchor.get("headImg"));
            view.add("gradeName", anchor == null ? null : anchor.get("sportGradeName"));
            JsonObject type = r.db.get("liveType", s(live, "typeID"));
            view.add("typeName", type == null ? null : type.get("typeName"));
            view.addProperty("viewersNum", String.valueOf(r.db.count("watch", s(live, "liveBroadcastID"))));
            view.addProperty("isFollow", Social.relationCode(r.db, viewer, anchorID));
            // stored as the start time; the anchor card reads the seconds since
            view.addProperty("liveTime", String.valueOf(-Mall.secondsUntil(s(live, "liveTime"))));
            // isJoin: the viewer may enter (the followed anchors' list refuses "未报名该课程" otherwise):
            // a live without a course, the anchor, or a booking of its session (courseSection, a time row)
            view.addProperty("isJoin", "0".equals(s(live, "courseID")) || s(live, "courseID").isEmpty() || anchorID.equals(viewer)
                    || !r.db.where("appointmentOrder", o -> viewer.equals(s(o, "userID")) && s(live, "courseSection").equals(s(o, "recordID"))
                    && "123".contains(s(o, "orderState"))).isEmpty() ? "1" : "0");
            // the course class the publish form picks (1 免费课, 2 精品课, 3 一对一课), shown as the live's state
            int courseClass = (int) Db.num(live, "courseClass");
            view.addProperty("courseClassName", courseClass >= 1 && courseClass <= 3 ? new String[]{"免费课", "精品课", "一对一课"}[courseClass - 1] : "");
            view.addProperty("fansCount", String.valueOf(r.db.sources("follow", anchorID).size()));
            view.addProperty("followCount", String.valueOf(r.db.targets("follow", anchorID).size()));
            view.addProperty("distance", Home.distance(r.p("userLat"), r.p("userLng"), s(live, "latitude"), s(live, "longitude")));
            List<JsonObject> coach = r.db.whereEq("coach", "userID", anchorID);
            view.addProperty("coachName", coach.isEmpty() ? "" : s(coach.get(0), "coachName"));
            list.add(view);
        }
        return list;
    }

    static List<JsonObject> videos(Req r, List<JsonObject> rows) {
        String viewer = r.viewerID();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : rows) {
            JsonObject view = video.deepCopy();
            String id = s(video, "videoID");
            String authorID = s(video, "userID");
            JsonObject author = r.db.get("user", authorID);
            view.add("nickName", author == null ? null : author.get("nickName"));
            view.add("headImg", author == null ? null : author.get("headImg"));
            view.add("accountID", author == null ? null : author.get("accountID"));
            view.addProperty("videoUrl", served(r, s(video, "videoUrl")));
            view.addProperty("praiseNum", String.valueOf(r.db.count("praiseVideo", id)));
            view.addProperty("isPraise", r.db.has("praiseVideo", viewer, id) ? "1" : "0");
            view.addProperty("isCollect", r.db.has("collectVideo", viewer, id) ? "1" : "0");
            // the player hides its follow button for 0 and 3 (following): so on one's own videos too
            view.addProperty("isFollow", authorID.equals(viewer) ? "0" : Social.relationCode(r.db, viewer, authorID));
            view.addProperty("commentNum", String.valueOf(r.db.whereEq("videoComment", "videoID", id).size()));
            // evince 1: the author is an approved coach, so the player offers 课程 (his coach page)
            view.addProperty("evince", r.db.where("coach", c -> authorID.equals(s(c, "userID")) && "1".equals(s(c, "auditState"))).isEmpty() ? "0" : "1");
            JsonArray types = new JsonArray();
            for (String typeID : s(video, "typeIDStr").split(",")) {
                JsonObject type = r.db.get("videoType", typeID.trim());
                if (type != null) {
                    types.add(type.deepCopy());
                }
            }
            view.add("typeNameList", types);
            list.add(view);
        }
        return list;
    }

    /** The replies to a video comment, newest first. */
    private static List<JsonObject> replies(Db db, String commentID) {
        List<JsonObject> list = db.where("videoComment", c -> commentID.equals(s(c, "pCommmentID")));
        java.util.Collections.reverse(list);
        return list;
    }

    private static List<JsonObject> videoComments(Req r, List<JsonObject> rows) {
        String viewer = r.viewerID();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : rows) {
            JsonObject view = comment.deepCopy();
            String id = s(comment, "commentID");
            JsonObject author = r.db.get("user", s(comment, "userID"));
            view.add("nickName", author == null ? null : author.get("nickName"));
            view.add("headImg", author == null ? null : author.get("headImg"));
            JsonObject replied = r.db.get("user", s(comment, "puserID"));
            view.add("pNickName", replied == null ? null : replied.get("nickName"));
            view.add("pHeadImg", replied == null ? null : replied.get("headImg"));
            view.addProperty("praiseNum", String.valueOf(r.db.count("praiseVideoComment", id)));
            view.addProperty("isPraise", r.db.has("praiseVideoComment", viewer, id) ? "1" : "0");
            List<JsonObject> replies = replies(r.db, id);
            view.addProperty("pCommentNum", String.valueOf(replies.size()));
            // a comment shows its two newest replies; the list offers more replies when it holds two
            view.add("lsPostComment", rows(videoComments(r, replies.subList(0, Math.min(2, replies.size())))));
            list.add(view);
        }
        return list;
    }
}
