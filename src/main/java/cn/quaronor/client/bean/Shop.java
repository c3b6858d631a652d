package cn.quaronor.client.bean;

/**
 * 店铺实体类
 * 
 * 
 */
@SuppressWarnings("serial")
public class Shop extends Entity {

}
