/*
 * Pairs a permission name with an int code.
 */
package unnamed;

import java.util.Arrays;

public class PermissionItem2 {
    private int code;
    private String name;

    public PermissionItem2(String name, int code) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {

        // item.equals("name") is true when the names match; any other object, another
        // PermissionItem2 included, is equal only when it is this same instance.
        if (obj instanceof String) {
            String name = (String) obj;
            return name.equals(getName());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from the name alone; a null name does not throw and hashes to 31.
        return Arrays.hashCode(new Object[]{name});
    }
}
