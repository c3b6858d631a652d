/*
 * Wraps one int follow flag; it reads 0 until setIsattention runs, and nothing here limits its
 * values.
 */
package cn.quaronor.client.bean;

/**
 * 是否已关注的实体类
 * 
 * 
 */
public class IsAttention extends Entity {

	private int isattention;

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

}
