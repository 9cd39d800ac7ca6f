/*
 * Declares getters for the ALIPAY partner, seller, key pair and account details.
 */
package com.selratra.core;

public interface AlipayConfigInterface {
	String getAlipayPartner();

	String getAlipaySeller();
	
	String getAlipayPublicKey();
	
	String getAlipayPrivateKey();
	
	String getAlipayAccountName();
	
	String getAlipayAccountEmail();
}
