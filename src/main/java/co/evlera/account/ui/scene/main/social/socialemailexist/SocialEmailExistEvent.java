/*
 * Declares the events this screen can emit; EnterNickname is one shared instance carrying no data.
 */
package co.evlera.account.ui.scene.main.social.socialemailexist;

public abstract class SocialEmailExistEvent {

    public SocialEmailExistEvent() {}

    public static final class EnterNickname extends SocialEmailExistEvent {
        public static final EnterNickname INSTANCE = new EnterNickname();

        public EnterNickname() {
            super();
        }
    }
}
