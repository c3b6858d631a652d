/*
 * Converts between JSON text and objects through one shared Gson with default settings, so no
 * custom type adapters or field naming rules apply.
 */
package cn.quaronor.client.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonUtil {

	private static Gson gson = new Gson();

	public static <T> T jsonStrToBean(String jsonStr, Class<T> cls) {
		return gson.fromJson(jsonStr, cls);
	}

	public static String beanTojsonStr(Object bean) {
		return gson.toJson(bean);
	}
}
