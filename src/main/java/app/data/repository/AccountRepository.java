/*
 * Declares account and user-setting access. The observe methods return objects typed by the user,
 * flag, server settings or update value they carry, and refresh and clear take no arguments and
 * return nothing. The remaining methods take a final continuation whose type argument names the
 * Result each call produces.
 */
package app.data.repository;

import age.verification.Result;

import app.model.AdPopup;
import app.model.ServerSettings;
import app.model.ServiceSection;
import app.model.User;
import app.model.UserSettings;

import Rk.X0_2;

import continuation.f_2;

import jn.Z_2;

import yo.l_2;
import yo.m_2;

public interface AccountRepository {
    @l_2
    jn.N_2<X0_2> observeUpdates();

    @l_2
    Z_2<Boolean> observeFlag();

    @l_2
    Z_2<User> observeUser();

    @l_2
    Z_2<ServerSettings> observeServerSettings();

    void refresh();

    void clear();

    @m_2
    Object getPendingCount(@l_2 f_2<? super Result<Integer>> ccontinuation);

    @m_2
    Object updateProfile(@l_2 String uid, @l_2 String data, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    @m_2
    Object updateTimestamp(long userDeviceId, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    @m_2
    Object checkFlag(@l_2 f_2<? super Result<Boolean>> ccontinuation);

    /**
     * saveTimestamp takes a String before its long, while updateTimestamp takes only a long, so
     * argument order differs between the two.
     */
    @m_2
    Object saveTimestamp(@l_2 String lang, long uid, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    @m_2
    Object setEnabled(boolean userId, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    @m_2
    Object setLanguage(@l_2 String langPref, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    @m_2
    Object updateServiceSection(@l_2 ServiceSection section, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    /**
     * saveSettings and getSettings both produce Result<UserSettings>, while the other setters
     * produce Result<X0_2>.
     */
    @m_2
    Object saveSettings(@l_2 UserSettings webUrl, @l_2 f_2<? super Result<UserSettings>> ccontinuation);

    @m_2
    Object getServerSettings(@l_2 f_2<? super Result<ServerSettings>> ccontinuation);

    @m_2
    Object getSettings(@l_2 f_2<? super Result<UserSettings>> ccontinuation);

    @m_2
    Object getUser(@l_2 f_2<? super Result<User>> ccontinuation);

    @m_2
    Object getAdPopup(@l_2 f_2<? super Result<AdPopup>> ccontinuation);
}
