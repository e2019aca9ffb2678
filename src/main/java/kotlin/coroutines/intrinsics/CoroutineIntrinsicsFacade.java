/*
 * Final empty subclass that makes CoroutineIntrinsicsKt's static members reachable under another
 * class name.
 */
package kotlin.coroutines.intrinsics;

public final class CoroutineIntrinsicsFacade extends CoroutineIntrinsicsKt {
}
