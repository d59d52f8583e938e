package unnamed;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations' OnViewChangedNotifier under the name the generated X_ classes use. One is
 * made current while an X_ class initialises its fields, so the listeners registered then land in
 * it; once the layout is set it notifies them.
 */
public class InjectionState extends OnViewChangedNotifier {

    /** Makes notifier the current one and returns the one that was current before. */
    public static InjectionState replaceNotifier(InjectionState notifier) {
        return (InjectionState) OnViewChangedNotifier.replaceNotifier(notifier);
    }

    /** Registers listener with the current notifier, if there is one. */
    public static void register(Injectable listener) {
        OnViewChangedNotifier.registerOnViewChangedListener(listener);
    }

    /** Tells every registered listener that the views of finder are in place. */
    public void notifyViewChanged(ViewFinder finder) {
        super.notifyViewChanged(finder);
    }
}
