/*
 * Wraps Intent extra lookups so each API level gets a working call: from API 33 the class-typed
 * getters are used, below that the older untyped ones.
 */
package co.evlera.account.extension;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public final class IntentKt {
   // T is erased here, so the API 33 overloads are queried with the base type.
   public static final <T extends Parcelable> T parcelableExtra(Intent intent, String key) {
      if (Build.VERSION.SDK_INT >= 33) {
         return (T) intent.getParcelableExtra(key, Parcelable.class);
      } else {
         return intent.getParcelableExtra(key);
      }
   }

   /**
    * Returns null when the extra is absent; on API 33 and later elements are only checked against
    * Parcelable, not against T.
    */
   public static final <T extends Parcelable> ArrayList<T> parcelableArrayListExtra(Intent intent, String key) {
      if (Build.VERSION.SDK_INT >= 33) {
         ArrayList list = intent.getParcelableArrayListExtra(key, Parcelable.class);
         return list;
      } else {
         return intent.getParcelableArrayListExtra(key);
      }
   }

   /**
    * The cast to T is unchecked, so a wrong type shows up as ClassCastException where the caller
    * uses the value, not here.
    */
   public static final <T extends Serializable> T serializableExtra(Intent intent, String key) {
      if (Build.VERSION.SDK_INT >= 33) {
         return (T) intent.getSerializableExtra(key, Serializable.class);
      } else {
         return (T) intent.getSerializableExtra(key);
      }
   }
}
