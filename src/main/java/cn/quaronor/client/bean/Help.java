package cn.quaronor.client.bean;

/**
 * 帮助实体类
 * 
 */
@SuppressWarnings("serial")
public class Help extends Entity {

}
