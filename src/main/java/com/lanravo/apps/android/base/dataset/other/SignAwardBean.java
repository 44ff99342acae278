package com.lanravo.apps.android.base.dataset.other;

/**
 * One day of the sign-in week: its label, its award and whether it is signed already.
 */
public class SignAwardBean {
    public String dayText;
    public float amount;
    public boolean signed;
}
