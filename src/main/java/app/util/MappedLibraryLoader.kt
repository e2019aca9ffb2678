/*
 * Loads a native library from the first candidate directory holding its platform file name,
 * logging the outcome. Any exception becomes a false result instead of propagating.
 */
package app.util

import android.content.Context
import android.os.Build
import app.logging.nelo2.Logger
import java.io.File

/**
 * Loads a native library by searching the app's library directories.
 */
class MappedLibraryLoader : LibraryLoader {
	companion object {
		const val TAG = "MappedLibraryLoader"
	}

	override val name: String = TAG


	override fun load(context: Context, libraryName: String): Boolean {
		Logger.debug(TAG, "[load] called. `$libraryName`")
		return runCatching {
			val appInfo = context.applicationInfo ?: run {
				Logger.warn(TAG, "[load] `ApplicationInfo` must not be null. `$libraryName`")
				return@runCatching false
			}

			val searchDirs = buildList {
				// A null native library directory throws here, and the outer runCatching turns
				// that into false.
				add(appInfo.nativeLibraryDir!!)
				add(appInfo.dataDir + "/lib")
				add(appInfo.dataDir + "/libs")
				Build.SUPPORTED_ABIS.forEach {
					add(appInfo.dataDir + "/libs/" + it)
				}
			}

			// For "foo" this gives "libfoo.so"; the fallback covers an empty mapped name.
			val platformName = (System.mapLibraryName(libraryName) ?: "").ifEmpty { "lib$libraryName.so" }
			// any stops at the first successful load; a load that throws counts as a miss, so
			// later directories are still tried.
			val result = searchDirs.any { dir ->
				runCatching {
					val soFile = File(dir, platformName)
					if (soFile.exists()) {
						System.load(soFile.absolutePath)
						Logger.info(TAG, "[load] success. `${soFile.absolutePath}`")
						true
					} else {
						false
					}
				}.getOrElse {
					false
				}
			}
			if (!result) {
				Logger.warn(TAG, "[load] failure. `$libraryName`")
			}
			result
		}.getOrElse {
			Logger.warn(TAG, "[load] failure. `$libraryName` ${it.message}")
			return false
		}
	}
}
