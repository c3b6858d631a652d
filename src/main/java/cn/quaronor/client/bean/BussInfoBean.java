/*
 * Declares no fields of its own and carries only the inherited integer id.
 */
package cn.quaronor.client.bean;

public class BussInfoBean extends Entity {


}
