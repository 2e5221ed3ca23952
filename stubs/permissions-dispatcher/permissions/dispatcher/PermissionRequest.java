/*
 * Stand-in for PermissionsDispatcher 2.x, which no registry here serves: only the members this
 * app uses. See the README.
 */
package permissions.dispatcher;

/** A pending request, handed to the rationale: proceed asks the system, cancel gives up. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
