package unnamed;

/**
 * The same callback as PermissionCallback, under the name PermissionRequest2 and its users take.
 */
public interface PermissionListener extends PermissionCallback {
}
