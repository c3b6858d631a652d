package cn.quaronor.client.bean;

/**
 * 人气商品实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class HotGoods extends Entity {

}
