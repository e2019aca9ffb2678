package app.dispatch;

import R0.a0_2;

import uj.h_2;

import yo.l_2;

import app.data.repository.UserRepository2;
import app.settings.data.AgeVerificationRepositoryImpl;

/**
 * Module binding {@link AgeVerificationRepositoryImpl} as the application {@link UserRepository2}.
 */
@h_2
@a0_2(parameters = 1)
@wj.e_2(Mj.a_2.class)
public abstract class DispatchGateway {

    /**
     * Any request for a UserRepository2 receives the age verification repository passed in here.
     */
    @uj.a_2
    @l_2
    public abstract UserRepository2 resolve(@l_2 AgeVerificationRepositoryImpl repository);

    public static final int VERSION = 0x00;
}
