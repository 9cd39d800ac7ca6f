/*
 * Declares a generic data-access contract for an entity type T: add, update, merge, delete and
 * load of single entities by Integer id, batch insert, and SQL-string queries and updates that
 * return one entity, a list, a Page, a count or a sum.
 */
package com.selratra.dao;

import java.util.List;
import java.util.Map;

public interface BaseDao<T> {

	public T add(T entity);

    public void batchAdd(List<T> entityList);

    public void batchAdd(List<T> entityList, int batchSize);

    public void update(T pojo);

    @Deprecated
    public void updateNotNull(T pojo);

    public void merge(T pojo);

    public void delete(Integer id);
    
    /**
     * 根据id来load数据
     * @param id
     * @return
     */
    public T    load(Integer id);

    /**
     * The get, update and list families each come in three forms: SQL alone, SQL with positional
     * parameters, and SQL with parameters keyed by name.
     */
    public T    get(String sql);
    public T    get(String sql, Object... params);
    public T    get(String sql, Map<String, Object> params);

    public void update(String sql);
    public void update(String sql, Object... params);
    public void update(String sql, Map<String, Object> params);

    public List<T> list(String sql);
    public List<T> list(String sql, Object... params);
    public List<T> list(String sql, Map<String, Object> params);

    public Page<T> page(String sql, int pageNo, int pageSize, Object... params);

    public Page<T> pageTotal(String sql, int pageNo, int pageSize, Object... params);

    /**
     * 查询当前对象的记录总数
     *
     * @return
     */
    Integer count();

    Integer count(String sql, Object... params);

    Long sum(String sql, Object... params);
}
