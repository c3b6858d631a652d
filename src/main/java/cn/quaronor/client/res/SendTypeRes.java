/*
 * Response subclass holding two independent lists, SendType entries and TrytimeArr entries, each
 * null until set through its setter.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.SendType;
import cn.quaronor.client.bean.TrytimeArr;

import java.util.List;

public class SendTypeRes extends Response {
	private List<SendType> sendType;
	private List<TrytimeArr> trytime;

	public List<SendType> getSendType() {
		return sendType;
	}

	public void setSendType(List<SendType> sendType) {
		this.sendType = sendType;
	}

	public List<TrytimeArr> getTrytime() {
		return trytime;
	}

	public void setTrytime(List<TrytimeArr> trytime) {
		this.trytime = trytime;
	}

}
