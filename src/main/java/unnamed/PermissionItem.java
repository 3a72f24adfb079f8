/*
 * Pairs a permission name with its state code from PermissionHelper.
 */
package unnamed;

import java.util.Arrays;

public class PermissionItem {

    private int state;

    private String permission;

    public PermissionItem(String permission, int state) {
        this.state = state;
        this.permission = permission;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Equal to a String holding the same permission name; otherwise equality is by identity, while
     * hashCode depends on the name alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return ((String)obj).equals(getPermission());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // A null name hashes without throwing.
        return Arrays.hashCode(new Object[] {permission});
    }
}
