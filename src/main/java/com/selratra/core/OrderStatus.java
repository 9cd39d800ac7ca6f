/*
 * Order states, each reporting a fixed Integer through getDBValue: NEW 0, PAID 1, EXCEPTION 2.
 */
package com.selratra.core;

import com.selratra.dao.DBEnum;

public enum OrderStatus implements DBEnum{

	NEW{
		@Override
		public Integer getDBValue() {
			return 0;
		}
	},PAID{
		@Override
		public Integer getDBValue() {
			return 1;
		}
	},EXCEPTION{
		@Override
		public Integer getDBValue() {
			return 2;
		}
	}
}
