/*
 * Gives any cursor chain that ends in an AbstractWindowedCursor the CrossProcessCursor interface.
 * The constructor removes up to ten CursorWrapper layers to find that windowed cursor and stores
 * it. Window access, window filling and move callbacks are then forwarded straight to it, and
 * getWrappedCursor returns it instead of the cursor passed in.
 */
package app.chatting.database;

import android.database.AbstractWindowedCursor;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.annotation.Keep;

@Keep
public class WindowedCursorWrapper extends CursorWrapper implements CrossProcessCursor {

  public AbstractWindowedCursor windowedCursor;

  @Keep
  public WindowedCursorWrapper(@NotNull Cursor cursor) {
    super(cursor);
    // Unwrap at most 10 nested wrappers to reach the underlying windowed cursor
    Cursor nested = cursor;
    // A single wrapper around a SQLiteCursor stops after one step, while a chain more than ten
    // wrappers deep still ends on a wrapper and throws below.
    for (int i = 0; (i < 10) && (nested instanceof CursorWrapper); i++) {
      nested = ((CursorWrapper) nested).getWrappedCursor();
    }

    if (nested instanceof AbstractWindowedCursor) {
      windowedCursor = (AbstractWindowedCursor) nested;
    } else {
      throw new IllegalArgumentException("Unknown type: " + nested.getClass().getName());
    }
  }

  @Keep
  public void setWindow(@Nullable CursorWindow window) {
    windowedCursor.setWindow(window);
  }

  @Keep
  @Override public void fillWindow(int position, @NotNull CursorWindow window) {
    windowedCursor.fillWindow(position, window);
  }

  @Keep
  @Override @Nullable public CursorWindow getWindow() {
    return windowedCursor.getWindow();
  }

  @NotNull
  @Override public final Cursor getWrappedCursor() {
    // Returns the unwrapped windowed cursor, skipping any intermediate wrappers.
    return windowedCursor;
  }

  @Override public final boolean onMove(int oldPosition, int newPosition) {
    return windowedCursor.onMove(oldPosition, newPosition);
  }
}
