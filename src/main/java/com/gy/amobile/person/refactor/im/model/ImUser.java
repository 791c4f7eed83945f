/*
 * Holds a flat set of string, int and boolean attributes for one IM user record and lets it cross
 * Android component boundaries as a Parcel. writeToParcel flattens each field declared in this
 * class into a fixed sequence of strings and ints. CREATOR.createFromParcel reads that same
 * sequence back into a fresh instance built with the no-argument constructor, so the two lists
 * must keep identical order and types. Booleans travel as ints, 1 for true and 0 for false. State
 * held only in SearchBean is not written, so a parceled copy carries just this class's fields,
 * which toString also renders.
 */
package com.gy.amobile.person.refactor.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A supertype declares the searchType accessors that are overridden below, so code holding a
 * supertype reference reads and writes the searchType field declared in this class.
 */
public class ImUser extends SearchBean implements Parcelable{
	/**
	 * Matters only if an ancestor makes this class Serializable; the Parcel format ignores it and
	 * is defined solely by the write and read order below.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Protected fields can be reached from subclasses and package code without going through the
	 * setters; each of them is written to the Parcel, so a value set directly still survives
	 * parceling.
	 */
	protected String age;
	protected String ageScope;
	protected String area;
	protected boolean asc;
	protected String city;
	protected String coreName;
	protected String custId;
	protected String entResNo;
	protected String filterField;
	protected String filterQuery;
	protected String headImage;
	protected String hobby;
	protected String keyword;
	protected String mobile;
	protected String nickName;
	protected String paginate;
	protected String parentEntResNo;
	protected String province;
	protected String realName;
	protected String resNo;
	protected int searchType;
	protected String sex;
	protected String sign;
	protected String sortName;
	protected int userType;
	protected String username;
	protected String usernames;
	protected String name;
	
	private String accountId;
	private String friendStatus;
	/**
	 * A String, not a boolean, so it travels with writeString and can come back null, unlike
	 * isCheck, which is always restored as true or false.
	 */
	private String isShield;
	private String teamId;
	private String teamName;
	private String teamRemark;
	private String remark;
	private String sortLetters;
	private boolean isCheck;
	private String teamIdFreindSet;
	private String req_info;

	@Override
	public int describeContents() {
		// Returning 0 declares that the flattened form holds no special objects such as file
		// descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.age);
		dest.writeString(this.ageScope);
		dest.writeString(this.area);
		// true becomes 1 and false becomes 0.
		dest.writeInt(this.asc ? 1 : 0);
		dest.writeString(this.city);
		dest.writeString(this.coreName);
		dest.writeString(this.custId);
		dest.writeString(this.entResNo);
		dest.writeString(this.filterField);
		dest.writeString(this.filterQuery);
		dest.writeString(this.headImage);
		dest.writeString(this.hobby);
		dest.writeString(this.keyword);
		dest.writeString(this.mobile);
		// name is written between mobile and nickName, out of declaration order; the reader takes
		// it at the same spot, right after mobile.
		dest.writeString(this.name);
		dest.writeString(this.nickName);
		dest.writeString(this.paginate);
		dest.writeString(this.parentEntResNo);
		dest.writeString(this.province);
		dest.writeString(this.realName);
		dest.writeString(this.resNo);
		dest.writeInt(this.searchType);
		dest.writeString(this.sex);
		dest.writeString(this.sign);
		dest.writeString(this.sortName);
		dest.writeInt(this.userType);
		dest.writeString(this.username);
		dest.writeString(this.usernames);
		
		// Private fields follow the protected block and are read back in the same order, after
		// usernames.
		dest.writeString(this.accountId);
		dest.writeString(this.friendStatus);
		dest.writeString(this.isShield);
		dest.writeString(this.teamId);
		dest.writeString(this.teamName);
		dest.writeString(this.teamRemark);
		dest.writeString(this.remark);
		dest.writeString(this.sortLetters);
		dest.writeInt(this.isCheck ? 1 : 0);
		
		dest.writeString(this.teamIdFreindSet);
		dest.writeString(this.req_info);
	}
	
	/**
	 * Android finds this public static CREATOR field by reflection to rebuild ImUser objects from
	 * a Parcel; removing or renaming it makes unparceling fail at runtime.
	 */
	public static final Parcelable.Creator<ImUser> CREATOR = new Parcelable.Creator<ImUser>() {
		@Override
		public ImUser createFromParcel(Parcel source) {
			// Starts from a default instance and assigns fields directly; the anonymous class can
			// reach the private fields because it is nested inside ImUser, so no setters are
			// needed.
			ImUser usr = new ImUser();
			
			// readString yields null where null was written, so unset fields stay null after the
			// round trip.
			usr.age = source.readString();
			usr.ageScope = source.readString();
			usr.area = source.readString();
			// Only 1 maps to true; any other int, for example 2, reads as false, which agrees with
			// the 1 or 0 the writer emits.
			usr.asc = source.readInt() == 1 ? true : false;
			usr.city = source.readString();
			usr.coreName = source.readString();
			usr.custId = source.readString();
			usr.entResNo = source.readString();
			usr.filterField = source.readString();
			usr.filterQuery = source.readString();
			usr.headImage = source.readString();
			usr.hobby = source.readString();
			usr.keyword = source.readString();
			usr.mobile = source.readString();
			usr.name = source.readString();
			usr.nickName = source.readString();
			usr.paginate = source.readString();
			usr.parentEntResNo = source.readString();
			usr.province = source.readString();
			usr.realName = source.readString();
			usr.resNo = source.readString();
			// Read raw from the int slot written by writeInt(searchType).
			usr.searchType = source.readInt();
			usr.sex = source.readString();
			usr.sign = source.readString();
			usr.sortName = source.readString();
			usr.userType = source.readInt();
			usr.username = source.readString();
			usr.usernames = source.readString();
			
			usr.accountId = source.readString();
			usr.friendStatus = source.readString();
			usr.isShield = source.readString();
			usr.teamId = source.readString();
			usr.teamName = source.readString();
			usr.teamRemark = source.readString();
			usr.remark = source.readString();
			usr.sortLetters = source.readString();
			// Same rule as asc: only 1 restores true.
			usr.isCheck = source.readInt() == 1 ? true : false;
			
			usr.teamIdFreindSet = source.readString();
			usr.req_info = source.readString();

			return usr;
		}

		@Override
		public ImUser[] newArray(int size) {
			// Every slot starts as null for the framework to fill.
			return new ImUser[size];
		}
	};

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAgeScope() {
		return ageScope;
	}

	public void setAgeScope(String ageScope) {
		this.ageScope = ageScope;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public boolean isAsc() {
		return asc;
	}

	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCoreName() {
		return coreName;
	}

	public void setCoreName(String coreName) {
		this.coreName = coreName;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getFilterField() {
		return filterField;
	}

	public void setFilterField(String filterField) {
		this.filterField = filterField;
	}

	public String getEntResNo() {
		return entResNo;
	}

	public void setEntResNo(String entResNo) {
		this.entResNo = entResNo;
	}

	public String getFilterQuery() {
		return filterQuery;
	}

	public void setFilterQuery(String filterQuery) {
		this.filterQuery = filterQuery;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPaginate() {
		return paginate;
	}

	public void setPaginate(String paginate) {
		this.paginate = paginate;
	}

	public String getParentEntResNo() {
		return parentEntResNo;
	}

	public void setParentEntResNo(String parentEntResNo) {
		this.parentEntResNo = parentEntResNo;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getResNo() {
		return resNo;
	}

	public void setResNo(String resNo) {
		this.resNo = resNo;
	}

	@Override
	public int getSearchType() {
		return searchType;
	}

	@Override
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsernames() {
		return usernames;
	}

	public void setUsernames(String usernames) {
		this.usernames = usernames;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(String friendStatus) {
		this.friendStatus = friendStatus;
	}

	public String getIsShield() {
		return isShield;
	}

	public void setIsShield(String isShield) {
		this.isShield = isShield;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamRemark() {
		return teamRemark;
	}

	public void setTeamRemark(String teamRemark) {
		this.teamRemark = teamRemark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getTeamIdFreindSet() {
		return teamIdFreindSet;
	}

	public void setTeamIdFreindSet(String teamIdFreindSet) {
		this.teamIdFreindSet = teamIdFreindSet;
	}

	public String getReq_info() {
		return req_info;
	}

	public void setReq_info(String req_info) {
		this.req_info = req_info;
	}

	@Override
	public String toString() {
		// Lists every field declared here on one line, in its own order rather than declaration
		// order. String values are quoted, so a null age prints as age='null', while asc,
		// searchType, userType and isCheck print unquoted, for example asc=false.
		return "ImUser{" + "age='" + age + '\'' + ", ageScope='" + ageScope + '\'' + ", area='" + area + '\''
				+ ", asc=" + asc + ", city='" + city + '\'' + ", coreName='" + coreName + '\'' + ", custId='" + custId
				+ '\'' + ", filterField='" + filterField + '\'' + ", entResNo='" + entResNo + '\'' + ", filterQuery='"
				+ filterQuery + '\'' + ", headImage='" + headImage + '\'' + ", hobby='" + hobby + '\'' + ", keyword='"
				+ keyword + '\'' + ", mobile='" + mobile + '\'' + ", nickName='" + nickName + '\'' + ", paginate='"
				+ paginate + '\'' + ", parentEntResNo='" + parentEntResNo + '\'' + ", province='" + province + '\''
				+ ", realName='" + realName + '\'' + ", resNo='" + resNo + '\'' + ", searchType=" + searchType
				+ ", sign='" + sign + '\'' + ", sortName='" + sortName + '\'' + ", userType=" + userType
				+ ", username='" + username + '\'' + ", usernames='" + usernames + '\'' + ", sex='" + sex + '\''
				+ ", name='" + name + '\'' + ", accountId='" + accountId + '\'' + ", friendStatus='" + friendStatus
				+ '\'' + ", isShield='" + isShield + '\'' + ", teamId='" + teamId + '\'' + ", teamName='" + teamName
				+ '\'' + ", teamRemark='" + teamRemark + '\'' + ", remark='" + remark + '\'' + ", sortLetters='"
				+ sortLetters + '\'' + ", isCheck=" + isCheck + ", teamIdFreindSet='" + teamIdFreindSet + '\''
				+ ", req_info='" + req_info + '\'' + '}';
	}
}
