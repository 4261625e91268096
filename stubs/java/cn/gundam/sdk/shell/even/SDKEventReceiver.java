/* Stand-in for the UC game SDK: base class of the objects whose @Subscribe methods receive its events. */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
