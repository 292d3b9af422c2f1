/*
 * Names each construct the matcher recognizes and pairs it with its call keyword; attribute
 * access, state name and REGEX_NO_MATCH, the marker for text no pattern has claimed, carry an
 * empty keyword.
 */
package emi.serializer.actionlanguage.C;

/**
 * Enum on all transition specific constructs managed by the service.
 */
@SuppressWarnings("all")
public enum RegexKindC {
  REGEX_ATTRIBUTE_ACCESS(""),
  
  REGEX_SEND("send"),
  
  REGEX_SEND_PEERS("sendPeers"),
  
  REGEX_EP_GET_FIRST("getFirst"),
  
  REGEX_EP_GET_LAST("getLast"),
  
  REGEX_EP_GET_AT("getAt"),
  
  REGEX_EP_CONTAINS("contains"),
  
  REGEX_EP_IS_FULL("isFull"),
  
  REGEX_EP_IS_EMPTY("isEmpty"),
  
  REGEX_STATE_NAME(""),
  
  REGEX_NO_MATCH("");
  
  private String keyword;
  
  private RegexKindC(final String keyword) {
    this.keyword = keyword;
  }
  
  public String getKeyword() {
    return this.keyword;
  }
}
