/*
 * One-method callback that hands a single untyped result to its implementer.
 */
package cn.quaronor.client.interf;

public interface ICallbackResult {
    public void OnBackResult(Object result);
}
