/*
 * Holds the five-digit string that begins an order number for each OrderType.
 */
package com.selratra.core;

public class OrderConsts {

	public static final String WATCH_ORDER_PREFIX = "10001";
	
	public static final String CHARGE_ORDER_PREFIX = "10003";
	
	public static final String REWARD_ORDER_PREFIX = "10004";
	
	public static final String WITHDRAW_ORDER_PREFIX = "10005";
	
	/**
	 * Each of the four OrderType values gets its own prefix, for example REWARD yields 10004; only
	 * a null argument reaches the null branch.
	 */
	public static String getOrderNoPrefix(OrderType orderType){
		if(OrderType.CHARGE.equals(orderType)){
			return CHARGE_ORDER_PREFIX;
		}else if(OrderType.REWARD.equals(orderType)){
			return REWARD_ORDER_PREFIX;
		}else if(OrderType.WATCH.equals(orderType)){
			return WATCH_ORDER_PREFIX;
		}else if(OrderType.WITHDRAW.equals(orderType)){
			return WITHDRAW_ORDER_PREFIX;
		}else{
			return null;
		}
	}
}
