/*
 * Parses server replies into DOM documents and reads them with a simple path walk. selectNodes
 * turns a slash path into child names and descends one level per name. The other helpers build on
 * it to fetch the first match, its direct text or its attributes. Failed lookups give null, false
 * or an empty array, except getNodeText with a path, which throws.
 */
package com.garlevel.gtantra.leaderBoard;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlUtil {

	private static final String TEXT_NODE_NAME = "#text";
	
	/**
	 * Returns node's text value.
	 */
	public static String getNodeText(Node node, String xpath) throws Exception {
		// With no match, selectSingleNode returns null and the inner call fails on it. The catch
		// rethrows that failure, like any other, with the path in the message.
		try{return getNodeText(selectSingleNode(node, xpath));}
		catch (Exception e) {
			throw new Exception("Error while parsing server responce. Node \"" + xpath + "\" not found");
		}
	}	
	
	/**
	 * Checks for existing of node
	 */
	public static boolean isExist(Node node, String xpath){
		boolean result = false;
		try{
			Node n = selectSingleNode(node, xpath);
			if(n != null){
				result = true;
			}
		}catch(Exception e){
			
		}
		return result;
	}	
	
	/**
	 * Returns attributes associated with node object.
	 */
	public static ArrayList<Attribute> getAttributes(Node node){
		ArrayList<Attribute> attrs = new ArrayList<Attribute>();
		// Only element nodes return a map here.
		NamedNodeMap map = node.getAttributes();
		int size =  map.getLength();
		for(int i=0;i<size;i++){
			Node n = map.item(i);
			attrs.add(new Attribute(n.getNodeName(), n.getNodeValue()));
		}
		map = null;
		return attrs;
	}
	
	/**
	 * Returns attributes associated with node object.
	 */
	public static ArrayList<Attribute> getAttributes(Node node, String xpath){
		node = selectSingleNode(node, xpath);
		return getAttributes(node);
	}
	
	/**
	 * Returns a list of child nodes.
	 * @param node - The node that must be searched
	 * @param xpath - XPath
	 * @return Array of nodes
	 */
	public static Node[] selectNodes(Node node, String xpath){

		// Each step is a child name compared ignoring case, with no predicates or wildcards. For
		// "/soap:Envelope/soap:Body/", the edge slashes are cut, leaving the two steps
		// "soap:Envelope" and "soap:Body".
		if (xpath.startsWith("/"))
			xpath = xpath.substring(1);

		if (xpath.endsWith("/"))
			xpath = xpath.substring(0, xpath.length() - 1);

		String[] list = xpath.split("/");

		ArrayList<Node> mainList = new ArrayList<Node>();
		mainList.add(node);

		ArrayList<Node> internaList = new ArrayList<Node>();

		// Each pass replaces the level with all matching children of every node in it, in document
		// order, so several matches all carry on. Once a level is empty, it stays empty.
		for (int i = 0; i < list.length; i++) {
			Iterator<Node> it = mainList.iterator();
			while (it.hasNext()) {
				Node n = it.next();
				NodeList nodeList = n.getChildNodes();
				int size = nodeList.getLength();
				for (int j = 0; j < size; j++) {
					Node chld = nodeList.item(j);
					if (chld.getNodeName().equalsIgnoreCase(list[i])) {
						internaList.add(chld);
					}

				}
			}
			mainList.removeAll(mainList);
			mainList.addAll(internaList);
			internaList.removeAll(internaList);
		}
		Node[] nodes = new Node[mainList.size()];
		for (int j = 0; j < nodes.length; j++) {
			nodes[j] = mainList.get(j);
		}
		return nodes;
	}
	
	/**
	 * Returns node's text value.
	 */
	static public String getNodeText(Node node){
		// Only direct "#text" children are joined; text inside child elements and CDATA nodes is
		// left out.
		NodeList listOfChild =  node.getChildNodes();
		int size = listOfChild.getLength();
		StringBuffer b = new StringBuffer();
		for(int j=0;j<size;j++){
			Node child=listOfChild.item(j);
			if(child.getNodeName().equals(TEXT_NODE_NAME)){
				b.append(child.getNodeValue());
			}
		}
		String res = b.toString();
		b = null;
		listOfChild = null;
		return res;
	}
	
	/**
	 * Select single (first) child node that mathes xpath.
	 */
	static public Node selectSingleNode(Node node, String xpath ){
		Node[] nodes = selectNodes(node, xpath);
		if((nodes == null) || (nodes.length) <= 0){
			return null;
		}
		return nodes[0];
	}
	
	/**
	 * Converts byte stream to Xml Document
	 */
	public static Document getXmlDocument(byte[] response) throws Exception{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try{
			// Parsers that reject these features keep their defaults, and parsing goes on.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(ParserConfigurationException e){
			// parser does not support these features
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		// The factory is not namespace-aware, so names keep their prefix as written. "soap:Body"
		// matches only that exact prefix.
		return builder.parse(bais);
	}
	
	/**
	 * Returns the body of SOAP message
	 */
	public static Node getSoapBodyNode(byte[] response) throws Exception {
		try{
			Document doc = getXmlDocument(response);
			// A parsed reply without this path returns null; only failures inside the try become
			// "Invalid responce".
			return selectSingleNode(doc, "soap:Envelope/soap:Body");
		}
		catch (Exception e) {
			throw new Exception("Invalid responce from server.");
		}
	}
}
