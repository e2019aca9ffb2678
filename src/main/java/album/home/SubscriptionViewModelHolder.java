package album.home;

import ak.e_2;
import ak.j_2;
import ak.m_2;

/**
 * Holds the view model's class name.
 */
@e_2
@j_2
public final class SubscriptionViewModelHolder {
    @m_2
    public static AlbumHomeViewModel instance;
    /**
     * Holds the same value as SubscriptionViewModelKeeper.className, so change both together.
     */
    public static String className = "a8.F";
}
