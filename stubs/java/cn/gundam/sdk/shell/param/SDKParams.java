/* Stand-in for the UC game SDK: the named parameters of its calls. */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
