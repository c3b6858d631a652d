/*
 * Holds a bucket name, its ImageItem list and a count starting at 0.
 */
package cn.quaronor.client.pubimg.util;

import java.util.List;

public class ImageBucket {
	
	public int count = 0;

	public String bucketName;

	public List<ImageItem> imageList;


}
