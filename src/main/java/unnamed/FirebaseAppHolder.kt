/*
 * Carries one AppCheckConfig as a read-only property and is typed as a FirebaseAppGateway.
 */
package unnamed

class FirebaseAppHolder(val firebaseApp: AppCheckConfig) : FirebaseAppGateway
