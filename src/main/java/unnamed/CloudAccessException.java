package unnamed;

/**
 * The cloud account can't be reached with the stored credentials: it counts as signed out (no
 * Dropbox token makes IntentLauncher.scheduleCloudSync arm the hourly alarm for Drive alone).
 */
public class CloudAccessException extends SignOutException {
}
