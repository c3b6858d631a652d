/*
 * Contract for serializable beans that expose their items as a list of Entity subtypes.
 */
package cn.quaronor.client.bean;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable {
	public List<T> getList();
}
