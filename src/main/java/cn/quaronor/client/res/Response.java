/*
 * Base of the server's JSON replies; each subclass adds its payload fields beside code and msg.
 */
package cn.quaronor.client.res;

import java.io.Serializable;

/**
 * 服务器返回的基类：code 为 0 表示成功，msg 为提示信息
 */
public class Response implements Serializable {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
