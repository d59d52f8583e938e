package unnamed;

/** The notifications page, opened by MessageActivity. Shows its arguments (see ArgumentsFragment). */
public class NotifyMessageFragment extends ArgumentsFragment {
}
