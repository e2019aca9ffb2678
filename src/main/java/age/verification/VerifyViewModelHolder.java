package age.verification;

import ak.e_2;
import ak.j_2;
import ak.m_2;

/**
 * The reference is static, so it is shared across the process and stays null until assigned.
 */
@e_2
@j_2
public final class VerifyViewModelHolder {

    @m_2
    public static MainActivityViewModel viewModel;

    // Binary name of the view model class
    public static String viewModelClassName = "C6.v";
}
