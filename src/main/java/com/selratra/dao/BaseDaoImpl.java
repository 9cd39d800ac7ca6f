/*
 * Reflective JDBC data access for one entity type T, bound by a subclass through its generic
 * superclass and described by the entity's @Table annotation. Writes (add, batchAdd, update,
 * merge, delete) walk the entity's declared non-static fields, map each to a backtick-quoted
 * column by @Column or a camelCase-to-snake_case rule, and read values through getX getters. Reads
 * run caller or generated SQL through the two ResultSetExtractor fields, which map result columns
 * back to fields by label, convert values with castValue or DBEnum lookup, and call setX setters.
 * The entityClass field is filled lazily by getEntityClass, which getTableAnnotation calls, so
 * every path runs getTableAnnotation before touching entityClass directly.
 */
package com.selratra.dao;

import com.selratra.dao.annotation.Column;
import com.selratra.dao.annotation.Persist;
import com.selratra.dao.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

/**
 * Meant to be extended with a concrete type argument, as in UserDao extends BaseDaoImpl<User>;
 * jdbcTemplate is injected by Spring and used by every query.
 */
public class BaseDaoImpl<T> implements BaseDao<T> {

	private static Logger logger = LoggerFactory.getLogger(BaseDaoImpl.class);

	@Autowired
	protected JdbcTemplate jdbcTemplate;

	/**
	 * Maps at most the first row of a result to one entity by delegating to resolveOne, giving
	 * null for an empty result.
	 */
	protected ResultSetExtractor<T> defaultEntityResultSetExtractor = new ResultSetExtractor<T>() {

		@Override
		public T extractData(ResultSet rs) throws SQLException, DataAccessException {
			return resolveOne(rs);
		}
	};

	/**
	 * Maps every row to an entity through resolve, giving an empty list for an empty result.
	 */
	protected ResultSetExtractor<List<T>> defaultListResultSetExtractor = new ResultSetExtractor<List<T>>() {

		@Override
		public List<T> extractData(ResultSet rs) throws SQLException, DataAccessException {
			return resolve(rs);
		}
	};

	/**
	 * Cached entity class, null until getEntityClass first runs.
	 */
	protected Class<T> entityClass;

	@SuppressWarnings("unchecked")
	protected Class<T> getEntityClass() {
		if (null == entityClass) {
			// Reads the first type argument of the direct superclass, e.g. User for UserDao
			// extends BaseDaoImpl<User>. A class two levels down has a plain Class as its generic
			// superclass, so the cast to ParameterizedType throws ClassCastException.
			entityClass = (Class<T>) (((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0]);
		}
		return entityClass;
	}

	public T add(final T entity) {
		Table table = getTableAnnotation();
		final String idName = table.id();
		StringBuilder questionMarks = new StringBuilder();
		StringBuilder insertSqlSb = new StringBuilder("INSERT INTO `");
		insertSqlSb.append(table.table());
		insertSqlSb.append("` (");
		// entityClass is set here because getTableAnnotation on the first line called
		// getEntityClass.
		Field[] fields = entityClass.getDeclaredFields();
		final List<Object> params = new ArrayList<Object>();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			String fieldName = f.getName();
			if (idName.equals(fieldName)) {
				continue;
			}
			int modifiers = f.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			Persist persist = f.getAnnotation(Persist.class);
			if (null != persist) {
				boolean isUnInsertable = false;
				for (String value : persist.value()) {
					if (Persist.UNINSERTABLE.equals(value)) {
						isUnInsertable = true;
						break;
					}
				}
				if (isUnInsertable) {
					continue;
				}
			}
			Object value = null;
			Column column = f.getAnnotation(Column.class);
			String columnName = null;
			if (null != column) {
				columnName = column.value();
			} else {
				columnName = translateField2Column(fieldName);
			}
			try {
				// Looks for a no-argument getX declared on the entity class itself; a missing
				// getter or one that throws is logged and the column is left out of the INSERT.
				Method method = entityClass.getDeclaredMethod(getGetter(fieldName));
				value = method.invoke(entity);
				if (null != value) {
					// Enum fields implementing DBEnum are stored as their getDBValue() rather than
					// the enum object.
					if (value instanceof DBEnum) {
						value = DBEnum.class.cast(value).getDBValue();
					}
					params.add(value);
					insertSqlSb.append("`").append(columnName).append("`,");
					questionMarks.append("?,");
				}
			} catch (Exception e) {
				logger.error("调用[" + entityClass.getName() + "#" + fieldName + "]的Getter方法异常");
			}
		}
		// When no column was appended the builder still ends with "` (", so its last character is
		// not a comma; e.g. an entity whose insertable fields are all null throws here.
		int last = insertSqlSb.length() - 1;
		if (insertSqlSb.lastIndexOf(",") != last) {
			throw new RuntimeException("没有要插入的数据");
		}
		// Drops the trailing comma from both the column list and the placeholder list so they stay
		// the same length.
		insertSqlSb.deleteCharAt(last);
		questionMarks.deleteCharAt(questionMarks.length() - 1);
		insertSqlSb.append(") VALUES (").append(questionMarks).append(")");
		final String insertSql = insertSqlSb.toString();
		// The generated key comes back on the insert's own statement, so no second query on
		// another pooled connection can read a different id.
		KeyHolder keyHolder = new GeneratedKeyHolder();
		jdbcTemplate.update(new PreparedStatementCreator() {
			public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
				PreparedStatement ps = con.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS);
				for (int i = 0; i < params.size(); i++) {
					ps.setObject(i + 1, params.get(i));
				}
				return ps;
			}
		}, keyHolder);
		try {
			// The setter must take Integer exactly; a setter taking int is not found, and the
			// failure is only logged, so the entity is returned without its id.
			Method method = entityClass.getDeclaredMethod(getSetter(idName), Integer.class);
			Integer id = keyHolder.getKey().intValue();
			method.invoke(entity, id);
		} catch (Exception e) {
			logger.error("回设ID失败[" + entityClass.getName() + "#" + idName + "]：" + e.getMessage());
		}
		return entity;
	}

	/**
	 * Uses chunks of 2000 rows.
	 */
	public void batchAdd(List<T> entityList) {
		this.batchAdd(entityList, 2000);
	}

	/**
	 * Commits after every batchSize rows, so rows from earlier chunks stay committed if a later chunk
	 * fails. batchSize must be positive; zero throws ArithmeticException at the modulo. An SQLException
	 * rolls back the current chunk and is rethrown as a DataAccessException.
	 */
	public void batchAdd(List<T> entityList, int batchSize) {
		Connection dbConn = null;
		PreparedStatement pst = null;
		try {
			// The connection comes straight from the DataSource and is closed in the finally
			// block, so this method owns it for its whole life.
			dbConn = this.jdbcTemplate.getDataSource().getConnection();
			dbConn.setAutoCommit(false);
			// One statement from getInsertSql serves every row; getInsertParam must yield exactly
			// one value per placeholder in the same order, so unlike add, null fields are bound as
			// NULL instead of being left out.
			pst = dbConn.prepareStatement(getInsertSql());
			int rowCount = 0;
			for (T entity : entityList) {
				List<Object> params = getInsertParam(entity);
				for (int i = 0; i < params.size(); i++) {
					pst.setObject(i + 1, params.get(i));
				}
				pst.addBatch();
				rowCount++;
				// With 4500 rows and batchSize 2000, chunks run and commit after rows 2000 and
				// 4000, and the last 500 run after the loop.
				if (rowCount % batchSize == 0) {
					pst.executeBatch();
					dbConn.commit();
				}
			}
			// Sends whatever remains after the last full chunk, an empty batch when the size is an
			// exact multiple of batchSize.
			pst.executeBatch();
			dbConn.commit();
		} catch (SQLException e) {
			logger.error(e.getMessage(), e);
			if (dbConn != null) {
				try {
					dbConn.rollback();
				} catch (SQLException ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
			// No SQL text is passed to the translator, so the resulting exception carries only the
			// task name.
			throw this.jdbcTemplate.getExceptionTranslator().translate("batchAdd", null, e);
		} finally {
			if (pst != null) {
				try {
					pst.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Writes every updatable column, setting columns whose field is null to NULL.
	 */
	public void update(T entity) {
		this.update(entity, false);
	}

	/**
	 * Writes only columns whose field is non-null, leaving the others unchanged in the row.
	 */
	public void updateNotNull(T entity) {
		this.update(entity, true);
	}

	private void update(final T entity, boolean notNull) {
		Table table = getTableAnnotation();
		String idName = table.id();
		StringBuilder updateSql = new StringBuilder("UPDATE `");
		updateSql.append(table.table());
		updateSql.append("` SET ");
		Field[] fields = entityClass.getDeclaredFields();
		final List<Object> params = new ArrayList<Object>();
		Field f;
		Persist persist;
		Object value = null;
		Column column;
		String columnName = null;
		boolean isUnUpdatable = false;
		for (int i = 0; i < fields.length; i++) {
			f = fields[i];
			String fieldName = f.getName();
			if (idName.equals(fieldName)) {
				continue;
			}
			int modifiers = f.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			persist = f.getAnnotation(Persist.class);
			if (null != persist) {
				isUnUpdatable = false;
				for (String str : persist.value()) {
					if (Persist.UNUPDATABLE.equals(str)) {
						isUnUpdatable = true;
						break;
					}
				}
				if (isUnUpdatable) {
					continue;
				}
			}
			value = null;
			column = f.getAnnotation(Column.class);
			columnName = null;
			if (null != column) {
				columnName = column.value();
			} else {
				columnName = translateField2Column(fieldName);
			}
			try {
				Method method = entityClass.getDeclaredMethod(getGetter(fieldName));
				value = method.invoke(entity);
				// A null value is kept as a NULL assignment unless notNull is set, in which case
				// the column is left out.
				if (null == value) {
					if (notNull) {
						continue;
					}
				} else {
					if (value instanceof DBEnum) {
						value = DBEnum.class.cast(value).getDBValue();
					}
				}
				params.add(value);
				updateSql.append("`").append(columnName).append("`=?,");
			} catch (Exception e) {
				logger.error("调用[" + entityClass.getName() + "#" + fieldName + "]的Getter方法异常：" + e.getMessage());
			}
		}
		// Same guard as in add: no SET assignment means the builder ends with "SET " and this
		// throws.
		int last = updateSql.length() - 1;
		if (updateSql.lastIndexOf(",") != last) {
			throw new RuntimeException("没有要更新的数据");
		}
		updateSql.deleteCharAt(last);
		// The WHERE column is taken from the annotation's idField.
		columnName = table.idField();
		if (null == columnName) {
			columnName = translateField2Column(idName);
		}
		try {
			Method m = this.entityClass.getDeclaredMethod(getGetter(idName));
			// A getter failure here is logged and no id value is added.
			params.add(m.invoke(entity));
		} catch (Exception e) {
			logger.error("获取ID失败[" + entityClass.getName() + "#" + idName + "]：" + e.getMessage());
		}
		updateSql.append(" WHERE ").append(columnName).append("=?");
		// Parameters bind positionally in the order the SET columns were appended, then the id.
		this.jdbcTemplate.update(updateSql.toString(), new PreparedStatementSetter() {
			public void setValues(PreparedStatement ps) throws SQLException {
				for (int i = 0; i < params.size(); i++) {
					ps.setObject(i + 1, params.get(i));
				}
			}
		});
	}

	/**
	 * Chooses between add and a full update by the id getter's value: null or Integer 0 means
	 * insert, anything else updates. A Long 0 is not equal to Integer 0 and so leads to an update.
	 */
	public void merge(T entity) {
		Table table = getTableAnnotation();
		String idName = table.id();
		Object idValueObj = null;
		try {
			Method m = entityClass.getDeclaredMethod(getGetter(table.id()));
			idValueObj = m.invoke(entity);
		} catch (Exception e) {
			logger.error("获取ID失败[" + entityClass.getName() + "#" + idName + "]：" + e.getMessage());
		}
		if (idValueObj != null && Integer.valueOf(0).equals(idValueObj)) {
			idValueObj = null;
		}
		if (null == idValueObj) {
			add(entity);
		} else {
			update(entity);
		}
	}

	/**
	 * Deletes the row whose idField column equals id; id must be non-null because setInt unboxes
	 * it.
	 */
	public void delete(final Integer id) {
		Table table = getTableAnnotation();
		String columnName = table.idField();
		if (null == columnName) {
			columnName = translateField2Column(table.id());
		}
		StringBuilder deleteSql = new StringBuilder("DELETE FROM `").append(table.table()).append("` WHERE `").append(columnName).append("`=?");
		this.jdbcTemplate.update(deleteSql.toString(), new PreparedStatementSetter() {
			public void setValues(PreparedStatement ps) throws SQLException {
				ps.setInt(1, id);
			}
		});
	}

	/**
	 * Selects all columns of the row with this id and maps it through resolveOne; returns null
	 * when no row matches.
	 */
	public T load(Integer id) {
		Table table = getTableAnnotation();
		String columnName = table.idField();
		if (null == columnName) {
			columnName = translateField2Column(table.id());
		}
		StringBuilder sb = new StringBuilder("SELECT * FROM `").append(table.table()).append("` WHERE `").append(columnName).append("`=?");
		return this.jdbcTemplate.query(sb.toString(), new Object[] { id }, this.defaultEntityResultSetExtractor);
	}

	/**
	 * Runs caller SQL and maps only the first row; column labels must match the field mapping to
	 * be copied.
	 */
	public T get(String sql) {
		return this.jdbcTemplate.query(sql, this.defaultEntityResultSetExtractor);
	}

	public T get(String sql, Object... args) {
		return this.jdbcTemplate.query(sql, args, this.defaultEntityResultSetExtractor);
	}

	/**
	 * Named parameters are bound from pmap through a NamedParameterJdbcTemplate built around
	 * jdbcTemplate on each call.
	 */
	public T get(String sql, Map<String, Object> pmap) {
		NamedParameterJdbcTemplate npjt = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		return npjt.query(sql, pmap, this.defaultEntityResultSetExtractor);
	}

	/**
	 * Runs caller SQL with no entity mapping.
	 */
	public void update(String sql) {
		this.jdbcTemplate.update(sql);
	}

	public void update(String sql, Object... args) {
		this.jdbcTemplate.update(sql, args);
	}

	public void update(String sql, Map<String, Object> pmap) {
		NamedParameterJdbcTemplate npjt = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		npjt.update(sql, pmap);
	}

	/**
	 * Maps every returned row to an entity through resolve.
	 */
	public List<T> list(String sql) {
		return this.jdbcTemplate.query(sql, defaultListResultSetExtractor);
	}

	public List<T> list(String sql, Object... args) {
		return this.jdbcTemplate.query(sql, args, defaultListResultSetExtractor);
	}

	public List<T> list(String sql, Map<String, Object> pmap) {
		NamedParameterJdbcTemplate npjt = new NamedParameterJdbcTemplate(this.jdbcTemplate);
		return npjt.query(sql, pmap, defaultListResultSetExtractor);
	}

	/**
	 * Appends a LIMIT offset,count pair after the caller's parameters. pageNo below 1 becomes 1
	 * and pageSize below 1 becomes 10; a null args array gives only the two limit values.
	 */
	public Page<T> page(String sql, int pageNo, int pageSize, Object... args) {
		if (pageNo < 1)
			pageNo = 1;
		if (pageSize < 1)
			pageSize = 10;
		Page<T> page = new Page<T>(pageNo, pageSize);
		sql += " LIMIT ?,?";
		Object[] arr = null;
		if (args != null) {
			arr = new Object[args.length + 2];
			for (int i = 0; i < args.length; i++) {
				arr[i] = args[i];
			}
		} else {
			arr = new Object[2];
		}
		// Offset is the count of rows before the page, e.g. pageNo 3 and pageSize 10 give LIMIT
		// 20,10.
		arr[arr.length - 2] = (pageNo - 1) * pageSize;
		arr[arr.length - 1] = pageSize;
		List<T> list = this.list(sql, arr);
		page.setData(list);
		return page;
	}

	/**
	 * Runs the page query, then counts with the same args using SELECT COUNT(1) plus the SQL from
	 * its first "from", or "FROM" when no lowercase match exists. E.g. "SELECT id FROM user WHERE
	 * age>?" counts with "SELECT COUNT(1) FROM user WHERE age>?". The SQL must contain one of the
	 * two spellings.
	 */
	public Page<T> pageTotal(String sql, int pageNo, int pageSize, Object... args) {
		Page<T> page = page(sql, pageNo, pageSize, args);
		int indexOf = sql.indexOf("from");
		if (indexOf < 0)
			indexOf = sql.indexOf("FROM");
		Integer total = this.count("SELECT COUNT(1) " + sql.substring(indexOf), args);
		page.setTotal(total);
		return page;
	}

	/**
	 * Counts rows by COUNT(idField) aliased c on the annotated table; returns 0 if the query
	 * yields no row.
	 */
	public Integer count() {
		Table table = getTableAnnotation();
		StringBuilder querySql = new StringBuilder("SELECT COUNT(").append(table.idField()).append(") AS c FROM ").append(table.table());
		return this.jdbcTemplate.query(querySql.toString(), new ResultSetExtractor<Integer>() {

			public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
				if (!rs.next()) {
					return 0;
				}
				return rs.getInt("c");
			}
		});
	}

	/**
	 * Returns the first column of the first row, or 0 when there is no row; by JDBC rules getInt
	 * also gives 0 for SQL NULL.
	 */
	public Integer count(String sql, Object... args) {
		return this.jdbcTemplate.query(sql, args, new ResultSetExtractor<Integer>() {

			public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
				if (!rs.next()) {
					return 0;
				}
				return rs.getInt(1);
			}
		});
	}

	/**
	 * Returns the first column of the first row as a long; a SUM over no rows yields SQL NULL,
	 * which getLong turns into 0.
	 */
	public Long sum(String sql, Object... args) {
		return this.jdbcTemplate.query(sql, args, new ResultSetExtractor<Long>() {

			public Long extractData(ResultSet rs) throws SQLException, DataAccessException {
				if (!rs.next()) {
					return 0L;
				}
				return rs.getLong(1);
			}
		});
	}

	/**
	 * Builds the INSERT used by batchAdd with the same field filter as add but without looking at
	 * values, so every insertable column gets a placeholder.
	 */
	protected String getInsertSql() {
		Table table = getTableAnnotation();
		String idName = table.id();
		StringBuilder insertSqlSb = new StringBuilder("INSERT INTO `");
		insertSqlSb.append(table.table());
		insertSqlSb.append("` (");
		int columnTotal = 0;
		Field[] fields = this.entityClass.getDeclaredFields();
		Field f;
		String fieldName;
		Persist persist;
		boolean isUnInsertable;
		Column column;
		String columnName = null;
		for (int i = 0; i < fields.length; i++) {
			f = fields[i];
			fieldName = f.getName();
			if (idName.equals(fieldName)) {
				continue;
			}
			int modifiers = f.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			persist = f.getAnnotation(Persist.class);
			if (null != persist) {
				isUnInsertable = false;
				for (String value : persist.value()) {
					if (Persist.UNINSERTABLE.equals(value)) {
						isUnInsertable = true;
						break;
					}
				}
				if (isUnInsertable) {
					continue;
				}
			}
			column = f.getAnnotation(Column.class);
			columnName = null;
			if (null != column) {
				columnName = column.value();
			} else {
				columnName = translateField2Column(fieldName);
			}
			insertSqlSb.append("`").append(columnName).append("`,");
			columnTotal++;
		}
		// An entity with no insertable field cannot produce a valid statement.
		if (columnTotal == 0) {
			throw new RuntimeException("没有要插入的数据");
		}
		insertSqlSb.deleteCharAt(insertSqlSb.length() - 1);
		// One placeholder then ",?" for each further column, e.g. three columns give VALUES
		// (?,?,?).
		insertSqlSb.append(") VALUES (").append("?");
		for (int i = 1; i < columnTotal; i++) {
			insertSqlSb.append(",?");
		}
		insertSqlSb.append(")");
		return insertSqlSb.toString();
	}

	/**
	 * Collects values in the same field order and with the same skips as getInsertSql. Nulls, and a
	 * null for a field whose getter fails, are kept so positions stay aligned, and DBEnum values
	 * are replaced by getDBValue().
	 */
	protected List<Object> getInsertParam(T entity) {
		String idName = getTableAnnotation().id();
		String fieldName;
		Object value;
		Persist persist;
		boolean isUnInsertable;
		List<Object> params = new ArrayList<Object>();
		Field[] fields = this.entityClass.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			fieldName = f.getName();
			if (idName.equals(fieldName)) {
				continue;
			}
			int modifiers = f.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			persist = f.getAnnotation(Persist.class);
			if (null != persist) {
				isUnInsertable = false;
				for (String str : persist.value()) {
					if (Persist.UNINSERTABLE.equals(str)) {
						isUnInsertable = true;
						break;
					}
				}
				if (isUnInsertable) {
					continue;
				}
			}
			try {
				Method m = this.entityClass.getDeclaredMethod(getGetter(fieldName));
				value = m.invoke(entity);
				if (null != value) {
					if (value instanceof DBEnum) {
						value = DBEnum.class.cast(value).getDBValue();
					}
				}
				params.add(value);
			} catch (Exception e) {
				logger.error("调用[" + this.entityClass.getName() + "#" + fieldName + "]的Getter方法异常");
				params.add(null);
			}
		}
		return params;
	}

	protected Table getTableAnnotation() {
		getEntityClass();
		Table table = this.entityClass.getAnnotation(Table.class);
		if (null == table) {
			throw new RuntimeException(this.entityClass.getName() + "不符合实体规范，请添加@Table注解!");
		}
		String tableName = table.table();
		if (null == tableName || "".equals(tableName.trim()) || tableName.indexOf(" ") != -1) {
			throw new RuntimeException(this.entityClass.getName() + "不符合实体规范，请检查@Table注解的table值:不能为空,不能包含空格");
		}
		String idName = table.id();
		if (null == idName || "".equals(idName.trim()) || idName.indexOf(" ") != -1) {
			throw new RuntimeException(this.entityClass.getName() + "不符合实体规范，请检查@Table注解的id值:不能为空,不能包含空格");
		}
		return table;
	}

	protected T resolveOne(ResultSet rs) throws SQLException {
		if (!rs.next()) {
			return null;
		}
		T entity = null;
		try {
			// The entity class needs an accessible no-argument constructor; failure to instantiate
			// is rethrown unchecked.
			entity = getEntityClass().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Table table = getTableAnnotation();
		String idName = table.id();
		Map<String, Field> fieldMap = new HashMap<String, Field>();
		Field[] fields = this.entityClass.getDeclaredFields();
		String columnName;
		String fieldName;
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			int modifiers = f.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			fieldName = f.getName();
			if (idName.equals(fieldName)) {
				// The id field is keyed by idField verbatim, with no snake_case translation.
				fieldMap.put(table.idField(), f);
			} else {
				columnName = null;
				Column column = f.getAnnotation(Column.class);
				if (null == column) {
					columnName = translateField2Column(fieldName);
				} else {
					columnName = column.value();
				}
				fieldMap.put(columnName, f);
			}
		}
		Object value = null;
		Method method;
		ResultSetMetaData rsmd = rs.getMetaData();
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			value = rs.getObject(i);
			if (null != value) {
				// The label, not the column name, is looked up, so a SQL alias can target a field;
				// the HashMap lookup is case-sensitive.
				columnName = rsmd.getColumnLabel(i);
				Field f = fieldMap.get(columnName);
				if (null != f) {
					fieldName = f.getName();
					Class<?> fieldType = f.getType();
					Class<?> valueType = value.getClass();
					// 先判断是否是DBEnum类型
					boolean isDBEnum = false;
					// Only interfaces the field type declares directly are checked, so a type
					// reaching DBEnum through another interface falls through to castValue.
					Class<?>[] fieldTypeInterfaces = fieldType.getInterfaces();
					for (int k = 0; k < fieldTypeInterfaces.length; k++) {
						if (DBEnum.class == fieldTypeInterfaces[k]) {
							isDBEnum = true;
							break;
						}
					}
					if (isDBEnum) {
						if (!fieldType.isEnum()) {
							logger.error("Field[" + fieldName + "]的类型为[" + fieldType + "]，该类型实现了com.btzh.dao.DBEnum，但不是枚举!");
							continue;
						}
						Object[] enums = fieldType.getEnumConstants();
						// Matching uses equals, which is type-sensitive: getDBValue must return
						// the same Java type the driver returns. With no match the raw value
						// reaches the setter, and the resulting invoke error is logged.
						for (int j = 0; j < enums.length; j++) {
							DBEnum dbEnum = (DBEnum) enums[j];
							if (dbEnum.getDBValue().equals(value)) {
								value = dbEnum;
								break;
							}
						}
					} else {
						// castValue runs only when the driver's class differs from the field's
						// declared class.
						if (fieldType != valueType) {
							value = castValue(fieldType, valueType, value);
						}
					}
					try {
						// The setter is looked up with the exact field type, so setX must take
						// that same type.
						method = entityClass.getDeclaredMethod(getSetter(fieldName), fieldType);
						method.invoke(entity, value);
					} catch (Exception e) {
						logger.error("调用[" + entityClass.getName() + "#" + fieldName + "]的Setter方法异常：" + e.getMessage());
					}
				} else {
					logger.error("Class[" + entityClass.getName() + "]中未发现数据库列[" + columnName + "]对应的字段!");
				}
			}
		}
		return entity;
	}

	/**
	 * Same mapping as resolveOne, but the column-to-field map is built once and reused for every
	 * row; a non-numeric string met by castValue throws NumberFormatException out of this method.
	 */
	protected List<T> resolve(ResultSet rs) throws SecurityException, SQLException {
		getEntityClass();
		Table table = getTableAnnotation();
		String idName = table.id();
		Map<String, Field> fieldMap = new HashMap<String, Field>();
		Field[] fields = this.entityClass.getDeclaredFields();
		String columnName;
		String fieldName;
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			int modifiers = f.getModifiers();
			if (Modifier.isStatic(modifiers)) {
				continue;
			}
			fieldName = f.getName();
			if (idName.equals(fieldName)) {
				fieldMap.put(table.idField(), f);
			} else {
				columnName = null;
				Column column = f.getAnnotation(Column.class);
				if (null == column) {
					columnName = translateField2Column(fieldName);
				} else {
					columnName = column.value();
				}
				fieldMap.put(columnName, f);
			}
		}
		List<T> results = new ArrayList<T>();
		Object value = null;
		Method method;
		while (rs.next()) {
			T entity = null;
			try {
				entity = this.entityClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Column labels are read per row, yet they are identical for every row of one result
			// set.
			ResultSetMetaData rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				value = rs.getObject(i);
				if (null == value) {
					continue;
				}
				columnName = rsmd.getColumnLabel(i);
				Field f = fieldMap.get(columnName);
				if (null != f) {
					fieldName = f.getName();
					Class<?> fieldType = f.getType();
					Class<?> valueType = value.getClass();
					// 先判断是否是DBEnum类型
					boolean isDBEnum = false;
					Class<?>[] fieldTypeInterfaces = fieldType.getInterfaces();
					for (int k = 0; k < fieldTypeInterfaces.length; k++) {
						if (DBEnum.class == fieldTypeInterfaces[k]) {
							isDBEnum = true;
							break;
						}
					}
					if (isDBEnum) {
						if (!fieldType.isEnum()) {
							logger.error("Field[" + fieldName + "]的类型为[" + fieldType + "]，该类型实现了com.btzh.dao.DBEnum，但不是枚举!");
							// Only this column is skipped; the entity still receives the others.
							continue;
						}
						Object[] enums = fieldType.getEnumConstants();
						for (int j = 0; j < enums.length; j++) {
							DBEnum dbEnum = (DBEnum) enums[j];
							if (dbEnum.getDBValue().equals(value)) {
								value = dbEnum;
								break;
							}
						}
					} else {
						if (fieldType != valueType) {
							value = castValue(fieldType, valueType, value);
						}
					}
					try {
						method = this.entityClass.getDeclaredMethod(getSetter(fieldName), fieldType);
						method.invoke(entity, value);
					} catch (Exception e) {
						logger.error("调用[" + this.entityClass.getName() + "#" + fieldName + "]的Setter方法异常：" + e.getMessage());
					}
				} else {
					logger.error("Class[" + this.entityClass.getName() + "]中未发现数据库列[" + columnName + "]对应的字段!");
				}
			}
			// Rows are added even when some columns had no matching field or setter.
			results.add(entity);
		}

		return results;
	}

	/**
	 * Converts a driver value to the boxed field type for the listed numeric, String and Boolean
	 * sources. Narrowing truncates, e.g. Double 3.9 becomes Integer 3; Boolean becomes 1 or 0;
	 * strings are parsed, so "abc" throws NumberFormatException. Primitive field types such as
	 * int.class match no branch and get the value unchanged.
	 */
	protected Object castValue(Class<?> fieldType, Class<?> valueType, Object value) {
		if (fieldType == Integer.class) {
			if (Long.class == valueType) {
				value = ((Long) value).intValue();
			} else if (Float.class == valueType) {
				value = ((Float) value).intValue();
			} else if (Double.class == valueType) {
				value = ((Double) value).intValue();
			} else if (BigDecimal.class == valueType) {
				value = ((BigDecimal) value).intValue();
			} else if (String.class == valueType) {
				value = Integer.valueOf((String) value);
			} else if (Boolean.class == valueType) {
				value = ((Boolean) value).booleanValue() ? 1 : 0;
			} else if (BigInteger.class == valueType) {
				value = ((BigInteger) value).intValue();
			}
		} else if (fieldType == Long.class) {
			if (Integer.class == valueType) {
				value = ((Integer) value).longValue();
			} else if (Float.class == valueType) {
				value = ((Float) value).longValue();
			} else if (Double.class == valueType) {
				value = ((Double) value).longValue();
			} else if (BigDecimal.class == valueType) {
				value = ((BigDecimal) value).longValue();
			} else if (String.class == valueType) {
				value = Long.valueOf((String) value);
			} else if (Boolean.class == valueType) {
				value = ((Boolean) value).booleanValue() ? 1L : 0L;
			} else if (BigInteger.class == valueType) {
				value = ((BigInteger) value).longValue();
			}
		} else if (fieldType == Float.class) {
			if (Integer.class == valueType) {
				value = ((Integer) value).floatValue();
			} else if (Long.class == valueType) {
				value = ((Long) value).floatValue();
			} else if (Double.class == valueType) {
				value = ((Double) value).floatValue();
			} else if (BigDecimal.class == valueType) {
				value = ((BigDecimal) value).floatValue();
			} else if (String.class == valueType) {
				value = Float.valueOf((String) value);
			} else if (Boolean.class == valueType) {
				value = ((Boolean) value).booleanValue() ? 1F : 0F;
			} else if (BigInteger.class == valueType) {
				value = ((BigInteger) value).floatValue();
			}
		} else if (fieldType == Double.class) {
			if (Float.class == valueType) {
				value = ((Float) value).doubleValue();
			} else if (BigDecimal.class == valueType) {
				value = ((BigDecimal) value).doubleValue();
			} else if (Integer.class == valueType) {
				value = ((Integer) value).doubleValue();
			} else if (Long.class == valueType) {
				value = ((Long) value).doubleValue();
			} else if (String.class == valueType) {
				value = Double.valueOf((String) value);
			} else if (Boolean.class == valueType) {
				value = ((Boolean) value).booleanValue() ? 1D : 0D;
			} else if (BigInteger.class == valueType) {
				value = ((BigInteger) value).doubleValue();
			}
		} else if (fieldType == BigDecimal.class) {
			if (Integer.class == valueType) {
				value = BigDecimal.valueOf(((Integer) value).intValue());
			} else if (Long.class == valueType) {
				value = BigDecimal.valueOf(((Long) value).longValue());
			} else if (Float.class == valueType) {
				value = BigDecimal.valueOf(((Float) value).floatValue());
			} else if (Double.class == valueType) {
				value = BigDecimal.valueOf(((Double) value).doubleValue());
			} else if (String.class == valueType) {
				// The string is parsed as a double first and BigDecimal.valueOf uses that double's
				// shortest text form, so "0.1" gives 0.1.
				value = BigDecimal.valueOf(Double.valueOf((String) value));
			} else if (Boolean.class == valueType) {
				value = BigDecimal.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
			} else if (BigInteger.class == valueType) {
				value = BigDecimal.valueOf(((BigInteger) value).doubleValue());
			}
		} else if (fieldType == BigInteger.class) {
			if (Integer.class == valueType) {
				value = BigInteger.valueOf(((Integer) value).intValue());
			} else if (Long.class == valueType) {
				value = BigInteger.valueOf(((Long) value).longValue());
			} else if (Float.class == valueType) {
				// Goes through intValue, so the float is truncated toward zero and clamped to the
				// int range.
				value = BigInteger.valueOf(((Float) value).intValue());
			} else if (Double.class == valueType) {
				value = BigInteger.valueOf(((Double) value).longValue());
			} else if (String.class == valueType) {
				value = BigInteger.valueOf(Double.valueOf((String) value).longValue());
			} else if (Boolean.class == valueType) {
				value = BigInteger.valueOf(((Boolean) value).booleanValue() ? 1 : 0);
			} else if (BigDecimal.class == valueType) {
				value = BigInteger.valueOf(((BigDecimal) value).longValue());
			}
		} else if (fieldType == String.class) {
			// Any source type becomes a String field through toString.
			value = value.toString();
		}
		// Pairs with no branch return the value unchanged, leaving the setter call to reject a
		// mismatch.
		return value;
	}

	/**
	 * Upper-cases only the first character, e.g. "name" gives "getName"; a Boolean field therefore
	 * needs getX, not isX.
	 */
	private static String getGetter(String fieldName) {
		StringBuilder sb = new StringBuilder("get");
		sb.append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1));
		return sb.toString();
	}

	/**
	 * Same rule as getGetter with "set", e.g. "id" gives "setId".
	 */
	private static String getSetter(String fieldName) {
		StringBuilder sb = new StringBuilder("set");
		sb.append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1));
		return sb.toString();
	}

	/**
	 * Lower-cases an ASCII first letter and puts an underscore before every later ASCII capital,
	 * e.g. "userName" gives "user_name" and "URL" gives "u_r_l"; adding 32 turns 'A'..'Z' into
	 * 'a'..'z', and other characters pass through.
	 */
	private static String translateField2Column(String field) {
		StringBuilder sb = new StringBuilder();
		char[] chars = field.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			if (i == 0) {
				if (c >= 'A' && c <= 'Z') {
					sb.append((char) (c + 32));
				} else {
					sb.append(c);
				}
			} else {
				if (c >= 'A' && c <= 'Z') {
					sb.append("_").append((char) (c + 32));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
}
