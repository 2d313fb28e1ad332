/*
 * Makes split-APK code and resources usable by calling Play Core's SplitCompat through reflection.
 * If that install fails, it falls back to injecting extracted native-library folders into the app
 * class loader. ensureReady is the entry point: it checks availability once, then, under the
 * object's lock, installs SplitCompat and initialises the SO linker at most once per process. Next
 * it installs the given Activity and probes a known layout to confirm that split resources
 * resolve. If the probe fails, it reinstalls and retries the Activity once without checking the
 * outcome. Every helper catches its own failures and reports them only through its return value or
 * a log.
 */
package com.tencent.wechat.weappsdk

import android.app.Activity
import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException
import java.lang.reflect.Field

/**
 * DFMCompat helper — manual SplitCompat install + split resource probing.
 *
 * All Play Core classes are referenced via reflection so this class can be
 * compiled even when split-runtime AARs are absent.  When SplitCompat is
 * missing at runtime, [ensureReady] returns without doing anything.
 */
internal object SplitCompatHelper {

    // ---------------------------------------------------------------------------
    // Availability check
    // ---------------------------------------------------------------------------

    fun isSplitCompatAvailable(): Boolean {
        // Fast path without locking. The field is volatile, so a value cached by another thread is
        // visible here.
        if (splitCompatAvailable != null) {
            return splitCompatAvailable!!
        }
        synchronized(this) {
            // Rechecked under the lock so that only one thread does the class lookup. The answer
            // is kept for the life of the process, so a class missing at the first call is never
            // looked for again.
            if (splitCompatAvailable == null) {
                splitCompatAvailable = try {
                    Class.forName("com.google.android.play.core.splitcompat.SplitCompat")
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
                StringBuilder().append("SplitCompat available: ").append(splitCompatAvailable).toString()
            }
            return splitCompatAvailable!!
        }
    }

    @Volatile
    var splitCompatAvailable: Boolean? = null
    /**
     * Set true after the first install attempt whatever its outcome. The install, the fallback and
     * the linker init therefore run at most once per process.
     */
    @Volatile
    var splitCompatReady: Boolean = false

    // ---------------------------------------------------------------------------
    // Public API
    // ---------------------------------------------------------------------------

    /**
     * Ensure SplitCompat is installed so that split-APK resources are loadable.
     */
    /** What the game screens call when their context is attached or their configuration changes. */
    fun install(activity: Activity) = ensureReady(activity)

    fun ensureReady(activity: Activity) {
        StringBuilder().append("installActivity start for ").append(activity.javaClass.simpleName).toString()

        // Without SplitCompat none of the steps below can work, so the Activity is left untouched.
        if (!isSplitCompatAvailable()) {
            return
        }

        val appContext = activity.applicationContext

        // --- Install SplitCompat if needed ---
        if (!splitCompatReady && isSplitCompatAvailable()) {
            // Double-checked locking: two Activities arriving together would otherwise both run
            // the one-time install.
            synchronized(this) {
                if (!splitCompatReady) {
                    val success = installSplitCompat(appContext)
                    if (!success) {
                        Log.w("DfmCompat", "SplitCompat.install() failed, trying fallback native path injection")
                        // Runs only when install reports failure. A successful install skips path
                        // injection.
                        injectNativeLibraryPaths(appContext)
                    }
                    // Runs whether or not install succeeded, and before the ready flag is set.
                    initSoLinker(appContext)
                    splitCompatReady = true
                    StringBuilder().append("DFM ensureReady completed, success=").append(success).toString()
                }
            }
        }

        // --- Install the specific Activity ---
        val activityInstalled = installActivityCompat(activity)
        if (activityInstalled) {
            try {
                val resources = activity.resources
                // getIdentifier returns 0 for an unknown name, which sends control to the warning
                // branch and then the reinstall below.
                val resId = resources.getIdentifier(
                    "app_brand_show_toast", "layout", activity.packageName
                )
                if (resId != 0) {
                    // Throws if the id cannot be resolved to a name. The catch below treats that
                    // as split resources being unreachable.
                    resources.getResourceName(resId)
                    // This is the only exit that skips the forced reinstall.
                    return
                } else {
                    Log.w("DfmCompat", "probe resource not found: layout/app_brand_show_toast")
                }
            } catch (e: Throwable) {
                Log.w("DfmCompat", "split resource not accessible for ${activity.javaClass.simpleName}", e)
            }
        }

        // --- Fallback: force-reinstall and retry ---
        Log.w(
            "DfmCompat",
            "installActivity not effective (installed=$activityInstalled), " +
            "force reinstall SplitCompat and retry for ${activity.javaClass.simpleName}"
        )
        // The results of this retry are ignored. Any failure inside the helpers is only logged.
        installSplitCompat(activity.applicationContext)
        installActivityCompat(activity)
    }

    // ---------------------------------------------------------------------------
    // SplitCompat helpers
    // ---------------------------------------------------------------------------

    /**
     * Install SplitCompat into the given application context.
     * Runs `SplitCompat.install(Context)` through reflection.
     */
    fun installSplitCompat(context: Context): Boolean {
        return try {
            val installMethod = Class.forName("com.google.android.play.core.splitcompat.SplitCompat")
                .getMethod("install", Context::class.java)
            // Passes a null receiver because install is static.
            val result = installMethod.invoke(null, context)
            StringBuilder().append("SplitCompat.install() invoked, result=").append(result).toString()
            // A Boolean result is passed through, while null or any other type counts as success.
            // For example, a void method returns null from invoke, which yields true.
            result as? Boolean ?: true
        } catch (e: Throwable) {
            Log.e("DfmCompat", "SplitCompat.install() reflection failed", e)
            false
        }
    }

    /**
     * Install an Activity context into SplitCompat.
     */
    fun installActivityCompat(activity: Activity): Boolean {
        return try {
            val installActivityMethod = Class.forName("com.google.android.play.core.splitcompat.SplitCompat")
                .getMethod(
                    "installActivity", Context::class.java
                )
            val result = installActivityMethod.invoke(null, activity)
            StringBuilder().append("installActivity success for ").append(activity.javaClass.simpleName).toString()
            // Uses the same result rule as installSplitCompat: any non-Boolean result counts as
            // success.
            result as? Boolean ?: true
        } catch (t: Throwable) {
            Log.e("DfmCompat", "installActivity failed for ${activity.javaClass.simpleName}", t)
            false
        }
    }

    // ---------------------------------------------------------------------------
    // Native library path injection (fallback when SplitCompat.install() fails)
    // ---------------------------------------------------------------------------

    /**
     * When SplitCompat.install() fails, scan the filesDir/splitcompat/ directory
     * for split directories with a `native-libraries` subdirectory and prepend each
     * ABI directory to the app ClassLoader's `nativeLibraryDirectories` via reflection.
     */
    fun injectNativeLibraryPaths(context: Context) {
        try {
            val splitCompatDir = File(context.filesDir, "splitcompat")
            if (!splitCompatDir.exists()) {
                Log.w("DfmCompat", "SplitCompat directory not found: ${splitCompatDir.absolutePath}")
                return
            }

            // --- Collect candidate native library paths ---
            val nativeLibDirs = ArrayList<File>()

            // listFiles returns null when the path is not a directory or cannot be read, hence the
            // check.
            val splitApks = splitCompatDir.listFiles()
            if (splitApks != null) {
                for (apkDir in splitApks) {
                    // The split APK dir should be a directory (extracted APK contents)
                    if (apkDir.isDirectory) {
                        // native-libraries subdirectory with one directory per ABI
                        val nativeLibSubdir = File(apkDir, "native-libraries")
                        if (nativeLibSubdir.exists() && nativeLibSubdir.isDirectory) {
                            val abiDirs = nativeLibSubdir.listFiles()
                            if (abiDirs != null) {
                                for (abiDir in abiDirs) {
                                    if (abiDir.isDirectory) {
                                        // Example: splitcompat/A/native-libraries/arm64-v8a and
                                        // .../armeabi-v7a are both collected, while plain files at
                                        // any level are skipped.
                                        nativeLibDirs.add(abiDir)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // With nothing to inject, the class loader is left unchanged.
            if (nativeLibDirs.isEmpty()) {
                Log.w("DfmCompat", "No native library directories found in SplitCompat dir")
                return
            }

            // --- Inject into the default ClassLoader ---
            val classLoader = context.classLoader

            // --- BaseDexClassLoader.pathList ---
            val pathListField = findDeclaredField("pathList", classLoader.javaClass)
            pathListField.isAccessible = true
            val dexPathList = pathListField.get(classLoader)

            // --- DexPathList.nativeLibraryDirectories (List<File>) ---
            val nativeLibDirsField = findDeclaredField(
                "nativeLibraryDirectories", dexPathList.javaClass
            )
            nativeLibDirsField.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val existingDirs = nativeLibDirsField.get(dexPathList) as MutableList<File>

            var injected = 0
            for (dir in nativeLibDirs) {
                // The contains check keeps repeated calls from adding the same directory twice.
                if (!existingDirs.contains(dir)) {
                    // Each insert goes to index 0, so collected directories end up reversed ahead
                    // of the old ones. Scanning [a, b] gives [b, a, ...old].
                    existingDirs.add(0, dir)   // Prepend so split libs are found first
                    injected++
                    StringBuilder().append("Injected native library path: ").append(dir.absolutePath).toString()
                }
            }
            rebuildNativeLibraryPathElements(dexPathList, existingDirs)
            StringBuilder().append("Native library path injection completed, injected ").append(injected).append(" paths").toString()

        } catch (t: Throwable) {
            // The failure is swallowed, so ensureReady still goes on to initSoLinker.
            Log.e("DfmCompat", "Failed to inject native library paths", t)
        }
    }

    /**
     * Newer releases search nativeLibraryPathElements, which is built from the directory lists, so
     * it is rebuilt from the app and system directories. Older releases lack the field.
     */
    private fun rebuildNativeLibraryPathElements(dexPathList: Any, dirs: List<File>) {
        val cls = dexPathList.javaClass
        val elementsField = try {
            findDeclaredField("nativeLibraryPathElements", cls)
        } catch (e: NoSuchFieldException) {
            return
        }
        val allDirs = ArrayList<File>(dirs)
        val systemDirsField = findDeclaredField("systemNativeLibraryDirectories", cls)
        systemDirsField.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        (systemDirsField.get(dexPathList) as? List<File>)?.let { allDirs.addAll(it) }
        val elements = try {
            val m = cls.getDeclaredMethod("makePathElements", List::class.java)
            m.isAccessible = true
            m.invoke(null, allDirs)
        } catch (e: NoSuchMethodException) {
            val m = cls.getDeclaredMethod("makePathElements", List::class.java, File::class.java, List::class.java)
            m.isAccessible = true
            m.invoke(null, allDirs, null, ArrayList<IOException>())
        }
        elementsField.isAccessible = true
        elementsField.set(dexPathList, elements)
    }

    /**
     * getDeclaredField sees only a class's own fields, so this walks up the superclass chain. When
     * no class in the chain declares the name, it throws and names the starting class.
     */
    fun findDeclaredField(name: String, cls: Class<*>): Field {
        var current: Class<*>? = cls
        while (current != null) {
            try {
                return current.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        throw NoSuchFieldException("Field '$name' not found in class hierarchy of ${cls.name}")
    }

    // ---------------------------------------------------------------------------
    // SO Linker integration
    // ---------------------------------------------------------------------------

    /**
     * Initialise the custom SO loader via reflection.
     */
    fun initSoLinker(context: Context) {
        try {
            val linkerClass = SoLinker::class.java
            val initMethod = linkerClass.getMethod("init", Context::class.java)
            // init is looked up as a public method and called with a null receiver, so it must be
            // static.
            initMethod.invoke(null, context)
        } catch (e: ClassNotFoundException) {
            Log.w("DfmCompat", "SoLinker class not found, skipping SO loader init")
        } catch (t: Throwable) {
            // Like every other failure here, it is logged rather than rethrown.
            Log.e("DfmCompat", "SoLinker.init() reflection failed", t)
        }
    }
}
