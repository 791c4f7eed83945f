/*
 * Maps symbolic request names for the person-side mobile client to relative server paths. Each
 * enum constant passes one path literal to the private constructor, which stores it in apiUrl, and
 * getApiUrl hands that string back unchanged. The strings carry no scheme or host, so a full
 * request address needs a base address from outside this enum. Paths are not unique across
 * constants: HSXT_COMMON_SAMPLE_PICTURE and HSXT_RECONSITUTION_COMMON_EXAMPLES_OF_PICTURES both
 * hold "/common/queryImageDocList", so looking a constant up by its path can match more than one.
 * Most paths start with a slash; the two third-party payment entries also end with one, one
 * investment entry starts with "v1/", and NULL_API holds an empty string.
 */
package com.gy.amobile.person.config;

/**
 * 各个接口调用的的枚举类
 */
public enum ApiUrlV3 {
    //登录
    HSXT_RECUSTOMER_CUSTOMERLOGIN("/recustomer/customerLogin"),

    /**
     * Unlike the plain login entry above, which sits under "/recustomer/", this fingerprint login
     * path lives under the "/hsxt-access-uls/login/" prefix. Changing the prefix of one of these
     * login routes therefore does not move the other. The fingerprint payment entries near the end
     * of the enum follow a different pattern: they reuse an existing path and add a "Fingerprint"
     * suffix. This entry does neither, so it has no password-based sibling that can be found by
     * trimming its name.
     */
    HSXT_RECUSTOMER_CUSTOMERLOGIN_FINGERPRINT("/hsxt-access-uls/login/cardHolderFingerPrintLogin"),

    /**
     * Shares the "/hsxt-access-uls/login/" prefix with the fingerprint login entry just above. No
     * other constant in the enum uses that prefix, so if that service's base path changes, these
     * two literals are the ones that need the same edit. Its path and name differ from
     * EC_ORDER_ORDERCONTROLLER_GETTOKEN ("/orderController/getRedomToken") and
     * HSXT_RECONSITUTION_COMMON_GETTOKEN ("/common/getToken"). The token constants are therefore
     * not interchangeable.
     */
    RANDOMTOKEN_FINGER("/hsxt-access-uls/login/getRandomToken"),

    //注销
    HSXT_RECUSTOMER_CUSTOMERLOGOUT("/recustomer/customerLogout"),

    //注册
    HSXT_NOCARDCONTROLLER_REGISTER("/noCardController/register"),
    //发送手机验证
    HSXT_RECUSTOMER_SENDSMSCODE("/noCardController/sendSmsCode"),

    //指纹
    //开启指纹
    RECUSTOMER_OPENFINGERPRINT("/recustomer/openFingerPrint"),
    //关闭指纹
    RECUSTOMER_CLOSEFINGERPRINT("/recustomer/closeFingerPrint"),
    //开启指纹交易
    RECUSTOMER_OPENFRTRANSAUTH("/recustomer/openFrTransAuth"),
    //关闭指纹交易
    RECUSTOMER_CLOSEFRTRANSAUTH("/recustomer/closeFrTransAuth"),
    //是否开启指纹
    RECUSTOMER_ISFRLOGINTRANSOPEN("/recustomer/isFrLoginTransOpen"),


    // 注册时发送短信验证码
    HSXT_CUSTOMER_SENDSMSREGIST("/customer/sendSmsRegist"),

    // 注册
    HSXT_CUSTOMER_REGRESNO("/customer/regResNo"),

    // 消费者实名认证
    HSXT_NOCARDHOLDER_REALNAMEREG("/app/noCardHolder/realNameReg"),

    // 查询未签约用户登录后实名信息 （自己）
    HSXT_NOCARDHOLDER_SEARCHREALNAMEREG("/app/noCardHolder/searchRealNameReg"),

    // 密码找回时发送手机短信验证
    HSXT_FINDPWDCONTROLLER_SENDCODE("/findPwdController/sendCode"),

    // 校验手机验证码
    HSXT_FINDPWDCONTROLLER_CHECKSMSCODE("/findPwdController/checkSmsCode"),

    // 找回登录密码时发送邮件
    HSXT_FINDPWDCONTROLLER_SENDEMAIL("/findPwdController/sendEmail"),

    //校验邮箱
    HSXT_FINDPWDCONTROLLER_CHECKMAIL("/findPwdController/checkMail"),

    //获取密码问题列表
    HSXT_FINDPWDCONTROLLER_LISTPWDQUESTION("/findPwdController/listPwdQuestion"),

    //校验密码问题
    HSXT_FINDPWDCONTROLLER_CHECKPWDQUESTION("/findPwdController/checkPwdQuestion"),

    //验证绑定的手机号，找回密码
    HSXT_FINDPWDCONTROLLER_RESETLOGINPWDBYMOBILE("/findPwdController/resetLoginPwdByMobile"),

    //验证密保问题，找回密码
    HSXT_FINDPWDCONTROLLER_RESETLOGINPWDBYSECURITY("/findPwdController/resetLoginPwdBySecurity"),

    //修改登录密码
    HSXT_FINDPWDCONTROLLER_UPDATELOGINPWD("/findPwdController/updateLoginPwd"),

    /*********************** 公共类接口 ************************/
    //请求表单提交前获取公共数据
    HSXT_COMMON_CUSTGLOBALDATA("/common/custGlobalData"),
    // 获取秘钥
    HSXT_COMMON_GETSECRETKEY("/common/getSecretKey"),
    // 获取个人详细信息
    HSXT_RECONSITUTION_PERSON_INFO("/customerAccount/customerInfo"),
    // TODO 完善个人资料 联网信息
    HSXT_CUSTOMER_UPDATENETINFO("/customer/updateNetInfo"),
    //获取二代证/护照/营业执照照片样板
    HSXT_COMMON_SAMPLE_PICTURE("/common/queryImageDocList"),
    /**************** 收益矩阵 ********************/
    //查询年分红比例 废弃-----
    YEAR_PARTICIPATION_RATE("/invest/getDividendRateList"),

    /*****************预支钱包（汇生币）**********************/
    //汇生币收支明细查询
    HSXT_HSBACCOUNT_ACCOUNTBALANCEDETAIL("/common/accountBalanceDetail"),
    /**
     * Listed under the same wallet heading as the balance-detail entry before it, and also under
     * "/common/". It still names a separate endpoint, getAccountDetailList, rather than
     * accountBalanceDetail, so the two constants resolve to different paths even though both
     * concern account detail records.
     */
    HSXT_HSBACCOUNT_GETACCOUNTDETAILLIST("/common/getAccountDetailList"),

    //汇生币提现申请
    HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT("/hsbAccount/hsbToCash"),
    //查询账户支付密码设置额度
    HSXT_RECONSITUTION_COMMON_QUERYHSBPAYLIMIT("/common/queryHsbPayLimit"),
    //修改账户支付密码设置额度
    HSXT_RECONSITUTION_COMMON_SETHSBPAYLIMIT("/common/setHsbPayLimit"),


    //获取通行token
    HSXT_RECONSITUTION_COMMON_GETTOKEN("/common/getToken"),
    // 横琴地址
    HSXT_RECONSITUTION_COMMON_GETAPPWEBSITEURL("/common/getAppWebSiteURL"),

    //预支钱包充值 （换成汇生币）
    HSXT_RECONSITUTION_HSBACCOUNT_EXCHANGEHSB("/hsbAccount/exchangeHsb"),
    // 预支钱包判断充值过几次，提示信息（换成汇生币）
    HSXT_RECONSITUTION_CHANGE_HSB_INFO("/common/queryCusTips"),
    //预支钱包点击确定支付
    HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYCURRENCY("/hsbAccount/paymentByCurrency"),

    //点击New Card查询所有支持快捷支付的银行信息
    HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKS("/customerAccount/listQkBanks"),
    //预支钱包点击确定支付通过网银支付
    HSXT_RECONSITUTION_HSBACCOUNT_HSBACCOUNT_PAYMENTBYNETBANK("/hsbAccount/paymentByNetBank"),
    //点击确定，发送短信验证码
    HSXT_RECONSITUTION_COMMON_GETQUICKPAYSMSCODE("/common/getQuickPaySmsCode"),
    /**
     * Ends in the same segment, getQuickPaySmsCode, as
     * HSXT_RECONSITUTION_COMMON_GETQUICKPAYSMSCODE just above, but under "/hsbAccount/" rather
     * than "/common/", so the two resolve to different paths and the single comment above the pair
     * covers both. HSEC_PAY_SENDQUICKPAYSMSCODE ("/pay/sendQuickPaySmsCode") and
     * COMMON_SENDQUICKPAYSMSCODE ("/common/sendQuickPaySmsCode") are two further quick-pay SMS
     * paths on other controllers. Choosing among these four by the shared words in their names
     * alone can pick the wrong route.
     */
    HSXT_RECONSITUTION_HSBACCOUNT_GETQUICKPAYSMSCODE("/hsbAccount/getQuickPaySmsCode"),
    //使用卡快捷支付
    HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYQUICKPAY("/hsbAccount/paymentByQuickPay"),
    //获取平安绑卡跳转地址
    HSXT_RECONSITUTION_BANKACCOUNT_GETPINGANQUICKBINDBANKURL("/bankAccount/getPinganQuickBindBankUrl"),
    //设置中解绑银行卡
    HSXT_RECONSITUTION_CUSTOMERACCOUNT_UNBINDQKBANK("/bankAccount/unBindQkBank"),
    //点击New Card查询所有支持快捷支付的银行信息
    HSXT_RECONSITUTION_CUSTOMERACCOUNT_LISTQKBANKSBYBINDINGCHANNEL("/bankAccount/listQkBanksByBindingChannel"),
    //易联支付发送短信
    HSEC_PAY_SENDQUICKPAYSMSCODE("/pay/sendQuickPaySmsCode"),
    //易联支付绑卡并支付--支付预支钱包 通用接口
    HSXT_RECONSITUTION_PAYOPERATE_YLCOMMONPAYMENT("/payOperate/ylCommonPayment"),
    //支付选择提交
    HSXT_RECONSITUTION_FILTER_APPFILTER_GETPAYMENTTYPE("/appfilter/getPaymentType"),
    /******************** 现金账户(其他账户转为现金账户)*******************/
    //汇生点转汇生币
    HSXT_RECONSITUTION_ACCOUNT_POINT_TO_HSB("/customerPoints/createPvToHsb"),
    //汇生点转汇生投资币
    HSXT_RECONSITUTION_ACCOUNT_POINT_VAL_SUBMIT("/customerPoints/createPointInvest"),
    //查询汇生点账户明细
    HSXT_RECONSITUTION_CUSTOMERPOINTS_QUERYPOINTACCOUNTDETAIL("/customerPoints/queryPointAccountDetail"),
    // 查询消费点
    HSXT_APP_POINT_QUERYPOINTNBC("/app/point/queryConsumerPointNbc"),
    //查询体验账户 代理公司给的段将会出现
    HSXT_RECONSITUTION_ACCOUNT_QUERY_POINT_ACCOUNT_SINGEL_DETAIL("/common/queryAccountDetail"),
    //查询韩信通账户
    HSXT_RECONSITUTION_ACCOUNT_QUERY_HSB_ACCOUNT_LTB_DETAIL("/hsbAccount/queryHsbAccountDetailForLtb"),
    //查询消费宝账户（消费点）
    HSXT_RECONSITUTION_ACCOUNT_QUERY_HSB_ACCOUNT_XFB_DETAIL("/hsbAccount/queryHsbAccountDetailForXfb"),
    //恒宝账户转出
    HSXT_CASHACCOUNT_CURRENCYACCOUNT_SAVETRANSOUT("/currencyAccount/saveTransOut"),
    //切换银行信息及手续费
    HSXT_CASHACCOUNT_COMMON_GETBANKTRANSFEE("/common/getBankTransFee"),
    //查询恒宝账户 账务明细列表（查询币种转出明细）
    HSXT_CASHACCOUNT_CURRENCYACCOUNT_QUERYHBACCOUNTDETAIL("/currencyAccount/queryHbAccountDetail"),

    /******************** 投资账户(其他账户转为投资账户，不可转为其他账户)*******************/
    //查询投资账户 账务明细列表（查询汇生投资币 转出明细）
    HSXT_RECONSITUTION_ACCOUNT_GET_INVEST_ACCOUNT("/common/investBalanceDetail"),
    // TODO 废除 收益矩阵 投资币分红处理
    HSXT_RECONSITUTION_ACCOUNT_QUERY_INVEST_DICIDENDS_LIST("/invest/queryPointDividendList"),


    /******************** 收益矩阵-查询投资本金-金额 *******************/
    HSXT_INVEST_VIEWINVESTDIVIDENDINFO("/invest/viewInvestDividendInfo"),


    /**************** 卡业务相关 **************/
    // 1.补挂失
    // 补挂失
    HSXT_RECONSITUTION_BUSINESS_PC_LOSS_API_URL("/cardHolderController/updateHsCardStatus"),
    // 查询卡状态
    HSXT_RECONSITUTION_BUSINESS_SEARCH_CARD_STATUS("/cardHolderController/searchHsCardInfoByResNo"),
    // 查询订单信息
    HSXT_RECONSITUTION_BUSINESS_GET_ORDER_INFO("/cardHolderController/mendCardOrder"),
    //(补挂失)是否需要额外缴费
    HSXT_CUSTOMER_REGCARDORDER("/customer/regCardOrder"),
    //补挂失选择支付渠道 补办卡业务-进邮里现金支付缴纳相关费用
    HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS("/cardHolderController/payToolOrder"),
    // 查询补挂失业务/初始密码重置业务
    HSXT_RECONSITUTION_BUSINESS_QUERY_BUSINESS("/cardHolderController/perBusinessStatus"),

    // 3.1申请人身意外保障
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_APPLYACCIDENTSECURITY("/integral/applyAccidentSecurity"),
    // 3.2申请理赔
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_APPLYDIESECURIT("/integral/applyDieSecurity"),

    // 4.1申请福利---e时通卡福利申请
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_APPLYMEDICALSUBSIDIES("/integral/applyMedicalSubsidies"),
    // 4.2福利信息列表
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_LISTWELFAREAPPLY("/integral/listWelfareApply"),
    // 4.3昵称申请福利结果接口
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_WELFAREAPPLY_DETAILS("/integral/queryWelfareApplyDetail"),
    // 4.4校验持卡人是否可以申请福利25/50
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_QUALIFICATION("/integral/checkQualify"),

    // 5.1 福利申请信息列表查询
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_INFO_LIST("/integral/findWelfareQualifyList"),
    // 5.2 校验事故是否可申请赔偿金
    HSXT_RECONSITUTION_BUSINESS_INTEGRAL_INFO_ED("/integral/checkAccidentQualify"),
    // 5.3 校验持卡人是否可以申请福利500
    HSXT_RECONSITUTION_BUSINESS_CHECK_WELFAREQUALIFY("/integral/findWelfareQualify"),

    /**************** Profile ****************/
    //找回支付密码--发送短信
    HSXT_RECONSITUTION_FIND_PASSWORD_GET_VERICODE("/customerAccount/sendMobileSms"),
    //持卡人卡状态查询
    HSXT_RECONSITUTION_PERSON_CARD_STATE("/customerAccount/queryCustomerStatus"),
    //绑定手机号
    HSXT_RECONSITUTION_PROFILE_BIND_MOBILE("/customerAccount/bindMobile"),
    //绑定邮箱
    HSXT_RECONSITUTION_PROFILE_BIND_EMAIL("/customerAccount/bindEmail"),
    //未绑定邮箱直接绑定邮箱
    HSXTRECONSITUTION__PROFILE_MODIFY_BIND_EMAIL("/customerAccount/changeBindEmail"),
    //发送邮箱验证码
    HSXT_RECONSITUTION__CUSTOMERACCOUNT_SENDEMAILLINK("/email/sendEmailLink"),
    //设置交易密码
    HSXT_RECONSITUTION__SET_TRANSACTION_PWD("/tradePwd/setTradePwd"),
    //修改交易密码
    HSXT_RECONSITUTION__CHANGE_TRANSACTION_PWD("/tradePwd/updateTradePwd"),
    //重置交易密码凭证信息验证（找回交易密码）
    HSXT_RECONSITUTION__RESET_TRANSACTION_PWD_VOUCHER("/tradePwd/checkCardMainInfo"),
    //重置交易密码（找回交易密码）
    HSXT_RECONSITUTION__RESET_TRANSACTION_PWD("/tradePwd/resetCardTradePwd"),

    /*****************收货地址管理********************/
    // 新增收货地址
    HSXT_RECONSITUTION_BUSINESS_ADDRESSCONTROLLER_ADDADDRESS("/addressController/addAddress"),
    // 查询收货地址
    HSXT_RECONSITUTION_BUSINESS_ADDRESSCONTROLLER_ADDRESSLIST("/addressController/addressList"),
    // 设置默认地址
    HSXT_RECONSITUTION_BUSINESS_ADDRESSCONTROLLER_DEFAULTADDRESS("/addressController/defaultAddress"),
    // 删除地址
    HSXT_RECONSITUTION_BUSINESS__ADDRESSCONTROLLER_DELETEADDRESS("/addressManagementController/deleteUserAddress"),
    // 收货详细地址
    HSXT_RECONSITUTION_BUSINESS__ADDRESSCONTROLLER_ADDRESSDETAIL("/addressController/addressDetail"),
    // 查询一个默认地址
    HSXT_RECONSITUTION_BUSINESS__ADDRESSCONTROLLER_ADDRESSDEFAULT("/addressController/queryDefaultAddress"),
    // 更新收货地址
    HSXT_RECONSITUTION_BUSINESS__ADDRESSCONTROLLER_UPDATEADDRESS("/addressController/updateAddress"),

    /**
     * Has no comment of its own and sits between the address entries and the identity-submission
     * entries. Its path "/customerAccount/searchRealNameRegInfo" differs from
     * "/customerAccount/searchRealNameAuthInfo"
     * (HSXT_RECONSITUTION_CUSTOMER_SEARCHREALNAMEAUTHINFO) and from
     * "/app/noCardHolder/searchRealNameReg" (HSXT_NOCARDHOLDER_SEARCHREALNAMEREG). These three
     * constants must be told apart by their full names and paths.
     */
    HSXT_RECONSITUTION_FIND_USER_REAL_INFO("/customerAccount/searchRealNameRegInfo"),

    // 提交个人身份认证（第一步）
    HSXT_RECONSITUTION_CARDHOLDERCONTROLLER_PERREALNAMEAUTHWITHIDCARD("/cardHolderController/perRealnameAuthWithIdCard"),
    // 提交个人身份认证（第一步-护照）
    HSXT_RECONSITUTION_CARDHOLDERCONTROLLER_PERREALNAMEAUTHWITHPASSPORT("/cardHolderController/perRealnameAuthWithPassport"),
    // 提交商户认证（第一步）
    HSXT_RECONSITUTION_CARDHOLDERCONTROLLER_PERREALNAMEAUTHWITHBUSLICENSE("/cardHolderController/perRealnameAuthWithBusLicense"),

    //保存卡业务实名认证（第二步）
    HSXT_RECONSITUTION_PROFILE_SAVE_REAL_NAME_REG("/customerAccount/regRealName"),
    // 查询认证信息
    HSXT_RECONSITUTION_PROFILE_CARDHOLDERCONTROLLER_PERREALNAMEAUTHINFO("/cardHolderController/perRealnameAuthInfo"),
    //(选择银行）获取银行列表
    HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_LISTBINDBANK("/bankAccount/listBindBank"),
    //(选择银行)（选择地区）获取配置解绑，绑定的银行信息
    HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_BINDBANKDETAIL("/bankAccount/bindBankDetail"),
    //(选择银行)（选择地区）获取资金账户银行信息
    HSXT_RECONSITUTION_BUSINESS_CURRENCYACCOUNT_GETBANKINFO("/currencyAccount/getBankInfo"),
    //绑定银行
    HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_BINDBANK("/bankAccount/bindBank"),
    //设置银行账户为默认账户
    HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_SETDEFAULTBINDBANK("/bankAccount/setDefaultBindBank"),
    //解绑账户
    HSXT_RECONSITUTION_BUSINESS_BANKACCOUNT_UNBINDBANK("/bankAccount/unBindBank"),

    //获取银行信息
    HSXT_RECONSITUTION_BUSINESS_LCS_QUERYBANK("/lcs/queryBank"),
    //根据省份标识 获取城市信息
    HSXT_RECONSITUTION_BUSINESS_LCS_QUERYCITY("/lcs/queryCity"),
    //获取多级树状结构的地区信息
    HSXT_RECONSITUTION_BUSINESS_LCS_QUERYPROVINCETREE("/lcs/queryProvinceTree"),
    //获取国家所有省
    HSXT_RECONSITUTION_BUSINESS_LCS_QUERYPROVINCE("/lcs/queryProvince"),
    //根据经纬度坐标获取省份信息
    HSXT_RECONSITUTION_BUSINESS_LCS_GETLOCALINFO("/lcs/getLocalInfo"),
    //获取所有国家
    HSXT_RECONSITUTION_BUSINESS_LCS_QUERYCOUNTRY("/lcs/queryCountry"),


    //保存密保问题
    HSXT_RECONSITUTION_PROFILE_SAVE_PWD_QUESTION("/cardHolderController/setPwdQuestion"),
    //修改密保问题
    HSXT_RECONSITUTION_PROFILE_SAVE_PWD_QUESTION2("/findPwdController/updatePwdQuestionV2"),
    //保存修改的提交信息
    HSXT_RECONSITUTION_PROFILE_IMPORTINFO_CHANGE_SAVE("/cardHolderController/createPerChange"),
    //检验上次提交修改信息是否过期
    HSXT_RECONSITUTION_PROFILE_CARDHOLDERCONTROLLER_CHECKCHANGEPERIOD("/cardHolderController/checkChangePeriod"),
    /**
     * Same controller and method as the checkChangePeriod entry above, with a "V3" suffix added to
     * the path and the name. Both routes stay reachable side by side: a caller picks one by
     * choosing the constant, and editing either literal leaves the other unchanged.
     */
    HSXT_RECONSITUTION_PROFILE_CARDHOLDERCONTROLLER_CHECKCHANGEPERIODV3("/cardHolderController/checkChangePeriodV3"),
    // 文件上传
    HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOAD("/fileController/fileUpload"),
    /**
     * Shares the "/fileController/" prefix with the upload entry above and adds a "NotCheck"
     * suffix, giving a second, distinct upload path. The single upload comment above covers both
     * constants, so only the name and path tell them apart.
     */
    HSXT_RECONSITUTION_FILECONTROLLER_FILEUPLOADNOTCHECK("/fileController/fileUploadNotCheck"),


    /********** 消费接口 **********/
    // 个人申请消费者实体卡支付接口
    HSXT_RECONSITUTION_CUSTOMER_CARDAPPLY("/customer/cardApply"),
    // 查询申请消费者实体卡状态
    HSXT_RECONSITUTION_CUSTOMER_CHECKINFOSTATUS("/customer/checkInfoStatus"),
    // 生成消费待支付订单
    HSXT_RECONSITUTION_CUSTOMER_POSPOINT("/customer/posPoint"),
    // 未签约用户生成恒为支付订单
    HSXT_RECONSITUTION_CARDREADER_SOURCETRANSNO("/cardReader/sourceTransNo"),
    // 消费者扫描企业二维码获取批次号(如果是商城二维码，则反馈信息是空)
    HSXT_RECONSITUTION_COMMON_QRCODEPAY("/common/qrCodePay"),
    // 扫描预支钱包二维码
    HSXT_RECONSITUTION_COMMON_PROCESSEBCODEPAY("/common/processEbCodePay"),
    // 持卡人/商户使用恒信卡扫一扫二维码
    HSXT_RECONSITUTION_CUSTCARD_QRCODEPAY("/custCard/qrCodePay"),
    // 持卡人/商户使用恒信卡获取企业信息
    HSXT_RECONSITUTION_CUSTCARD_PROCESSEBCODEPAY("/custCard/processEbCodePay"),
    // 瑞银聚宝绑卡支付
    HSXT_RECONSITUTION_CUSTOMER_POINTBANKING("/customer/pointBanking"),
    // 瑞银聚宝绑卡支付
    HSXT_RECONSITUTION_CUSTOMER_POINTQUICKPAYURL("/customer/pointQuickPayUrl"),
    // 瑞银聚宝快捷支付
    HSXT_RECONSITUTION_CUSTOMER_POINTFINISHBANKING("/customer/pointFinishBanking"),
    // 校验订单是否已经支付
    HSXT_RECONSITUTION_CUSTOMER_CHECKORDERISPAY("/customer/checkOrderIsPay"),
    //消费者使用优惠券批次消费
    HSXT_RECONSITUTION_CARDREADERV3_CHECKCUSTCOUPONDATA("/cardReaderV3/checkCustCouponData"),
    //  持卡人使用恒信卡获取企业信息
    HSXT_RECONSITUTION_CUSTCARD_GETENTINFOBYRQCODE("/custCard/getEntInfoByRqCode"),

    /*********************获取收益日*************************/
    // 释放新用户使用汇生投资币（原分红比列）、原分红金额
    HSXT_RECONSITUTION_COMMON_ISFREEPAY("/common/isFreePay"),
    // 获取服务器时间
    HSXT_RECONSITUTION_COMMON_GETSERVERTIME("/common/getServerTime"),

    // 获取二代证/护照/营业执照照片样板
    HSXT_RECONSITUTION_COMMON_EXAMPLES_OF_PICTURES("/common/queryImageDocList"),

    // 设置银行预留信息
    HSXT_RECONSITUTION_CUSTOMER_SETRESERVEINFO("/customer/setReserveInfo"),
    // 持卡人网络信息查询
    HSXT_RECONSITUTION_CUSTOMER_QUERYNETWORKINFO("/customer/queryNetworkInfo"),
    // 完善个人资料 增加保存当前任职公司（ms-access）
    HSXT_RECONSITUTION_CUSTOMER_UPDATENETINFO("/customer/updateNetInfo"),

    // 查询实名信息
    HSXT_RECONSITUTION_CUSTOMER_SEARCHREALNAMEAUTHINFO("/customerAccount/searchRealNameAuthInfo"),


    /***************未签约用户***************************/

    //未签约用户重新绑邮箱
    HSXT_RECONSITUTION_NOCARDCONTROLLER_CHANGEBINDEMAIL("/noCardController/changeBindEmail"),

    /******************** 已经签约用户 收货地址管理**********************************/
    //获取所有的收货地址
    HSXT_ADDRESSMANAGEMENTCONTROLLER_FINDAHIPPINGADDRESS("/addressManagementController/findAhippingAddress"),
    //新增收货地址
    HSXT_ADDRESSMANAGEMENTCONTROLLER_ADDUSERADDRESS("/addressManagementController/addUserAddress"),
    //收货地址修改
    HSXT_ADDRESSMANAGEMENTCONTROLLER_UPDATEUSERADDRESS("/addressManagementController/updateUserAddress"),
    //地址删除
    HSXT_ADDRESSMANAGEMENTCONTROLLER_DELETEUSERADDRESS("/addressManagementController/deleteUserAddress"),
    //设置默认收货地址
    HSXT_ADDRESSMANAGEMENTCONTROLLER_SETDEFAULTUSERADDRESS("/addressManagementController/setDefaultUserAddress"),
    // 获取默认收货地址
    HSXT_ADDRESSMANAGEMENTCONTROLLER_GETDEFAULTUSERADDRESS("/addressManagementController/getDefaultUserAddress"),
    /******************** 汇商场API接口**********************************/

    //关注商品
    EC_SHOP_CONTROLLER_SAVE_FAVORITE_ITEM("/followShopController/saveFavoriteItem"),
    //关注店铺
    EC_SHOP_CONTROLLER_SAVE_FAVORITE_SHOP("/followShopController/saveFavoriteShop"),
    //关注商品列表
    EC_FAVORITE_ITEM_LIST("/followShopController/getFavoriteItems"),
    //关注店铺列表
    EC_FAVORITE_SHOP("/followShopController/getFavoriteShops"),
    //购物店铺记录
    EC_BOUGHT_SHOP_RECORDS("/followShopController/getBoughtStores"),
    //关注商品删除多个
    EC_DELETE_FAVORITE_ITEMS("/followShopController/deleteFavoriteItems"),
    //关注店铺批量删除
    EC_DELETE_FAVORITE_SHOP("/followShopController/deleteFavoriteShops"),
    //店铺浏览记录
    EC_SHOP_BROWSING_RECORDS("/userBrowseController/findBrowseVshopList"),
    //商品浏览记录
    EC_GOOD_BROWSING_RECORDS("/userBrowseController/findBrowseItemList"),
    //商品浏览记录批量删除
    EC_GOOD_BROWSING_RECORDS_DELETE("/userBrowseController/deleteHistoryWithItem"),
    //店铺浏览记录批量删除
    EC_SHOP_BROWSING_RECORDS_DELETE("/userBrowseController/deleteHistoryWithVshop"),
    //购物商品记录
    EC_GOOD_BOUGHT_RECORDS("/followShopController/getBoughtItems"),
    //查询订单列表
    EC_QUERY_ORDERS("/orderController/findOrders"),
    //订单列表详细
    EC_QUERY_ORDERS_DETAILS("/orderController/findOrderDetails"),
    //现金券账户信息
    EC_GET_COUPON_ACCOUNT_INFO("/userController/getCouponAccountInfo"),
    //查询店铺
    EC_SHOPVSHOPS("/shopController/findVShops"),
    //创建订单支付
    SB_CREATE_OEDER("/orderController/createOrder"),
    //店铺信息查询
    HSSB_SHOPS_STORE_INFORMATION("/shopController/getVShopInfo"),
    //现金券账户流水
    EC_GET_COUPON_ACCOUNT_USER_RUNNING("/userController/getCouponUseLine"),
    //服务项目查询
    HSSB_SELLER_SERVICE_ITEM("/commonController/getSercodeByCateWithVshop"),
    //订单类型
    HSSB_ORDER_TYPE("/commonController/getOrderType"),
    //根据模式查询各区域店铺数量
    HSSB_PAGE_CATE_BY_MODE("/commonController/getHomePageCateByMode"),
    //从山西SB平台获取手机号码归属省市信息
    EC_MOBILEAREAFILE("/areaAndLocation/getMobileAreaFile"),
    //从山西SB平台获取手机号码归属运营商信息
    EC_MOBILELOCATIONFILE("/areaAndLocation/getMobileLocationFile"),

    /** ec 商城接口 **/
    //加入购物车
    EC_ADDSHOPCART("/cartController/addOrCutItemsInCart"),

    //商品搜索
    EC_ITEMCONTROLLERFINDITEMS("/itemController/findItems"),
    //联想搜索商品
    EC_SEARCH_CONNECT_GOOD("/itemController/searchTerms"),
    //联想搜索店铺
    EC_SEARCH_CONNECT_SHOP("/shopController/searchVShopTerms"),
    /********************************** 3期接口 ***********************************/
    //购物车列表
    EC_SHOPCARTLIST("/cartController/findCartList"),

    //商品详情
    EC_ITEMDETAIL("/itemController/findItemDetail"),

    /********************************** 汇信投资 ***********************************/
    //查询年分红比例
    YEAR_RATE_dIVIDEND("v1/entInvest/getDividendRateList"),

    //删除购物车商品
    EC_DELITEMINCART("/cartController/delItemInCart"),

    //修改数量值
    EC_ADD_OR_CUT_ORDER("/cartController/addOrCutItemsInCart"),

    //选中or不选商品
    EC_UPDATEITEMSNUMINCART("/cartController/updateItemsNumInCart"),

    //合并购物车
    EC_CARTCONTROLLER_MERGECART("/cartController/mergeCart"),

    //获取最大的购物车数
    EC_CARTCONTROLLER_GETCARTITEMNUMMAX("/cartController/getCartItemNumMax"),

    //获取支付类型
    EC_ORDER_CONTROLLER_PAYORDER("/orderController/payOrder"),

    //获取token
    EC_ORDER_ORDERCONTROLLER_GETTOKEN("/orderController/getRedomToken"),

    //计算邮费
    EC_CALC_ORDER_POSTAGE("/orderController/calcOrderPostAge"),

    //取消订单
    EC_CANCELORDER("/orderController/cancelOrder"),

    //确认收货
    EC_CONFIRMORDER("/orderController/confirmOrder"),

    //GET易购第一级目录
    EC_ECHOMEPARENTS("/commonController/getEasyBuyInfo"),

    //GET易购第二级目录
    EC_ECHOMECHILDS("/commonController/getSTHomePageCateByParentId"),

    //GET 汇生活第一级目录
    EC_SBHOMEDATA("/commonController/getCircumInfo"),
    //GET 汇生活第二级目录
    EC_SBSHOPLISTDATA("/commonController/getHomePageCateByParentId"),

    //获取字典表
    EC_getDictionarysByType("/commonController/getDictionarysByType"),

    //获取各地区报备
    APPFILTER_AREAREPORT("/appfilter/areaReport"),
    //创建B2C订单
    ORDERCONTROLLER_CREATERESERVEORDER("/orderController/createReserveOrder"),
    /*************************卡账户**********************************/
    //查询卡账户申请交易密码记录
    CUSTOMERACCOUNT_QUERYLASTAPPLYBEAN("/tradePwd/queryLastApplyBean"),
    //重置卡交易密码
    TRADEPWD_RESETCARDTRADEPWD("/tradePwd/resetCardTradePwd"),
    //根据用户编号重置卡交易密码时发送手机验证码
    TRADEPWD_SENDAUTHCODE("/tradePwd/sendAuthCode"),
    //申请重置卡交易密码
    TRADEPWD_CREATERESETTRANSPWDAPPLY("/tradePwd/createResetTransPwdApply"),

    /* 指纹 */
    HSXT_RECONSITUTION_HSBACCOUNT_PAYMENTBYCURRENCY_FP("/hsbAccount/paymentByCurrencyFingerprint"),
    /**
     * All but the last constant in this fingerprint group copy the path of an existing entry and
     * append "Fingerprint" to its final segment, with "_FP" added to the name. Here
     * "/customerPoints/createPointInvest" from HSXT_RECONSITUTION_ACCOUNT_POINT_VAL_SUBMIT becomes
     * "/customerPoints/createPointInvestFingerprint". Dropping "_FP" from any constant in the
     * group gives the name of its sibling in the enum.
     */
    HSXT_RECONSITUTION_ACCOUNT_POINT_VAL_SUBMIT_FP("/customerPoints/createPointInvestFingerprint"),
    /**
     * Fingerprint counterpart of HSXT_RECONSITUTION_ACCOUNT_POINT_TO_HSB:
     * "/customerPoints/createPvToHsb" plus the "Fingerprint" suffix, on the same controller as its
     * sibling.
     */
    HSXT_RECONSITUTION_ACCOUNT_POINT_TO_HSB_FP("/customerPoints/createPvToHsbFingerprint"),
    /**
     * Counterpart of HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT, extending
     * "/hsbAccount/hsbToCash" to "/hsbAccount/hsbToCashFingerprint". The name keeps the base
     * constant's spelling unchanged, so a text search for that name finds both constants.
     */
    HSXT_RECONSITUTION_ACCOUNT_HS_TO_CASH_SBUMIT_FP("/hsbAccount/hsbToCashFingerprint"),
    /**
     * Counterpart of HSXT_CASHACCOUNT_CURRENCYACCOUNT_SAVETRANSOUT;
     * "/currencyAccount/saveTransOut" gains the "Fingerprint" suffix on the same controller.
     */
    HSXT_CASHACCOUNT_CURRENCYACCOUNT_SAVETRANSOUT_FP("/currencyAccount/saveTransOutFingerprint"),
    /**
     * Counterpart of HSXT_RECONSITUTION_CUSTOMER_POSPOINT, turning "/customer/posPoint" into
     * "/customer/posPointFingerprint".
     */
    HSXT_RECONSITUTION_CUSTOMER_POSPOINT_FP("/customer/posPointFingerprint"),
    /**
     * Counterpart of HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS, extending
     * "/cardHolderController/payToolOrder" to "/cardHolderController/payToolOrderFingerprint" in
     * the same way.
     */
    HSXT_RECONSITUTION_BUSINESS_GET_RECARD_EBANK_PARAMS_FP("/cardHolderController/payToolOrderFingerprint"),
    /**
     * Does not follow the group's suffix pattern. Its path is exactly "/orderController/payOrder",
     * the same string as EC_ORDER_CONTROLLER_PAYORDER, so getApiUrl returns equal strings for
     * both. The two differ only as enum constants: in == checks, switch cases, name() and
     * ordinal().
     */
    EC_ORDER_CONTROLLER_PAYORDER_FP("/orderController/payOrder"),


    /*投诉建议*/
    //投诉配置查询
    COMPLAIN_GETCOMPLAINTYPE("/complain/getComplainType"),
    //添加投诉建议
    COMPLAIN_ADDCOMPLAIN("/complain/addComplain"),
    //查询未读投诉
    COMPLAIN_CHECKCOMPLAIN("/complain/checkComplain"),
    //查询投诉信息
    COMPLAIN_GETCOMPLAIN("/complain/getComplain"),


    /*商家售后服务*/
    //获取退款列表
    AFTERSERVICE_QUERYREFUNDLIST("/afterService/queryRefundList"),
    //获取退款信息详情
    AFTERSERVICE_GETREFUNDDETAIL("/afterService/getRefundDetail"),
    //获取订单产品的可退款类型集合
    AFTERSERVICE_GETREFUNDTYPEFORITEM("/afterService/getRefundTypeForItem"),
    //提交退款
    AFTERSERVICE_SUBMITREFUND("/afterService/submitRefund"),
    //取消退款
    AFTERSERVICE_CANCELREFUND("/afterService/cancelRefund"),
    //用户退货
    AFTERSERVICE_SHIPMENTS("/afterService/shipments"),
    //物流公司列表
    COMMONCONTROLLER_GETLOGISTICLIST("/commonController/getLogisticList"),
    //上传照片
    COMMONCONTROLLER_UPLOAD("/commonController/upload"),
    //确认收货
    AFTERSERVICE_CONFIRMRECEIPT("/afterService/confirmReceipt"),
    //查询支付方式的退款单
    AFTERSERVICE_QUERYPAYREFUNDLIST("/afterService/queryPayRefundList"),

    /**
     * 在线支付
     */
    //根据商品订单获取卡订单详细信息
    COMMON_GETTOOLORDERDETAIL("/common/getToolOrderDetail"),
    //根据卡订单信息发送短信验证码
    COMMON_SENDQUICKPAYSMSCODE("/common/sendQuickPaySmsCode"),
    //根据手机验证码进行绑卡支付
    COMMON_CONFIRMQUICKPAY("/common/confirmQuickPay"),

    /**
     * 对内的支付接口 OUTSIDE(对外接口)
     */
    THRIED_COMPANY_PS("/tps/app/internal/"), THRIED_COMPANY_PAY("/tpspay/app/appPay/"),// 第三方支付

    /**
     * 领卡业务
     */
    //客户领卡选择配送方式及填写配送地址信息接口
    CUSTOMER_CARDAPPLYTAKEADDRESS("/customer/cardApplyTakeAddress"),
    //分页条件查询库存配置接口--无需签名
    TRUSTEESHIP_QUERYWFTRUSTEESHIPSTOCKCONFIGLISTPAGE("/trusteeship/queryWFTrusteeShipStockConfigListPage"),
    // 自助发卡透传接口
    TRUSTEESHIP_SELECTCARDGRANTINGDEDAILBYDEDAILID("/trusteeship/selectCardGrantIngDedailByDedailId"),
    // 自助发卡停卡接口
    TRUSTEESHIP_SELECTCARDGRANTINGDEDAILBYCARDAPPLYID("/trusteeship/selectCardGrantIngDedailByCardApplyId"),

    /*恒信在线*/
    // 客户端获取所有客户端应用接口
    APP_LISTOAUTHCLIENTDETAILS("/app/listOauthClientDetails"),

    /**
     * android升级
     */
    QUERY_CURRENT_PATCHES("/android/update/queryCurrentPatches"),


    /**
     * Last constant, with an empty-string path, so getApiUrl returns "" of length zero rather than
     * null for it. The semicolon after it closes the constant list, which Java requires before the
     * enum can declare the apiUrl field and the methods below. New constants belong above this
     * line, each followed by a comma. Because it is declared last, NULL_API also has the highest
     * ordinal, equal to values().length minus one.
     */
    NULL_API("");
    // 接口申成的地址
    private String apiUrl;

    /**
     * <p>
     * Description:构造方法<br>
     */
    private ApiUrlV3(String apiUrl) {
        // Runs once per constant when the enum class is initialized, storing the literal from that
        // constant's declaration. Java allows only private enum constructors, so no outside code
        // can create an ApiUrlV3 with another path. In the code shown this is also the only
        // assignment to apiUrl, so each constant keeps its initial path. A null argument would be
        // stored as given, but every constant here passes a string literal.
        this.apiUrl = apiUrl;
    }

    /**
     * <p>
     * Description:获取接口地址<br>
     *
     * @return 接口地址
     */
    public String getApiUrl() {
        // Returns the stored relative path with nothing added or trimmed.
        // HSXT_RECUSTOMER_CUSTOMERLOGIN.getApiUrl() gives "/recustomer/customerLogin",
        // THRIED_COMPANY_PAY gives "/tpspay/app/appPay/" with its trailing slash, and NULL_API
        // gives "". Since every constant passes a literal and apiUrl is set only in the
        // constructor, the result is never null for the constants shown. Repeated calls on one
        // constant return the same String instance.
        return apiUrl;
    }
}
