/*
 * Holds custom permission names as string constants in a nested class, so code can refer to them
 * without repeating the literal text.
 */
package com.dorlerex.chexunshi;

/**
 * 自定义的权限类
 */
public final class Manifest {
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.dorlerex.chexunshi.permission.MIPUSH_RECEIVE";
		public static final String C2D_MESSAGE = "com.dorlerex.chexunshi.permission.C2D_MESSAGE";
		public static final String chexunshi = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.dorlerex.chexunshi";
	}
}
