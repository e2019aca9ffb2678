package calllist;

import ak.j_2;
import ak.m_2;

@ak.e_2
@j_2
public final class ViewModelKeyHolder {

  // Class name of the view model, used as its map key
  public static String viewModelClassName = "J8.V";

  /**
   * Never assigned here, so it stays null unless set elsewhere.
   */
  @m_2 public static V viewModelInstance;
}
