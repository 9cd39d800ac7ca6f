/*
 * Supplies WXPAY JSAPI payment settings: app and merchant IDs, key, certificate and notify URL.
 */
package com.selratra.core;

public interface WxJsAPIPayConfig {
	String getWxJsAPIPayAppID();
	
	String getWxJsAPIPayKey();
	
	String getWxJsAPIPayMchID();
	
	String getWxJsAPIPaySubMchID();
	
	String getWxJsAPIPayCertPath();
	
	String getWxJsAPIPayCertPassword();
	
	String getWxJsAPIPayNotifyURL();
}
