/*
 * Response subclass holding a list of Focus items plus three CATALOG codes, 0, 1 and 2.
 * getAttentions and the ListEntity getList both return the same attentions reference.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.Focus;
import cn.quaronor.client.bean.ListEntity;

import java.util.List;

public class FocusRes extends Response implements ListEntity<Focus> {

	public final static int CATALOG_ALL = 0; // 全部消息
	public final static int CATALOG_COMMENT = 1;//评论消息
	public final static int CATALOG_ME = 2; // 关注我的
	private List<Focus> attentions;

	public List<Focus> getAttentions() {
		return attentions;
	}

	public void setAttentions(List<Focus> attentions) {
		this.attentions = attentions;
	}

	@Override
	public List<Focus> getList() {
		return attentions;
	}
}
