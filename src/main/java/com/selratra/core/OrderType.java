/*
 * Order kinds with getDBValue numbers 1 to 4, so each reported value is one more than the
 * constant's ordinal.
 */
package com.selratra.core;

import com.selratra.dao.DBEnum;

public enum OrderType implements DBEnum{

	CHARGE{
		@Override
		public Integer getDBValue() {
			return 1;
		}
	},WATCH{
		@Override
		public Integer getDBValue() {
			return 2;
		}
	},REWARD{
		@Override
		public Integer getDBValue() {
			return 3;
		}
	},WITHDRAW{
		@Override
		public Integer getDBValue() {
			return 4;
		}
	}
}
