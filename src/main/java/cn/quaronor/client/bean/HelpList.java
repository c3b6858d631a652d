/*
 * Empty class with no state, and unlike its neighbours it does not extend Entity.
 */
package cn.quaronor.client.bean;

public class HelpList {

}
