/*
 * One region entry with an integer parent id and a name, both read-only.
 */
package cn.quaronor.client.bean;

public class AreaBean extends Entity {

	private int pid;
	private String rname;

	public int getPid() {
		return pid;
	}

	public String getRname() {
		return rname;
	}

}
