/*
 * Runs each BaseDaoImpl operation against a real database through TestOrderDao, which a Spring
 * context built from DatabaseConfig creates. The table made once before all tests has one column
 * per TestOrder field, with camelCase names stored as snake_case columns and enums stored as their
 * DB values. Every test starts from an empty table, so the ids it asserts count from 1. The
 * helpers give each order marker values, which show in the row whether a field was written or the
 * column default applied.
 */
package com.selratra.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import com.selratra.core.OrderStatus;
import com.selratra.core.OrderType;
import com.selratra.dao.annotation.Column;
import com.selratra.dao.annotation.Persist;
import com.selratra.dao.annotation.Table;

/**
 * Every BaseDao job against the local MariaDB, through a DAO that Spring autowires.
 */
public class BaseDaoImplTest {

	/**
	 * remark is left out of inserts but still written by update, and createTime is written on
	 * insert but never on update.
	 */
	@Table(table = "dao_test_order", id = "id", idField = "id")
	public static class TestOrder {
		private Integer id;
		private String orderNo;
		private OrderType orderType;
		private OrderStatus status;
		@Column("fee_cents")
		private Integer fee;
		@Persist(Persist.UNINSERTABLE)
		private String remark;
		@Persist(Persist.UNUPDATABLE)
		private Integer createTime;
		private String channel;

		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getOrderNo() { return orderNo; }
		public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
		public OrderType getOrderType() { return orderType; }
		public void setOrderType(OrderType orderType) { this.orderType = orderType; }
		public OrderStatus getStatus() { return status; }
		public void setStatus(OrderStatus status) { this.status = status; }
		public Integer getFee() { return fee; }
		public void setFee(Integer fee) { this.fee = fee; }
		public String getRemark() { return remark; }
		public void setRemark(String remark) { this.remark = remark; }
		public Integer getCreateTime() { return createTime; }
		public void setCreateTime(Integer createTime) { this.createTime = createTime; }
		public void setChannel(String channel) { this.channel = channel; }
	}

	public static class TestOrderDao extends BaseDaoImpl<TestOrder> {
	}

	private static AnnotationConfigApplicationContext context;
	private static TestOrderDao dao;
	private static JdbcTemplate jdbc;
	private static TransactionTemplate tx;

	@BeforeAll
	public static void startContainer() {
		// Registering TestOrderDao as a bean lets the container inject its dependencies.
		context = new AnnotationConfigApplicationContext(DatabaseConfig.class, TestOrderDao.class);
		dao = context.getBean(TestOrderDao.class);
		jdbc = context.getBean(JdbcTemplate.class);
		tx = context.getBean(TransactionTemplate.class);
		jdbc.execute("DROP TABLE IF EXISTS dao_test_order");
		// The defaults order_no 'none', status 0, remark 'init' and create_time 0 are what the
		// tests read back when a field is not written.
		jdbc.execute("CREATE TABLE dao_test_order (id INT AUTO_INCREMENT PRIMARY KEY, order_no VARCHAR(32) DEFAULT 'none',"
				+ " order_type INT, status INT DEFAULT 0, fee_cents BIGINT, remark VARCHAR(32) DEFAULT 'init',"
				+ " create_time INT DEFAULT 0, channel VARCHAR(32))");
	}

	@AfterAll
	public static void closeContainer() {
		context.close();
	}

	@BeforeEach
	public void emptyTable() {
		// TRUNCATE also resets AUTO_INCREMENT, so the first insert of each test gets id 1.
		jdbc.execute("TRUNCATE TABLE dao_test_order");
	}

	private static TestOrder order(String orderNo, OrderType orderType, OrderStatus status, Integer fee) {
		TestOrder order = new TestOrder();
		order.setOrderNo(orderNo);
		order.setOrderType(orderType);
		order.setStatus(status);
		order.setFee(fee);
		// remark "ignored" and createTime 7 never show as 'init' and 0, so the row shows which
		// field an insert skipped.
		order.setRemark("ignored");
		order.setCreateTime(7);
		return order;
	}

	private static TestOrder addInTransaction(final TestOrder order) {
		return tx.execute(status -> dao.add(order));
	}

	private static Map<String, Object> row(Integer id) {
		return jdbc.queryForMap("SELECT * FROM dao_test_order WHERE id=?", id);
	}

	@Test
	public void addWritesMappedColumnsAndSetsId() {
		addInTransaction(order("first", OrderType.CHARGE, OrderStatus.PAID, 1));
		// The second insert gets id 2, and add sets that id on the entity it returns.
		TestOrder order = addInTransaction(order("A1", OrderType.WATCH, null, 150));
		assertEquals(Integer.valueOf(2), order.getId());
		Map<String, Object> row = row(order.getId());
		assertEquals("A1", row.get("order_no"));
		assertEquals(OrderType.WATCH.getDBValue(), row.get("order_type"));
		assertEquals(150L, row.get("fee_cents"));
		assertEquals(7, row.get("create_time"));
		// A null status leaves the column default 0, so add omits null fields from the insert.
		assertEquals(0, row.get("status"));
		assertEquals("init", row.get("remark"));
		// add also works with no transaction opened by the test.
		TestOrder outside = dao.add(order("A2", OrderType.CHARGE, OrderStatus.NEW, 2));
		assertEquals("A2", row(outside.getId()).get("order_no"));

		TestOrder empty = new TestOrder();
		empty.setRemark("only an uninsertable field");
		// Only an uninsertable field is set, so nothing is left to insert and add throws with this
		// message.
		RuntimeException e = assertThrows(RuntimeException.class, () -> dao.add(empty));
		assertEquals("没有要插入的数据", e.getMessage());
		// An entity type without @Table fails on first use.
		BaseDaoImpl<Integer> noTable = new BaseDaoImpl<Integer>() {
		};
		e = assertThrows(RuntimeException.class, () -> noTable.load(1));
		assertTrue(e.getMessage().contains("请添加@Table注解"));
	}

	@Test
	public void batchAddWritesEveryChunk() {
		List<TestOrder> orders = new ArrayList<TestOrder>();
		for (int i = 0; i < 5; i++) {
			orders.add(order(i == 4 ? null : "B" + i, OrderType.REWARD, OrderStatus.NEW, i));
		}
		// Five orders in chunks of 2 are written as 2, 2 and 1.
		dao.batchAdd(orders, 2);
		assertEquals(Integer.valueOf(5), dao.count());
		Map<String, Object> last = jdbc.queryForMap("SELECT * FROM dao_test_order WHERE fee_cents=4");
		// Unlike add, batchAdd writes the null orderNo as NULL instead of leaving the 'none'
		// default.
		assertNull(last.get("order_no"));
		assertEquals(OrderType.REWARD.getDBValue(), last.get("order_type"));
		assertEquals("init", last.get("remark"));

		// The last order number has 34 characters, too long for VARCHAR(32), so the second chunk
		// (B7, B8) fails.
		List<TestOrder> failing = Arrays.asList(order("B5", OrderType.REWARD, OrderStatus.NEW, 5), order("B6", OrderType.REWARD, OrderStatus.NEW, 6),
				order("B7", OrderType.REWARD, OrderStatus.NEW, 7), order("B8 longer than the order_no column", OrderType.REWARD, OrderStatus.NEW, 8));
		assertThrows(DataAccessException.class, () -> dao.batchAdd(failing, 2));
		// 7 = 5 earlier rows + B5 and B6: the first chunk stays, while no row of the failing chunk
		// is kept.
		assertEquals(Integer.valueOf(7), dao.count());
	}

	@Test
	public void updateWritesAllColumnsButUnupdatable() {
		TestOrder order = addInTransaction(order("C1", OrderType.CHARGE, OrderStatus.NEW, 100));
		order.setOrderNo(null);
		order.setStatus(OrderStatus.PAID);
		order.setRemark("changed");
		order.setCreateTime(99);
		// update writes every field, including the null orderNo and the uninsertable remark, but
		// skips createTime, which stays 7.
		dao.update(order);
		Map<String, Object> row = row(order.getId());
		assertNull(row.get("order_no"));
		assertEquals(1, row.get("status"));
		assertEquals("changed", row.get("remark"));
		assertEquals(7, row.get("create_time"));

		TestOrder partial = new TestOrder();
		partial.setId(order.getId());
		partial.setStatus(OrderStatus.EXCEPTION);
		// updateNotNull writes only status, so fee_cents 100 and remark 'changed' remain.
		dao.updateNotNull(partial);
		row = row(order.getId());
		assertEquals(2, row.get("status"));
		assertEquals(100L, row.get("fee_cents"));
		assertEquals("changed", row.get("remark"));
	}

	@Test
	public void mergeInsertsNewAndUpdatesSaved() {
		final TestOrder fresh = order("M1", OrderType.CHARGE, OrderStatus.NEW, 10);
		final TestOrder zero = order("M2", OrderType.CHARGE, OrderStatus.NEW, 20);
		// merge treats an id of null or 0 as new and inserts, giving ids 1 and 2.
		zero.setId(0);
		tx.execute(status -> {
			dao.merge(fresh);
			dao.merge(zero);
			return null;
		});
		assertEquals(Integer.valueOf(1), fresh.getId());
		assertEquals(Integer.valueOf(2), zero.getId());
		fresh.setFee(11);
		// fresh now has id 1, so merge updates it: the row count stays 2 and fee_cents becomes 11.
		dao.merge(fresh);
		assertEquals(Integer.valueOf(2), dao.count());
		assertEquals(11L, row(1).get("fee_cents"));
	}

	@Test
	public void deleteRemovesRowById() {
		TestOrder kept = addInTransaction(order("D1", OrderType.CHARGE, OrderStatus.NEW, 1));
		TestOrder gone = addInTransaction(order("D2", OrderType.CHARGE, OrderStatus.NEW, 2));
		dao.delete(gone.getId());
		// load of a deleted id gives null, not an exception.
		assertNull(dao.load(gone.getId()));
		assertNotNull(dao.load(kept.getId()));
	}

	@Test
	public void loadAndGetMapRowsToEntities() {
		TestOrder saved = addInTransaction(order("L1", OrderType.WITHDRAW, OrderStatus.PAID, 300));
		TestOrder loaded = dao.load(saved.getId());
		assertEquals(saved.getId(), loaded.getId());
		assertEquals("L1", loaded.getOrderNo());
		assertEquals(OrderType.WITHDRAW, loaded.getOrderType());
		assertEquals(OrderStatus.PAID, loaded.getStatus());
		// The BIGINT fee_cents column is read back into the Integer fee field.
		assertEquals(Integer.valueOf(300), loaded.getFee());
		assertEquals("init", loaded.getRemark());
		assertNull(dao.load(saved.getId() + 1));

		// Columns are matched by label, so remark aliased as order_no fills orderNo, and absent
		// columns leave fields null.
		TestOrder aliased = dao.get("SELECT id, remark AS order_no FROM dao_test_order");
		assertEquals("init", aliased.getOrderNo());
		assertNull(aliased.getFee());
		assertEquals(OrderStatus.PAID, dao.get("SELECT status FROM dao_test_order WHERE order_no=?", "L1").getStatus());
		assertEquals(Integer.valueOf(300),
				dao.get("SELECT fee_cents FROM dao_test_order WHERE id=:id", Collections.<String, Object>singletonMap("id", saved.getId())).getFee());
		// No row has order_no 'none', so get returns null on an empty result.
		assertNull(dao.get("SELECT * FROM dao_test_order WHERE order_no=?", "none"));
	}

	@Test
	public void listInThreeForms() {
		dao.batchAdd(Arrays.asList(order("E1", OrderType.CHARGE, OrderStatus.NEW, 1), order("E2", OrderType.WATCH, OrderStatus.PAID, 2),
				order("E3", OrderType.WATCH, OrderStatus.NEW, 3)));
		// list takes plain SQL, positional arguments or a map of named parameters, and returns an
		// empty list on no match.
		List<TestOrder> all = dao.list("SELECT * FROM dao_test_order ORDER BY id");
		assertEquals(3, all.size());
		assertEquals("E3", all.get(2).getOrderNo());
		assertEquals(OrderType.WATCH, all.get(2).getOrderType());
		assertEquals(2, dao.list("SELECT * FROM dao_test_order WHERE order_type=?", OrderType.WATCH.getDBValue()).size());
		List<TestOrder> paid = dao.list("SELECT * FROM dao_test_order WHERE status=:status",
				Collections.<String, Object>singletonMap("status", OrderStatus.PAID.getDBValue()));
		assertEquals(1, paid.size());
		assertEquals("E2", paid.get(0).getOrderNo());
		assertTrue(dao.list("SELECT * FROM dao_test_order WHERE id=?", 99).isEmpty());
	}

	@Test
	public void updateBySqlInThreeForms() {
		dao.batchAdd(Arrays.asList(order("U1", OrderType.CHARGE, OrderStatus.NEW, 1), order("U2", OrderType.CHARGE, OrderStatus.NEW, 2)));
		// update with SQL also comes as plain, positional and named forms.
		dao.update("UPDATE dao_test_order SET status=1");
		dao.update("UPDATE dao_test_order SET fee_cents=? WHERE order_no=?", 50, "U1");
		Map<String, Object> named = new HashMap<String, Object>();
		named.put("no", "U9");
		named.put("old", "U2");
		dao.update("UPDATE dao_test_order SET order_no=:no WHERE order_no=:old", named);
		assertEquals(Integer.valueOf(2), dao.count("SELECT COUNT(*) FROM dao_test_order WHERE status=1"));
		// sum also takes a one-row non-aggregate query and returns that value as a Long.
		assertEquals(Long.valueOf(50), dao.sum("SELECT fee_cents FROM dao_test_order WHERE order_no='U1'"));
		assertEquals(Long.valueOf(2), dao.sum("SELECT fee_cents FROM dao_test_order WHERE order_no='U9'"));
	}

	@Test
	public void pageAndPageTotal() {
		List<TestOrder> orders = new ArrayList<TestOrder>();
		for (int i = 1; i <= 5; i++) {
			orders.add(order("P" + i, OrderType.CHARGE, OrderStatus.NEW, i));
		}
		dao.batchAdd(orders);
		// Page 2 of size 2 over P1..P5 holds P3 and P4, and page leaves the total unset.
		Page<TestOrder> page = dao.page("SELECT * FROM dao_test_order WHERE order_type=? ORDER BY id", 2, 2, OrderType.CHARGE.getDBValue());
		assertEquals(2, page.getData().size());
		assertEquals("P3", page.getData().get(0).getOrderNo());
		assertNull(page.getTotal());
		// A page number and size of 0 become page 1 of size 10.
		page = dao.page("SELECT * FROM dao_test_order ORDER BY id", 0, 0);
		assertEquals(1, page.getPageNo());
		assertEquals(10, page.getPageSize());
		assertEquals(5, page.getData().size());

		// fee_cents>1 matches P2..P5, so the total is 4 and page 2 of size 2 starts at P4.
		page = dao.pageTotal("SELECT * FROM dao_test_order WHERE fee_cents>? ORDER BY id", 2, 2, 1);
		assertEquals(Integer.valueOf(4), page.getTotal());
		assertEquals("P4", page.getData().get(0).getOrderNo());
	}

	@Test
	public void countAndSum() {
		dao.batchAdd(Arrays.asList(order("S1", OrderType.CHARGE, OrderStatus.NEW, 10), order("S2", OrderType.WATCH, OrderStatus.NEW, 32)));
		assertEquals(Integer.valueOf(2), dao.count());
		assertEquals(Integer.valueOf(1), dao.count("SELECT COUNT(*) FROM dao_test_order WHERE order_type=?", OrderType.WATCH.getDBValue()));
		assertEquals(Long.valueOf(42), dao.sum("SELECT SUM(fee_cents) FROM dao_test_order"));
		// A SUM over no rows gives 0, not null.
		assertEquals(Long.valueOf(0), dao.sum("SELECT SUM(fee_cents) FROM dao_test_order WHERE order_type=?", OrderType.REWARD.getDBValue()));
	}
}
