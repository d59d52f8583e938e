package unnamed;

/** The system messages page, opened by MessageActivity for a sys-message address. Shows its arguments (see ArgumentsFragment). */
public class SystemMessageFragment extends ArgumentsFragment {
}
