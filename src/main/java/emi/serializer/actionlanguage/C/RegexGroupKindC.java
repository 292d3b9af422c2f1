package emi.serializer.actionlanguage.C;

/**
 * To match coherence with group in RegexUnitC.groups field,
 * indicates the link between an id and the index in the groups table.
 */
@SuppressWarnings("all")
public enum RegexGroupKindC {
  /**
   * Ids are positions in a stored groups list, not regex group numbers; send stores groups 1, 2, 3
   * at positions 0, 1, 2.
   */
  RGK_SEND_SIGNAL_NAME(0),
  
  RGK_SEND_SIGNAL_PARAMS(1),
  
  RGK_SEND_PEER(2),
  
  RGK_EP_PEER(0),
  
  RGK_EP_SIGNAL_NAME(1),
  
  RGK_EP_SIGNAL_PARAMS(2),
  
  /**
   * Shares position 1 with RGK_EP_SIGNAL_NAME because getAt stores only the pool and the index.
   */
  RGK_EP_INDEX(1);
  
  private int id;
  
  private RegexGroupKindC(final int id) {
    this.id = id;
  }
  
  public int getId() {
    return this.id;
  }
}
