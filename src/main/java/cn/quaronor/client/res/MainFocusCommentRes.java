/*
 * Server reply carrying the comment list beside code and msg.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.Comment;

import java.util.List;

public class MainFocusCommentRes extends Response {

	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}

}
