/*
 * Empty base type on the AndroidX Fragment, adding no behavior.
 */
package app.callui2;

public class BaseFragment extends androidx.fragment.app.Fragment {
}
