/*
 * Response subclass carrying an UpLoadImageBean as resultData and a separate imageId string, with
 * the two fields set independently.
 */
package cn.quaronor.client.res;

import cn.quaronor.client.bean.UpLoadImageBean;

public class UpLoadImageRes extends Response {

	private UpLoadImageBean resultData;
	private String imageId;

	public UpLoadImageBean getResultData() {
		return resultData;
	}

	public void setResultData(UpLoadImageBean resultData) {
		this.resultData = resultData;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

}
