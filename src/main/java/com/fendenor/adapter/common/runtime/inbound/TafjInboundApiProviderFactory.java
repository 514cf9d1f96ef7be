/*
 * Picks the inbound provider for the application server named in the runtime configuration. It
 * gets the server type from the shared helper and builds the matching subclass with the same
 * configuration.
 */
package com.fendenor.adapter.common.runtime.inbound;

import com.fendenor.adapter.common.conf.T24RuntimeConfiguration;
import com.fendenor.adapter.common.runtime.TafjRuntimeApiProviderHelper;
import com.fendenor.adapter.common.runtime.TafjServerType;

public class TafjInboundApiProviderFactory {

  private TafjInboundApiProviderFactory() {
  }

  public static TafjInboundApiProvider newInstance(T24RuntimeConfiguration runtimeConfiguration) {
    TafjServerType serverType = TafjRuntimeApiProviderHelper.getServerType(runtimeConfiguration);
    // WebLogic 11g and 12c both get the 12c provider. Any other server type fails with a
    // RuntimeException that names the value.
    switch (serverType) {
    case JBOSS_7_2 :
      return new TafjInboundJboss72ApiProvider(runtimeConfiguration);
    case WEBSPHERE_8_5 :
      return new TafjInboundWebsphere85ApiProvider(runtimeConfiguration);
    case WEBLOGIC_11G:
    case WEBLOGIC_12C:
      return new TafjInboundWeblogic12cApiProvider(runtimeConfiguration);
    default:
      throw new RuntimeException("Invalid or unsupported remote server type ["
          + serverType + "]");
    }
  }
}
