package app.splash;

import ak.e_2;
import ak.j_2;
import ak.m_2;

/**
 * The reference is static, so it is shared process-wide and stays null until assigned.
 */
@e_2
@j_2
public final class ScreenViewModelHolder {

    @m_2
    public static SplashViewModel viewModel;

    // Binary name of the view model class
    public static String viewModelClassName = "C9.r";
}
