/*
 * A user account record with a trimmed user name, an administrator flag and its role ids held as a
 * set, so each role id appears at most once.
 */
package com.galleto.interfaces.file.dto;

import java.util.HashSet;

public class User extends WorkMaxDto {

	private String userName;
	private boolean administrator;
	private HashSet<String> roleIds;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = this.trimString(userName);
	}

	public boolean isAdministrator() {
		return administrator;
	}

	public void setAdministrator(boolean administrator) {
		this.administrator = administrator;
	}

	public HashSet<String> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(HashSet<String> roleIds) {
		// The set is stored as passed, without a copy, so changes made through either reference
		// show up in both.
		this.roleIds = roleIds;
	}
}
