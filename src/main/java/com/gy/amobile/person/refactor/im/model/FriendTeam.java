/*
 * Describes one friend label with its ids, texts and members, and carries two UI flags. The member
 * list, the comma-separated member names and the member count are three separate fields, and no
 * code here keeps them consistent. The check flag is what TagAdapter reads to show a label as
 * selected and writes when a tap changes it.
 */
package com.gy.amobile.person.refactor.im.model;

import java.io.Serializable;
import java.util.List;

/**
 * A friend label (team) and its members.
 */
public class FriendTeam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String teamId;
	private String teamName;
	private String teamRemark;
	private String teamCreator;
	private String teamCreated;
	private String teamUpdated;
	private String userId;
	private String friendId;
	/**
	 * Held as a single string; a caller that needs the names one by one must split it.
	 */
	private String member; // 成员名称，逗号分隔
	/**
	 * Set independently of users, so count and users.size() can differ.
	 */
	private int count; // 成员数
	/**
	 * Null until setUsers is called; the setter stores the list it is given rather than a copy.
	 */
	private List<ImUser> users;
	/**
	 * Read by TagAdapter.isSelectedPosition and written by TagAdapter.setChecked; it starts false,
	 * so a new team shows unselected.
	 */
	private boolean check; // 已选中
	/**
	 * Separate from check; setting one never changes the other.
	 */
	private boolean click; // 已点击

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

	public String getTeamCreator() {
		return teamCreator;
	}

	public void setTeamCreator(String teamCreator) {
		this.teamCreator = teamCreator;
	}

	public String getTeamCreated() {
		return teamCreated;
	}

	public void setTeamCreated(String teamCreated) {
		this.teamCreated = teamCreated;
	}

	public String getTeamUpdated() {
		return teamUpdated;
	}

	public void setTeamUpdated(String teamUpdated) {
		this.teamUpdated = teamUpdated;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ImUser> getUsers() {
		return users;
	}

	public void setUsers(List<ImUser> users) {
		this.users = users;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
