/* Stand-in for the Alicom phone-auth SDK's upstream-SMS page (stubs/). */
package com.alicom.fusion.auth.upsms;

public class AlicomFusionUpSMSView {
}
