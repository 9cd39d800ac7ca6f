package com.selratra.dao;

import java.util.List;

/**
 * One page of query results: the page number and size asked for, the rows of that page, and the
 * total row count, which only pageTotal sets.
 */
public class Page<T> {

	private int pageNo;

	private int pageSize;

	private List<T> data;

	private Integer total;

	public Page(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}
}
