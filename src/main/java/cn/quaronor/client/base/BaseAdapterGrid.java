package cn.quaronor.client.base;

import cn.quaronor.client.bean.Entity;

/**
 * 网格适配器基类
 */
public abstract class BaseAdapterGrid<T extends Entity> extends BaseAdapterList<T> {
}
