/*
 * Reads a UTF-8 XML stream with Android's pull parser and builds a list of CwCity objects, each
 * carrying its CwCounty entries. Events are walked until END_DOCUMENT. A "city" start tag creates
 * and appends a new city. A "county" start tag is added to the city opened most recently, so every
 * county depends on a city tag appearing before it.
 */
package com.dorlerex.chexunshi.cararea.util;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 城市数据Xml解析
 */
public class BeautyParserImpl implements IBeautyParser {

	@Override
	public List<CwCity> parse(InputStream is) throws Exception {
		List<CwCity> cityList = new ArrayList<CwCity>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int event = parser.getEventType();
		CwCity currentCity = null;
		while (event != XmlPullParser.END_DOCUMENT) {
		switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				// Tag names match case-insensitively, so "City" and "CITY" are both accepted. A
				// missing name or code attribute leaves that field null.
				if (tagName.equalsIgnoreCase("city")) {
					currentCity = new CwCity();
					currentCity.name = parser.getAttributeValue(null, "name");
					currentCity.code = parser.getAttributeValue(null, "code");
					cityList.add(currentCity);
				}
				if (tagName.equalsIgnoreCase("county")) {
					CwCounty county = new CwCounty();
					county.name = parser.getAttributeValue(null, "name");
					county.code = parser.getAttributeValue(null, "code");
					// A county seen before any city has no currentCity to attach to.
					currentCity.cunts.add(county);
				}
				break;
			}
			// Advancing at the loop's end covers START_DOCUMENT as well, because the first event
			// is read before the loop starts.
			event = parser.next();
		}
		return cityList;
	}

	@Override
	public String serialize(List<CwCity> list) throws Exception {
		
		return null;
	}

}
