/*
 * Runs one background integrity check per process and exposes its verdict. initialize starts the
 * check on an IO coroutine, or in debug mode declares the app secure at once.
 * performSecurityChecks combines the signature, debugger, hook and root probes into the secure
 * flag, then marks the check complete and releases the latch in its finally block. isSecure reads
 * that flag and may wait briefly for the check first. The volatile flags and the one-shot latch
 * are the state shared by the initializing thread, the IO worker and readers.
 */
package com.tordatix.utils.security

import android.content.Context
import android.os.Debug
import android.os.Looper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object SecurityManager {
    @Volatile
    private var initialized = false
    @Volatile
    private var secure = false
    @Volatile
    private var checkCompleted = false
    @Volatile
    private var debugMode = false
    /**
     * Counted down once, either by the debug shortcut or by the check's finally block, and after
     * that every await returns immediately.
     */
    private val checkLatch = CountDownLatch(1)
    // 协程作用域（SupervisorJob避免子协程取消影响整体）
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun initialize(context: Context, isDebug: Boolean) {
        // Double-checked locking: this unsynchronized read skips the lock after the first call,
        // and the inner read stops two racing first calls from both launching a check.
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // Set before the launch, so a later call cannot start a second check while this one is
            // still running.
            initialized = true
            debugMode = isDebug
            if (isDebug) {
                secure = true
                checkCompleted = true
                // Released here so that threads already waiting in isSecure wake at once.
                checkLatch.countDown()
                return
            }
            // 启动安全检测任务（IO线程）
            val appContext = context.applicationContext ?: context
            scope.launch {
                performSecurityChecks(appContext)
            }
        }
    }

    fun isDebugMode(): Boolean = debugMode

    fun isSecure(): Boolean {
        // Before initialize runs, secure still holds its default of false, so callers see the app
        // as insecure.
        if (!initialized) return secure
        // The main thread never blocks and gets the current value, which stays false until the
        // check finishes. Other threads wait at most three seconds, then read whatever value is
        // set, which may still be false.
        if (!checkCompleted && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                checkLatch.await(3, TimeUnit.SECONDS) // 最多等3s
            } catch (e: InterruptedException) {
                // Restores the interrupt flag so the caller can still observe the interruption.
                Thread.currentThread().interrupt()
            }
        }
        return secure
    }

    // 异步安全检测：签名、调试、Hook、Root 全部通过才视为安全
    private fun performSecurityChecks(context: Context) {
        try {
            val signValid = SignChecker.isValidApp(context)
            // A failing debugger probe counts as no debugger, rather than failing the whole check.
            val debugDetected = try {
                Debug.isDebuggerConnected() || Debug.waitingForDebugger() || isBeingTraced()
            } catch (e: Exception) {
                false
            }
            val hookDetected = isHookDetected()
            val rootDetected = isRootDetected()
            // All four must pass. For example, a valid signature together with a root file present
            // gives false.
            secure = signValid && !debugDetected && !hookDetected && !rootDetected
            """
                安全检查结果:
                签名校验: ${if (signValid) "✅" else "❌"}
                调试检测: ${if (debugDetected) "⚠️ 检测到调试" else "✅"}
                Hook检测: ${if (hookDetected) "⚠️ 检测到Hook" else "✅"}
                Root检测: ${if (rootDetected) "⚠️ 检测到Root" else "✅"}
                最终结果: ${if (secure) "✅ 安全" else "❌ 不安全"}
                """.trimIndent()
        } catch (e: Exception) {
            // Any unexpected error leaves the app marked insecure.
            secure = false
        } finally {
            // Runs on every path, so waiters in isSecure are always released.
            checkCompleted = true
            checkLatch.countDown()
        }
    }

    /* -------------------- 风险检测方法 -------------------- */

    /**
     * Root 特征检测：检查 su 文件和执行 su / busybox 命令
     */
    private fun isRootDetected(): Boolean {
        // 常见 su 文件路径
        val suFiles = listOf(
            "/system/app/Superuser.apk",
            "/system/xbin/su",
            "/system/bin/su",
            "/sbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su"
        )
        try {
            // If any one of these paths exists, root is reported without running any command.
            val exists = suFiles.any { File(it).exists() }
            if (exists) return true

            try {
                // If exec succeeds, an su binary could be launched. The process is destroyed at
                // once because only the successful launch matters.
                val process = Runtime.getRuntime().exec("su") // 尝试执行 su
                process?.destroy()
                return true
            } catch (e: Exception) {
                // 忽略异常选择执行其他命令
            }
            return try {
                // Being able to launch busybox is also treated as root.
                val process = Runtime.getRuntime().exec("busybox") // 尝试执行 busybox
                process?.destroy()
                true
            } catch (e: Exception) {
                false
            }
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * Xposed 框架检测：检查框架文件、系统属性和堆栈特征
     */
    private fun isXposedDetected(): Boolean {
        try {
            return (File("/system/framework/XposedBridge.jar").exists()
                    || File("/system/bin/app_process32_xposed").exists()
                    || File("/system/bin/app_process64_xposed").exists()
                    || System.getProperty("vxp") != null
                    || System.getProperty("edxp") != null
                    || isXposedStackDetected()
                    )
        } catch (e: Exception) {
            return false
        }

    }

    private fun isXposedStackDetected(): Boolean {
        try {
            // Throws in order to capture the current call stack, then scans the frame descriptions
            // for hooking-framework names.
            throw Exception()
        } catch (e: Exception) {
            val stackTrace = e.stackTrace.joinToString { it.toString() }
            return stackTrace.contains("xposed") ||
                    stackTrace.contains("edxposed") ||
                    stackTrace.contains("lsposed")
        }
    }

    private fun isHookDetected(): Boolean {
        try {
            // Xposed、Frida 及 Substrate 框架检测
            return isXposedDetected() || isFridaDetected() ||
                    File("/system/lib/libsubstrate.so").exists() ||
                    File("/system/lib64/libsubstrate.so").exists()
        } catch (e: Exception) {
        }
        return false

    }

    private fun isFridaDetected(): Boolean {
        return try {
            // 1. 检查端口占用（27042 是 Frida 默认端口）
            val netstatResult = runCommand("netstat -an")
            // Looks for sockets on port 27042 or 27043 in the netstat output. A null result from a
            // failed command just moves on to the next probe.
            if (netstatResult?.contains(":27042") == true || netstatResult?.contains(":27043") == true) {
                true
            } else {
                // 2. 检查进程特征
                val psResult = runCommand("ps")
                if (psResult?.contains("frida") == true || psResult?.contains("gum-js-loop") == true) {
                    true
                } else {
                    // As a last resort, checks for a server binary at a fixed path.
                    File("/data/local/tmp/frida-server").exists()
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun runCommand(command: String): String? {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(command)
            // Reads all of stdout up to end of stream; stderr is never read.
            process.inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            null
        } finally {
            // The process is destroyed on both success and failure, and is null when exec itself
            // threw.
            process?.destroy()
        }
    }

    private fun isBeingTraced(): Boolean {
        return try {
            // 检查 /proc/self/status 中的 TracerPid
            val status = File("/proc/self/status").readText()
            // Parses the TracerPid line, so "TracerPid:\t1234" gives 1234. A missing or
            // non-numeric value counts as 0, which means untraced.
            val tracerPid = status.lines().find { it.startsWith("TracerPid:") }?.substringAfter(":")?.trim()?.toIntOrNull() ?: 0
            tracerPid != 0
        } catch (e: Exception) {
            false
        }
    }

}
