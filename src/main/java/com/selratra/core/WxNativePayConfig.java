/*
 * Supplies WXPAY native payment settings: app and merchant IDs, key, certificate and notify URL.
 */
package com.selratra.core;

public interface WxNativePayConfig {
	String getWxNativePayAppID();
	
	String getWxNativePayKey();
	
	String getWxNativePayMchID();
	
	String getWxNativePaySubMchID();
	
	String getWxNativePayCertPath();
	
	String getWxNativePayCertPassword();
	
	String getWxNativePayNotifyURL();
}
