package com.gy.amobile.person.refactor.hsxt.model;

import java.io.Serializable;

/**
 * Holder for profile, login and endpoint values. Setters store whatever they receive, null
 * included, and nothing here checks or converts values. Flags and statuses are kept as text.
 */
public class User implements Serializable {
    /**
     * Fixed so that instances serialized before a field change still deserialize. Altering this
     * value makes existing serialized User data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6843028345401477454L;

    private String custId;// 用户客户号

    private String mobile;// 手机号

    /**
     * The codes are the strings "1" and "0". Nothing here rejects other text or null.
     */
    private String sex;// 性别 1：男 0：女

    private String headPic;//头像访问路径

    private String age;// 年龄

    /**
     * Like secretKey and sign, this field is not transient, so it is written out whenever a User
     * is serialized.
     */
    private String token;// 绑定串

    private String netWorkVer;// 终端版本号

    private String nickName;// 昵称

    private String headBigPic;// 大头像访问路径

    private boolean isSetTradePwd;// 是否设置交易密码

    private String resNo;// 系统用户互生号

    private String custName;// 系统客户昵称

    private String province;// 省

    private String city;// 市

    private String area;// 县区

    private String pushDomain;// 客户端消息推送服务域名
    private String hsUrl;// 客户端互生服务URL

    private String sign;

    private String creType;//证件类型

    private String creNo;//证件号码

    private String address;//地址

    private String hobby;//爱好

    private String job;//职业

    private String reserveInfo;//预留信息

    private String birthday;//生日

    private String birthAddress;//出生地址

    private String creExpiryDate;//证件有效期

    private String baseStatus;//基本状态

    private String isLocal;//是否本地

    private String homeAddress;//家庭住址

    private String importantInfoStatus;//重点消息状态

    private String mainInfoStatus;//主要消息状态

    private String checkTime;//审核时间

    private String hdimVhosts;

    public String getHdimVhosts() {
        return hdimVhosts;
    }

    public void setHdimVhosts(String hdimVhosts) {
        this.hdimVhosts = hdimVhosts;
    }

    /**
     * Fields placed among the accessors are still initialized before construction finishes, so
     * their position in the file has no effect.
     */
    private String lastLoginDate;//最后一次登陆时间

    public int getMakeSymbol() {
        return makeSymbol;
    }

    public void setMakeSymbol(int makeSymbol) {
        this.makeSymbol = makeSymbol;
    }

    /**
     * Starts at -1 rather than 0, so an instance whose makeSymbol was never set reports -1.
     */
    private int makeSymbol = -1;
    public int getOpenCardWay() {
        return openCardWay;
    }

    public void setOpenCardWay(int openCardWay) {
        this.openCardWay = openCardWay;
    }

    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int openCardWay;//开卡方式
    /**
     * 获取checkTime
     * @return checkTime 返回 checkTime
     */
    public String getCheckTime() {
        return checkTime;
    }

    /**
     * 设置 checkTime
     * @param  checkTime 对 checkTime 进行赋值
     */
    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getLastLoginIp() {
        return lastLoginIp;
    }

    public void setLastLoginIp(String lastLoginIp) {
        this.lastLoginIp = lastLoginIp;
    }

    private String lastLoginIp;//最后一次登陆IP


    private String isAuthMobile;//是否手机认证

    private String isAuthEmail;//邮箱认证

    private String realName;//真实名字

    /**
     * gcount and scount are primitive ints and read 0 until set. Unlike the String fields, they
     * can never be null.
     */
    private int gcount;

    private int scount;

    private String isBindBank;//是否绑定银行卡

    private String isRealnameAuth;//是否实名认证

    private String realNameStatus;//实名认证状态

    /**
     * Exposed through getCardHolder rather than isCardHolder. JavaBeans still reads this as the
     * boolean property "cardHolder", which is false until set.
     */
    private boolean cardHolder;//是否持卡人

    private String email;//邮箱地址

    private String entResNo;

    private String foodUrl;//食物追溯链接

    private String hdDomain;//HD域名

    private String hdbizDomain;

    private String hdimPersonInfo;//IM 个人信息

    private String phapiUrl;

    private String picUrl;

    private String tfsDomain;

    private String imService;

    private String secretKey;

    private String hdimImgcAddr;

    private String hdimPsiServer;

    /**
     * The field name starts upper-case, but the accessor pair gives the JavaBeans property
     * "ttMsgServer". Mapping by field name and mapping by accessor therefore see different keys.
     */
    private String TtMsgServer;

    private String userName;


    private String hsxtMobilePoint; // 第三方接入互生系统域名
    private String thiredPsUrl;//第三方应用接入系统
    private String thiredHsPayUrl;//第三方消费接入


    public String getImService() {
        return imService;
    }

    public void setImService(String imService) {
        this.imService = imService;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getHdimImgcAddr() {
        return hdimImgcAddr;
    }

    public void setHdimImgcAddr(String hdimImgcAddr) {
        this.hdimImgcAddr = hdimImgcAddr;
    }

    public String getHdimPsiServer() {
        return hdimPsiServer;
    }

    public void setHdimPsiServer(String hdimPsiServer) {
        this.hdimPsiServer = hdimPsiServer;
    }

    public String getTtMsgServer() {
        return TtMsgServer;
    }

    public void setTtMsgServer(String TtMsgServer) {
        this.TtMsgServer = TtMsgServer;
    }

    /**
     *  获取province
     * @return province 返回 province
     */
    public String getProvince() {
        return province;
    }

    /**
     * 设置 province
     * @param  province 对 province 进行赋值
     */
    public void setProvince(String province) {
        this.province = province;
    }

    /**
     *  获取city
     * @return city 返回 city
     */
    public String getCity() {
        return city;
    }

    /**
     *  设置city
     * @param city 对 city 进行赋值
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     *  获取area
     * @return area 返回 area
     */
    public String getArea() {
        return area;
    }

    /**
     * 设置 area
     * @param  area 对 area 进行赋值
     */
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * 获取age
     * @return age 返回 age
     */
    public String getAge() {
        return age;
    }

    /**
     * 设置 age
     * @param  age 对 age 进行赋值
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The getter isSetTradePwd and the setter setSetTradePwd form one JavaBeans boolean property
     * named "setTradePwd". Renaming only one side splits it into two half-properties.
     */
    public boolean isSetTradePwd() {
        return isSetTradePwd;
    }

    /**
     * 设置isSetTradePwd
     * @param setTradePwd <p>isSetTradePwd</p>
     */

    public void setSetTradePwd(boolean setTradePwd) {
        isSetTradePwd = setTradePwd;
    }

    /**
     * 获取地址
     * <p>
     *
     * @return address 地址
     */
    public String getAddress() {
        return address;
    }

    /**
     * 设置地址
     * <p>
     *
     * @param address 地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 获取baseStatus
     * <p>
     *
     * @return baseStatus baseStatus
     */
    public String getBaseStatus() {
        return baseStatus;
    }

    /**
     * 设置baseStatus
     * <p>
     *
     * @param baseStatus baseStatus
     */
    public void setBaseStatus(String baseStatus) {
        this.baseStatus = baseStatus;
    }

    /**
     * 获取birthAddress
     * <p>
     *
     * @return birthAddress birthAddress
     */
    public String getBirthAddress() {
        return birthAddress;
    }

    /**
     * 设置realName
     * <p>
     *
     * @param realName realName
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * 获取realName
     * <p>
     *
     * @return realName realName
     */
    public String getRealName() {
        return realName;
    }

    /**
     * 设置birthAddress
     * <p>
     *
     * @param birthAddress birthAddress
     */
    public void setBirthAddress(String birthAddress) {
        this.birthAddress = birthAddress;
    }

    /**
     * 获取birthday
     * <p>
     *
     * @return birthday birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * 设置birthday
     * <p>
     *
     * @param birthday birthday
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 获取creExpiryDate
     * <p>
     *
     * @return creExpiryDate creExpiryDate
     */
    public String getCreExpiryDate() {
        return creExpiryDate;
    }

    /**
     * 设置creExpiryDate
     * <p>
     *
     * @param creExpiryDate creExpiryDate
     */
    public void setCreExpiryDate(String creExpiryDate) {
        this.creExpiryDate = creExpiryDate;
    }

    /**
     * 获取creNo
     * <p>
     *
     * @return creNo creNo
     */
    public String getCreNo() {
        return creNo;
    }

    /**
     * 设置creNo
     * <p>
     *
     * @param creNo creNo
     */
    public void setCreNo(String creNo) {
        this.creNo = creNo;
    }

    /**
     * 获取creType
     * <p>
     *
     * @return creType creType
     */
    public String getCreType() {
        return creType;
    }

    /**
     * 设置creType
     * <p>
     *
     * @param creType creType
     */
    public void setCreType(String creType) {
        this.creType = creType;
    }

    /**
     * 获取custId
     * <p>
     *
     * @return custId custId
     */
    public String getCustId() {
        return custId;
    }

    /**
     * 设置custId
     * <p>
     *
     * @param custId custId
     */
    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * 获取custName
     * <p>
     *
     * @return custName custName
     */
    public String getCustName() {
        return custName;
    }

    /**
     * 设置custName
     * <p>
     *
     * @param custName custName
     */
    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * 获取email
     * <p>
     *
     * @return email email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 设置email
     * <p>
     *
     * @param email email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 获取entResNo
     * <p>
     *
     * @return entResNo entResNo
     */
    public String getEntResNo() {
        return entResNo;
    }

    /**
     * 设置entResNo
     * <p>
     *
     * @param entResNo entResNo
     */
    public void setEntResNo(String entResNo) {
        this.entResNo = entResNo;
    }

    /**
     * 获取foodUrl
     * <p>
     *
     * @return foodUrl foodUrl
     */
    public String getFoodUrl() {
        return foodUrl;
    }

    /**
     * 设置foodUrl
     * <p>
     *
     * @param foodUrl foodUrl
     */
    public void setFoodUrl(String foodUrl) {
        this.foodUrl = foodUrl;
    }

    /**
     * 获取gcount
     * <p>
     *
     * @return gcount gcount
     */
    public int getGcount() {
        return gcount;
    }

    /**
     * 设置gcount
     * <p>
     *
     * @param gcount gcount
     */
    public void setGcount(int gcount) {
        this.gcount = gcount;
    }

    /**
     * 获取cardHolder
     * <p>
     *
     * @return cardHolder cardHolder
     */
    public boolean getCardHolder() {
        return cardHolder;
    }

    /**
     * 设置cardHolder
     * <p>
     *
     * @param cardHolder cardHolder
     */
    public void setCardHolder(boolean cardHolder) {
        this.cardHolder = cardHolder;
    }

    /**
     * 获取hdbizDomain
     * <p>
     *
     * @return hdbizDomain hdbizDomain
     */
    public String getHdbizDomain() {
        return hdbizDomain;
    }

    /**
     * 设置hdbizDomain
     * <p>
     *
     * @param hdbizDomain hdbizDomain
     */
    public void setHdbizDomain(String hdbizDomain) {
        this.hdbizDomain = hdbizDomain;
    }

    /**
     * 获取hdDomain
     * <p>
     *
     * @return hdDomain hdDomain
     */
    public String getHdDomain() {
        return hdDomain;
    }

    /**
     * 设置hdDomain
     * <p>
     *
     * @param hdDomain hdDomain
     */
    public void setHdDomain(String hdDomain) {
        this.hdDomain = hdDomain;
    }

    /**
     * 获取hdimPersonInfo
     * <p>
     *
     * @return hdimPersonInfo hdimPersonInfo
     */
    public String getHdimPersonInfo() {
        return hdimPersonInfo;
    }

    /**
     * 设置hdimPersonInfo
     * <p>
     *
     * @param hdimPersonInfo hdimPersonInfo
     */
    public void setHdimPersonInfo(String hdimPersonInfo) {
        this.hdimPersonInfo = hdimPersonInfo;
    }

    /**
     * 获取headBigPic
     * <p>
     *
     * @return headBigPic headBigPic
     */
    public String getHeadBigPic() {
        return headBigPic;
    }

    /**
     * 设置headBigPic
     * <p>
     *
     * @param headBigPic headBigPic
     */
    public void setHeadBigPic(String headBigPic) {
        this.headBigPic = headBigPic;
    }

    /**
     * 获取headPic
     * <p>
     *
     * @return headPic headPic
     */
    public String getHeadPic() {
        return headPic;
    }

    /**
     * 设置headPic
     * <p>
     *
     * @param headPic headPic
     */
    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * 获取hobby
     * <p>
     *
     * @return hobby hobby
     */
    public String getHobby() {
        return hobby;
    }

    /**
     * 设置hobby
     * <p>
     *
     * @param hobby hobby
     */
    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    /**
     * 获取homeAddress
     * <p>
     *
     * @return homeAddress homeAddress
     */
    public String getHomeAddress() {
        return homeAddress;
    }

    /**
     * 设置homeAddress
     * <p>
     *
     * @param homeAddress homeAddress
     */
    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    /**
     * 获取hsUrl
     * <p>
     *
     * @return hsUrl hsUrl
     */
    public String getHsUrl() {
        return hsUrl;
    }

    /**
     * 设置hsUrl
     * <p>
     *
     * @param hsUrl hsUrl
     */
    public void setHsUrl(String hsUrl) {
        this.hsUrl = hsUrl;
    }

    /**
     * 获取importantInfoStatus
     * <p>
     *
     * @return importantInfoStatus importantInfoStatus
     */
    public String getImportantInfoStatus() {
        return importantInfoStatus;
    }

    /**
     * 设置importantInfoStatus
     * <p>
     *
     * @param importantInfoStatus importantInfoStatus
     */
    public void setImportantInfoStatus(String importantInfoStatus) {
        this.importantInfoStatus = importantInfoStatus;
    }

    /**
     * 获取isAuthEmail
     * <p>
     *
     * @return isAuthEmail isAuthEmail
     */
    public String getIsAuthEmail() {
        return isAuthEmail;
    }

    /**
     * 设置isAuthEmail
     * <p>
     *
     * @param isAuthEmail isAuthEmail
     */
    public void setIsAuthEmail(String isAuthEmail) {
        this.isAuthEmail = isAuthEmail;
    }

    /**
     * 获取isAuthMobile
     * <p>
     *
     * @return isAuthMobile isAuthMobile
     */
    public String getIsAuthMobile() {
        return isAuthMobile;
    }

    /**
     * 设置isAuthMobile
     * <p>
     *
     * @param isAuthMobile isAuthMobile
     */
    public void setIsAuthMobile(String isAuthMobile) {
        this.isAuthMobile = isAuthMobile;
    }

    /**
     * 获取isBindBank
     * <p>
     *
     * @return isBindBank isBindBank
     */
    public String getIsBindBank() {
        return isBindBank;
    }

    /**
     * 设置isBindBank
     * <p>
     *
     * @param isBindBank isBindBank
     */
    public void setIsBindBank(String isBindBank) {
        this.isBindBank = isBindBank;
    }

    /**
     * 获取isLocal
     * <p>
     *
     * @return isLocal isLocal
     */
    public String getIsLocal() {
        return isLocal;
    }

    /**
     * 设置isLocal
     * <p>
     *
     * @param isLocal isLocal
     */
    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * 获取isRealnameAuth
     * <p>
     *
     * @return isRealnameAuth isRealnameAuth
     */
    public String getIsRealnameAuth() {
        return isRealnameAuth;
    }

    /**
     * 设置isRealnameAuth
     * <p>
     *
     * @param isRealnameAuth isRealnameAuth
     */
    public void setIsRealnameAuth(String isRealnameAuth) {
        this.isRealnameAuth = isRealnameAuth;
    }

    /**
     * 获取job
     * <p>
     *
     * @return job job
     */
    public String getJob() {
        return job;
    }

    /**
     * 设置job
     * <p>
     *
     * @param job job
     */
    public void setJob(String job) {
        this.job = job;
    }

    /**
     * 获取lastLoginDate
     * <p>
     *
     * @return lastLoginDate lastLoginDate
     */
    public String getLastLoginDate() {
        return lastLoginDate;
    }

    /**
     * 设置lastLoginDate
     * <p>
     *
     * @param lastLoginDate lastLoginDate
     */
    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    /**
     * 获取mainInfoStatus
     * <p>
     *
     * @return mainInfoStatus mainInfoStatus
     */
    public String getMainInfoStatus() {
        return mainInfoStatus;
    }

    /**
     * 设置mainInfoStatus
     * <p>
     *
     * @param mainInfoStatus mainInfoStatus
     */
    public void setMainInfoStatus(String mainInfoStatus) {
        this.mainInfoStatus = mainInfoStatus;
    }

    /**
     * 获取mobile
     * <p>
     *
     * @return mobile mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * 设置mobile
     * <p>
     *
     * @param mobile mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * 获取netWorkVer
     * <p>
     *
     * @return netWorkVer netWorkVer
     */
    public String getNetWorkVer() {
        return netWorkVer;
    }

    /**
     * 设置netWorkVer
     * <p>
     *
     * @param netWorkVer netWorkVer
     */
    public void setNetWorkVer(String netWorkVer) {
        this.netWorkVer = netWorkVer;
    }

    /**
     * 获取nickName
     * <p>
     *
     * @return nickName nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 设置nickName
     * <p>
     *
     * @param nickName nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 获取phapiUrl
     * <p>
     *
     * @return phapiUrl phapiUrl
     */
    public String getPhapiUrl() {
        return phapiUrl;
    }

    /**
     * 设置phapiUrl
     * <p>
     *
     * @param phapiUrl phapiUrl
     */
    public void setPhapiUrl(String phapiUrl) {
        this.phapiUrl = phapiUrl;
    }

    /**
     * 获取picUrl
     * <p>
     *
     * @return picUrl picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * 设置picUrl
     * <p>
     *
     * @param picUrl picUrl
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 获取pushDomain
     * <p>
     *
     * @return pushDomain pushDomain
     */
    public String getPushDomain() {
        return pushDomain;
    }

    /**
     * 设置pushDomain
     * <p>
     *
     * @param pushDomain pushDomain
     */
    public void setPushDomain(String pushDomain) {
        this.pushDomain = pushDomain;
    }

    /**
     * 获取reserveInfo
     * <p>
     *
     * @return reserveInfo reserveInfo
     */
    public String getReserveInfo() {
        return reserveInfo;
    }

    /**
     * 设置reserveInfo
     * <p>
     *
     * @param reserveInfo reserveInfo
     */
    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    /**
     * 获取resNo
     * <p>
     *
     * @return resNo resNo
     */
    public String getResNo() {
        return resNo;
    }

    /**
     * 设置resNo
     * <p>
     *
     * @param resNo resNo
     */
    public void setResNo(String resNo) {
        this.resNo = resNo;
    }

    /**
     * 获取scount
     * <p>
     *
     * @return scount scount
     */
    public int getScount() {
        return scount;
    }

    /**
     * 设置scount
     * <p>
     *
     * @param scount scount
     */
    public void setScount(int scount) {
        this.scount = scount;
    }

    /**
     * 获取sex
     * <p>
     *
     * @return sex sex
     */
    public String getSex() {
        return sex;
    }

    /**
     * 设置sex
     * <p>
     *
     * @param sex sex
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * 获取sign
     * <p>
     *
     * @return sign sign
     */
    public String getSign() {
        return sign;
    }

    /**
     * 设置sign
     * <p>
     *
     * @param sign sign
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 获取tfsDomain
     * <p>
     *
     * @return tfsDomain tfsDomain
     */
    public String getTfsDomain() {
        return tfsDomain;
    }

    /**
     * 设置tfsDomain
     * <p>
     *
     * @param tfsDomain tfsDomain
     */
    public void setTfsDomain(String tfsDomain) {
        this.tfsDomain = tfsDomain;
    }

    /**
     * 获取token
     * <p>
     *
     * @return token token
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置token
     * <p>
     *
     * @param token token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 获取userName
     * <p>
     *
     * @return userName userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 设置userName
     * <p>
     *
     * @param userName userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * realNameStatus and isRealnameAuth are separate fields. Nothing in this class keeps them
     * consistent with each other.
     */
    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getHsxtMobilePoint() {
        return hsxtMobilePoint;
    }

    public void setHsxtMobilePoint(String hsxtMobilePoint) {
        this.hsxtMobilePoint = hsxtMobilePoint;
    }

    public String getThiredPsUrl() {
        return thiredPsUrl;
    }

    public void setThiredPsUrl(String thiredPsUrl) {
        this.thiredPsUrl = thiredPsUrl;
    }

    public String getThiredHsPayUrl() {
        return thiredHsPayUrl;
    }

    public void setThiredHsPayUrl(String thiredHsPayUrl) {
        this.thiredHsPayUrl = thiredHsPayUrl;
    }
}
