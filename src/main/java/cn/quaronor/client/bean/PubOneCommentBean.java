/*
 * Empty subclass of Entity; it adds no fields or methods.
 */
package cn.quaronor.client.bean;

public class PubOneCommentBean extends Entity {


}
