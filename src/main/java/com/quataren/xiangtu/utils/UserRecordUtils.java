/*
 * Turns the code strings in user wallet, points, withdrawal and fund records into readable labels
 * taken from the app's string resources. Each method does an exact match on a code string and
 * returns the matching localized text. Any code it does not list gets an empty string. The methods
 * share no state, so they can be called in any order and from any screen that holds a Context.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;

import com.quataren.xiangtu.R;

public class UserRecordUtils {
    /**
     * 钱包变更类型
     */
    public static String rechargeChangeType(Context context,String type){
        // Starting from "" means a code with no matching case yields a blank label instead of an
        // exception.
        String typeStr = "";
        // A switch on a String calls hashCode on it, so a null type throws NullPointerException.
        // Matching is exact, so values such as " 0" or "00" fall through to the empty result.
        switch (type){
            case "0"://支付宝充值
                // The label joins two resources with nothing inserted between them, so code "0"
                // shows the Alipay type text directly followed by the recharge text.
                typeStr = context.getString(R.string.recharge_type_alipay) + context.getString(R.string.recharge);
                break;
            case "1"://微信充值
                typeStr = context.getString(R.string.recharge_type_wechat) + context.getString(R.string.recharge);
                break;
            case "2"://微信小程序充值
                typeStr = context.getString(R.string.recharge_type_applet_of_wechat) + context.getString(R.string.recharge);
                break;
        }
        return  typeStr;
    }

    /**
     * 积分变更类型
     */
    public static String integralChangeType(Context context,String type){
        // Codes here start at "1". Code "0", or any value outside "1" to "10", returns an empty
        // string.
        String typeStr = "";
        switch (type){
            case "1"://签到
                typeStr = context.getString(R.string.integral_type_sign_in);
                break;
            case "2"://邀请奖励
                typeStr = context.getString(R.string.integral_type_invite_reward);
                break;
            case "3"://开通会员获得奖励
                typeStr = context.getString(R.string.integral_type_open_membership_reward);
                break;
            case "4"://教练直播获得奖励
                typeStr = context.getString(R.string.integral_type_coach_live_reward);
                break;
            case "5"://抵扣商品订单
                typeStr = context.getString(R.string.integral_type_goods_order_deduction);
                break;
            case "6"://抵扣在线预约订单
                typeStr = context.getString(R.string.integral_type_online_reservations_order_deduction);
                break;
            case "7"://小程序充值
                // Code "7" reuses the mini-program label on its own, without the recharge suffix
                // that rechargeChangeType adds for its code "2".
                typeStr = context.getString(R.string.recharge_type_applet_of_wechat);
                break;
            case "8"://抵扣在线课程订单
                typeStr = context.getString(R.string.integral_type_online_course_order_deduction);
                break;
            case "9"://抵扣出价订单
                typeStr = context.getString(R.string.integral_type_offer_to_pay_order_deduction);
                break;
            case "10":// 订单取消退还积分
                typeStr = context.getString(R.string.integral_type_cancel_order_refund);
                break;
        }
        return  typeStr;
    }

    /**
     * 提现类型
     */
    public static String withdrawChangeType(Context context,String type){
        // Withdrawal type codes run from "1" to "3", so a code of "0" gives a blank label here,
        // unlike the wallet codes above.
        String typeStr = "";
        switch (type){
            case "1"://1.支付宝
                typeStr = context.getString(R.string.withdraw_type_alipay);
                break;
            case "2"://2.微信
                typeStr = context.getString(R.string.withdraw_type_wechat);
                break;
            case "3"://3.银行卡
                typeStr = context.getString(R.string.withdraw_type_bank_card);
                break;
        }
        return  typeStr;
    }

    /**
     * 提现状态
     */
    public static String withdrawChangeStatus(Context context,String dealState){
        String statusText = "";
        // dealState is matched as text, so a state of "3" or a numeric string with padding shows
        // nothing.
        switch (dealState){
            case "0"://审核中
                statusText = context.getString(R.string.withdraw_status_audit);
                break;
            case "1"://审核通过
                statusText = context.getString(R.string.withdraw_status_pass);
                break;
            case "2"://已拒绝
                statusText = context.getString(R.string.withdraw_status_refuse);
                break;
        }
        return  statusText;
    }
    /**
     * 资金明细变更类型
     */
    public static String expenseChangeType(Context context,String type){
        // Codes "1" to "5" are known. Codes "1" and "2" use the back-office variants of the
        // recharge and withdrawal labels, while "3" and "4" use the plain ones.
        String typeStr = "";
        switch (type){
            case "1":
                typeStr = context.getString(R.string.expense_type_backstage_supporter_recharge);
                break;
            case "2":
                typeStr = context.getString(R.string.expense_type_backstage_supporter_withdraw);
                break;
            case "3":
                typeStr = context.getString(R.string.expense_type_recharge);
                break;
            case "4":
                typeStr = context.getString(R.string.expense_type_withdraw);
                break;
            case "5"://提现失败退回
                typeStr = context.getString(R.string.expense_type_withdraw_failure_refund);
                break;
        }
        return  typeStr;
    }
}
