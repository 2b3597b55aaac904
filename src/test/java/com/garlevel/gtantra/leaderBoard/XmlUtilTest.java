package com.garlevel.gtantra.leaderBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilTest {

	private static Document parse(String xml) throws Exception {
		// The test XML is encoded as UTF-8 bytes before parsing.
		return XmlUtil.getXmlDocument(xml.getBytes("UTF-8"));
	}

	/** Path steps go one child level at a time, ignore case and gather matches of every parent. */
	@Test
	public void lookupsFollowThePathStepByStep() throws Exception {
		Document doc = parse("<Entry><row id=\"1\"><username>Ann<b>x</b></username><score>7</score></row>"
				+ "<ROW><username>Bob</username></ROW><other><row/></other></Entry>");

		// Leading and trailing slashes are ignored, and "entry"/"row" match "Entry" and "ROW". The
		// row under "other" is not a direct child, so only 2 are found.
		Node[] rows = XmlUtil.selectNodes(doc, "/entry/row/");
		assertEquals(2, rows.length);
		// Matches are gathered under every row, so both usernames count.
		assertEquals(2, XmlUtil.selectNodes(doc, "Entry/row/username").length);
		assertEquals(0, XmlUtil.selectNodes(doc, "Entry/nothing/username").length);
		// selectSingleNode gives null for a missing path rather than throwing.
		assertNull(XmlUtil.selectSingleNode(doc, "Entry/nothing"));

		// only the direct text of the node, not that of nested elements
		assertEquals("Ann", XmlUtil.getNodeText(XmlUtil.selectSingleNode(rows[0], "username")));
		assertEquals("Ann", XmlUtil.getNodeText(doc, "Entry/row/username"));
		assertEquals("7", XmlUtil.getNodeText(rows[0], "score"));
		try {
			// Unlike selectSingleNode, getNodeText with a path throws when nothing matches, and
			// the message quotes the path.
			XmlUtil.getNodeText(doc, "Entry/row/userid");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("\"Entry/row/userid\" not found"));
		}

		assertTrue(XmlUtil.isExist(doc, "Entry/other/row"));
		assertFalse(XmlUtil.isExist(doc, "Entry/other/score"));
		// Only the first row carries an attribute, so one entry comes back.
		ArrayList<Attribute> attrs = XmlUtil.getAttributes(doc, "Entry/row");
		assertEquals(1, attrs.size());
		assertEquals("id", attrs.get(0).get_AttributeName());
		assertEquals("1", attrs.get(0).get_AttributeData());
	}

	/** The SOAP body is found under the "soap" prefix; a broken answer gives the one server message. */
	@Test
	public void soapBodyAndBrokenAnswers() throws Exception {
		Node body = XmlUtil.getSoapBodyNode(("<soap:Envelope xmlns:soap=\"urn:s\"><soap:Body><r>1</r>"
				+ "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
		assertEquals("1", XmlUtil.getNodeText(body, "r"));
		// Without the "soap" prefix no body is found, and the result is null, not an error.
		assertNull(XmlUtil.getSoapBodyNode("<Envelope><Body/></Envelope>".getBytes("UTF-8")));
		try {
			// A truncated answer is reported with exactly this message, spelling included, since
			// the assert compares the whole string.
			XmlUtil.getSoapBodyNode("<postscore><UserId>".getBytes("UTF-8"));
			fail();
		} catch (Exception e) {
			assertEquals("Invalid responce from server.", e.getMessage());
		}
		try {
			parse("not xml");
			fail();
		} catch (Exception e) {
			// getXmlDocument itself passes the parser's error on
		}
	}
}
