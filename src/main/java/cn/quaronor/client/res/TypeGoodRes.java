/*
 * Response subclass carrying a list of TypeGood entries and four TYPE sort codes from 1 to 4; it
 * does not implement ListEntity.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.TypeGood;

import java.util.List;

public class TypeGoodRes extends Response {

	public final static int TYPE_NEW = 1;//新品
	public final static int TYPE_ROT = 2;//热卖
	public final static int TYPE_PRICE_UP = 3;//价格由低到高
	public final static int TYPE_PRICE_DOWN = 4;//价格高低到低
	
	private List<TypeGood> list;

	public List<TypeGood> getList() {
		return list;
	}

	public void setList(List<TypeGood> list) {
		this.list = list;
	}

	

}
