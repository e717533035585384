package com.obvotra.components.adapter;

/**
 * An account row of the drawer spinner: icon, name and email.
 */
public class AccountItem {
	private int iconRes;
	private String name;
	private String email;

	public AccountItem(int iconRes, String name, String email) {
		this.iconRes = iconRes;
		this.name = name;
		this.email = email;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
