/*
 * Integer codes that tag each login and pay plugin in listener callbacks.
 */
package sdk.constants;

public class Constants {

    public static class PayType {
        public static final int GOOGLE = 1;
    }

    public static class LoginType {
        public static final int GOOGLE = 1;
        public static final int FACEBOOK = 2;
    }
}
