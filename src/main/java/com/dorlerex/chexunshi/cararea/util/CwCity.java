/*
 * A city record with name, code, sort fields and the county list that the XML parser fills.
 */
package com.dorlerex.chexunshi.cararea.util;

import java.util.ArrayList;
import java.util.List;

/**
 *自定义的城市
 */
public class CwCity {
	public String name;
	public String code;
	public String sortKey;
	public String sortLetters;
	public List<CwCounty> cunts = new ArrayList<CwCounty>();

}
