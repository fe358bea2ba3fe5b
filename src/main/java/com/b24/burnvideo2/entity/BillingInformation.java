/*
 * Reads and records which payment method is registered for the current app user, keyed by the
 * app_uid value in AppConfig. The constructor loads the stored type for that uid, or PAYMENT_NO
 * when no uid is set. save writes a new type under the same key, and toString turns the type into
 * a status message.
 */
package com.b24.burnvideo2.entity;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.application.AppConfig;

public class BillingInformation {

	/**
	 * The field initializer runs before the constructor body, so config is ready when the
	 * constructor reads it.
	 */
	AppConfig config = BurnVideoApp.config();
	
	public static final int PAYMENT_NO = 0;
	public static final int PAYMENT_CARD = 1;
	public static final int PAYMENT_PAYPAL = 2;
	
	static final String PAYMENT_KEY_CREDITCARDNO = "payment_creditcard";
    static final String PAYMENT_KEY_NAMEONCARD = "payment_nameoncard";
    static final String PAYMENT_KEY_EXPDATE = "payment_expdate";
    static final String PAYMENT_KEY_SECURITYCODE = "payment_securitycode";
	
	public String creditCardNo;
	public String nameOnCard;
	public String expDate;
	public String securityCode;
	
	public int billingType;
	
	public BillingInformation() {
		
		String uid = config.getString("app_uid", "");
		if(uid.length() == 0) {
			this.billingType = PAYMENT_NO;
		} else {
			// For uid "42" the key is "storebillinginfo42", and a missing key falls back to
			// PAYMENT_NO.
			this.billingType = config.getInt("storebillinginfo" +  uid,  PAYMENT_NO);
		}
		
	}
	
	private void loadBillingInformation() {
		
		String uid = config.getString("app_uid", "");
		creditCardNo = config.getString(PAYMENT_KEY_CREDITCARDNO + uid, "");
		nameOnCard = config.getString(PAYMENT_KEY_NAMEONCARD + uid, "");
		expDate = config.getString(PAYMENT_KEY_EXPDATE + uid, "");
		securityCode = config.getString(PAYMENT_KEY_SECURITYCODE + uid, "");
		
	}
	
	/**
	 * Writes only the stored key and leaves this object's billingType unchanged, so toString keeps
	 * reporting the old status until a new instance is built.
	 */
	public void save(int billingType) {
		
		String uid = config.getString("app_uid", "");
		config.setInt("storebillinginfo" +  uid, billingType);
		
	}
	
	@Override
	public String toString() {
		
		// Any value other than PAYMENT_CARD or PAYMENT_PAYPAL, including PAYMENT_NO, reports "Not
		// Registered!".
		if(billingType == PAYMENT_CARD) 
			return "Payment Account Registered!";
		else if (billingType == PAYMENT_PAYPAL)
			return "Paypal Account Registered!";
		else {
			return "Not Registered!";
		}
	}
}
