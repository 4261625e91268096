/* Stand-in for the UC game SDK: thrown when a call is made before initSdk. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("UCGameSdk.initSdk has not been called");
    }
}
