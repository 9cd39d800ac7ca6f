/*
 * Carries one payment request and its result as a serializable, XML-bindable bean, and converts
 * between trade-type strings and four-character codes. The three static methods share the same ten
 * string-code pairs: getCodeByPayType and getPayTypeByCode translate in opposite directions.
 * getPayTypeCode picks the code from an instance by first branching on its PayType and then
 * reading the matching trade-type field. Instance state is plain fields behind getters and
 * setters; only addExtraParam does more, creating the extra-parameter map on first use.
 */
package com.selratra.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Lets JAXB marshal an instance as an XML root element; the class declares no constructor, so the
 * implicit no-argument one that JAXB needs is available.
 */
@XmlRootElement
public class PayInfo implements Serializable{

	/**
	 * Explicit serial version keeps the serialization stream identifier fixed across recompiles
	 * instead of being computed from the class shape.
	 */
	private static final long serialVersionUID = -3549906782532085964L;
	
	public static final String SEPERATOR = "@btzh@";

	/**
	 * Each trade-type string below is paired with a four-character code: ALIPAY codes run 0001 to
	 * 0004, WXPAY 0101 to 0104, iOS 0201 and account 0000; the three static methods rely on these
	 * ten pairs staying one-to-one.
	 */
	public static final String ALIPAY_TRADETYPE_APP = "mobile.securitypay.pay";
	public static final String ALIPAY_TRADETYPE_APP_CODE = "0001";
	public static final String ALIPAY_TRADETYPE_SCAN = "create_direct_pay_by_user";
	public static final String ALIPAY_TRADETYPE_SCAN_CODE = "0002";
	public static final String ALIPAY_TRADETYPE_WAP = "alipay.wap.create.direct.pay.by.user";
	public static final String ALIPAY_TRADETYPE_WAP_CODE = "0003";
	public static final String ALIPAY_TRADETYPE_ENTERPRISE = "batch_trans_notify";
	public static final String ALIPAY_TRADETYPE_ENTERPRISE_CODE = "0004";

	public static final String WXPAY_TRADETYPE_APP = "APP";
	public static final String WXPAY_TRADETYPE_APP_CODE = "0101";
	public static final String WXPAY_TRADETYPE_NATIVE = "NATIVE";
	public static final String WXPAY_TRADETYPE_NATIVE_CODE = "0102";
	public static final String WXPAY_TRADETYPE_JSAPI = "JSAPI";
	public static final String WXPAY_TRADETYPE_JSAPI_CODE = "0103";
	public static final String WXPAY_TRADETYPE_ENTERPRISE = "ENTERPRISE";
	public static final String WXPAY_TRADETYPE_ENTERPRISE_CODE= "0104";
	
	public static final String IOSIAP_TRADETYPE = "ios_iap";
	public static final String IOSIAP_TRADETYPE_CODE = "0201";
	
	public static final String ACCOUNT_TRADETYPE = "account";
	public static final String ACCOUNT_TRADETYPE_CODE = "0000";

	/**
	 * Linear lookup from a trade-type string to its code; the ten strings are distinct, so branch
	 * order does not change the result. Because equals is called on the constant, a null or
	 * unrecognized string matches nothing and yields an empty string rather than null, for example
	 * NATIVE gives 0102 while native gives an empty string.
	 */
	public static String getCodeByPayType(String payType){
		if(ALIPAY_TRADETYPE_APP.equals(payType)){
			return ALIPAY_TRADETYPE_APP_CODE;
		}else if(ALIPAY_TRADETYPE_SCAN.equals(payType)){
			return ALIPAY_TRADETYPE_SCAN_CODE;
		}else if(ALIPAY_TRADETYPE_WAP.equals(payType)){
			return ALIPAY_TRADETYPE_WAP_CODE;
		}else if(ALIPAY_TRADETYPE_ENTERPRISE.equals(payType)){
			return ALIPAY_TRADETYPE_ENTERPRISE_CODE;
		}else if(WXPAY_TRADETYPE_APP.equals(payType)){
			return WXPAY_TRADETYPE_APP_CODE;
		}else if(WXPAY_TRADETYPE_NATIVE.equals(payType)){
			return WXPAY_TRADETYPE_NATIVE_CODE;
		}else if(WXPAY_TRADETYPE_JSAPI.equals(payType)){
			return WXPAY_TRADETYPE_JSAPI_CODE;
		}else if(WXPAY_TRADETYPE_ENTERPRISE.equals(payType)){
			return WXPAY_TRADETYPE_ENTERPRISE_CODE;
		}else if(ACCOUNT_TRADETYPE.equals(payType)){
			return ACCOUNT_TRADETYPE_CODE;
		}else if(IOSIAP_TRADETYPE.equals(payType)){
			return IOSIAP_TRADETYPE_CODE;
		}
		return "";
	}
	
	/**
	 * Unlike getCodeByPayType, the PayType decides which field is consulted, so an ALIPAY instance
	 * whose trade type sits only in wxpayTradeType returns an empty string. ACCOUNT and IOS_IAP
	 * return their code without reading any trade-type field, while UNIONPAY, a null PayType or an
	 * unrecognized trade type fall through to the empty string. Example: WXPAY with JSAPI gives
	 * 0103.
	 */
	public static String getPayTypeCode(PayInfo payInfo){
		// A null payInfo throws NullPointerException here; nothing earlier guards it.
		PayType payType = payInfo.getPayType();
		if(PayType.ALIPAY.equals(payType)){
			String alipayTradeType = payInfo.getAlipayTradeType();
			if(ALIPAY_TRADETYPE_APP.equals(alipayTradeType)){
				return ALIPAY_TRADETYPE_APP_CODE;
			}else if(ALIPAY_TRADETYPE_SCAN.equals(alipayTradeType)){
				return ALIPAY_TRADETYPE_SCAN_CODE;
			}else if(ALIPAY_TRADETYPE_WAP.equals(alipayTradeType)){
				return ALIPAY_TRADETYPE_WAP_CODE;
			}else if(ALIPAY_TRADETYPE_ENTERPRISE.equals(alipayTradeType)){
				return ALIPAY_TRADETYPE_ENTERPRISE_CODE;
			}
		}else if(PayType.WXPAY.equals(payType)){
			String wxpayTradeType = payInfo.getWxpayTradeType();
			if(WXPAY_TRADETYPE_APP.equals(wxpayTradeType)){
				return WXPAY_TRADETYPE_APP_CODE;
			}else if(WXPAY_TRADETYPE_NATIVE.equals(wxpayTradeType)){
				return WXPAY_TRADETYPE_NATIVE_CODE;
			}else if(WXPAY_TRADETYPE_JSAPI.equals(wxpayTradeType)){
				return WXPAY_TRADETYPE_JSAPI_CODE;
			}else if(WXPAY_TRADETYPE_ENTERPRISE.equals(wxpayTradeType)){
				return WXPAY_TRADETYPE_ENTERPRISE_CODE;
			}
		}else if(PayType.ACCOUNT.equals(payType)){
			return ACCOUNT_TRADETYPE_CODE;
		}else if(PayType.IOS_IAP.equals(payType)){
			return IOSIAP_TRADETYPE_CODE;
		}
		return "";
	}

	/**
	 * Inverse of getCodeByPayType over the same ten pairs, so a known string survives a round
	 * trip, such as ios_iap to 0201 and back; an unknown or null code gives an empty string.
	 */
	public static String getPayTypeByCode(String payTypeCode) {
		if(ALIPAY_TRADETYPE_APP_CODE.equals(payTypeCode)){
			return ALIPAY_TRADETYPE_APP;
		}else if(ALIPAY_TRADETYPE_SCAN_CODE.equals(payTypeCode)){
			return ALIPAY_TRADETYPE_SCAN;
		}else if(ALIPAY_TRADETYPE_WAP_CODE.equals(payTypeCode)){
			return ALIPAY_TRADETYPE_WAP;
		}else if(ALIPAY_TRADETYPE_ENTERPRISE_CODE.equals(payTypeCode)){
			return ALIPAY_TRADETYPE_ENTERPRISE;
		}else if(WXPAY_TRADETYPE_APP_CODE.equals(payTypeCode)){
			return WXPAY_TRADETYPE_APP;
		}else if(WXPAY_TRADETYPE_NATIVE_CODE.equals(payTypeCode)){
			return WXPAY_TRADETYPE_NATIVE;
		}else if(WXPAY_TRADETYPE_JSAPI_CODE.equals(payTypeCode)){
			return WXPAY_TRADETYPE_JSAPI;
		}else if(WXPAY_TRADETYPE_ENTERPRISE_CODE.equals(payTypeCode)){
			return WXPAY_TRADETYPE_ENTERPRISE;
		}else if(ACCOUNT_TRADETYPE_CODE.equals(payTypeCode)){
			return ACCOUNT_TRADETYPE;
		}else if(IOSIAP_TRADETYPE_CODE.equals(payTypeCode)){
			return IOSIAP_TRADETYPE;
		}
		return "";
	}

	private String beanId;

	private Integer accountId;

	private Integer dataId;

	//支付标题
	private String subject;
	
	//支付内容
	private String body;
	
	//价格
	private String totalFee;

	//支持资源传递参数信息
	private Map<String, Object> extraParam;
	
	//订单号
	private String orderNo;
	
	/**
	 * OrderConsts.getOrderNoPrefix maps each OrderType to the leading digits of an order number.
	 */
	private OrderType orderType;
	
	/**
	 * Chooses which trade-type field getPayTypeCode reads; left null, that method returns an empty
	 * string.
	 */
	private PayType payType;

	//是否使用PayInfo.orderNo作为支付平台的outTradeNo（商户订单号）
	private Boolean useOrderNoAsOutTradeNo;
	
	//外部交易号
	private String outTradeNo;
	
	//内部交易号
	private String tradeNo;
	
	private Integer tradeTime;

	private String referer;

	//支付宝的信息
	private String alipayTradeType;

	private String alipayBatchNo;

	private List<AlipayDetailData> alipayDetaiDatas;

	//微信支付的信息
	private String wxpayTradeType;
	
	private String wxpayProductId;
	
	private String wxpayOpenid;
	
	private String wxpayRealName;
	
	//ios内购商品id
	private String iosIAPProductId;
	
	//苹果内购校验
	private String receipt;

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public Integer getDataId() {
		return dataId;
	}

	public void setDataId(Integer dataId) {
		this.dataId = dataId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public Map<String, Object> getExtraParam() {
		return extraParam;
	}

	public void setExtraParam(Map<String, Object> extraParam) {
		this.extraParam = extraParam;
	}
	
	/**
	 * Creates the map on first use so callers need not call setExtraParam beforehand; a repeated
	 * key overwrites the earlier value, as HashMap.put does. If a map was supplied through
	 * setExtraParam, entries go into that same map object.
	 */
	public void addExtraParam(String key,Object value){
		if(null == this.extraParam){
			this.extraParam = new HashMap<String, Object>();
		}
		this.extraParam.put(key, value);
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	/**
	 * Returns the Boolean wrapper, which stays null until set, so a caller that unboxes it in a
	 * condition gets a NullPointerException unless it checks for null first.
	 */
	public Boolean isUseOrderNoAsOutTradeNo() {
		return useOrderNoAsOutTradeNo;
	}

	public void setUseOrderNoAsOutTradeNo(Boolean useOrderNoAsOutTradeNo) {
		this.useOrderNoAsOutTradeNo = useOrderNoAsOutTradeNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public Integer getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(Integer tradeTime) {
		this.tradeTime = tradeTime;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public String getAlipayTradeType() {
		return alipayTradeType;
	}

	public void setAlipayTradeType(String alipayTradeType) {
		this.alipayTradeType = alipayTradeType;
	}

	public String getAlipayBatchNo() {
		return alipayBatchNo;
	}

	public void setAlipayBatchNo(String alipayBatchNo) {
		this.alipayBatchNo = alipayBatchNo;
	}

	public List<AlipayDetailData> getAlipayDetaiDatas() {
		return alipayDetaiDatas;
	}

	public void setAlipayDetaiDatas(List<AlipayDetailData> alipayDetaiDatas) {
		this.alipayDetaiDatas = alipayDetaiDatas;
	}

	public String getWxpayTradeType() {
		return wxpayTradeType;
	}

	public void setWxpayTradeType(String wxpayTradeType) {
		this.wxpayTradeType = wxpayTradeType;
	}

	public String getWxpayProductId() {
		return wxpayProductId;
	}

	public void setWxpayProductId(String wxpayProductId) {
		this.wxpayProductId = wxpayProductId;
	}

	public String getWxpayOpenid() {
		return wxpayOpenid;
	}

	public void setWxpayOpenid(String wxpayOpenid) {
		this.wxpayOpenid = wxpayOpenid;
	}

	public String getWxpayRealName() {
		return wxpayRealName;
	}

	public void setWxpayRealName(String wxpayRealName) {
		this.wxpayRealName = wxpayRealName;
	}

	public String getIosIAPProductId() {
		return iosIAPProductId;
	}

	public void setIosIAPProductId(String iosIAPProductId) {
		this.iosIAPProductId = iosIAPProductId;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}
}
