package unnamed;

/**
 * The same toasts as ToastUtil under the name 50 call sites use (show(String), show(Context,String)).
 */
public class ToastLogger extends ToastUtil {
}
