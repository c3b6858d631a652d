/*
 * Server reply carrying the list of detail comments beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.DetialComment;

import java.util.List;

public class DetialCommentRes extends Response {

	private List<DetialComment> commentlist;

	public List<DetialComment> getCommentlist() {
		return commentlist;
	}

}
