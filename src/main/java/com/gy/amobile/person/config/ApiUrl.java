/*
 * Gives each backend call the app makes a named enum constant holding one string, which getApiUrl
 * returns unchanged. The values come in two shapes: bare underscore action names such as
 * get_user_info in the upper part of the list, and slash-led paths further down, grouped by first
 * segment (/user, /api/hsxt, /easybuy, /pay, /saler, /phapi, /shops, /goods, /shopController,
 * /cartController, /ph/food, /hsbAccount). The enum stores no host or base address and builds no
 * URLs itself. Declaration order only affects ordinal() and the order of values().
 */
package com.gy.amobile.person.config;

public enum ApiUrl {

    /*************************	个人资料 同步服务	****************************/

    //找回登入密码
    /**		根据手机号获取验证码*/
    HSXT_FIND_PASSWORD_GET_VERICODE("get_mobile_verification_code"),

    /**		根据手机号找回*/
    HSXT_FIND_PASSWORD_SEND_MOBILE("check_mobile_and_verification_code"),

    /**		根据密保答案找回获取密保方式*/
    HSXT_FIND_PASSWORD_GET_QUESTION("get_password_hint"),
    /**		根据密保答案找回提交密保*/
    HSXT_FIND_PASSWORD_SEND_QUESTION("check_password_hint_answer"),
    /**		根据邮箱找回*/
    HSXT_FIND_PASSWORD_SEND_EMAIL("send_find_password_mail"),

    /**		提交登入密码重置*/
    HSXT_FIND_PASSWORD_RESET("reset_password"),

    /**		未持卡人修改登录密码*/
    HSXT_MODIFY_PWD_NO_CARD("/user/modifyPwd"),


    //http服务
    HSXT_ACCOUNT_UPFILES(""),
    /**
     * Bare action name with no leading slash, like the other entries down to
     * HSXT_PROFILE_SAVE_INFO. Code that joins these to a base must not assume a slash is present.
     */
    HSXT_ACCOUNT_GET_PUBLIC_INFO("get_global_params"),

    /**
     * Distinct from HSXT_ACCOUNT_GET_ACC_OVERVIEW further down, which holds a slash-led /api/hsxt
     * path rather than an action name.
     */
    HSXT_ACCOUNT_GET_MY_ACCOUNT_INFO("get_user_info"),

    /**
     * Has a slash-path counterpart, HSXT_ACCOUNT_GET_POINT_ACC_INFO. The two names are close, but
     * the values differ in shape, so choose the constant by the value form the caller expects.
     */
    HSXT_ACCOUNT_GET_POINT_ACCOUNT_INFO("get_integral_act_info"),

    /**
     * Its value is HSXT_ACCOUNT_POINT_TO_CASH's value plus a _confirm_data suffix. The two
     * constants form a confirm-then-submit pair by name only; nothing in the enum links them.
     */
    HSXT_ACCOUNT_POINT_TO_CASH_CONFIRM_DATA("integral_transfer_cash_confirm_data"),

    HSXT_ACCOUNT_POINT_TO_CASH("integral_transfer_cash"),

    /**
     * Shares the integral_transfer_ prefix with HSXT_ACCOUNT_POINT_TO_CASH; only the last word
     * differs.
     */
    HSXT_ACCOUNT_POINT_TO_HSB("integral_transfer_hsb"),

    HSXT_ACCOUNT_POINT_GET_RULE_INFO("get_integral_invest_rule"),

    HSXT_ACCOUNT_POINT_VAL_SUBMIT("integral_invest"),

    /**
     * Has a slash-path counterpart, HSXT_ACCOUNT_GET_CASH_ACC_INFO, under /api/hsxt/account.
     */
    HSXT_ACCOUNT_CASH_ACCOUNT_INFO("get_cash_act_info"),

    HSXT_ACCOUNT_GET_BANK_POUNDAGE("get_transfer_cash_to_bank_fee"),

    HSXT_ACCOUNT_TRANSFER_SUBMIT("transfer_cash_to_bank"),

    /**
     * Has a slash-path counterpart, HSXT_ACCOUNT_GET_INVEST_ACC_INFO.
     */
    HSXT_ACCOUNT_GET_INVEST_ACCOUNT("get_invest_act_info"),

    /**
     * Starts with get_, unlike HSXT_ACCOUNT_HS_TO_CASH_SBUMIT's value hsb_transfer_cash. The
     * constant names do not show that difference, so read the values.
     */
    HSXT_ACCOUNT_HS_TO_CASH_ACCOUNT_BALANCE("get_hsb_transfer_cash"),

    HSXT_ACCOUNT_HS_TO_CONSUME_ACCOUNT_BALANCE("get_hsb_transfer_consume"),

    /**
     * The name is kept as spelled, SBUMIT; callers refer to it by this exact identifier.
     */
    HSXT_ACCOUNT_HS_TO_CONSUME_SBUMIT("hsb_transfer_consume"),

    HSXT_ACCOUNT_GET_HSB_BY_EBANK_PAY("get_person_buying_hsb_ebank_pay_params"),

    HSXT_ACCOUNT_HS_BUYING_HSB("person_buying_hsb"),

    /**
     * Pairs with HSXT_ACCOUNT_HS_TO_CASH_CONFIRM below, whose value adds _confirm_data to this
     * one. A separate slash-path entry for the same name stem,
     * HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT, sits at the end of the list.
     */
    HSXT_ACCOUNT_HS_TO_CASH_SBUMIT("hsb_transfer_cash"),

    /**
     * Its value is HSXT_ACCOUNT_HS_TO_CASH_SBUMIT's value plus _confirm_data.
     */
    HSXT_ACCOUNT_HS_TO_CASH_CONFIRM("hsb_transfer_cash_confirm_data"),

    //query
    /**	 获取积分账户交易明细 	*/
    HSXT_ACCOUNT_QUERY_POINT_ACCOUNT_DETAIL("get_integral_act_trade_list"),
    /**	 获取积分账户交易明细单条数据	*/
    HSXT_ACCOUNT_QUERY_POINT_ACCOUNT_SINGEL_DETAIL("get_integral_act_trade_detail"),
    /**	  反订单返还明细  */
    HSXT_ACCOUNT_QUERY_GET_PAY_REVOKE_RETURN("get_pay_revoke_return_detail"),
    /**	 获取现金账户交易明细 	*/
    HSXT_ACCOUNT_QUERY_CASH_ACCOUNT_DETAIL("get_cash_act_trade_list"),
    /**	 获取现金账户转互生币交易明细	*/
    HSXT_ACCOUNT_QUERY_CASH_ACCOUNT_SINGEL_DETAIL("get_hsb_transfer_cash_trade_detail"),
    /**	 获取现金账户转银行卡失败交易明细	*/
    HSXT_ACCOUNT_QUERY_GET_CASH_TO_BANK_FAIL("get_transfer_cash_to_bank_fail_detail"),

    /**	 获取提现申请明细	*/
    HSXT_ACCOUNT_QUERY_GET_CASH_TO_BANK("get_transfer_cash_to_bank_detail"),

    /*托管账户*//**	 获取投资账户交易明细 	*/
    HSXT_ACCOUNT_QUERY_INVEST_ACCOUNT_DETAIL("get_invest_act_trade_list"),
    /**	 获取投资账户分红明细列表 	*/
    HSXT_ACCOUNT_QUERY_INVEST_DICIDENDS_LIST("get_invest_dividends_list"),
    /**	 获取投资账户分红明细 	*/
    HSXT_ACCOUNT_QUERY_INVEST_DICIDENDS_DETAIL("get_invest_dividends_detail"),
    /**	获取转入互生币账户交易列表	*/
    HSXT_ACCOUNT_QUERY_TO_CASH_ACCOUNT_DETAIL("get_hsb_transfer_cash_trade_list"),
    /**	获取转入互生币交易明细	*/
    HSXT_ACCOUNT_QUERY_TO_CASH_ACCOUNT_SINGEL_DETAIL("get_hsb_transfer_cash_trade_detail"),
    /**	获取转入消费积分账户交易列表	*/
    HSXT_ACCOUNT_QUERY_TO_CONSUME_ACCOUNT_DETAIL("get_hsb_transfer_consume_trade_list"),
    /**	获取转入消费积分账户交易明细	*/
    HSXT_ACCOUNT_QUERY_TO_CONSUME_ACCOUNT_SINGEL_DETAIL("get_hsb_transfer_consume_trade_detail"),

    /**	 获取一般账户交易明细 	*/
    HSXT_ACCOUNT_QUERY_TO_GENERAL_ACCT_DETAIL("get_general_acct_detail"),

    /**	 企业获取企业账户交易明细 	*/
    HSXT_ACCOUNT_QUERY_EVERY_ACCT_DETAIL("query_every_acct_detail"),

    /**	 容商获取账户交易明细 	*/
    HSXT_ACCOUNT_QUERY_WALLET_DETAIL(""),

    /*************************	使用http转发的服务 USER 服务	****************************/

    //挂失服务
    /**	 持卡人/ 临时卡 挂失处理	*/
    HSXT_BUSINESS_PC_LOSS_API_URL("loss_card"),
    /**	 监听挂失状态 	*/
    HSXT_BUSINESS_GET_CARD_STATU("get_person_card_infomation"),
    /**	 取消挂失 	*/
    HSXT_BUSINESS_PC_LOSS_CANCEL("cancel_loss_card"),

    /**	 补办卡 获取相应的补办金额 	*/
    HSXT_BUSINESS_GET_ORDER_INFO("remake_card"),
    /**	 获取支持的支付方式 	*/
    HSXT_BUSINESS_GET_PAY_METHOD(""),

    /**
     * The value is remake_card_pay, which extends HSXT_BUSINESS_GET_ORDER_INFO's remake_card with
     * a _pay suffix. The constant name does not follow the value, so look up entries by their
     * string rather than by their name.
     */
    HSXT_BUSINESS_PC_POST_REG("remake_card_pay"),
    /**	 获取补办卡网银支付参数 	*/
    HSXT_BUSINESS_GET_RECARD_EBANK_PARAMS("get_person_remake_card_ebank_pay_params"),

    /**	 获取 手机增值短信 可使用服务	*/
    HSXT_BUSINESS_SMS_GET_SERVICE("get_msg_notice_service_list"),
    /**	 获取所有以开通业务项目 	*/
    HSXT_BUSINESS_GET_USER_SUBSCRIBED_MSG("get_user_subscribed_msg_notice_service_list"),
    /**	 * 手机增值短信 开通	*/
    HSXT_BUSINESS_SMS_OPEN_SERVICE("subscribe_msg_notice_service"),

    //医加保
    /**	 使用 保单函  高清版 申请免费保障服务	*/
    HSXT_WELFARE_SAVE_MEDICAL("apply_free_medical"),

    //头盔加
    /**	 头盔保提交申请/ 头盔 +	*/
    HSXT_ACCOUNT_HELMETE_PLUSUPFILES("apply_dead_insurance"),

    /**	 获取 人员 福利资格 */
    HSXT_ACCOUNT_GET_WELF_QUALI("get_person_welf_qualification"),

    //意外保
    /**	 使用 保单函 高清版 申请意外险	*/
    HSXT_BUSINESS_SAVE_ACCID_MEDIACAL("apply_free_accident_insurance"),

    //查询
    /**	 查询 挂失/ 解挂/ 补卡 申请 等记录类文件	*/
    HSXT_BUSINESS_QUERY_BUSINESS("get_card_business_list"),
    /**	 开通手机增值短信后 的明细列表	*/
    HSXT_BUSINESS_QUERY_NOTICE("get_msg_notice_service_business_list"),
    /**	 补办卡数据查询与状态跟踪	*/
    HSXT_BUSINESS_QUERY_REAPPLY_CARD("get_remake_card_business_list"),
    /**	 获取 医疗险 记录信息 列表	*/
    HSXT_BUSINESS_QUERY_WELFARE_FOR_FREE_LIST("get_integral_welfare_for_free_medical_list"),
    /**	 获取 意外险/ 头盔险 记录信息 列表	*/
    HSXT_BUSINESS_QUERY_WELFARE_FOR_ACC_AND_DEAD_LIST("get_integral_welfare_for_free_accident_insurance_and_dead_insurance_list"),

    /**	 获取 投保人保医险 种类	*/
    HSXT_BUSINESS_GET_PMEDICAL_TYPE(""),

    /**	 获取 个人信息 */
    HSXT_PROFILE_GET_INFO("get_person_base_info"),

    /**	 获取个人 补办卡详情/工单信息	*/
    HSXT_BUSINESS_GET_REMARK_CARD_TOOLS("get_remake_card_orders_with_tools"),
    /**	  获取 医疗险 详情	*/
    HSXT_BUSINESS_GET_FREE_DEDICAL_DETAIL("get_integral_welfare_for_free_medical_detail"),
    /**	  获取 意外险/头盔险 详情	*/
    HSXT_BUSINESS_GET_ACCIDENT_AND_DEAD_DETAIL("get_integral_welfare_for_free_accident_insurance_and_dead_insurance_detail"),
    /**	 绑定银行卡的实名验证 */
    HSXT_PROFILE_REAL_NAME_BIND("real_name_bind"),
    /**	 获取绑定银行卡的 银行数据 */
    HSXT_PROFILE_GET_BANK_DATA("get_bank_list"),

    /**	 获取绑定银行卡列表 */
    HSXT_PROFILE_GET_BANK_LIST("get_bind_banks"),

    /**	 个人用户绑定银行卡 */
    HSXT_PROFILE_BANK_BIND("bind_bank"),

    /**	 个人用户设置默认银行卡 */
    HSXT_PROFILE_SET_DETAIL_BANK("set_default_bank"),

    /**	 个人用户删除一张绑定银行卡 */
    HSXT_PROFILE_BANK_DELETE("unbind_bank"),

    /**	 个人用户修改银行卡提现密码 */
    HSXT_PROFILE_SAVE_BANK_MODIFY("update_bind_bank"),

    /**	 绑定/ 换绑 手机号 获取验证码 */
    HSXT_PROFILE_GET_PHONE_BIND_CODE("get_mobile_verification_code_for_bind_or_change_mobile"),

    /**	 绑定 手机号 获取 验证码 */
    HSXT_PROFILE_GET_PHONE_VERCODE("get_mobile_verification_code_for_bind_mobile"),

    /**	 绑定 换绑手机号 */
    HSXT_PROFILE_BIND_MOBILE("bind_or_change_mobile"),

    /**	 未验证 原手机号/ 首次绑定 获取绑定手机号 */
    HSXT_PROFILE_GET_BIND_MOBILE("get_bind_mobile"),

    /**	 对于验证原手机 提交解除操作 */
    HSXT_PROFILE_CODE_SUBMIT("unbind_mobile"),

    /**	 用户 绑定 邮箱 */
    HSXT_PROFILE_BIND_EMAIL("bind_email"),

    /**	 获取 绑定邮箱 */
    HSXT_PROFILE_GET_BIND_EMAIL("get_bind_email"),

    /**	 用户换绑 邮箱 */
    HSXT_PROFILE_MODIFY_BIND_EMAIL("change_bind_email"),

    /**	 用户 修改 登录密码	*/
    HSXT_PROFILE_MODIFY_LOGIN_PWD("change_login_password"),

    /**	 获取 客户基础注册数据 的 证件类型 */
    HSXT_BUSINESS_GET_PAPER_INFO("get_certificate_type"),


    /**	 修改 密保 */
    HSXT_PROFILE_SAVE_PWD_QUESTION("save_password_hint_answer"),

    /**	 更换导入信息 */
    HSXT_PROFILE_IMPORTINFO_CHANGE_SAVE("apply_import_info_change"),

    /**	 实名注册	*/
    HSXT_PROFILE_SAVE_REAL_NAME_REG("real_name_registration"),

    /**	 获取证件类型	*/
    HSXT_PROFILE_GET_PAPER_TYPE("get_certificate_type"),

    /**	 获取图像类型	 */
    HSXT_PROFILE_GET_SIMPLE_IMAGE("get_certification_type_and_pic"),

    /**	 提交实名认证 */
    HSXT_PROFILE_SAVE_REAL_NAME_ATTESTATION("apply_certification"),

    /**	 个人实名认证后，保存实名认证信息 */
    HSXT_PROFILE_SAVE_INFO("/api/hsxt/profile/saveProfile"),

    /**	 获取 客户的收货地址 列表 */
    HSXT_PROFILE_GET_ADDRESS("/api/hsxt/profile/getAddress"),

    /**	 新增/ 修改 客户的收货地址 */
    HSXT_PROFILE_SAVE_ADDRESS("/api/hsxt/profile/saveAddress"),

    /**	 删除 客户的收货地址 */
    HSXT_PROFILE_DEL_ADDRESS("/api/hsxt/profile/delAddress"),

    /**	 设置 默认地址 */
    HSXT_PROFILE_SET_DEFAULT_ADDR("/api/hsxt/profile/setDefaultAddr"),

    /**	 获取 绑定过的 银行卡列表 */
    HSXT_PROFILE_BANK_LIST("/api/hsxt/profile/getBindBanks"),

    /**	 设置 默认 证件 */
    HSXT_PROFILE_SAVE_CERT("/api/hsxt/profile/saveCert"),

    /**	 头盔保提交申请/ 头盔 +	*/
    HSXT_WELFARE_SAVE_HELMETEPLUS("/api/hsxt/welfare/saveHelmetePlus"),

    /**	 持卡人/ 临时卡 挂失处理	*/
    HSXT_BUSINESS_PC_LOSS("/api/hsxt/business/savePCLoss"),

    /**	 获取持卡人业务权限 */
    HSXT_BUSINESS_GET_BUSINESS_TYPE("/api/hsxt/business/getBusinessType"),

    /**	 邮箱找回登入密码	*/
    HSXT_ACCOUNT_PWD_REC_MAIL("/api/hsxt/account/pwdRecByMail"),

    /**	 短信找回登入密码	*/
    HSXT_ACCOUNT_PWD_REC_PHONE("/api/hsxt/account/pwdRecByPhone"),

    /**	 密保问题找回登入密码	*/
    HSXT_ACCOUNT_PWD_REC_QUESTION("/api/hsxt/account/pwdRecByQuestion"),

    /**	 重置登录密码第一步：获取登录用户密保问题	*/
    HSXT_ACCOUNT_GET_QUESTION_LIST("/api/hsxt/account/questionList"),

    /**
     * First of a run of /api/hsxt/account paths. Each one overlaps in meaning with a bare-name
     * constant in the account section above, but the two kinds of value are not interchangeable
     * strings.
     */
    HSXT_ACCOUNT_SEND_VERICODE("/api/hsxt/account/sendVeriCode"),

    /**
     * Slash path; the similarly named bare entry is HSXT_ACCOUNT_GET_MY_ACCOUNT_INFO.
     */
    HSXT_ACCOUNT_GET_ACC_OVERVIEW("/api/hsxt/account/getAccOverview"),

    /**
     * Slash path, distinct from HSXT_ACCOUNT_GET_POINT_ACCOUNT_INFO's bare get_integral_act_info.
     */
    HSXT_ACCOUNT_GET_POINT_ACC_INFO("/api/hsxt/account/getPointAcc"),

    /**
     * Slash path, distinct from HSXT_ACCOUNT_CASH_ACCOUNT_INFO's bare get_cash_act_info.
     */
    HSXT_ACCOUNT_GET_CASH_ACC_INFO("/api/hsxt/account/getCashAcc"),

    /**
     * The value writes HSB in upper case inside the path segment, unlike the lower-case hsb in the
     * bare names above.
     */
    HSXT_ACCOUNT_GET_HSB_CASH_ACC_INFO("/api/hsxt/account/getHSBCashAcc"),

    HSXT_ACCOUNT_GET_HSB_CONSUME_ACC_INFO("/api/hsxt/account/getHSBConsumeAcc"),

    /**
     * Slash path, distinct from HSXT_ACCOUNT_GET_INVEST_ACCOUNT's bare get_invest_act_info.
     */
    HSXT_ACCOUNT_GET_INVEST_ACC_INFO("/api/hsxt/account/getInvestAcc"),

    /**
     * The path segment uses the digit 2 (point2CashApply), which the constant name spells out as
     * _TO_.
     */
    HSXT_ACCOUNT_GET_POINT_TO_CASH_APPLY("/api/hsxt/account/point2CashApply"),

    /**	 获取首页   */
    HSEC_GETHOMEPAGE("/easybuy/getHomePage"),

    /**
     * Begins the /easybuy paths; these HSEC_ values all start with a slash.
     */
    HSEC_GETCARTLIST("/easybuy/getCartList"),

    /**
     * Shares the /easybuy/ prefix with HSEC_GETCARTLIST; only the last segment differs.
     */
    HSEC_DELETECART("/easybuy/deleteCart"),

    /**	/商品评价列表   */
    HSEC_GETEVALUATIONGOODSLIST("/easybuy/getEvaluationGoodsList"),


    /**	保存头像	*/
    HSEC_SAVE_HEADPIC("/easybuy/updatedUserNetWorkInfo"),

    /**	/商品评价信息   */
    HSEC_GETEVALUATIONINFO("/easybuy/getEvaluationInfo"),

    /**
     * Like most HSEC_ constants, the name is the path's last segment upper-cased with the words
     * run together.
     */
    HSEC_GETMYORDER("/easybuy/getMyOrder"),

    /**	订单删除   */
    HSEC_DELETEORDER("/easybuy/deleteOrder"),

    /**	退款退货   */
    HSEC_DELETEREFUND("/easybuy/deleteRefund"),

    /**	订单详情   */
    HSEC_GETORDERINFO("/easybuy/getOrderInfo"),

    /**	关注商品页面展示   */
    HSEC_GETMYCONCERNGOODS("/easybuy/getMyConcernGoods"),

    /**	关注店铺页面展示   */
    HSEC_GETMYCONCERNSHOP("/easybuy/getMyConcernShop"),

    /**
     * Follows the same naming pattern: the last path segment, upper-cased.
     */
    HSEC_GETMYBUSINESS("/easybuy/getMyBusiness"),

    /** 获取收货地址信息  */
    HSEC_GETDELIVERYADDRESS("/easybuy/getDeliveryAddress"),
    /**	删除收货地址信息   */
    HSEC_DELETEDELIVERYADDRESS("/easybuy/deleteDeliveryAddress"),
    /**	添加收货地址信息   */
    HSEC_SAVEDELIVERYADDRESS("/easybuy/saveDeliveryAddress"),
    /**	修改收货地址信息   */
    HSEC_UPDATEDELIVERYADDRESS("/easybuy/updateDeliveryAddress"),
    /**	获取默认收货地址信息   */
    HSEC_GETDEFAULTDELIVERYADDRESS("/easybuy/getDefaultDeliveryAddress"),

    /** 设置默认收货地址	*/
    HSEC_SETDEFAULTDELIVERYADDRESS("/easybuy/setDefaultDeliveryAddress"),

    /**
     * Its last segment matches the constant name upper-cased.
     */
    HSEC_GETEXPRESSTYPE("/easybuy/getExpressType"),

    /**
     * Note that payment paths themselves sit under /pay, in the HSEC_PAY_ constants, rather than
     * under /easybuy.
     */
    HSEC_GETPAYMENTTYPE("/easybuy/getPaymentType"),

    /**	获取商品信息接口   */
    HSEC_GETGOODSINFO("/easybuy/getGoodsInfo"),

    /**
     * Same last segment as HSSB_AROUND_GOODS_SORTNAME, but under /easybuy instead of /goods, so
     * the two values differ.
     */
    HSEC_SORTNAME("/easybuy/sortName"),

    /**
     * Same last segment as HSSB_AROUND_SHOPS_SORTTYPE and HSSB_AROUND_GOODS_SORTTYPE; only the
     * first segment tells the three apart.
     */
    HSEC_SORTTYPE("/easybuy/sortType"),

    /**	/自定义栏目列表   */
    HSEC_COLUMNCLASSIFYE("/easybuy/columnClassify"),

    /**	获取专题列表   */
    HSEC_GETTOPICLIST("/easybuy/getTopicList"),

    /**	加入购物车   */
    HSEC_GETADDCART("/easybuy/getAddCart"),

    /**	再次购买   */
    HSEC_AGAINBUY("/easybuy/againBuy"),

    /**	全国商城:获取sku商品   */
    HSEC_GETGOODSSKU("/easybuy/getGoodsSKU"),

    /**	购买提交订单   */
    HSEC_CONFIRMATIONORDER("/easybuy/confirmationOrder"),

    /**	/全国商城:根据条件返回商铺列表   */
    HSEC_GETSHOPLIST("/easybuy/getShopList"),

    /**	根据条件返回商铺列表   */
    HSEC_GETSHOPSBYITEMID("/easybuy/getShopsByItemId"),

    /**	提交意见反馈   */
    HSEC_FEEDBACK("/easybuy/feedback"),

    /**	/获取退款退货记录   */
    HSEC_GETREFUNDRECORD("/easybuy/getRefundRecord"),

    /**	 /APP 搜索商品  */
    HSEC_SEARCH("/easybuy/search"),

    /**	/APP 搜索商铺   */
    HSEC_SEARCH_SHOP("/easybuy/searchShop"),

    /**	/用户仅退款或退货操作   */
    HSEC_REFUNDORSWAPITEM("/easybuy/refundOrSwapItem"),

    /**	/图片上传   */
    HSEC_UPLOAD("/easybuy/uploadIncludeSrcUrl"),

    /**	/更新购物车里面店铺的商品数量   */
    HSEC_UPDATECARTNUMBER("/easybuy/updateCartNumber"),

    /**	 获取商品待评论信息    */
    HSEC_GETPUBLISHEVALUATION("/easybuy/getPublishEvaluation"),

    /**	/获取退款退货详情   */
    HSEC_GETREFUNDINFO("/easybuy/getRefundInfo"),

    /**	/提交退款退货申诉   */
    HSEC_APPEAL("/easybuy/appeal"),

    /**	/取消订单   */
    HSEC_CANCELORDER("/easybuy/cancelOrder"),

    /**	/申请延时发货   */
    HSEC_DELAYDELICER("/easybuy/delayDeliver"),

    /**	网银支付订单   */
    HSEC_PAYORDERINONLINEBANK("/easybuy/payOrderInOnlineBank"),


    /**	平安银行在线支付订单   */
    HSEC_PAY_PAYORDERONLINEPINGANBANK("/pay/payOrderOnlinePinganBank"),

    /**	获取订单支付状态   */
    HSEC_PAY_GETORDERSPAYSTATUS("/pay/getOrdersPayStatus"),

    /**	确认收货   */
    HSEC_CONFIRMRECEIPT("/easybuy/confirmReceipt"),

    /**	商品收藏   */
    HSEC_COLLECTIONGOODS("/easybuy/collectionGoods"),

    /**	取消商品收藏   */
    HSEC_CANCELCOLLECTIONGOODS("/easybuy/cancelCollectionGoods"),

    /**
     * The path says getVShopShortlyInfo while the constant name drops the V.
     */
    HSEC_GETSHOPSHORTLYINFO("/easybuy/getVShopShortlyInfo"),

    /**
     * Lives under /easybuy, like HSEC_GETCONSUMERHSB below.
     */
    HSEC_GETCONSUMERCOUPONS("/easybuy/getConsumerCoupons"),

    /**	互生币支付   */
    HSEC_PAYHSBONLINE("/easybuy/payHsbOnline"),

    /**	银联快捷支付	*/
    HSEC_PAY_CONFIRMQUICKPAY("/pay/confirmQuickPay"),

    /**	银联快捷支付	短信验证码  */
    HSEC_PAY_SENDQUICKPAYSMSCODE("/pay/sendQuickPaySmsCode"),

    HSEC_GETCONSUMERHSB("/easybuy/getConsumerHsb"),

    /**  物流 查询	 */
    HSEC_GETLOGISTICS("/saler/getLogistics"),

    /**	再次购买确认收货	*/
    HSEC_REFCONFIRMRECEIPT("/easybuy/refConfirmReceipt"),

    /**
     * Pairs with HSEC_GETHOTITEMSBYVSHOPID; that value adds ByVshopId to this one.
     */
    HSEC_GETHOTITEMS("/easybuy/getHotItems"),

    /**
     * The path writes Vshop with a lower-case s, whereas other entries such as getVShopShortlyInfo
     * write VShop.
     */
    HSEC_GETHOTITEMSBYVSHOPID("/easybuy/getHotItemsByVshopId"),

    /**	自提二维码		*/
    HSEC_BUILDTAKEQRCODE("/easybuy/buildTakeQRCode"),

    /**	我的优惠券	*/
    HSEC_GETMYVOUCHER("/easybuy/getMyVoucher"),

    /**	已使用优惠券	*/
    HSEC_GETUSEDVOUCHER("/easybuy/getUsedVoucher"),

    /**	获取店铺，商品收藏数量	*/
    HSEC_GETUSERFAVORITECOUNT("/easybuy/getUserFavoriteCount"),

    /**	催促发货	*/
    HSEC_REMINDDELIVER("/easybuy/remindDeliver"),

    /**	获取购物车最大商品互生币可抵扣金额	*/
    HSEC_GETCARTMAXSIZE("/easybuy/getCartMaxSize"),

    /**	获取下单信息	*/
    HSEC_GETCONFIRMORDERINFO("/easybuy/getConfirmOrderInfo"),

    /**	确认发货操作	*/
    HSEC_GETBUYERSDELIVERY("/easybuy/buyersDelivery"),

    /**	申诉状态查询   */
    HSEC_APPEALSTATUS("/easybuy/appealStatus"),

    /*******************     周边   ******************************************/
    /** 一级类目列表   */
    HSSB_AROUND_GOODS_FINDALLITEMCATEGORY("/phapi/category/findAllItemCategory"),

    /** 	一级店铺列表	*/
    HSSB_AROUND_SHOPS_FINDALLSHOPCATEGORY("/phapi/category/findAllShopCategory"),

    /**
     * Has a v2 counterpart on the next line. Both stay as separate constants, and the only
     * difference in value is an inserted /v2 segment.
     */
    HSSB_AROUND_SHOPS_GETMAININTERFACE("/shops/getMainInterface"),
    /**
     * Same as the line above with /v2 inserted after /shops; choosing between the two picks the
     * path version.
     */
    HSSB_AROUND_SHOPS_GETMAININTERFACE_V2("/shops/v2/getMainInterface"),


    /**
     * Under /shops, without a v2 variant.
     */
    HSSB_AROUND_SHOPS_GETBEFORESHOPLIST("/shops/getBeforeShopList"),

    HSSB_AROUND_SHOPS_GETMORE("/shops/getMore"),

    /**
     * The v2 variant is HSSB_AROUND_SHOPS_GETTOPICLIST_V2. /goods/getTopicList and
     * /easybuy/getTopicList also exist, so the first segment must match.
     */
    HSSB_AROUND_SHOPS_GETTOPICLIST("/shops/getTopicList"),

    HSSB_AROUND_SHOPS_GETTOPICLIST_V2("/shops/v2/getTopicList"),

    /**
     * Different from HSSB_AROUND_SHOPS_GETVSHOPINFO and HSSB_SHOPS_STORE_INFORMATION, which both
     * end in getVShopInfo.
     */
    HSSB_AROUND_SHOPS_GETSHOPINFO("/shops/getShopInfo"),

    HSSB_AROUND_SHOPS_GETLOCATION("/shops/getLocation"),

    /**
     * Paired by path with HSSB_AROUND_SHOPS_CANCELCONCERNSHOP; the two differ only in the cancel
     * prefix.
     */
    HSSB_AROUND_SHOPS_CONCERNSHOP("/shops/concernShop"),

    HSSB_AROUND_SHOPS_SORTTYPE("/shops/sortType"),

    /**
     * The v2 form follows on the line after next. The /easybuy counterpart is named
     * HSEC_COLUMNCLASSIFYE, with an extra E that its value lacks.
     */
    HSSB_AROUND_SHOPS_COLUMNCLASSIFY("/shops/columnClassify"),

    HSSB_AROUND_SHOPS_COLUMNCLASSIFY_V2("/shops/v2/columnClassify"),

    HSSB_AROUND_SHOPS_CANCELCONCERNSHOP("/shops/cancelConcernShop"),


    /**
     * Same last segment as HSSB_AROUND_SHOPS_GETLOCATION; only the /goods prefix differs.
     */
    HSSB_AROUND_GOODS_GETLOCATION("/goods/getLocation"),

    HSSB_AROUND_GOODS_GETTOPICLIST("/goods/getTopicList"),

    /**
     * v2 form of HSSB_AROUND_GOODS_GETTOPICLIST, with /v2 inserted after /goods.
     */
    HSSB_AROUND_GOODS_GETTOPICLIST_V2("/goods/v2/getTopicList"),

    HSSB_AROUND_GOODS_GETGOODSINFO("/goods/getGoodsInfo"),

    /**
     * Followed by two /goods/v2 entries, the second of which has a different last segment.
     */
    HSSB_AROUND_GOODS_GETMAININTERFACE("/goods/getMainInterface"),
    HSSB_AROUND_GOODS_GETMAININTERFACE_V2("/goods/v2/getMainInterface"),
    /**
     * The value ends in getChildCategoryByParentId, not getMainInterface, even though the constant
     * name extends the MAININTERFACE stem.
     */
    HSSB_AROUND_GOODS_GETMAININTERFACE_CHILD_V2("/goods/v2/getChildCategoryByParentId"),

    HSSB_AROUND_GOODS_SORTNAME("/goods/sortName"),

    HSSB_AROUND_GOODS_SORTTYPE("/goods/sortType"),

    HSSB_AROUND_GOODS_COLUMNCLASSIFY("/goods/columnClassify"),

    /**
     * Same last segment as HSEC_COLLECTIONGOODS, but under /goods rather than /easybuy.
     */
    HSSB_AROUND_GOODS_COLLECTIONGOODS("/goods/collectionGoods"),

    HSSB_AROUND_GOODS_CANCELCOLLECTIONGOODS("/goods/cancelCollectionGoods"),


    HSSB_AROUND_SHOPS_GETFINDMAP("/shops/getFindMap"),

    /**
     * The same getVShopInfo segment also appears in HSSB_SHOPS_STORE_INFORMATION under
     * /shopController, so the two constants hold different strings.
     */
    HSSB_AROUND_SHOPS_GETVSHOPINFO("/shops/getVShopInfo"),

    HSSB_AROUND_SHOPS_SEARCHSHOPITEM("/shops/searchShopItem"),

    HSSB_AROUND_SHOPS_GETVSHOPCATEGORY("/shops/getVShopCategory"),

    HSSB_AROUND_SHOPS_GETVSHOPBRANDNAME("/shops/getVShopBrandName"),

    HSSB_AROUND_SHOPS_GETVSHOPINTRODUCTION("/shops/getVShopIntroduction"),

    /**
     * v2 form of HSSB_AROUND_SHOPS_GETVSHOPINTRODUCTION, with /v2 inserted after /shops.
     */
    HSSB_AROUND_SHOPS_GETVSHOPINTRODUCTION_V2("/shops/v2/getVShopIntroduction"),

    /**
     * The last path segment begins with a capital Q, unlike its /shops neighbours; the string is
     * kept exactly as written.
     */
    HSSB_AROUND_SHOPS_QUERY_SURROUNDING_SHOPS("/shops/QuerySurroundingShops"),

    /**
     * The name does not follow the path; the value is /shopController/getVShopInfo.
     */
    HSSB_SHOPS_STORE_INFORMATION("/shopController/getVShopInfo"),

    /**
     * The name has no HS prefix. The block comment after the comma heads the /ph/food entries that
     * follow and is not part of this constant.
     */
    ADD_OR_CUT_NUM("/cartController/addOrCutItemNumInCart"), /*************************** 餐饮系统 ************************/

    /***
     * 查询店铺 *
     */
    HSFB_SEARCH_SHOP_RESULT("/ph/food/searchShops"),

    /***
     * 查询菜品 *
     */
    HSFB_SEARCH_ITEM_RESULT("/ph/food/searchItems"),

    /***
     * 订餐获取店铺 *
     */
    HSFB_ORDER_DISH("/ph/food/getFoodByShopId"),

    /***
     * 获取餐饮店 *
     */
    HSFB_SHOP_MAIN("/ph/food/getShopById"),

    /***
     * 查询餐饮店详情 *
     */
    HSFB_SHOP_DETAIL("/ph/food/QueryShopByDetails"),

    /***
     * 获取全部菜品 *
     */
    HSFB_ALL_DISH("/ph/food/queryItemfoods"),

    /***
     * 预约码确认下单 *
     */
    HSFB_ORDER_CONFIRM("/ph/food/confirmOrderFood"),

    /***
     * 支付下单
     */
    HSFB_ORDER_HSB_PAY("/ph/food/payOrder"),

    /**
     * 下单列表
     */
    HSFB_ORDER_LIST("/ph/food/getOrderList"),

    /**
     * 订单详情
     */
    HSFB_ORDER_DETAIL("/ph/food/getOrderDetail"),

    /***
     * 取消订单
     */
    HSFB_CANCLE_ORDER("/ph/food/cancelOrder"),

    /***
     * 点单
     */
    HSFB_FOOD_MAIN("/ph/food/mainPage"),

    /***
     * 获取下单
     */
    HSFB_FOOD_BEFORE("/ph/food/getBeforeDineList"),

    /***
     * 查询信息
     */
    HSFB_SERVICE("/ph/food/queryDiningServices"),

    /***
     * 查询评论
     */
    HSFB_COMMENT_SCORE("/ph/food/getCommentFoodScore"),

    /**
     * Part of the /ph/food group; HSFB_FOOD_COMMENTSHOP below posts to the matching commentShop
     * segment.
     */
    HSFB_FOOD_GETSHOPCOMMENT("/ph/food/getShopComment"),

    /**
     * The name is the last path segment upper-cased, as with HSFB_FOOD_GETSHOPCOMMENT above.
     */
    HSFB_FOOD_COMMENTSHOP("/ph/food/commentShop"),

    /**
     * 确认收货
     */
    HSFB_FOOD_CONFIRMRECEIPT("/ph/food/confirmReceipt"),

    /**	商品评论服务	*/
    HSFB_FOOD_COMMENTGOOD("/ph/food/commentGood"),

    /**	确认订单	*/
    HSFB_FOOD_BUYERCONFIRMORDER("/ph/food/buyerConfirmOrder"),

    /***************** 结算接上资源  **************************************/

    /**	 互生币转现金	*/
    HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT("/hsbAccount/hsbToCash"),

    /**
     * This lone semicolon closes the constant list, which Java requires once a field and
     * constructor follow. A comma after the last constant is allowed, so adding an entry means
     * inserting it above this line.
     */
    ;

    /**
     * Set once per constant by the constructor and never reassigned in this enum. Some values are
     * equal across constants: HSXT_BUSINESS_GET_PAPER_INFO and HSXT_PROFILE_GET_PAPER_TYPE share
     * one, and HSXT_ACCOUNT_QUERY_CASH_ACCOUNT_SINGEL_DETAIL and
     * HSXT_ACCOUNT_QUERY_TO_CASH_ACCOUNT_SINGEL_DETAIL share another. Mapping a string back to a
     * constant is therefore not one-to-one.
     */
    private String apiUrl;

    /**
     * Runs once per constant when the enum class initializes; an enum constructor cannot be called
     * from outside the enum.
     */
    private ApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * Returns the stored string as is, with no base, prefix or slash added. ApiUrl.valueOf matches
     * constant names, so it cannot look an entry up by this value.
     */
    public String getApiUrl() {
        return apiUrl;
    }

}
