/*
 * Holds one name/data pair of strings, set through the public constructor or, for subclasses and
 * same-package code, through the protected no-argument constructor and the protected setters.
 */
package com.garlevel.gtantra.leaderBoard;

public class Attribute {

	private String _SAttributeName;
	private String _SAttributeData;

	//Constructor
	public  Attribute(String _SAttributeName,String _SAttributeData)
	{
		this._SAttributeName=_SAttributeName;
		this._SAttributeData=_SAttributeData;

	}

	protected  Attribute() {

	}

	//Get AttributeData
	public  String get_AttributeData() {
		return _SAttributeData;
	}

	//Get AttributeName
	public  String get_AttributeName() {
		return _SAttributeName;
	}

	//Set AttributeData
	protected  void set_AttributeData(String _SAttributeData)
	{
		this._SAttributeData=_SAttributeData;
	}

	//Set AttributeName
	protected  void set_AttributeName(String _SAttributeName)
	{
		this._SAttributeName=_SAttributeName;
	}
}
