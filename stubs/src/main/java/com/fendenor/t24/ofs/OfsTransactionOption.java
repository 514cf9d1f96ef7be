// Replacement for the T24 OFS library (vendor code, not served by any registry).
package com.fendenor.t24.ofs;

import java.util.Properties;

/**
 * The OFS header options: ofs.header.operation.name, ofs.header.option.version,
 * ofs.header.option.function and ofs.header.option.process.
 */
public class OfsTransactionOption extends Properties {
    private static final long serialVersionUID = 1L;
}
