/*
 * Contract for one order kind's lifecycle, generic over the PayInfo subtype its methods accept.
 */
package com.selratra.core;

import java.util.Map;

public interface OrderService<P extends PayInfo> {

	public Map<String, Object> generate(P payInfo);
	
	public void complete(P payInfo);
	
	public Map<String, Object> getIfComplete(String orderNo);
	
	public OrderStatus getStatus(String orderNo);
	
	public OrderType getOrderType();
}
