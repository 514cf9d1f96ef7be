/*
 * Lists the supported request kinds, each with a display text, and maps text back to a constant.
 */
package com.fendenor.adapter.common.runtime.outbound;

public enum RequestType {
  SINGLE_OFS("Single OFS"),
  SINGLE_OFSML("Single OFSML"),
  BATCH_OFS("Batch OFS"),
  BATCH_OFSML("Batch OFSML"),
  SERVICE_XML("Service XML"),
  ;

  RequestType(String text) {
    this.text = text;
  }

  private String text;

  public String getText() {
    return this.text;
  }

  public static RequestType fromString(String text) {
    // Spaces are removed on both sides, so " Batch OFSML " and "BatchOFSML" both match
    // BATCH_OFSML. Matching stays case-sensitive. Unknown text throws a RuntimeException that
    // shows the space-stripped input.
    text = text.trim().replace(" ", "");

    for (RequestType requestType : RequestType.values()) {
      String value = requestType.text.trim().replace(" ", "");

      if (value.equals(text)) {
        return requestType;
      }
    }
    throw new RuntimeException("Unknown request type [" + text + "]");
  }
}
