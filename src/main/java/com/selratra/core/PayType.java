/*
 * Payment methods, each giving a getDBValue number from 0 to 4 and a Chinese display label.
 * FundsProcessorType and PayInfo.getPayTypeCode branch on these constants, so a constant absent
 * from their branches gets null or an empty string there.
 */
package com.selratra.core;

import com.selratra.dao.DBEnum;

public enum PayType implements DBEnum{

	ACCOUNT{
		@Override
		public Integer getDBValue() {
			return 0;
		}

		@Override
		public String getName() {
			return "余额支付";
		}
	},ALIPAY{
		@Override
		public Integer getDBValue() {
			return 1;
		}

		@Override
		public String getName() {
			return "支付宝支付";
		}
	},WXPAY{
		@Override
		public Integer getDBValue() {
			return 2;
		}

		@Override
		public String getName() {
			return "微信支付";
		}
	},UNIONPAY{
		@Override
		public Integer getDBValue() {
			return 3;
		}

		@Override
		public String getName() {
			return "银联支付";
		}
	},IOS_IAP{
		@Override
		public Integer getDBValue() {
			return 4;
		}

		@Override
		public String getName() {
			return "iOS内购";
		}
	};

	/**
	 * Abstract, forcing each constant to define its own label.
	 */
	public abstract String getName();
}
