/*
 * Contract for reading city data from a stream into CwCity objects and for writing a city list
 * back out as a string.
 */
package com.dorlerex.chexunshi.cararea.util;

import java.io.InputStream;
import java.util.List;

/**
 * Describe:定义一个城市数据的解析接口
 */
public interface IBeautyParser {

	
	public List<CwCity> parse(InputStream is) throws Exception;

	public String serialize(List<CwCity> list) throws Exception;

}
