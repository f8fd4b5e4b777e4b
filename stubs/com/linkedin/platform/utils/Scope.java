package com.linkedin.platform.utils;

/**
 * Stand-in for the LinkedIn mobile SDK's com.linkedin.platform.utils.Scope (LinkedIn can't be had
 * here): the permissions a sign-in asks for.
 */
public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");

    private final LIPermission[] permissions;

    private Scope(LIPermission... permissions) {
        this.permissions = permissions;
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    /** The permission names separated by spaces, as sent with the sign-in. */
    public String createScope() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(permissions[i].getName());
        }
        return sb.toString();
    }

    public static class LIPermission {

        private final String name;

        public LIPermission(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
