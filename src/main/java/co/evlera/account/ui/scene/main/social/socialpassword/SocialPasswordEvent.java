/*
 * Declares the events this screen can emit; EnterNickname is one shared instance carrying no data.
 */
package co.evlera.account.ui.scene.main.social.socialpassword;

public abstract class SocialPasswordEvent {

    public SocialPasswordEvent() {}

    public static final class EnterNickname extends SocialPasswordEvent {
        public static final EnterNickname INSTANCE = new EnterNickname();

        public EnterNickname() {
            super();
        }
    }
}
