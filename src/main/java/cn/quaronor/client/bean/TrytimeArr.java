/*
 * Read-only pairing of a dates string with an array of hour strings.
 */
package cn.quaronor.client.bean;

public class TrytimeArr extends Entity {

	private String dates;
	private String[] hours;

	public String getDates() {
		return dates;
	}

	public String[] getHours() {
		return hours;
	}

}
