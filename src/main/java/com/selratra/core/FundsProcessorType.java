/*
 * Lists the funds processor kinds and maps each PayType to the constant of the same name.
 */
package com.selratra.core;

public enum FundsProcessorType {
	ALIPAY,WXPAY,UNIONPAY,IOS_IAP,ACCOUNT,ORG_ACCOUNT;
	
	public static FundsProcessorType getFundsProcessorType(PayType payType){
		if(PayType.ALIPAY.equals(payType)){
			return ALIPAY;
		}else if(PayType.WXPAY.equals(payType)){
			return WXPAY;
		}else if(PayType.UNIONPAY.equals(payType)){
			return UNIONPAY;
		}else if(PayType.IOS_IAP.equals(payType)){
			return IOS_IAP;
		}else if(PayType.ACCOUNT.equals(payType)){
			return ACCOUNT;
		}
		// Reached only for a null argument, since all five PayType values match above; ORG_ACCOUNT
		// is never returned here.
		return null;
	}
}
