/*
 * One row of the setting options: a news section the user can choose, with its parent section
 * ("0" for a top-level one).
 */
package com.ixronix.model;

public class SettingOption {

	private final String id;
	private final String parentId;
	private final String name;
	private final String value;

	public SettingOption(String id, String parentId, String name, String value) {
		this.id = id;
		this.parentId = parentId;
		this.name = name;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
