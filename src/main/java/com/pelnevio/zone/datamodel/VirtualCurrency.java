/*
 * Serializable holder for one virtual currency balance: its type, name and amount.
 */
package com.pelnevio.zone.datamodel;

import java.io.Serializable;

public class VirtualCurrency implements Serializable {
	private static final long serialVersionUID = 103L;
	private String currencyType;// 虚拟货币类型
	private String currencyName;// 虚拟货币名称
	/**
	 * Defaults to 0.0f; as a float it holds about seven significant digits, so large or fractional
	 * amounts can round.
	 */
	private float amount;// 量

	public float getAmount() {
		return amount;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
}
