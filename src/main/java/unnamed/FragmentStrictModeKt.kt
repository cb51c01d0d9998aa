/*
 * Reports fragment reuse under a fragment strict-mode policy. reportFragmentReuse builds a
 * FragmentReuseViolation, logs it and looks up the policy. If that policy detects reuse and
 * shouldReport agrees, it hands the violation to handlePolicyViolation, whose death penalty runs a
 * task on the host handler's thread or posts it there.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.strictmode.FragmentReuseViolation
import androidx.fragment.app.strictmode.FragmentStrictMode.Flag
import androidx.fragment.app.strictmode.Violation

val defaultPolicy: StrictModePolicy = StrictModePolicy.DEFAULT

/**
 * Walks up the parent fragment chain, reading parentFragmentManager for added fragments, and
 * returns defaultPolicy in every case.
 */
fun findPolicy(fragment: Fragment?): StrictModePolicy {
    var f: Fragment? = fragment
    while (f != null) {
        if (f.isAdded) {
            f.parentFragmentManager
        }
        f = f.parentFragment
    }
    return defaultPolicy
}

fun handlePolicyViolation(policy: StrictModePolicy, violation: Violation) {
    val fragment = violation.a
    val name = fragment.javaClass.getName()
    val logPenalty: Boolean = policy.flags.contains(Flag.PENALTY_LOG)
    if (policy.flags.contains(Flag.PENALTY_DEATH)) {
        val task = DispatchTask(18, name, violation)
        // For a fragment that is not added, the task runs right here on the calling thread and an
        // exception follows.
        if (!fragment.isAdded) {
            task.run()
            throw NullPointerException()
        }
        // Run on the host handler's thread, directly if already there
        val host: Handler = fragment.parentFragmentManager.x.c
        if (host.looper == Looper.myLooper()) {
            task.run()
            throw NullPointerException()
        }
        // From any other thread the task is only posted, and this call returns without throwing.
        host.post(task)
    }
}

fun logViolation(violation: Violation) {
    if (FragmentManager.isLoggingEnabled(3)) {
        violation.a.javaClass
    }
}

fun reportFragmentReuse(fragment: Fragment, previousFragmentId: String) {
    val final_msg = "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId
    val violation = FragmentReuseViolation(fragment,final_msg)
    logViolation(violation)
    val policy = findPolicy(fragment)
    if (policy.flags.contains(Flag.DETECT_FRAGMENT_REUSE) &&
        shouldReport(
            policy, fragment.javaClass,
            FragmentReuseViolation::class.java
        )
    ) {
        handlePolicyViolation(policy, violation)
    }
}


fun shouldReport(policy: StrictModePolicy, fragmentClass: Class<*>, violationClass: Class<*>): Boolean {
    val name = fragmentClass.name
    // A fragment class with no entry always reports. Otherwise the report is suppressed when the
    // violation class is allowed, or its direct superclass is allowed and is not Violation itself;
    // allowing FragmentReuseViolation for that class name returns false.
    val allowedClasses = policy.allowedViolations[name] as Set<Any?>? ?: return true
    if (violationClass.superclass != Violation::class.java && allowedClasses.contains(
            violationClass.superclass
        )
    ) {
        return false
    }
    if (allowedClasses.contains(violationClass)) {
        return false
    }
    return true
}
