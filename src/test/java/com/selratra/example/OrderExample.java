/*
 * Runnable example of the library in use, needing the database that DatabaseConfig points to. main
 * creates the table if missing, adds three orders in one transaction, updates one, then reads a
 * page with its total. Each listed row is printed with its funds processor and the trade type code
 * from a PayInfo built from that row.
 */
package com.selratra.example;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import com.selratra.core.FundsProcessorType;
import com.selratra.core.OrderConsts;
import com.selratra.core.OrderStatus;
import com.selratra.core.OrderType;
import com.selratra.core.PayInfo;
import com.selratra.core.PayType;
import com.selratra.dao.BaseDaoImpl;
import com.selratra.dao.DatabaseConfig;
import com.selratra.dao.Page;
import com.selratra.dao.annotation.Table;

/**
 * What a caller of the library does: a Spring container autowires a DAO for its own order entity,
 * adds orders in a transaction, marks one paid and prints a page of them.
 */
public class OrderExample {

	/**
	 * fee is a BigDecimal stored in a DECIMAL(10,2) column, and each enum goes to an INT column.
	 */
	@Table(table = "example_order", id = "id", idField = "id")
	public static class ExampleOrder {
		private Integer id;
		private String orderNo;
		private OrderType orderType;
		private OrderStatus orderStatus;
		private PayType payType;
		private BigDecimal fee;

		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getOrderNo() { return orderNo; }
		public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
		public OrderType getOrderType() { return orderType; }
		public void setOrderType(OrderType orderType) { this.orderType = orderType; }
		public OrderStatus getOrderStatus() { return orderStatus; }
		public void setOrderStatus(OrderStatus orderStatus) { this.orderStatus = orderStatus; }
		public PayType getPayType() { return payType; }
		public void setPayType(PayType payType) { this.payType = payType; }
		public BigDecimal getFee() { return fee; }
		public void setFee(BigDecimal fee) { this.fee = fee; }
	}

	public static class ExampleOrderDao extends BaseDaoImpl<ExampleOrder> {
	}

	private static ExampleOrder newOrder(OrderType orderType, PayType payType, String fee) {
		ExampleOrder order = new ExampleOrder();
		// The order number is the type's prefix followed by the current milliseconds, so a CHARGE
		// order gets "10003" and then the time.
		order.setOrderNo(OrderConsts.getOrderNoPrefix(orderType) + System.currentTimeMillis());
		order.setOrderType(orderType);
		order.setOrderStatus(OrderStatus.NEW);
		order.setPayType(payType);
		order.setFee(new BigDecimal(fee));
		return order;
	}

	public static void main(String[] args) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(DatabaseConfig.class, ExampleOrderDao.class);
		try {
			final ExampleOrderDao dao = context.getBean(ExampleOrderDao.class);
			// IF NOT EXISTS keeps rows from earlier runs, so totals grow from run to run.
			context.getBean(JdbcTemplate.class).execute("CREATE TABLE IF NOT EXISTS example_order (id INT AUTO_INCREMENT PRIMARY KEY,"
					+ " order_no VARCHAR(32), order_type INT, order_status INT, pay_type INT, fee DECIMAL(10,2))");
			final List<ExampleOrder> orders = new ArrayList<ExampleOrder>();
			orders.add(newOrder(OrderType.CHARGE, PayType.ALIPAY, "50.00"));
			orders.add(newOrder(OrderType.REWARD, PayType.WXPAY, "6.66"));
			orders.add(newOrder(OrderType.WATCH, PayType.ACCOUNT, "12.00"));
			// add sets each order's id, which the update of the first order below needs.
			context.getBean(TransactionTemplate.class).execute(status -> {
				for (ExampleOrder order : orders) {
					dao.add(order);
				}
				return null;
			});
			ExampleOrder paid = orders.get(0);
			paid.setOrderStatus(OrderStatus.PAID);
			dao.update(paid);

			// Page 1, newest first, with one slot per order just added, while the total counts
			// every row in the table.
			Page<ExampleOrder> page = dao.pageTotal("SELECT * FROM example_order ORDER BY id DESC", 1, orders.size());
			System.out.println("订单总数: " + page.getTotal() + ", 第" + page.getPageNo() + "页, 每页" + page.getPageSize() + "条");
			for (ExampleOrder order : page.getData()) {
				PayInfo payInfo = new PayInfo();
				payInfo.setOrderNo(order.getOrderNo());
				payInfo.setOrderType(order.getOrderType());
				payInfo.setPayType(order.getPayType());
				// Both trade types are set, and getPayTypeCode picks by pay type: ALIPAY gives
				// "0001", WXPAY "0102", ACCOUNT "0000".
				payInfo.setAlipayTradeType(PayInfo.ALIPAY_TRADETYPE_APP);
				payInfo.setWxpayTradeType(PayInfo.WXPAY_TRADETYPE_NATIVE);
				System.out.println("id=" + order.getId() + " orderNo=" + order.getOrderNo() + " type=" + order.getOrderType()
						+ " status=" + order.getOrderStatus() + " payType=" + order.getPayType().getName() + " fee=" + order.getFee()
						+ " processor=" + FundsProcessorType.getFundsProcessorType(order.getPayType())
						+ " tradeTypeCode=" + PayInfo.getPayTypeCode(payInfo));
			}
		} finally {
			// Closing in finally frees the container and its beans even when a step throws.
			context.close();
		}
	}
}
