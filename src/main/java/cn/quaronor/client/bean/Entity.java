/*
 * Gives subclasses a Serializable base with a single integer id, which defaults to 0.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;

/**
 * 实体类的基类，id 为各实体的整型编号
 */
public class Entity implements Serializable {

	protected int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
