/*
 * Supplies the WXPAY enterprise-payment account, key and certificate settings, without a notify
 * URL.
 */
package com.selratra.core;

public interface WxEnterprisePayConfig {
	String getWxEnterprisePayAppID();
	
	String getWxEnterprisePayKey();
	
	String getWxEnterprisePayMchID();
	
	String getWxEnterprisePayCertPath();
	
	String getWxEnterprisePayCertPassword();
}
