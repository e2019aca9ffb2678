/*
 * Runs as a short-lived bridge between a caller and the account screens. The constructor registers
 * two result launchers; onCreate reads the Target extra and calls one start method, which pulls
 * its extras and launches sign-in or identification. The matching static handler reads the
 * returned extras, calls the listener currently held by EvleraAccountListener.INSTANCE, and
 * finishes. Companion builds the launch intents, each carrying the Target that onCreate switches
 * on; any start failure ends the activity as canceled with no listener callback.
 */
package co.evlera.account.external;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import co.evlera.account.external.model.IdentificationCategory;
import co.evlera.account.external.model.IdentificationSession;
import co.evlera.account.external.model.TermsCodeAndVersion;
import co.evlera.account.external.model.EvleraToken;
import co.evlera.account.external.social.SocialAccount;
import co.evlera.account.ui.scene.main.MainActivity;
import co.evlera.account.ui.scene.updatedterms.UpdatedTermsActivity;
import co.evlera.account.ui.webview.identification.IdentificationWebViewActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bridge started with a Target extra. It launches the sign-in or identification screen for result,
 * passes the outcome to the EvleraAccountListener callbacks, then finishes.
 */
public final class BridgeActivity extends AppCompatActivity {
   /**
    * Companion's builders and startIdentificationApp use these same keys as literal strings, so a
    * change here must be mirrored there.
    */
   public static final String EXTRA_TARGET = "target";
   public static final String EXTRA_SOCIAL_ACCOUNT_LIST = "socialAccountList";
   public static final String EXTRA_IDENTIFICATION_CATEGORY = "identificationCategory";
   public static final String EXTRA_IDENTIFICATION_CONTENT = "identificationContent";
   public static final String EXTRA_IDENTIFICATION_TERMS_LIST = "identificationTermsList";
   public static final String EXTRA_IDENTIFICATION_SESSION_ID = "identificationSessionId";
   /**
    * Registered in the constructor because the Activity Result API requires registration before
    * the activity is started; the start methods only launch them.
    */
   public ActivityResultLauncher<Intent> signInLauncher;
   public ActivityResultLauncher<Intent> identificationLauncher;
   public static final Companion Companion = new Companion();

   public BridgeActivity() {
      BridgeActivity activity = this;
      // The lambdas hand this activity to the static handlers so they can finish it once the
      // result is reported.
      this.signInLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> handleSignInResult(activity, result));
      this.identificationLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> handleIdentificationResult(activity, result));
   }

   /**
    * Reports identification to the listener fetched at result time, not at launch, so whichever
    * listener is registered then gets it; the activity finishes in both branches.
    */
   public static final void handleIdentificationResult(BridgeActivity activity, ActivityResult result) {
      IdentificationSession session = null;
      // result code 1000 marks a failed identification; the cause travels in the "error" extra
      if (result.getResultCode() == 1000) {
         Intent intent = result.getData();
         Exception error = null;
         if (intent != null) {
            if (Build.VERSION.SDK_INT >= 33) {
               // The typed getter returns null when the stored value is not an Exception; below
               // API 33 the instanceof check gives the same null.
               error = intent.getSerializableExtra("error", Exception.class);
            } else {
               Serializable errorExtra = intent.getSerializableExtra("error");
               error = errorExtra instanceof Exception ? (Exception) errorExtra : null;
            }
         }
         if (error == null) {
            // Fallback so onError never receives null when the error extra is missing or of
            // another type.
            error = new RuntimeException("Fail to create identification session");
         }

         EvleraAccountListener.BaseErrorListener identificationListener = EvleraAccountListener.INSTANCE.getIdentificationListener();
         if (identificationListener != null) {
            identificationListener.onError(error);
         }
      } else {
         // Every code other than 1000, RESULT_OK and RESULT_CANCELED included, goes to onResult;
         // the session is null when no data or no session extra came back.
         Intent intent = result.getData();
         if (intent != null) {
            session = Build.VERSION.SDK_INT >= 33
                  ? intent.getParcelableExtra("identificationSession", IdentificationSession.class)
                  : intent.getParcelableExtra("identificationSession");
         }

         EvleraAccountListener.IdentificationListener identificationListener = EvleraAccountListener.INSTANCE.getIdentificationListener();
         if (identificationListener != null) {
            identificationListener.onResult(session);
         }
      }

      activity.finish();
   }

   /**
    * Maps the sign-in screen's result onto the auth listener: cancel, error carried in the token,
    * or success, then optionally opens the updated-terms screen.
    */
   public static final void handleSignInResult(BridgeActivity activity, ActivityResult result) {
      // Any code other than RESULT_OK, including RESULT_CANCELED, is reported as onCancel.
      if (result.getResultCode() == RESULT_OK) {
         Intent intent = result.getData();
         // An OK result without data counts as cancel; it returns early because the terms check
         // below needs the data intent.
         if (intent == null) {
            EvleraAccountListener.AuthListener signInListener = EvleraAccountListener.INSTANCE.getAuthListener();
            if (signInListener != null) {
               signInListener.onCancel();
            }
            activity.finish();
            return;
         }

         EvleraToken token = Build.VERSION.SDK_INT >= 33
               ? intent.getParcelableExtra("evleraToken", EvleraToken.class)
               : intent.getParcelableExtra("evleraToken");
         // A null token produces no callback, but the terms check below still runs.
         if (token != null) {
            // A token holding an exception is reported as an error even though the result code was
            // OK.
            if (token.getException() != null) {
               EvleraAccountListener.BaseErrorListener signInListener = EvleraAccountListener.INSTANCE.getAuthListener();
               if (signInListener != null) {
                  signInListener.onError(token.getException());
               }
            } else {
               EvleraAccountListener.BaseArgumentListener signInListener = EvleraAccountListener.INSTANCE.getAuthListener();
               if (signInListener != null) {
                  signInListener.onSuccess(token);
               }
            }
         }

         // The terms screen opens only when the flag is true and a non-empty userId came back; a
         // missing userId becomes "" so it fails the check. It is started before finish().
         boolean agreementUpdateRequired = intent.getBooleanExtra("agreementUpdateRequired", false);
         String userId = intent.getStringExtra("userId");
         if (userId == null) {
            userId = "";
         }

         if (agreementUpdateRequired && userId.length() > 0) {
            activity.startActivity(UpdatedTermsActivity.Companion.newInstance(activity, userId));
         }
      } else {
         // Any result code other than RESULT_OK reaches here, so RESULT_CANCELED and custom codes
         // all become onCancel.
         EvleraAccountListener.AuthListener signInListener = EvleraAccountListener.INSTANCE.getAuthListener();
         if (signInListener != null) {
            signInListener.onCancel();
         }
      }

      activity.finish();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A non-null state means the activity is being re-created after the launch already happened;
      // the pending result still arrives through the launchers registered in the constructor, so
      // launching again is skipped.
      if (savedInstanceState != null) {
         return;
      }
      Intent intent = this.getIntent();
      Object targetExtra;
      if (Build.VERSION.SDK_INT >= 33) {
         // A missing extra or one of another type both leave the target null.
         targetExtra = intent.getSerializableExtra(EXTRA_TARGET, Companion.Target.class);
      } else {
         Serializable serializable = intent.getSerializableExtra(EXTRA_TARGET);
         targetExtra = serializable instanceof Companion.Target ? serializable : null;
      }

      Companion.Target target = (Companion.Target) targetExtra;

      try {
         // A null target falls back to sign-in, the same path as SIGN_IN.
         if (target == null) {
            this.startSignIn();
         } else {
            switch(target) {
            case CREATE_IDENTIFICATION_APP:
               this.startIdentificationApp();
               break;
            case OPEN_IDENTIFICATION_APP:
               this.startIdentificationOpen();
               break;
            case SIGN_IN:
            default:
               this.startSignIn();
            }
         }
      } catch (Exception e) {
         // 0 is RESULT_CANCELED. This catches the IllegalArgumentException the start methods throw
         // when a required extra is missing, and ends the bridge without calling any listener.
         this.setResult(0);
         this.finish();
      }

   }

   /**
    * Needs a category extra; content defaults to "" and the terms list to an empty list when
    * absent.
    */
   public final void startIdentificationApp() {
      String content = this.getIntent().getStringExtra(EXTRA_IDENTIFICATION_CONTENT);
      content = content == null ? "" : content;
      Intent intent = this.getIntent();
      Object categoryExtra;
      if (Build.VERSION.SDK_INT >= 33) {
         categoryExtra = intent.getSerializableExtra(EXTRA_IDENTIFICATION_CATEGORY, IdentificationCategory.class);
      } else {
         Serializable serializable = intent.getSerializableExtra(EXTRA_IDENTIFICATION_CATEGORY);
         categoryExtra = serializable instanceof IdentificationCategory ? serializable : null;
      }
      IdentificationCategory category = (IdentificationCategory) categoryExtra;
      if (category == null) {
         // Caught in onCreate, which ends the activity as canceled.
         throw new IllegalArgumentException();
      } else {
         Intent termsIntent = this.getIntent();
         // The literal key equals EXTRA_IDENTIFICATION_TERMS_LIST and the key used by the
         // Companion builder.
         ArrayList termsList = Build.VERSION.SDK_INT >= 33
               ? termsIntent.getParcelableArrayListExtra("identificationTermsList", TermsCodeAndVersion.class)
               : termsIntent.getParcelableArrayListExtra("identificationTermsList");
         if (termsList == null) {
            termsList = new ArrayList();
         }

         ActivityResultLauncher<Intent> launcher = this.identificationLauncher;
         if (launcher != null) {
            launcher.launch(IdentificationWebViewActivity.Companion.newInstance(this, category, content, termsList));
         }

      }
   }

   /**
    * The social account list is passed on as read, so it is null when the extra is absent.
    */
   public final void startSignIn() {
      Intent intent = this.getIntent();
      ArrayList socialAccountList = Build.VERSION.SDK_INT >= 33
            ? intent.getParcelableArrayListExtra(EXTRA_SOCIAL_ACCOUNT_LIST, SocialAccount.class)
            : intent.getParcelableArrayListExtra(EXTRA_SOCIAL_ACCOUNT_LIST);
      ActivityResultLauncher<Intent> launcher = this.signInLauncher;
      if (launcher != null) {
         launcher.launch(MainActivity.Companion.newInstance(this, socialAccountList));
      }

   }

   /**
    * Opens an existing identification session by id; a missing id throws, which onCreate turns
    * into a canceled finish.
    */
   public final void startIdentificationOpen() {
      String sessionId = this.getIntent().getStringExtra(EXTRA_IDENTIFICATION_SESSION_ID);
      if (sessionId == null) {
         throw new IllegalArgumentException();
      } else {
         ActivityResultLauncher<Intent> launcher = this.identificationLauncher;
         if (launcher != null) {
            launcher.launch(IdentificationWebViewActivity.Companion.newInstance(this, sessionId));
         }

      }
   }

   /**
    * Static forwarders let Java callers build intents without going through the Companion
    * instance.
    */
   public static final Intent newInstance(Context context, ArrayList<SocialAccount> socialAccountList) {
      return Companion.newInstance(context, socialAccountList);
   }

   public static final Intent newInstance(Context context, String sessionId) {
      return Companion.newInstance(context, sessionId);
   }

   public static final Intent newInstance(Context context, IdentificationCategory category, String content, ArrayList<TermsCodeAndVersion> termsList) {
      return Companion.newInstance(context, category, content, termsList);
   }

   /**
    * Each builder writes a different Target plus only the extras its start method reads.
    * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context.
    */
   public static final class Companion {
      public Companion() {
      }

      public final Intent newInstance(Context context, ArrayList<SocialAccount> socialAccountList) {
         return new Intent(context, BridgeActivity.class).putExtra("target", Target.SIGN_IN).putParcelableArrayListExtra("socialAccountList", socialAccountList).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      public final Intent newInstance(Context context, IdentificationCategory category, String content, ArrayList<TermsCodeAndVersion> termsList) {
         return new Intent(context, BridgeActivity.class).putExtra("target", Target.CREATE_IDENTIFICATION_APP).putExtra("identificationCategory", category).putExtra("identificationContent", content).putParcelableArrayListExtra("identificationTermsList", termsList).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      public final Intent newInstance(Context context, String sessionId) {
         return new Intent(context, BridgeActivity.class).putExtra("target", Target.OPEN_IDENTIFICATION_APP).putExtra("identificationSessionId", sessionId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      @Keep
      public enum Target {
         SIGN_IN,
         CREATE_IDENTIFICATION_APP,
         OPEN_IDENTIFICATION_APP;
      }
   }
}
