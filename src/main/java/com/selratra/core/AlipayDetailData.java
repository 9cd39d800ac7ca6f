package com.selratra.core;

import java.io.Serializable;

/**
 * One entry of an Alipay batch, carried in PayInfo. Serializable and JAXB-bindable like PayInfo.
 */
public class AlipayDetailData implements Serializable{

	private static final long serialVersionUID = 4317569420818962515L;

	public AlipayDetailData() {
	}
}
