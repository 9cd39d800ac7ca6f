/*
 * Checks the static lookups of the core package and that a PayInfo keeps its data through JAXB XML
 * and Java serialization. The first test drives one table of trade type constants and four-digit
 * codes through both lookup directions, then checks that getPayTypeCode picks a code by the pay
 * type. The other tests check order number prefixes per order type and the funds processor chosen
 * per pay type.
 */
package com.selratra.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

public class CoreTest {

	@Test
	public void tradeTypeCodesMapBothWays() {
		// Each pair is a trade type constant and its code, so one table covers both lookup
		// directions.
		String[][] pairs = {
				{ PayInfo.ALIPAY_TRADETYPE_APP, "0001" }, { PayInfo.ALIPAY_TRADETYPE_SCAN, "0002" },
				{ PayInfo.ALIPAY_TRADETYPE_WAP, "0003" }, { PayInfo.ALIPAY_TRADETYPE_ENTERPRISE, "0004" },
				{ PayInfo.WXPAY_TRADETYPE_APP, "0101" }, { PayInfo.WXPAY_TRADETYPE_NATIVE, "0102" },
				{ PayInfo.WXPAY_TRADETYPE_JSAPI, "0103" }, { PayInfo.WXPAY_TRADETYPE_ENTERPRISE, "0104" },
				{ PayInfo.IOSIAP_TRADETYPE, "0201" }, { PayInfo.ACCOUNT_TRADETYPE, "0000" } };
		for (String[] pair : pairs) {
			// The third argument names the failing input in the assertion message.
			assertEquals(pair[1], PayInfo.getCodeByPayType(pair[0]), pair[0]);
			assertEquals(pair[0], PayInfo.getPayTypeByCode(pair[1]), pair[1]);
		}
		// Unknown and null inputs give an empty string, not null, in both directions.
		assertEquals("", PayInfo.getCodeByPayType("unknown"));
		assertEquals("", PayInfo.getCodeByPayType(null));
		assertEquals("", PayInfo.getPayTypeByCode("9999"));
		assertEquals("", PayInfo.getPayTypeByCode(null));

		// With pay type ALIPAY, only the Alipay trade type counts: the WeChat one set beside it is
		// ignored.
		PayInfo alipay = new PayInfo();
		alipay.setPayType(PayType.ALIPAY);
		alipay.setAlipayTradeType(PayInfo.ALIPAY_TRADETYPE_WAP);
		alipay.setWxpayTradeType(PayInfo.WXPAY_TRADETYPE_NATIVE);
		assertEquals("0003", PayInfo.getPayTypeCode(alipay));
		// A WeChat constant placed in the Alipay field yields "", so the code is looked up among
		// Alipay trade types only.
		alipay.setAlipayTradeType(PayInfo.WXPAY_TRADETYPE_NATIVE);
		assertEquals("", PayInfo.getPayTypeCode(alipay));
		PayInfo wxpay = new PayInfo();
		wxpay.setPayType(PayType.WXPAY);
		wxpay.setWxpayTradeType(PayInfo.WXPAY_TRADETYPE_JSAPI);
		assertEquals("0103", PayInfo.getPayTypeCode(wxpay));
		// ACCOUNT and IOS_IAP need no trade type, while UNIONPAY and a null pay type give "".
		PayInfo other = new PayInfo();
		other.setPayType(PayType.ACCOUNT);
		assertEquals("0000", PayInfo.getPayTypeCode(other));
		other.setPayType(PayType.IOS_IAP);
		assertEquals("0201", PayInfo.getPayTypeCode(other));
		other.setPayType(PayType.UNIONPAY);
		assertEquals("", PayInfo.getPayTypeCode(other));
		other.setPayType(null);
		assertEquals("", PayInfo.getPayTypeCode(other));
	}

	@Test
	public void orderNoPrefixPerOrderType() {
		assertEquals("10003", OrderConsts.getOrderNoPrefix(OrderType.CHARGE));
		assertEquals("10001", OrderConsts.getOrderNoPrefix(OrderType.WATCH));
		assertEquals("10004", OrderConsts.getOrderNoPrefix(OrderType.REWARD));
		assertEquals("10005", OrderConsts.getOrderNoPrefix(OrderType.WITHDRAW));
		// A null order type gives null here, unlike the trade type lookups, which give "".
		assertNull(OrderConsts.getOrderNoPrefix(null));
	}

	@Test
	public void fundsProcessorPerPayType() {
		// Each PayType must have a FundsProcessorType of the same name, so adding a pay type needs
		// a matching processor.
		for (PayType payType : PayType.values()) {
			assertEquals(payType.name(), FundsProcessorType.getFundsProcessorType(payType).name());
		}
		assertNull(FundsProcessorType.getFundsProcessorType(null));
	}

	@Test
	public void payInfoSurvivesXmlAndSerialization() throws Exception {
		PayInfo payInfo = new PayInfo();
		payInfo.setOrderNo("100030000001");
		payInfo.setOrderType(OrderType.CHARGE);
		payInfo.setPayType(PayType.WXPAY);
		payInfo.setUseOrderNoAsOutTradeNo(Boolean.TRUE);
		payInfo.addExtraParam("a", "1");
		// The second value for "a" replaces the first, so two entries are expected with a="2".
		payInfo.addExtraParam("a", "2");
		payInfo.addExtraParam("b", "3");
		payInfo.setAlipayDetaiDatas(Arrays.asList(new AlipayDetailData(), new AlipayDetailData()));

		// The same object goes through a JAXB round trip and then a Java serialization round trip,
		// and both copies must pass assertCarried.
		JAXBContext context = JAXBContext.newInstance(PayInfo.class);
		StringWriter xml = new StringWriter();
		context.createMarshaller().marshal(payInfo, xml);
		PayInfo fromXml = (PayInfo) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
		assertCarried(fromXml);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(payInfo);
		out.close();
		PayInfo fromBytes = (PayInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertCarried(fromBytes);
	}

	private void assertCarried(PayInfo payInfo) {
		assertEquals("100030000001", payInfo.getOrderNo());
		assertEquals(OrderType.CHARGE, payInfo.getOrderType());
		assertEquals(PayType.WXPAY, payInfo.getPayType());
		assertTrue(payInfo.isUseOrderNoAsOutTradeNo());
		assertEquals(2, payInfo.getExtraParam().size());
		assertEquals("2", payInfo.getExtraParam().get("a"));
		assertEquals("3", payInfo.getExtraParam().get("b"));
		assertEquals(2, payInfo.getAlipayDetaiDatas().size());
	}
}
