// Stand-in for AppMetrica's PermissionStrategy (not served as a jar): the one member the project
// implements.
package io.appmetrica.analytics.coreapi.internal.permission;

public interface PermissionStrategy {
    boolean forbidUsePermission(String permissionName);
}
