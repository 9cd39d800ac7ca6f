/*
 * Payment progress states; each constant returns a fixed getDBValue number (ING 0, ERROR 1, DONE
 * 2) and a Chinese display label from getName.
 */
package com.selratra.core;

import com.selratra.dao.DBEnum;

public enum PayStatus implements DBEnum{

	ING{
		@Override
		public Integer getDBValue() {
			return 0;
		}
		@Override
		public String getName() {
			return "进行中";
		}
		
	},ERROR{
		@Override
		public Integer getDBValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "错误";
		}
		
	},DONE{

		@Override
		public Integer getDBValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "交易成功";
		}
		
	};
	
	/**
	 * Abstract, so every constant must supply its own label.
	 */
	public abstract String getName();

}
