/*
 * A named role record that carries a RoleOption and trims its name when it is set.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.RoleOption;

public class Role extends WorkMaxDto implements WithName {

	private String name;
	private RoleOption roleOption;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = this.trimString(name);
	}

	/**
	 * @return the module this role gives access to
	 */
	public RoleOption getRoleOption() {
		return roleOption;
	}

	public void setRoleOption(RoleOption roleOption) {
		this.roleOption = roleOption;
	}
}
