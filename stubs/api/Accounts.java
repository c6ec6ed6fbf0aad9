/*
 * Stand-in API server (see ApiServer): accounts, SMS codes, tokens, the profile, follows and
 * blacklist, system messages, steps, the wallet (balance, recharge, withdrawal, transfer, the pay
 * cashier) and membership. Payment by WeChat or Alipay stays unpaid until
 * ApiServer.confirmPayment is called (a test's own call).
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static api.Db.s;
import static api.Req.ok;

/**
 * Answers the app's account, profile, follow and blacklist, system message, step, wallet and
 * membership requests by registering one handler per request name on ApiServer; each handler reads
 * its parameters from Req, reads and changes JsonObject rows in Db in place, and turns a bad
 * request into an error message by throwing what Req.refuse returns. Money requests go through
 * newPayment, which adds an unpaid payment row; payFromBalance or confirmPayment then calls paid,
 * which marks that row and the rows it targets as paid. Helpers such as view, log, qrLink,
 * newPayment and payFromBalance are package-visible.
 */
class Accounts {
    /** Code types: 0 bind a phone, 1 register, 3 reset the password, 4 change the phone, 5 withdrawal password. */
    static void register(ApiServer api) {
        api.on("verifycodebytel", null, r -> {
            String phone = r.need("user_tel", "请输入手机号");
            String type = r.p("verify_code_type");
            if (!phone.matches("1\\d{10}")) {
                throw Req.refuse("请输入正确的手机号");
            }
            JsonObject user = userByPhone(r.db, phone);
            if ("1".equals(type) && user != null) {
                throw Req.refuse("该手机号已注册");
            }
            if ("3".equals(type) && user == null) {
                throw Req.refuse("该手机号未注册");
            }
            r.db.newCode(phone, type);
            return ok("验证码已发送");
        });
        api.on("userregist", null, r -> {
            String phone = r.need("loginName", "请输入手机号");
            String pwd = r.need("loginPwd", "请输入密码");
            if (userByPhone(r.db, phone) != null) {
                throw Req.refuse("该手机号已注册");
            }
            r.db.useCode(phone, "1", r.p("verifyCode"));
            JsonObject user = newUser(r.db, phone, "", "");
            user.addProperty("loginPwd", pwd);
            user.addProperty("puserID", r.p("puserID"));
            user.addProperty("deviceToken", r.p("deviceToken"));
            return ok("注册成功");
        });
        api.on("userlogin", "UserInfo", r -> {
            JsonObject user = userByPhone(r.db, r.need("loginName", "请输入手机号"));
            if (user == null) {
                throw Req.refuse("该手机号未注册");
            }
            if (!r.p("loginPwd").equals(s(user, "loginPwd"))) {
                throw Req.refuse("密码错误");
            }
            user.addProperty("deviceToken", r.p("deviceToken"));
            return ok("登录成功", signedIn(r.db, user));
        });
        api.on("thirdpartylogin", "UserInfo", r -> {
            JsonObject user = userByThird(r.db, r.p("openType"), r.need("openID", "授权失败"));
            if (user == null) {
                return ApiServer.reply(103, "请绑定手机号", new JsonObject());
            }
            return ok("登录成功", signedIn(r.db, user));
        });
        api.on("userbind", "UserInfo", r -> {
            String phone = r.need("loginName", "请输入手机号");
            String openID = r.need("openID", "授权失败");
            r.db.useCode(phone, "0", r.p("verifyCode"));
            JsonObject user = userByPhone(r.db, phone);
            if (user == null) {
                user = newUser(r.db, phone, r.p("nickName"), r.p("headImg"));
            }
            user.addProperty("openType", r.p("openType"));
            user.addProperty("openid", openID);
            user.addProperty("unionid", r.p("unionID"));
            user.addProperty("isBoundWx", "1".equals(r.p("openType")) ? "1" : s(user, "isBoundWx"));
            return ok("绑定成功", signedIn(r.db, user));
        });
        api.on("userforgetpwd", null, r -> {
            String phone = r.need("loginName", "请输入手机号");
            JsonObject user = userByPhone(r.db, phone);
            if (user == null) {
                throw Req.refuse("该手机号未注册");
            }
            r.db.useCode(phone, "3", r.p("verifyCode"));
            user.addProperty("loginPwd", r.need("loginPwd", "请输入密码"));
            return ok("密码修改成功");
        });
        api.on("refreshaccesstoken", "UserInfo", r -> {
            String userID = r.db.takeRefreshToken(r.p("refresh_token"));
            JsonObject user = r.db.get("user", userID);
            if (user == null) {
                throw new ApiServer.Refused(104, "登录已失效，请重新登录");
            }
            r.db.issueTokens(user);
            JsonObject tokens = new JsonObject();
            tokens.addProperty("userID", userID);
            tokens.add("accessToken", user.get("accessToken"));
            tokens.add("refreshToken", user.get("refreshToken"));
            return ok(tokens);
        });
        api.on("startpage", "UserInfo", r -> {
            String image = s(r.db.settings, "2".equals(r.p("type")) ? "startPageLong" : "startPage");
            if (image.isEmpty()) {
                return ApiServer.reply(ApiServer.NONE, "暂无开机图", new JsonObject());
            }
            JsonObject page = new JsonObject();
            page.addProperty("startPage", image);
            return ok(page);
        });
        api.on("updatedevicestate", null, r -> {
            // sent without a session too: at sign-out (user_id 0) the device goes offline
            String device = r.p("device_token");
            for (JsonObject user : r.db.rows("user")) {
                if (!device.isEmpty() && device.equals(s(user, "deviceToken"))) {
                    user.addProperty("deviceToken", "");
                }
            }
            JsonObject user = r.db.get("user", r.p("user_id"));
            if (user != null) {
                user.addProperty("deviceToken", device);
                user.addProperty("deviceType", r.p("device_type"));
            }
            return ok("更新成功");
        });
        api.on("versioninfo", null, r -> {
            JsonObject version = r.db.settings.getAsJsonObject("version").deepCopy();
            if (s(version, "downloadUrl").isEmpty()) {
                // the release's page on this server (ApiServer serves /page/version/NUM)
                version.addProperty("downloadUrl", r.server.baseUrl() + "page/version/" + s(version, "versionNum"));
            }
            return ok(version);
        });
        api.on("explainsettingurl", "ExplainSettingInfo", r -> {
            JsonObject explain = r.db.get("explain", r.p("explain_id"));
            if (explain != null && s(explain, "linkUrl").isEmpty()) {
                // the text is served as a page of this server (ApiServer serves /explain/ID)
                explain = explain.deepCopy();
                explain.addProperty("linkUrl", r.server.baseUrl() + "explain/" + s(explain, "explainID"));
            }
            return Req.one(explain, "暂无说明");
        });
        api.on("getuserhelperinfolist", "UseHelperInfo", r -> {
            JsonObject help = new JsonObject();
            // The help page lists the questions themselves, each carrying its class.
            JsonArray questions = new JsonArray();
            for (JsonObject helpClass : r.db.rows("helpClass")) {
                for (com.google.gson.JsonElement element : helpClass.getAsJsonArray("helperList")) {
                    JsonObject question = element.getAsJsonObject().deepCopy();
                    question.addProperty("helperClassID", s(helpClass, "helperClassID"));
                    question.addProperty("helperClassName", s(helpClass, "helperClassName"));
                    questions.add(question);
                }
            }
            help.add("helperList", questions);
            help.addProperty("helperPhone", s(r.db.settings, "servicePhone"));
            return ok(help);
        });
        api.on("addfeedbackinfo", null, r -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userID", r.meID());
            feedback.addProperty("content", r.need("feed_back_content", "请输入反馈内容"));
            feedback.addProperty("feedBackType", r.p("feed_back_type"));
            feedback.addProperty("telPhone", r.p("tel_phone"));
            feedback.addProperty("imgStr", r.p("feed_backimg_str"));
            r.db.insert("feedback", feedback);
            return ok("提交成功");
        });
        api.on("useruploadimgmultiplesheets", "GalleryInfo", r -> uploads(r, true));
        api.on("useruploadfilemultiplesheets", "FileInfo", r -> uploads(r, false));
        api.on("showqrcode", null, r -> {
            JsonObject code = new JsonObject();
            code.addProperty("content", r.p("content"));
            code.addProperty("mark", r.p("mark"));
            return ok(code);
        });

        // ---- profile ----
        api.on("userinfoasync", "UserInfo", r -> ok(view(r.db, r.me(), r.me())));
        api.on("userpersonalasync", "UserInfo", r -> ok(center(r.db, r.me())));
        api.on("edituserinfoasync", null, r -> {
            JsonObject user = r.me();
            String content = r.p("content");
            switch (r.p("mark")) {
                case "1":
                    user.addProperty("nickName", r.need("content", "请输入昵称"));
                    break;
                case "2":
                    user.addProperty("headImg", content);
                    break;
                case "3":
                    user.addProperty("height", content);
                    break;
                case "4":
                    user.addProperty("weight", content);
                    break;
                case "5":
                    user.addProperty("birthday", content);
                    user.addProperty("age", age(content));
                    break;
                case "6":
                    user.addProperty("cityName", content);
                    break;
                case "7":
                    user.addProperty("hobby", content);
                    break;
                case "8":
                    user.addProperty("sex", content);
                    break;
                case "9":
                    cancel(r.db, user);
                    return ok("注销成功");
                default:
                    throw Req.refuse("参数错误");
            }
            return ok("修改成功");
        });
        api.on("useredit", null, r -> {
            cancel(r.db, r.me());
            return ok("注销成功");
        });
        api.on("editusertelasync", null, r -> {
            JsonObject user = r.me();
            String phone = r.need("userTel", "请输入手机号");
            if (userByPhone(r.db, phone) != null) {
                throw Req.refuse("该手机号已注册");
            }
            r.db.useCode(phone, "4", r.p("verifyCode"));
            user.addProperty("loginName", phone);
            return ok("修改成功");
        });
        api.on("edituserwithdrawalasync", null, r -> {
            JsonObject user = r.me();
            r.db.useCode(s(user, "loginName"), "5", r.p("verifyCode"));
            user.addProperty("withdrawalPwd", r.need("withdrawalPwd", "请输入密码"));
            user.addProperty("isSetPwd", "1");
            return ok("设置成功");
        });
        api.on("userextendmodel", "UserInfo", r -> ok(view(r.db, r.me(), r.me())));
        api.on("edituserextendinfo", null, r -> {
            JsonObject user = r.me();
            // as the privacy page sends it: changeType names the setting (1 posts, 2 videos, 3
            // activities), permissionType who sees them (1 everyone, 2 friends, 3 only the user)
            String field = "2".equals(r.p("changeType")) ? "videoPrivacyType"
                    : "3".equals(r.p("changeType")) ? "activityPrivacyType" : "circlePrivacyType";
            user.addProperty(field, r.need("permissionType", "请选择隐私设置"));
            return ok("设置成功");
        });
        api.on("scandcodeinfo", "UserInfo", r -> {
            JsonObject found = null;
            for (JsonObject user : r.db.rows("user")) {
                if (s(user, "accountID").equals(r.p("accountID"))) {
                    found = user;
                }
            }
            if (found == null) {
                return Req.one(null, "用户不存在");
            }
            // the payee's name and head, with the payer's own balance and password state (the
            // transfer page checks the amount and the password against them)
            JsonObject payee = view(r.db, found, r.viewer());
            JsonObject me = r.viewer();
            if (me != null) {
                payee.addProperty("userFees", s(me, "userFees"));
                payee.addProperty("isSetPwd", me.has("withdrawalPwd") ? "1" : "0");
            }
            return ok(payee);
        });
        api.on("userinvitationasync", "UserInfo", r -> {
            JsonObject me = r.me();
            List<JsonObject> invited = new ArrayList<>();
            for (JsonObject user : r.db.whereEq("user", "puserID", s(me, "userID"))) {
                if (!s(me, "userID").equals(s(user, "userID"))) {
                    JsonObject row = view(r.db, user, me);
                    row.add("registTime", user.get("addTime"));
                    invited.add(row);
                }
            }
            JsonObject result = new JsonObject();
            result.add("userlist", r.pageArray(invited));
            // Each invited friend earns the inviter 10 points (the invite list shows 10 per friend).
            result.addProperty("changeNum", String.valueOf(invited.size()));
            result.addProperty("changePoint", String.valueOf(10 * invited.size()));
            result.addProperty("accountID", s(me, "accountID"));
            // The shared link: the sign-up page that registers with the inviter as puserID.
            result.addProperty("linkUrl", r.server.baseUrl() + "invite?puserID=" + s(me, "userID"));
            return ok(result);
        });

        // ---- follows and blacklist ----
        api.on("userfflistasync", "UserInfo", r -> {
            JsonObject viewer = r.viewer();
            String userID = r.p("userID").isEmpty() ? r.viewerID() : r.p("userID");
            List<String> ids = "2".equals(r.p("mark")) ? r.db.sources("follow", userID) : r.db.targets("follow", userID);
            List<JsonObject> users = new ArrayList<>();
            for (String id : ids) {
                JsonObject user = r.db.get("user", id);
                if (user != null) {
                    JsonObject row = view(r.db, user, viewer);
                    // On these lists isFollowed tells a mutual follow; ffNum is the list's total.
                    row.addProperty("isFollowed", r.db.has("follow", userID, id) && r.db.has("follow", id, userID) ? "1" : "0");
                    row.addProperty("ffNum", String.valueOf(ids.size()));
                    users.add(row);
                }
            }
            return r.page(users);
        });
        api.on("edituserisuse", null, r -> follow(r, "1".equals(r.p("mark"))));
        api.on("addmsguserrelationinfo", null, r -> {
            String mark = r.p("mark");
            if ("6".equals(mark) || "7".equals(mark)) {
                r.db.set("black", r.meID(), r.need("pUserID", "参数错误"), "6".equals(mark));
                return ok("操作成功");
            }
            return follow(r, "1".equals(mark) || "-1".equals(mark));
        });
        api.on("blackuser", null, r -> {
            r.db.set("black", r.meID(), r.need("pUserID", "参数错误"), "1".equals(r.p("mark")));
            JsonObject result = new JsonObject();
            result.addProperty("isFollow", Social.relationCode(r.db, r.meID(), r.p("pUserID")));
            return ok("操作成功", result);
        });

        // ---- system messages ----
        api.on("systemlist", "UserInfo", r -> {
            String userID = r.meID();
            List<JsonObject> mine = r.db.whereEq("message", "userID", userID);
            int unread = 0;
            for (JsonObject message : mine) {
                if ("0".equals(s(message, "isRead"))) {
                    unread++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("systemCount", String.valueOf(unread));
            result.add("systemList", r.pageArray(mine));
            if (mine.isEmpty()) {
                return ApiServer.reply(ApiServer.NONE, "暂无消息", result);
            }
            return ok(result);
        });
        api.on("editsystemread", null, r -> {
            message(r).addProperty("isRead", "1");
            return ok("操作成功");
        });
        api.on("delsinglesystemusermsg", null, r -> {
            r.db.remove("message", s(message(r), "infoID"));
            return ok("删除成功");
        });
        api.on("emptysystemusermsg", null, r -> {
            for (JsonObject message : r.db.whereEq("message", "userID", r.meID())) {
                r.db.remove("message", s(message, "infoID"));
            }
            return ok("清空成功");
        });

        // ---- steps ----
        api.on("userstepsrecordinfoaddasync", null, r -> {
            String userID = r.meID();
            String day = r.p("AddTime").length() >= 10 ? r.p("AddTime").substring(0, 10) : Db.today();
            JsonObject record = null;
            for (JsonObject step : r.db.whereEq("step", "userID", userID)) {
                if (day.equals(s(step, "startTime"))) {
                    record = step;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("userID", userID);
                record.addProperty("startTime", day);
                r.db.insert("step", record);
            }
            record.addProperty("steps", String.valueOf(r.i("steps", 0)));
            record.addProperty("consumeCalorie", r.p("consumeCalorie").isEmpty() ? "0" : r.p("consumeCalorie"));
            return ok("上传成功");
        });
        api.on("userstepslist", "UserInfo", r -> steps(r));

        // ---- wallet ----
        api.on("userfeesdetail", "UserInfo", r -> {
            JsonObject wallet = view(r.db, r.me(), r.me());
            // The wallet shows the payment code: scanning it opens a transfer to this account.
            wallet.addProperty("qrCodeUrl", qrLink("4", s(wallet, "accountID")));
            // the mall tab's cart badge reads buyNum: the goods in the user's cart
            wallet.addProperty("buyNum", String.valueOf(r.db.whereEq("cart", "userID", r.meID()).stream().mapToInt(c -> (int) Db.num(c, "buyNum")).sum()));
            return ok(wallet);
        });
        api.on("withdrawalsinfopageasync", "UserWithdrawalInfo", r -> {
            JsonObject me = r.me();
            JsonObject info = new JsonObject();
            info.addProperty("userFees", s(me, "userFees"));
            info.addProperty("isBoundAlipay", s(me, "isBoundAlipay"));
            info.addProperty("isBoundWx", s(me, "isBoundWx"));
            info.addProperty("serverRate", s(r.db.settings, "serverRate"));
            info.addProperty("tips", "提现将在1-3个工作日内到账");
            info.addProperty("explainContent", "提现将收取" + s(r.db.settings, "serverRate") + "%的手续费");
            return ok(info);
        });
        api.on("bounduserwxalipayasync", null, r -> {
            JsonObject me = r.me();
            if ("2".equals(r.p("mark")) || "4".equals(r.p("mark"))) {
                me.addProperty("isBoundAlipay", "1");
                me.addProperty("alipayAccount", r.need("alipayAccount", "请输入支付宝账号"));
                me.addProperty("realName", r.p("realName"));
            } else {
                me.addProperty("isBoundWx", "1");
                me.addProperty("openType", "1");
                me.addProperty("openid", r.p("openID"));
            }
            return ok("绑定成功");
        });
        api.on("arwlistasync", "UserLogInfo", r -> {
            List<JsonObject> logs = r.db.whereEq("log", "userID", r.meID());
            List<JsonObject> chosen = new ArrayList<>();
            for (int n = logs.size() - 1; n >= 0; n--) {
                if (r.p("mark").isEmpty() || "0".equals(r.p("mark")) || r.p("mark").equals(s(logs.get(n), "mark"))) {
                    chosen.add(logs.get(n));
                }
            }
            return r.page(chosen);
        });
        api.on("rechargerecordinfoaddasync", null, r -> {
            double amount = r.d("rechargeAmount");
            if (amount <= 0) {
                throw Req.refuse("请输入充值金额");
            }
            JsonObject payment = newPayment(r.db, r.meID(), amount, "recharge", "", "");
            return ok(sn(payment));
        });
        api.on("rechargepay", null, r -> {
            JsonObject payment = r.db.need("payment", r.p("orderSN"), "订单不存在");
            if ("1".equals(s(payment, "isPaid"))) {
                throw Req.refuse("订单已支付");
            }
            payment.addProperty("payType", r.p("payType"));
            return ok(payParams(r.db, payment, r.p("payType")));
        });
        api.on("hybridpaycashier", null, r -> {
            JsonObject me = r.me();
            JsonObject payment = r.db.need("payment", r.p("orderSN"), "订单不存在");
            if ("1".equals(s(payment, "isPaid"))) {
                throw Req.refuse("订单已支付");
            }
            payment.addProperty("payType", r.p("payType"));
            if (!"1".equals(r.p("payType"))) {
                return ok(payParams(r.db, payment, r.p("payType")));
            }
            checkPayPwd(me, r.p("payPwd"));
            payFromBalance(r.db, me, payment);
            return ok("支付成功");
        });
        api.on("withdrawalsinfoaddasync", null, r -> {
            JsonObject me = r.me();
            double amount = r.d("withdrawalsAmount");
            if (amount <= 0) {
                throw Req.refuse("请输入提现金额");
            }
            checkPayPwd(me, r.p("payPwd"));
            if (Db.num(me, "userFees") < amount) {
                throw Req.refuse("余额不足");
            }
            Db.addMoney(me, "userFees", -amount);
            JsonObject log = log(r.db, s(me, "userID"), "3", "提现", -amount);
            // record codes: 1 Alipay, 2 WeChat (the request's _type is 1 WeChat, 2 Alipay)
            log.addProperty("type", "2".equals(r.p("_type")) ? "1" : "2");
            log.addProperty("withdrawalsAmount", Db.money(amount));
            log.addProperty("dealState", "0");
            return ok("提现申请已提交");
        });
        api.on("edituserfees", null, r -> {
            JsonObject me = r.me();
            double amount = r.d("amount");
            JsonObject to = null;
            for (JsonObject user : r.db.rows("user")) {
                if (s(user, "accountID").equals(r.p("accountID")) || s(user, "userID").equals(r.p("accountID"))) {
                    to = user;
                }
            }
            if (to == null || to == me) {
                throw Req.refuse("收款人不存在");
            }
            if (amount <= 0) {
                throw Req.refuse("请输入转账金额");
            }
            checkPayPwd(me, r.p("withdrawalPwd"));
            if (Db.num(me, "userFees") < amount) {
                throw Req.refuse("余额不足");
            }
            Db.addMoney(me, "userFees", -amount);
            Db.addMoney(to, "userFees", amount);
            log(r.db, s(me, "userID"), "1", "转账给" + s(to, "nickName"), -amount);
            log(r.db, s(to, "userID"), "1", s(me, "nickName") + "转账", amount);
            return ok("转账成功");
        });

        // ---- membership ----
        api.on("memberpriceinfoasync", "UserInfo", r -> {
            JsonObject result = view(r.db, r.me(), r.me());
            result.add("memeberPricelist", Req.all(r.db.rows("memberPrice")).get("result"));
            // the membership explanation (explain 5) as the page the member pages load
            result.addProperty("explainContent", r.server.baseUrl() + "explain/5");
            return ok(result);
        });
        api.on("memberorderinfoaddasync", null, r -> {
            JsonObject price = r.db.need("memberPrice", r.p("memberPriceID"), "会员类型不存在");
            JsonObject payment = newPayment(r.db, r.meID(), Db.num(price, "presentPrice"), "member",
                    "memberPrice", s(price, "memberPriceID"));
            return ok(sn(payment));
        });
    }

    /** Keeps the sent files and answers with their addresses on this server, in the order sent. */
    private static JsonObject uploads(Req r, boolean images) {
        JsonArray list = new JsonArray();
        List<String> names = new ArrayList<>(r.files.keySet());
        java.util.Collections.sort(names);
        for (String name : names) {
            Db.Upload upload = r.files.get(name);
            JsonObject row = new JsonObject();
            row.addProperty("userID", r.viewerID());
            row.addProperty("fileName", upload.fileName);
            r.db.insert("upload", row);
            String id = s(row, "galleryID");
            r.db.uploads.put(id, upload);
            String url = r.server.baseUrl() + "files/" + id;
            JsonObject item = new JsonObject();
            item.addProperty("galleryID", id);
            if (images) {
                for (String field : new String[]{"thumbImg", "bigImg", "sourceImg"}) {
                    item.addProperty(field, url);
                    item.addProperty(field + "Url", url);
                }
            } else {
                item.addProperty("fileID", id);
                item.addProperty("fileUrl", url);
                item.addProperty("filePath", url);
                item.addProperty("fileName", upload.fileName);
            }
            list.add(item);
        }
        if (list.size() == 0) {
            throw Req.refuse("请选择文件");
        }
        return ok("上传成功", list);
    }

    // ---- users ----

    static JsonObject userByPhone(Db db, String phone) {
        for (JsonObject user : db.rows("user")) {
            if (phone.equals(s(user, "loginName"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject userByThird(Db db, String openType, String openID) {
        for (JsonObject user : db.rows("user")) {
            if (openID.equals(s(user, "openid")) && openType.equals(s(user, "openType"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject newUser(Db db, String phone, String nickName, String headImg) {
        JsonObject user = new JsonObject();
        user.addProperty("loginName", phone);
        user.addProperty("nickName", nickName.isEmpty() ? "用户" + phone.substring(phone.length() - 4) : nickName);
        user.addProperty("headImg", headImg);
        user.addProperty("sex", "0");
        user.addProperty("userType", "1");
        user.addProperty("userFees", "0");
        user.addProperty("integral", "0");
        user.addProperty("isMember", "0");
        user.addProperty("isSetPwd", "0");
        user.addProperty("isBoundWx", "0");
        user.addProperty("isBoundAlipay", "0");
        db.insert("user", user);
        user.addProperty("accountID", String.valueOf(100000 + Integer.parseInt(s(user, "userID"))));
        return user;
    }

    /** The answer of a login: the user with a fresh token pair and the IM signature. */
    private static JsonObject signedIn(Db db, JsonObject user) {
        db.issueTokens(user);
        JsonObject result = view(db, user, user);
        result.add("accessToken", user.get("accessToken"));
        result.add("refreshToken", user.get("refreshToken"));
        result.addProperty("userSig", "sig-" + s(user, "userID"));
        return result;
    }

    /**
     * The text of a QR code as the app's scanner (QRCodeUtils) reads it: mark 1 a store card
     * (orderSN), 2 a registration (orderSN), 3 a user (userID), 4 a payee (accountID), 5 a group
     * (groupID), 6 a course order; user, group and course-order IDs are AES-encrypted with the key
     * HHSoftEncryptUtils decrypts with, Base64- and URL-encoded.
     */
    static String qrLink(String mark, String content) {
        if ("3".equals(mark) || "5".equals(mark) || "6".equals(mark)) {
            try {
                javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                        "xiangtu_qrcode16".getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
                content = java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(
                        cipher.doFinal(content.getBytes(java.nio.charset.StandardCharsets.UTF_8))), "UTF-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return "https://api.scanapp.example/qrcode?mark=" + mark + "&content=" + content;
    }

    /** The user as others (and the user) see it: no passwords or tokens, with follow counts. */
    static JsonObject view(Db db, JsonObject user, JsonObject viewer) {
        JsonObject view = user.deepCopy();
        view.remove("loginPwd");
        view.remove("withdrawalPwd");
        view.remove("accessToken");
        view.remove("refreshToken");
        String userID = s(user, "userID");
        view.addProperty("isSetPwd", user.has("withdrawalPwd") ? "1" : "0");
        view.addProperty("followNum", String.valueOf(db.targets("follow", userID).size()));
        view.addProperty("fansNum", String.valueOf(db.sources("follow", userID).size()));
        view.addProperty("qrCodeUrl", qrLink("3", userID));
        for (String privacy : new String[]{"circlePrivacyType", "videoPrivacyType", "activityPrivacyType"}) {
            if (s(user, privacy).isEmpty()) {
                view.addProperty(privacy, "1");
            }
        }
        if (viewer != null) {
            String viewerID = s(viewer, "userID");
            view.addProperty("isFollowed", db.has("follow", viewerID, userID) ? "1" : "0");
            view.addProperty("isFollow", db.has("follow", viewerID, userID) ? "1" : "0");
            view.addProperty("isBlack", db.has("black", viewerID, userID) ? "1" : "0");
        }
        return view;
    }

    /** The "me" tab: the user, counts of collections and orders by state, and the banners. */
    private static JsonObject center(Db db, JsonObject user) {
        JsonObject center = view(db, user, user);
        String userID = s(user, "userID");
        int collections = 0;
        for (String what : new String[]{"collectGoods", "collectStore", "collectBusiness", "collectCourse",
                "collectAppointment", "collectVideo"}) {
            collections += db.targets(what, userID).size();
        }
        center.addProperty("collectionNum", String.valueOf(collections));
        int[] states = new int[13];
        for (JsonObject order : db.whereEq("goodsOrder", "userID", userID)) {
            int state = (int) Db.num(order, "orderState");
            if (state >= 0 && state < states.length) {
                states[state]++;
            }
        }
        center.addProperty("toBePaid", String.valueOf(states[1]));
        center.addProperty("toBeReceived", String.valueOf(states[2] + states[3] + states[4]));
        center.addProperty("toBeComment", String.valueOf(states[5]));
        center.addProperty("toBeRefund", String.valueOf(states[8] + states[9]));
        // "即将开始的预约": the booked (paid) appointment that starts next; the tab shows startTime cut to MM-dd HH:mm
        JsonObject next = null;
        for (JsonObject order : db.whereEq("appointmentOrder", "userID", userID)) {
            String start = s(order, "startTime") + ":00";
            if ("1".equals(s(order, "orderState")) && start.compareTo(Db.now()) > 0
                    && (next == null || start.compareTo(s(next, "startTime")) < 0)) {
                next = order.deepCopy();
                next.addProperty("startTime", start);
            }
        }
        if (next != null) {
            center.add("courseName", next.get("courseName"));
            center.add("startTime", next.get("startTime"));
            center.add("courseID", next.get("appointmentCourseID"));
            center.add("appointmentCourseOrderID", next.get("appointmentCourseOrderID"));
        }
        JsonArray adverts = new JsonArray();
        for (JsonObject advert : db.whereEq("advert", "position", "user")) {
            adverts.add(advert.deepCopy());
        }
        center.add("adverlist", adverts);
        // "开通会员享%优惠": the most a membership takes off, in percent (a discount of 9.0 is 10)
        double least = 10;
        for (JsonObject price : db.rows("memberPrice")) {
            least = Db.num(price, "discount") > 0 ? Math.min(least, Db.num(price, "discount")) : least;
        }
        center.addProperty("discount", Db.plain((10 - least) * 10));
        return center;
    }

    private static void cancel(Db db, JsonObject user) {
        db.remove("user", s(user, "userID"));
    }

    private static String age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            born.add(Calendar.YEAR, years);
            // full years (周岁): one less until this year's birthday has come
            return String.valueOf(born.after(now) ? years - 1 : years);
        } catch (java.text.ParseException e) {
            return "0";
        }
    }

    private static JsonObject follow(Req r, boolean on) {
        String me = r.meID();
        String other = r.need("pUserID", "参数错误");
        if (me.equals(other)) {
            throw Req.refuse("不能关注自己");
        }
        if (r.db.get("user", other) == null) {
            throw Req.refuse("用户不存在");
        }
        r.db.set("follow", me, other, on);
        JsonObject result = new JsonObject();
        result.addProperty("isFollow", Social.relationCode(r.db, me, other));
        return ok(on ? "关注成功" : "已取消关注", result);
    }

    private static JsonObject message(Req r) {
        JsonObject message = r.db.need("message", r.p("info_id"), "消息不存在");
        if (!r.meID().equals(s(message, "userID"))) {
            throw Req.refuse("消息不存在");
        }
        return message;
    }

    /** mark 1 today, 2 the last 7 days, 3 the last 30 days, 4 all days with sums. */
    /**
     * Step history: mark 1 by day, 2 by week (Monday to Sunday), 3 by month, 4 the total; rows
     * newest first, each with the period's steps and calories; the sums are of the current period.
     */
    private static JsonObject steps(Req r) {
        String userID = r.meID();
        String mark = r.p("mark");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Map<String, JsonObject> periods = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        double totalSteps = 0;
        double totalCalorie = 0;
        List<JsonObject> days = new ArrayList<>(r.db.whereEq("step", "userID", userID));
        if ("1".equals(mark)) {
            JsonObject today = new JsonObject();
            today.addProperty("startTime", Db.today());
            days.add(0, today);
        }
        for (JsonObject step : days) {
            String start = s(step, "startTime");
            String end = start;
            try {
                Calendar date = Calendar.getInstance();
                date.setTime(day.parse(start));
                if ("2".equals(mark)) {
                    date.add(Calendar.DAY_OF_MONTH, -((date.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                    start = day.format(date.getTime());
                    date.add(Calendar.DAY_OF_MONTH, 6);
                    end = day.format(date.getTime());
                } else if ("3".equals(mark)) {
                    start = start.substring(0, 7) + "-01";
                    date.set(Calendar.DAY_OF_MONTH, date.getActualMaximum(Calendar.DAY_OF_MONTH));
                    end = day.format(date.getTime());
                }
            } catch (java.text.ParseException e) {
                continue;
            }
            JsonObject period = periods.get(start);
            if (period == null) {
                period = new JsonObject();
                period.addProperty("startTime", start);
                period.addProperty("endTime", end);
                period.addProperty("steps", "0");
                period.addProperty("consumeCalorie", "0");
                periods.put(start, period);
            }
            Db.add(period, "steps", Db.num(step, "steps"));
            period.addProperty("consumeCalorie", Db.money(Db.num(period, "consumeCalorie") + Db.num(step, "consumeCalorie")));
            totalSteps += Db.num(step, "steps");
            totalCalorie += Db.num(step, "consumeCalorie");
        }
        List<JsonObject> list = new ArrayList<>(periods.values());
        JsonObject current = list.isEmpty() ? null : list.get(0);
        JsonObject result = new JsonObject();
        result.add("userStepsList", r.pageArray(list));
        if ("4".equals(mark)) {
            result.addProperty("sumSteps", String.valueOf((long) totalSteps));
            result.addProperty("sumConsumeCalorie", Db.money(totalCalorie));
        } else {
            result.addProperty("sumSteps", current == null ? "0" : String.valueOf((long) Db.num(current, "steps")));
            result.addProperty("sumConsumeCalorie", current == null ? "0.00" : s(current, "consumeCalorie"));
        }
        return ok(result);
    }

    // ---- money ----

    private static JsonObject sn(JsonObject payment) {
        JsonObject result = new JsonObject();
        result.add("orderSN", payment.get("orderSN"));
        result.add("price", payment.get("amount"));
        return result;
    }

    /**
     * A payment to make: what it is for (kind), its amount, and the row (target kind and id) that
     * becomes paid. It stays unpaid until paid from the balance or confirmed by a test.
     */
    static JsonObject newPayment(Db db, String userID, double amount, String kind, String targetKind, String targetID) {
        return newPayment(db, userID, amount, kind, targetKind, targetID, "", "");
    }

    /** A payment whose targets get stateField set to paidState once paid. */
    static JsonObject newPayment(Db db, String userID, double amount, String kind, String targetKind, String targetID,
                                 String stateField, String paidState) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderSN", "SN" + System.currentTimeMillis() + db.random.nextInt(1000));
        payment.addProperty("userID", userID);
        payment.addProperty("amount", Db.money(amount));
        payment.addProperty("kind", kind);
        payment.addProperty("targetKind", targetKind);
        payment.addProperty("targetID", targetID);
        payment.addProperty("isPaid", "0");
        payment.addProperty("stateField", stateField);
        payment.addProperty("paidState", paidState);
        return db.insert("payment", payment);
    }

    /** What the app hands to the WeChat or Alipay SDK (stand-ins that answer unpaid). */
    private static JsonObject payParams(Db db, JsonObject payment, String payType) {
        JsonObject params = new JsonObject();
        // Real WeChat Pay app parameters carry a signature made with the merchant's key, and a
        // real Alipay order string is signed as well; here sign is the fixed text "unsigned",
        // appid and partnerid are fixed texts, and the Alipay answer is only the order number and
        // amount.
        if ("2".equals(payType)) {
            params.addProperty("alipay_result", "out_trade_no=" + s(payment, "orderSN") + "&total_amount=" + s(payment, "amount"));
        } else {
            params.addProperty("appid", "wx-stand-in");
            params.addProperty("noncestr", Integer.toHexString(db.random.nextInt()));
            params.addProperty("packageValue", "Sign=WXPay");
            params.addProperty("partnerid", "stand-in");
            params.addProperty("prepayid", s(payment, "orderSN"));
            params.addProperty("sign", "unsigned");
            params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return params;
    }

    private static void checkPayPwd(JsonObject user, String pwd) {
        if (!user.has("withdrawalPwd")) {
            throw Req.refuse("请先设置支付密码");
        }
        if (!pwd.equals(s(user, "withdrawalPwd"))) {
            throw Req.refuse("支付密码错误");
        }
    }

    static void payFromBalance(Db db, JsonObject user, JsonObject payment) {
        if ("recharge".equals(s(payment, "kind"))) {
            throw Req.refuse("充值不能使用余额支付");
        }
        double amount = Db.num(payment, "amount");
        if (Db.num(user, "userFees") < amount) {
            throw Req.refuse("余额不足");
        }
        Db.addMoney(user, "userFees", -amount);
        log(db, s(user, "userID"), "1", "余额支付", -amount);
        paid(db, payment);
    }

    static boolean confirmPayment(Db db, String orderSN) {
        synchronized (db) {
            JsonObject payment = db.get("payment", orderSN);
            if (payment == null || "1".equals(s(payment, "isPaid"))) {
                return false;
            }
            JsonObject user = db.get("user", s(payment, "userID"));
            if ("recharge".equals(s(payment, "kind")) && user != null) {
                Db.addMoney(user, "userFees", Db.num(payment, "amount"));
                JsonObject log = log(db, s(user, "userID"), "2", "充值", Db.num(payment, "amount"));
                log.addProperty("rechargeType", "2".equals(s(payment, "payType")) ? "0" : "1");
                log.addProperty("rechargeAmount", s(payment, "amount"));
                log.addProperty("payTime", Db.now());
            }
            paid(db, payment);
            return true;
        }
    }

    /** Marks the payment and its targets paid; each area says what paid means for its rows. */
    private static void paid(Db db, JsonObject payment) {
        payment.addProperty("isPaid", "1");
        payment.addProperty("payTime", Db.now());
        String kind = s(payment, "targetKind");
        for (String id : s(payment, "targetID").split(",")) {
            JsonObject target = kind.isEmpty() ? null : db.get(kind, id);
            if (target == null) {
                continue;
            }
            if ("memberPrice".equals(kind)) {
                JsonObject user = db.get("user", s(payment, "userID"));
                user.addProperty("isMember", "1");
                user.addProperty("memberName", s(target, "memberName"));
                // the grade is the card's place in the price list, counted from 1 (0 is a trial member)
                user.addProperty("memberGrade", s(target, "memberPriceID"));
                Calendar until = Calendar.getInstance();
                until.add(Calendar.MONTH, (int) Math.max(1, Db.num(target, "months")));
                user.addProperty("memberExpireTimeStr", new SimpleDateFormat("yyyy-MM-dd").format(until.getTime()));
            } else {
                target.addProperty(s(payment, "stateField"), s(payment, "paidState"));
                target.addProperty("payTime", Db.now());
                target.addProperty("paymentType", s(payment, "payType"));
                target.addProperty("payType", s(payment, "payType"));
            }
        }
    }

    /** A wallet record in the list mark names: 1 expenses (payments, transfers), 2 recharges, 3 withdrawals. */
    static JsonObject log(Db db, String userID, String mark, String title, double change) {
        JsonObject user = db.get("user", userID);
        JsonObject log = new JsonObject();
        log.addProperty("userID", userID);
        log.addProperty("mark", mark);
        log.addProperty("logTitle", title);
        log.addProperty("logDesc", title);
        log.addProperty("isIncome", change >= 0 ? "1" : "0");
        log.addProperty("accountChangeFees", Db.money(Math.abs(change)));
        log.addProperty("accountBalance", s(user, "userFees"));
        return db.insert("log", log);
    }
}
