/*
 * Serializable pair of two picture path strings, both starting empty.
 */
package com.dorlerex.chexunshi.uitls;

import java.io.Serializable;

public class CarareaPicsData implements Serializable {

	/**
	 * picQPath
	 */
	public String picQPath = "";
	/**
	 * picPath
	 */
	public String picPath = "";
}
