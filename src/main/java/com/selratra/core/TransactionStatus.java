/*
 * Transaction states reporting getDBValue numbers FAIL 0, POOL 1 and DONE 2.
 */
package com.selratra.core;

import com.selratra.dao.DBEnum;

public enum TransactionStatus implements DBEnum{

	FAIL{
		@Override
		public Integer getDBValue() {
			return 0;
		}
	},POOL{
		@Override
		public Integer getDBValue() {
			return 1;
		}
	},DONE{
		@Override
		public Integer getDBValue() {
			return 2;
		}
	}
}
