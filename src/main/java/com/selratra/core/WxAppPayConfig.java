/*
 * Supplies the WXPAY app-payment account, key, certificate and notify URL settings.
 */
package com.selratra.core;

public interface WxAppPayConfig {
	String getWxAppPayAppID();
	
	String getWxAppPayKey();
	
	String getWxAppPayMchID();
	
	String getWxAppPaySubMchID();
	
	String getWxAppPayCertPath();
	
	String getWxAppPayCertPassword();
	
	String getWxAppPayNotifyURL();
}
