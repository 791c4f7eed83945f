/*
 * Payload classes posted between screens over EventBus; each nested static class is its own event
 * type, and subscribers are chosen by that type, so events with identical fields still reach
 * different handlers. Fields are private and set only in constructors, with getters and no
 * setters, so a posted event's own fields cannot be reassigned. Where a class offers a shorter
 * constructor, the omitted fields keep Java defaults (null, false or 0), and receivers must allow
 * for that. Classes with no fields signal by their type alone.
 */
package com.gy.amobile.person.event;

import android.view.View;

import com.gy.amobile.person.refactor.hsxt.model.Bank;
import com.gy.amobile.person.refactor.hsxt.model.ShippingAddress;
import com.gy.amobile.person.refactor.login.model.ResetPwdInf;

/**
 * 应用内各页面之间经 EventBus 传递的事件。每个事件只带其发送方给出、接收方读取的值。
 */
public class GyPersonEvent {

    /** 主页底部标签切换：type 为标签的 id，或要求重建即时通讯首页的代码 */
    public static class GyRadioButtonChangeEvent {
        private int type;

        /**
         * No range check: any int passes through, and the receiver decides which tab ids or
         * rebuild code it recognises.
         */
        public GyRadioButtonChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** 开通交易密码/指纹后，主页重新取用户信息 */
    public static class OpenTransactionPassword {
        private boolean flag;

        public OpenTransactionPassword(boolean flag) {
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }
    }

    /** 收起/关闭某个页面，msg 指明是哪一个 */
    public static class GyHiddenView {
        private String msg;
        private boolean flag;

        /**
         * Leaves flag false; use the two-argument form when the receiver must see true.
         */
        public GyHiddenView(String msg) {
            this.msg = msg;
        }

        public GyHiddenView(String msg, boolean flag) {
            this.msg = msg;
            this.flag = flag;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isFlag() {
            return flag;
        }
    }

    /** 显示某个页面 */
    public static class GyShowView {
        private String msg;

        public GyShowView(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** 互生卡状态有变 */
    public static class GyHsCardStatus {
        private String msg;

        /**
         * Any string is accepted; the receiver interprets it.
         */
        public GyHsCardStatus(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    /** 视频播放状态 */
    public static class GyHsVideoStatus {
        private boolean status;

        public GyHsVideoStatus(boolean status) {
            this.status = status;
        }
    }

    /** 登录失效，需要重新登录 */
    public static class StrongLandingEvent {
    }

    /** 订单状态变化（售后记录类型；其余发送方不带类型） */
    public static class HsecConfig {
        private String type;

        /**
         * Senders without a type use this form, so getType returns null and receivers must check
         * for it.
         */
        public HsecConfig() {
        }

        public HsecConfig(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** 客服页切换：flag 0 售后记录，1 退款记录 */
    public static class UpdateCustomerServiceData {
        private int flag;
        private int position;

        /**
         * Both are plain ints with no range check; only the flag meanings are fixed by the class
         * comment.
         */
        public UpdateCustomerServiceData(int flag, int position) {
            this.flag = flag;
            this.position = position;
        }

        public int getFlag() {
            return flag;
        }

        public int getPosition() {
            return position;
        }
    }

    /** 登录框给出的账号和密码 */
    public static class UsernameAndPwd {
        private String username;
        private String passWord;
        private boolean login;

        /**
         * Username comes before password, and both are Strings, so swapping them still compiles.
         */
        public UsernameAndPwd(String username, String passWord, boolean login) {
            this.username = username;
            this.passWord = passWord;
            this.login = login;
        }

        public String getUsername() {
            return username;
        }

        public String getPassWord() {
            return passWord;
        }

        public boolean isLogin() {
            return login;
        }
    }

    /** 找回密码时取得的互生号 */
    public static class GyObtainResNo {
        private String resNo;

        /**
         * Stores the number as given, including null or empty.
         */
        public GyObtainResNo(String resNo) {
            this.resNo = resNo;
        }

        public String getResNo() {
            return resNo;
        }
    }

    /** 持卡人验证通过，转到重置密码页 */
    public static class GyJumpToResetPwdPage {
        private ResetPwdInf inf;

        /**
         * Keeps the caller's reference, so later changes the sender makes to that object are
         * visible to receivers.
         */
        public GyJumpToResetPwdPage(ResetPwdInf inf) {
            this.inf = inf;
        }

        public ResetPwdInf getInf() {
            return inf;
        }
    }

    /** 非持卡人验证通过，转到重置密码页 */
    public static class GyJumpToNoCardResetPwdPage {
        private ResetPwdInf inf;

        /**
         * Same payload type as GyJumpToResetPwdPage; only the class differs, and that alone routes
         * it to the non-cardholder reset page.
         */
        public GyJumpToNoCardResetPwdPage(ResetPwdInf inf) {
            this.inf = inf;
        }

        public ResetPwdInf getInf() {
            return inf;
        }
    }

    /** 收货地址被选中或删除 */
    public static class GyAddress {
        private ShippingAddress address;
        private boolean isDelete;

        /**
         * Stores the caller's reference, so the receiver works on the same address object the
         * sender holds.
         */
        public GyAddress(ShippingAddress address, boolean isDelete) {
            this.address = address;
            this.isDelete = isDelete;
        }

        public ShippingAddress getAddress() {
            return address;
        }

        /**
         * Tells apart the two cases in the class comment: true when the address was removed, false
         * when it was picked.
         */
        public boolean getIsDelete() {
            return isDelete;
        }
    }

    /** 选中的银行卡 */
    public static class GyBankChooseEvent {
        private Bank bank;

        /**
         * Stores the caller's reference to the chosen bank.
         */
        public GyBankChooseEvent(Bank bank) {
            this.bank = bank;
        }

        public Bank getBank() {
            return bank;
        }
    }

    /** 绑定银行卡时选中的银行（flag 1）或地区（其他 flag） */
    public static class GyBankRecChooseEvent {
        private String bankName;
        private String bankNo;
        private int flag;

        /**
         * Leaves bankName and bankNo null; per the class comment they carry data when flag is 1.
         */
        public GyBankRecChooseEvent(int flag) {
            this.flag = flag;
        }

        public GyBankRecChooseEvent(String bankName, String bankNo, int flag) {
            this.bankName = bankName;
            this.bankNo = bankNo;
            this.flag = flag;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public int getFlag() {
            return flag;
        }
    }

    /** 绑定银行卡后，刷新银行卡列表 */
    public static class GyReflushBanklist {
        private String name;

        public GyReflushBanklist(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** 刷新用户状态 */
    public static class GyReflushUserStatus {
    }

    /** 选中的国籍 */
    public static class GyChooseNationliyRec {
        private String countryName;
        private String countryNo;

        /**
         * Name comes before number, and both are Strings, so swapping them still compiles.
         */
        public GyChooseNationliyRec(String countryName, String countryNo) {
            this.countryName = countryName;
            this.countryNo = countryNo;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getCountryNo() {
            return countryNo;
        }
    }

    /** 选中的省、市或区（flag 指明是哪一级） */
    public static class GyObject {
        private Object object;
        private int flag;

        /**
         * The payload is untyped; the receiver must cast it according to flag.
         */
        public GyObject(Object object, int flag) {
            this.object = object;
            this.flag = flag;
        }
    }

    /** 意外保障资格状态 */
    public static class GyAccidStateChange {
        private int state;
        private int type;
        private String effectDate;
        private String failureDate;
        private boolean valid;
        private int failureReason;
        private boolean hasYlbt;

        /**
         * Short form sets only state and type: both dates stay null, valid and hasYlbt false, and
         * failureReason 0.
         */
        public GyAccidStateChange(int state, int type) {
            this.state = state;
            this.type = type;
        }

        /**
         * Seven arguments, with the two date Strings and the two booleans adjacent, so argument
         * order must follow the field order exactly.
         */
        public GyAccidStateChange(int state, int type, String effectDate, String failureDate,
                boolean valid, int failureReason, boolean hasYlbt) {
            this.state = state;
            this.type = type;
            this.effectDate = effectDate;
            this.failureDate = failureDate;
            this.valid = valid;
            this.failureReason = failureReason;
            this.hasYlbt = hasYlbt;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public String getEffectDate() {
            return effectDate;
        }

        public String getFailureDate() {
            return failureDate;
        }

        public boolean isValid() {
            return valid;
        }

        public int getFailureReason() {
            return failureReason;
        }

        public boolean hasYlbt() {
            return hasYlbt;
        }
    }

    /** 身故保障申请时填写的互生号和姓名 */
    public static class GyShowDieNumberAndName {
        private String number;
        private String name;

        /**
         * Number comes before name, and both are Strings, so swapping them still compiles.
         */
        public GyShowDieNumberAndName(String number, String name) {
            this.number = number;
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }
    }

    /** 兑换互生币的结果 */
    public static class ExChangeHSB {
        private String status;

        /**
         * Status is a free-form String; the receiver compares it with the values it expects.
         */
        public ExChangeHSB(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /** 快捷支付的结果 */
    public static class QuickPay {
        private String status;
        private String msg;

        /**
         * Leaves msg null.
         */
        public QuickPay(String status) {
            this.status = status;
        }

        public QuickPay(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

    }

    /** 刷新互生账户 */
    public static class RefreshHsAccount {
        private boolean refresh;

        public RefreshHsAccount(boolean refresh) {
            this.refresh = refresh;
        }
    }

    /** 付款金额设置后，刷新扫码支付页 */
    public static class GyReflushPayScanCode {
    }

    /** 点了某个视图（可无） */
    public static class GyEmptyEvent {
        private View view;

        /**
         * getView then returns null, so receivers must check before using it.
         */
        public GyEmptyEvent() {
        }

        public GyEmptyEvent(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }

    /** 刷新店铺信息 */
    public static class GyReflushShopInfo {
    }

    /** 刷新购物车 */
    public static class GyReflushShopCardEvent {
    }

    /** 预约时间，或立即送出 */
    public static class GyChooseDate {
        private String date;
        private boolean sendNow;

        /**
         * sendNow stays false with this form.
         */
        public GyChooseDate(String date) {
            this.date = date;
        }

        public GyChooseDate(String date, boolean sendNow) {
            this.date = date;
            this.sendNow = sendNow;
        }

        public String getDate() {
            return date;
        }

        public boolean isSendNow() {
            return sendNow;
        }
    }

    /** 选中的地址：「名称,纬度,经度」、城市、省份、flag、位置描述 */
    public static class SearchAddress {
        private String address;
        private String city;
        private String province;
        private int flag;
        private String locationDescribe;

        /**
         * Argument order is address, city, province, flag, description, with four Strings, so a
         * swap still compiles.
         */
        public SearchAddress(String address, String city, String province, int flag,
                String locationDescribe) {
            this.address = address;
            this.city = city;
            this.province = province;
            this.flag = flag;
            this.locationDescribe = locationDescribe;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public int getFlag() {
            return flag;
        }

        public String getLocationDescribe() {
            return locationDescribe;
        }
    }

    /** 定位是否成功 */
    public static class GyIsLocationSuccess {
        private boolean success;

        /**
         * false reports a failed location fix; receivers read it through isSuccess.
         */
        public GyIsLocationSuccess(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /** 支付方式改变 */
    public static class GyPaymentMethodChange {
    }
}
