/*
 * Stand-in for the kit's third-party events (com.zenvirix.hhsoftsdkkit.third.Event, which wraps
 * no SDK the project names): what sign-in and payment post on the EventBus for the screens that
 * wait for them.
 */
package com.zenvirix.hhsoftsdkkit.third;

public class Event {

    /** A finished third-party sign-in: the platform and its user (HHSoftWeChatUserInfo or HHSoftQQUserInfo). */
    public static class ThirdLoginEvent {
        private final HHSoftThirdTools.ThirdLoginType loginType;
        private final Object loginInfo;

        public ThirdLoginEvent(HHSoftThirdTools.ThirdLoginType loginType, Object loginInfo) {
            this.loginType = loginType;
            this.loginInfo = loginInfo;
        }

        public HHSoftThirdTools.ThirdLoginType getLoginType() {
            return loginType;
        }

        public Object getLoginInfo() {
            return loginInfo;
        }
    }

    /** A finished third-party payment: 1 paid, 2 failed, 3 cancelled. */
    public static class ThirdPayEvent {
        public static final int PAY_SUCCESS = 1;
        public static final int PAY_FAILED = 2;
        public static final int PAY_CANCEL = 3;

        private final int payResult;

        public ThirdPayEvent(int payResult) {
            this.payResult = payResult;
        }

        public int getPayResult() {
            return payResult;
        }
    }
}
