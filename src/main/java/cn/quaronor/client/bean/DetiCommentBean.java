/*
 * Adds nothing to Entity; it stores only the inherited integer id.
 */
package cn.quaronor.client.bean;

public class DetiCommentBean extends Entity {


}
