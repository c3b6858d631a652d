/*
 * Response subclass holding a list of MainFocus; getList implements ListEntity and returns the
 * list passed to setList.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.ListEntity;
import cn.quaronor.client.bean.MainFocus;

import java.util.List;

public class MainFocusList extends Response implements ListEntity<MainFocus>{

	private List<MainFocus> list;

	@Override
	public List<MainFocus> getList() {
		return list;
	}

	public void setList(List<MainFocus> list) {
		this.list = list;
	}

	

}
