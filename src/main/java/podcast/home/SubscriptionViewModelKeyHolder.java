package podcast.home;

import ak.j_2;
import ak.m_2;

@ak.e_2
@j_2
public final class SubscriptionViewModelKeyHolder {

  // Class name of the view model, used as its map key
  public static String viewModelClassName = "J9.N";

  /**
   * Never assigned here, so it stays null unless set elsewhere.
   */
  @m_2 public static N viewModelInstance;
}
