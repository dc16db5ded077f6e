/*
 * Permission check that forbids any permission name missing from a replaceable allowed set. It
 * starts from an empty set, so every permission is forbidden until setAllowedPermissions runs.
 * Both methods synchronise on the instance, so each check sees either the old set or the new one
 * as a whole.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import collections.SetsKt;

import io.appmetrica.analytics.coreapi.internal.permission.PermissionStrategy;

import java.util.Set;

/**
 * This PermissionStrategy forbids every permission that is not in the allowed set
 */
public final class RemotePermissionStrategy implements PermissionStrategy {

    private Set<String> allowedPermissions;

    public RemotePermissionStrategy() {
        allowedPermissions = SetsKt.emptySet();
    }

    public final synchronized void setAllowedPermissions(Set<String> allowedPermissions) {
        this.allowedPermissions = allowedPermissions;
    }

    @Override
    public final synchronized boolean forbidUsePermission(String permissionName) {
        return !allowedPermissions.contains(permissionName);
    }
}
