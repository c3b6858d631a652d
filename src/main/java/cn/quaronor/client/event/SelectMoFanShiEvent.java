package cn.quaronor.client.event;

/**
 * 选择的模范式：num is the number of the picked type and name its label; num is 0 and name null
 * until set.
 */
public class SelectMoFanShiEvent extends BaseEvent {

	private int num;
	private String name;

	public SelectMoFanShiEvent() {
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
