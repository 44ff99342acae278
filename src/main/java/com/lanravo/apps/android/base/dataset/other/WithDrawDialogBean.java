/*
 * Mutable holder, with public fields, for an amount, an account and an account name.
 */
package com.lanravo.apps.android.base.dataset.other;

public class WithDrawDialogBean {
    public double amount;
    public String account;
    public String accountName;

}
