package calllist;

import ak.j_2;
import ak.m_2;

@ak.e_2
@j_2
public final class ViewModelKeyHolderBackup {

  // Class name of the view model, used as its map key
  public static String viewModelClassName = "J8.V";

  /**
   * Same key as ViewModelKeyHolder; keep both strings identical.
   */
  @m_2 public static V viewModelInstance;
}
