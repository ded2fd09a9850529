/* Stand-in for the Qiyu customer-service SDK's notification settings (stubs/). */
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
