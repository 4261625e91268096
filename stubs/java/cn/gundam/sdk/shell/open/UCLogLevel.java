/* Stand-in for the UC game SDK: its log level setting. */
package cn.gundam.sdk.shell.open;

public enum UCLogLevel {
    DEBUG
}
