/*
 * Holds four wallet amounts (balance, total expense, total recharge and frozen amount) with plain
 * getters and setters. Nothing here converts or checks the values.
 */
package com.zenvafen.app.bean;

public class WalletBean {

    //balance	string($double)
    //可用余额（单位元）
    //totalExpense	string($double)
    //累计消费（单位元）
    //totalRechaarge	string($double)
    //累计充值（单位元）
    //freezePrice	string($double)
    //冻结金额（单位元）

    private String balance;
    /**
     * All amounts are Strings, so sums or comparisons need parsing first, and any field left unset
     * stays null.
     */
    private String totalExpense;
    private String totalRechaarge;
    private String freezePrice;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalExpense() {
        return totalExpense;
    }

    public void setTotalExpense(String totalExpense) {
        this.totalExpense = totalExpense;
    }

    public String getTotalRechaarge() {
        return totalRechaarge;
    }

    public void setTotalRechaarge(String totalRechaarge) {
        this.totalRechaarge = totalRechaarge;
    }

    public String getFreezePrice() {
        return freezePrice;
    }

    public void setFreezePrice(String freezePrice) {
        this.freezePrice = freezePrice;
    }
}
